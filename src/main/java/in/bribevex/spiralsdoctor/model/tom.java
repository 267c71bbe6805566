/*
 * Holds one name string, set in the constructor and read back by getName.
 */
package in.bribevex.spiralsdoctor.model;

public class tom {

    private String name;

    public tom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
