/*
 * Carries a clinic's id and name as plain strings, optionally with the details of one patient
 * booking, for list display.
 */
package in.bribevex.spiralsdoctor.model;

public class ClinicPatientsModel {
    String Clinic_name,Clinic_id;
    /**
     * Package-private, so other classes in the model package can read these directly without the
     * getters.
     */
    String booking_id,patient_id,reminder_email,reminder_sms,patientsName,patientsDOb;

    /**
     * Clinic-only form: the id comes first, then the name, and every patient and booking field
     * stays null.
     */
    public ClinicPatientsModel(String clinic_id, String clinic_name) {
        this.Clinic_id = clinic_id;
        this.Clinic_name = clinic_name;

    }

    /**
     * All eight arguments are strings, so swapped positions still compile. The order is clinic id,
     * clinic name, patient name, date of birth, booking id, patient id, email reminder, SMS
     * reminder.
     */
    public ClinicPatientsModel(String clinic_id, String clinic_name, String patentsName, String patientsDOb, String booking_id, String patient_id, String reminder_email, String reminder_sms) {
        this.Clinic_id = clinic_id;
        this.Clinic_name = clinic_name;
        this.patientsName = patentsName;
        this.patientsDOb = patientsDOb;
        this.booking_id = booking_id;
        this.patient_id = patient_id;
        this.reminder_email = reminder_email;
        this.reminder_sms = reminder_sms;
    }

    public String getClinic_id() {
        return Clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.Clinic_id = clinic_id;
    }


    public String getClinic_name() {
        return Clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.Clinic_name = clinic_name;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    /**
     * Reminder settings are kept as raw strings; nothing here parses or checks them.
     */
    public String getReminder_email() {
        return reminder_email;
    }

    public void setReminder_email(String reminder_email) {
        this.reminder_email = reminder_email;
    }

    public String getReminder_sms() {
        return reminder_sms;
    }

    public void setReminder_sms(String reminder_sms) {
        this.reminder_sms = reminder_sms;
    }

    public String getPatientsName() {
        return patientsName;
    }

    public void setPatientsName(String patientsName) {
        this.patientsName = patientsName;
    }

    public String getPatientsDOb() {
        return patientsDOb;
    }

    public void setPatientsDOb(String patientsDOb) {
        this.patientsDOb = patientsDOb;
    }
}
