/*
 * Holds one patient-name string, set by the constructor and read through its only getter.
 */
package in.bribevex.spiralsdoctor.model;

public class clinicappoinment {

    private String ptname;

    public clinicappoinment(String ptname) {
        this.ptname = ptname;
    }

    public String getPtname() {
        return ptname;
    }
}
