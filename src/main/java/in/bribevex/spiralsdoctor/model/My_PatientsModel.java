/*
 * Pairs a patient id with a name, but only the name has a getter, so the id cannot be read
 * outside.
 */
package in.bribevex.spiralsdoctor.model;

public class My_PatientsModel {

    private String patient_id, patient_name;

    public My_PatientsModel(String patient_id, String patient_name) {
        this.patient_id = patient_id;
        this.patient_name = patient_name;
    }

    public String getPatient_name() {
        return patient_name;
    }
}
