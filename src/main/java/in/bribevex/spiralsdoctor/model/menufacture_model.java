/*
 * Wraps one name string, set once in the constructor and exposed through a single getter.
 */
package in.bribevex.spiralsdoctor.model;

/** A manufacturer or generic-name suggestion. */
public class menufacture_model {
    private String name;

    public menufacture_model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
