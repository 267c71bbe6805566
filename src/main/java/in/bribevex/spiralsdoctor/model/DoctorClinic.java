package in.bribevex.spiralsdoctor.model;

/**
 * A clinic as the clinic spinner lists it: id and name.
 */
public class DoctorClinic {
    private String clinic_id;
    private String clinic_name;

    public DoctorClinic(String clinic_id, String clinic_name) {
        this.clinic_id = clinic_id;
        this.clinic_name = clinic_name;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public String getClinic_name() {
        return clinic_name;
    }
}
