package in.bribevex.spiralsdoctor.model;

/**
 * A doctor of a clinic as the doctor spinners list it: doc_id and doctor name.
 */
public class Doctor {
    private String doc_id;
    private String doc_name;

    public Doctor(String doc_id, String doc_name) {
        this.doc_id = doc_id;
        this.doc_name = doc_name;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public String getDoc_name() {
        return doc_name;
    }
}
