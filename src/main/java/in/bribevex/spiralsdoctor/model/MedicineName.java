package in.bribevex.spiralsdoctor.model;

/** A medicine-name suggestion: the medicine's id and name. */
public class MedicineName {
    private String medicine_id, medicine_name;

    public MedicineName(String medicine_id, String medicine_name) {
        this.medicine_id = medicine_id;
        this.medicine_name = medicine_name;
    }

    public String getMedicine_name() {
        return medicine_name;
    }
}
