package in.bribevex.spiralsdoctor.model;

/** A medicine-name suggestion of a diagnosis row: the medicine's id and name. */
public class MedicineDropdwon {
    private String med_id, med_name;

    public MedicineDropdwon(String med_id, String med_name) {
        this.med_id = med_id;
        this.med_name = med_name;
    }

    public String getMed_name() {
        return med_name;
    }
}
