/*
 * Pairs a patient id with a name, both fixed at construction and each read through its own getter.
 */
package in.bribevex.spiralsdoctor.model;

public class PatModel {

    private String pat_id, pat_name;

    public PatModel(String pat_id, String pat_name) {
        this.pat_id = pat_id;
        this.pat_name = pat_name;
    }

    public String getPat_id() {
        return pat_id;
    }

    public String getPat_name() {
        return pat_name;
    }
}
