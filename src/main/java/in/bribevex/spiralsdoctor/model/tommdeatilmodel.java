/*
 * Bundles a patient's name, email and mobile with a booking id, auth key, clinic id and name,
 * patient id, reminder email and SMS values, and an appointment time. One constructor fills all
 * eleven fields at once and another sets only the name. The rest is getters and setters that store
 * and return values unchanged.
 */
package in.bribevex.spiralsdoctor.model;

public class tommdeatilmodel {
    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly.
     */
    String pt_name,pt_email,pt_mobile,bookingId,auth_key,reminder_email,reminder_sms,pt_id,clinic_id,clinic_name,appointment_time;

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    /**
     * The argument order is bookingId, pt_name, pt_mobile, pt_email, auth_key, clinic_id,
     * clinic_name, pt_id, reminder_email, reminder_sms, appointment_time. All are Strings, so
     * passing mobile and email in swapped positions compiles and stores each in the other's field.
     */
    public tommdeatilmodel(String bookingId,String pt_name,String pt_mobile,String pt_email,String auth_key,String clinic_id
    ,String clinic_name,String pt_id,
                           String reminder_email,String reminder_sms,String appointment_time) {
        this.pt_name=pt_name;
        this.pt_email=pt_email;
        this.pt_mobile=pt_mobile;
        this.bookingId=bookingId;
        this.auth_key=auth_key;
        this.reminder_email=reminder_email;
        this.reminder_sms=reminder_sms;
        this.pt_id=pt_id;
        this.clinic_id=clinic_id;
        this.clinic_name=clinic_name;
        this.appointment_time=appointment_time;
    }

    public String getPt_id() {
        return pt_id;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public String getReminder_sms() {
        return reminder_sms;
    }

    public void setReminder_sms(String reminder_sms) {
        this.reminder_sms = reminder_sms;
    }

    public String getReminder_email() {
        return reminder_email;
    }

    public void setReminder_email(String reminder_email) {
        this.reminder_email = reminder_email;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public String getPt_mobile() {
        return pt_mobile;
    }

    public void setPt_mobile(String pt_mobile) {
        this.pt_mobile = pt_mobile;
    }

    public String getPt_email() {
        return pt_email;
    }

    public void setPt_email(String pt_email) {
        this.pt_email = pt_email;
    }

    /**
     * Sets only pt_name; the ten other fields stay null until their setters run.
     */
    public tommdeatilmodel(String pt_name) {
        this.pt_name=pt_name;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }
}
