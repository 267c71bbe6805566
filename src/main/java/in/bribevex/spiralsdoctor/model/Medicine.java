package in.bribevex.spiralsdoctor.model;

/** A medicine type: its id and name (the spinner items of the medicine screens). */
public class Medicine {
    private String med_id, med_name;

    public Medicine(String med_id, String med_name) {
        this.med_id = med_id;
        this.med_name = med_name;
    }

    public String getMed_id() {
        return med_id;
    }

    public String getMed_name() {
        return med_name;
    }
}
