package in.bribevex.spiralsdoctor.model;

/**
 * A doctor offered by the doctor autocomplete of the add-doctor-to-clinic rows. The name comes
 * first in the constructor.
 */
public class AutoDoctorclinicModel {
    private String doctor_name;
    private String doctor_id;

    public AutoDoctorclinicModel(String doctor_name, String doctor_id) {
        this.doctor_name = doctor_name;
        this.doctor_id = doctor_id;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDoctor_id() {
        return doctor_id;
    }
}
