/*
 * Carries one prescription or document record as twenty-five string fields covering appointment,
 * payment, cancellation, doctor, clinic, notes, review, patient and verification data, plus a
 * document url with its extension and type. The single constructor fills fifteen of them. The
 * other ten start null and are filled only through setters, and no field is parsed, so dates,
 * flags and statuses stay raw strings.
 */
package in.bribevex.spiralsdoctor.model;

public class ViewPrescreptionArray {
    /**
     * Separate from appointment_date. The constructor sets appointment_date but leaves appt_date
     * null, so the two can differ.
     */
    private String appt_date;
    private String clinic_id;
    private String payment_status;
    private String appointment_date;
    private String appointment_time;
    /**
     * Neither is_cancelled nor cancelled_by is a constructor argument, so both stay null unless
     * their setters run after construction.
     */
    private String is_cancelled;
    private String cancelled_by;
    private String recadddate;
    private String doctorid;
    private String dt_name;
    private String ug_degree;
    private String clinic_name;
    private String diagnose_instructions;
    private String doc_notes;
    private String next_review;
    private String doctype;
    private String ptid;
    /**
     * Kept as a string and never turned into a boolean, so callers compare text.
     */
    private String is_verified;
    private String booking_id;
    private String reason;
    private String show_notes_letterhead;
    private String prescription_type;
    /**
     * url, extension and document_type are all set by the constructor and kept raw. Nothing here
     * checks that the extension matches the url.
     */
    private String url;
    private String extension;
    private String document_type;

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }




    /**
     * Arguments run in this order: ptid, is_verified, booking_id, reason, doc_notes,
     * payment_status, appointment_date, appointment_time, recadddate, dt_name, clinic_name,
     * doctype, url, extension, document_type. Ten fields are left null: appt_date, clinic_id,
     * is_cancelled, cancelled_by, doctorid, ug_degree, diagnose_instructions, next_review,
     * show_notes_letterhead and prescription_type.
     */
    public ViewPrescreptionArray(String ptid, String is_verified, String booking_id, String reason, String doc_notes, String payment_status, String appointment_date, String appointment_time, String recadddate, String dt_name, String clinic_name, String doctype, String url, String extension, String document_type) {
        this.ptid = ptid;
        this.is_verified = is_verified;
        this.booking_id = booking_id;
        this.reason = reason;
        this.doc_notes = doc_notes;
        this.payment_status = payment_status;
        this.appointment_date = appointment_date;
        this.appointment_time = appointment_time;
        this.recadddate = recadddate;
        this.dt_name = dt_name;
        this.clinic_name = clinic_name;
        this.doctype = doctype;
        this.url = url;
        this.extension = extension;
        this.document_type = document_type;
    }



    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }


    public String getPtid() {
        return ptid;
    }

    public void setPtid(String ptid) {
        this.ptid = ptid;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Null unless this setter runs, since the constructor does not take this value.
     */
    public String getDiagnose_instructions() {
        return diagnose_instructions;
    }

    public void setDiagnose_instructions(String diagnose_instructions) {
        this.diagnose_instructions = diagnose_instructions;
    }

    public String getDoc_notes() {
        return doc_notes;
    }

    public void setDoc_notes(String doc_notes) {
        this.doc_notes = doc_notes;
    }

    public String getShow_notes_letterhead() {
        return show_notes_letterhead;
    }

    public void setShow_notes_letterhead(String show_notes_letterhead) {
        this.show_notes_letterhead = show_notes_letterhead;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    /**
     * next_review is not a constructor argument either, so it is filled only through this setter.
     */
    public String getNext_review() {
        return next_review;
    }

    public void setNext_review(String next_review) {
        this.next_review = next_review;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getAppt_date() {
        return appt_date;
    }

    public void setAppt_date(String appt_date) {
        this.appt_date = appt_date;
    }

    public String getIs_cancelled() {
        return is_cancelled;
    }

    public void setIs_cancelled(String is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public String getCancelled_by() {
        return cancelled_by;
    }

    public void setCancelled_by(String cancelled_by) {
        this.cancelled_by = cancelled_by;
    }

    public String getRecadddate() {
        return recadddate;
    }

    public void setRecadddate(String recadddate) {
        this.recadddate = recadddate;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getDt_name() {
        return dt_name;
    }

    public void setDt_name(String dt_name) {
        this.dt_name = dt_name;
    }

    public String getUg_degree() {
        return ug_degree;
    }

    public void setUg_degree(String ug_degree) {
        this.ug_degree = ug_degree;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }
}
