/*
 * Describes one clinic linked to a doctor, using fourteen string fields: ids, name, city, contact
 * details, address, locality, week-off, time, image, a primary marker and the doctor's timing. All
 * values come in through the single constructor and can be replaced through setters. None is
 * parsed, so is_primary stays a string rather than a boolean.
 */
package in.bribevex.spiralsdoctor.model;

public class ViewClinic {
    private  String doctorId;
    private String clinicId;
    private String clinicName;
    private String clinicCity;
    private String clinicMobile;
    private String clinicContactPerson;
    private String clinicEmail;
    private String clinicAddress;
    private String clinicLocality;
    private String clinicWeekOff;
    private String clinicTime;
    private String clinicImage;
    /**
     * Held as text, so any test for a primary clinic has to compare strings, since no boolean form
     * is kept.
     */
    private String is_primary;
    /**
     * Kept separate from clinicTime. The class stores both and never derives one from the other.
     */
    private String doc_timing;

    public String getIs_primary() {
        return is_primary;
    }

    public void setIs_primary(String is_primary) {
        this.is_primary = is_primary;
    }

    public String getDoc_timing() {
        return doc_timing;
    }

    public void setDoc_timing(String doc_timing) {
        this.doc_timing = doc_timing;
    }

    /**
     * The first two arguments are doc_timing and is_primary, followed by doctorId through
     * clinicImage in field order. Every parameter is a String, so passing values in field order
     * would still compile but would put doctorId into doc_timing and clinicId into is_primary.
     */
    public ViewClinic(String doc_timing, String is_primary, String doctorId, String clinicId, String clinicName, String clinicCity, String clinicMobile, String clinicContactPerson, String clinicEmail, String clinicAddress, String clinicLocality, String clinicWeekOff, String clinicTime, String clinicImage) {
        this.doctorId = doctorId;
        this.clinicId = clinicId;
        this.clinicName = clinicName;
        this.clinicCity = clinicCity;
        this.clinicMobile = clinicMobile;
        this.clinicContactPerson = clinicContactPerson;
        this.clinicEmail = clinicEmail;
        this.clinicAddress = clinicAddress;
        this.clinicLocality = clinicLocality;
        this.clinicWeekOff = clinicWeekOff;
        this.clinicTime = clinicTime;
        this.clinicImage = clinicImage;
        this.is_primary = is_primary;
        this.doc_timing = doc_timing;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getClinicCity() {
        return clinicCity;
    }

    public void setClinicCity(String clinicCity) {
        this.clinicCity = clinicCity;
    }

    public String getClinicMobile() {
        return clinicMobile;
    }

    public void setClinicMobile(String clinicMobile) {
        this.clinicMobile = clinicMobile;
    }

    public String getClinicContactPerson() {
        return clinicContactPerson;
    }

    public void setClinicContactPerson(String clinicContactPerson) {
        this.clinicContactPerson = clinicContactPerson;
    }

    public String getClinicEmail() {
        return clinicEmail;
    }

    public void setClinicEmail(String clinicEmail) {
        this.clinicEmail = clinicEmail;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public void setClinicAddress(String clinicAddress) {
        this.clinicAddress = clinicAddress;
    }

    public String getClinicLocality() {
        return clinicLocality;
    }

    public void setClinicLocality(String clinicLocality) {
        this.clinicLocality = clinicLocality;
    }

    public String getClinicWeekOff() {
        return clinicWeekOff;
    }

    public void setClinicWeekOff(String clinicWeekOff) {
        this.clinicWeekOff = clinicWeekOff;
    }

    public String getClinicTime() {
        return clinicTime;
    }

    public void setClinicTime(String clinicTime) {
        this.clinicTime = clinicTime;
    }

    public String getClinicImage() {
        return clinicImage;
    }

    public void setClinicImage(String clinicImage) {
        this.clinicImage = clinicImage;
    }
}
