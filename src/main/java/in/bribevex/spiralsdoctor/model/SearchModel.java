/*
 * Carries one search result row as eleven strings: booking id, appointment date, patient name, id
 * and mobile, two links, a document, an access token, a status and a prescription name. Values
 * arrive only through the constructor or the setters, and nothing is parsed, checked or derived
 * from them.
 */
package in.bribevex.spiralsdoctor.model;

public class SearchModel {

    private String booking_id;
    private String appointment_date;
    private String pt_name;
    private String pres_link;
    private String print_link;
    private String document;
    /**
     * Held as a plain string like the other fields, and the getter returns it unchanged.
     */
    private String accesstoken;
    private String status;
    private String prescription_name;
    private String pt_id;



    private String pt_mobile;

    public String getPt_mobile() {
        return pt_mobile;
    }

    public void setPt_mobile(String pt_mobile) {
        this.pt_mobile = pt_mobile;
    }

    public String getPt_id() {
        return pt_id;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public String getPrescription_name() {
        return prescription_name;
    }

    public void setPrescription_name(String prescription_name) {
        this.prescription_name = prescription_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getAppointment_date() {
        return appointment_date;
    }

    public void setAppointment_date(String appointment_date) {
        this.appointment_date = appointment_date;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }

    public String getPres_link() {
        return pres_link;
    }

    public void setPres_link(String pres_link) {
        this.pres_link = pres_link;
    }

    public String getPrint_link() {
        return print_link;
    }

    public void setPrint_link(String print_link) {
        this.print_link = print_link;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    /**
     * Argument order differs from field order: status and accesstoken come first, then booking_id
     * through document, then prescription_name, pt_id and pt_mobile. Every parameter is a String,
     * so swapping two still compiles and shows up only as wrong values.
     */
    public SearchModel(String status, String accesstoken, String booking_id, String appointment_date, String pt_name, String pres_link, String print_link, String document, String prescription_name, String pt_id,  String pt_mobile) {
        this.booking_id = booking_id;
        this.appointment_date = appointment_date;
        this.pt_name = pt_name;
        this.pres_link = pres_link;
        this.print_link = print_link;
        this.document = document;
        this.accesstoken = accesstoken;
        this.status = status;
        this.prescription_name = prescription_name;
        this.pt_id = pt_id;
        this.pt_mobile = pt_mobile;

    }
}
