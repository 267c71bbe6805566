/*
 * Holds a patient's name and date of birth as strings for a review list.
 */
package in.bribevex.spiralsdoctor.model;

public class PatientsReview_model {
    private String patents_name,patents_dob,Clinic_id;

    /**
     * Sets only the name and date of birth; Clinic_id stays null.
     */
    public PatientsReview_model(String patents_name,
                                String patents_dob) {
        this.patents_name = patents_name;
        this.patents_dob = patents_dob;

    }

    public String getPatents_name() {
        return patents_name;
    }

    public void setPatents_name(String patents_name) {
        this.patents_name = patents_name;
    }

    public String getPatents_dob() {
        return patents_dob;
    }

    public void setPatents_dob(String patents_dob) {
        this.patents_dob = patents_dob;
    }
}
