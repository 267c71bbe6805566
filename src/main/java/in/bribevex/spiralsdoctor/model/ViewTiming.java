/*
 * Holds one timing record as eleven String fields that a single constructor fills in, then getters
 * and setters read or replace them. No value is parsed, checked or converted, so the getters
 * return exactly the text the caller passed, null included. The class has no other logic and no
 * field is tied to another, so setting one never changes a different one.
 */
package in.bribevex.spiralsdoctor.model;

public class ViewTiming {

    private String timingId, clinicId, doctorId, doctorName, doctorShift, doctorDuration, doctorShour, doctorEhour,
            doctorWdays, doctorDateFrom, doctorDateUpto;

    /**
     * Arguments are taken by position and every one is a String, so the compiler cannot catch two
     * swapped values. The order here matches the field declaration order, from timingId through
     * doctorDateUpto.
     */
    public ViewTiming(String timingId, String clinicId, String doctorId, String doctorName, String doctorShift, String doctorDuration, String doctorShour, String doctorEhour, String doctorWdays, String doctorDateFrom, String doctorDateUpto) {
        this.timingId = timingId;
        this.clinicId = clinicId;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.doctorShift = doctorShift;
        this.doctorDuration = doctorDuration;
        // Hour, day and date values stay as plain text, so any comparison or arithmetic on them
        // must parse them first. A null or malformed string reaches callers unchanged.
        this.doctorShour = doctorShour;
        this.doctorEhour = doctorEhour;
        this.doctorWdays = doctorWdays;
        this.doctorDateFrom = doctorDateFrom;
        this.doctorDateUpto = doctorDateUpto;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorShift() {
        return doctorShift;
    }

    public void setDoctorShift(String doctorShift) {
        this.doctorShift = doctorShift;
    }

    public String getDoctorDuration() {
        return doctorDuration;
    }

    public void setDoctorDuration(String doctorDuration) {
        this.doctorDuration = doctorDuration;
    }

    public String getDoctorShour() {
        return doctorShour;
    }

    public void setDoctorShour(String doctorShour) {
        this.doctorShour = doctorShour;
    }

    public String getDoctorEhour() {
        return doctorEhour;
    }

    public void setDoctorEhour(String doctorEhour) {
        this.doctorEhour = doctorEhour;
    }

    public String getDoctorWdays() {
        return doctorWdays;
    }

    public void setDoctorWdays(String doctorWdays) {
        this.doctorWdays = doctorWdays;
    }

    public String getDoctorDateFrom() {
        return doctorDateFrom;
    }

    public void setDoctorDateFrom(String doctorDateFrom) {
        this.doctorDateFrom = doctorDateFrom;
    }

    public String getDoctorDateUpto() {
        return doctorDateUpto;
    }

    public void setDoctorDateUpto(String doctorDateUpto) {
        this.doctorDateUpto = doctorDateUpto;
    }
}
