/*
 * Holds one booking row of eleven String values, all set together by the constructor and then
 * exposed through getters and setters. A twelfth field, bookinglist, sits apart from the rest and
 * is reachable only through its own setter and getter. Nothing is validated or converted, so
 * values come back exactly as passed, null included.
 */
package in.bribevex.spiralsdoctor.model;

public class bokinglistmodel {
    /**
     * Not assigned by the constructor, so it is null until setBookinglist is called.
     */
    private String bookinglist;
    private String booking_id,accesstoken,appointment_date,pt_name,appointment_time,pt_mobile,pt_email,pt_id,reasion,token_no,
            invoice_id;

    public String getReasion() {
        return reasion;
    }

    public void setReasion(String reasion) {
        this.reasion = reasion;
    }

    public String getPt_id() {
        return pt_id;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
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

    public String getToken_no() {
        return token_no;
    }

    public void setToken_no(String token_no) {
        this.token_no = token_no;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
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
    /**
     * The order is booking_id, appointment_time, accesstoken, appointment_date, then the patient
     * fields, reasion, token_no and invoice_id, which differs from the field declaration order.
     * All eleven are Strings, so a swapped pair compiles silently; for example, passing a date
     * where the time belongs stores it as the time.
     */
    public bokinglistmodel(String booking_id,String appointment_time,String accesstoken,String appointment_date, String pt_name,String pt_mobile
    ,String pt_email,String pt_id,String reasion,String token_no,String invoice_id) {
        this.booking_id=booking_id;
        this.accesstoken=accesstoken;
        this.appointment_date=appointment_date;
        this.pt_name=pt_name;
        this.appointment_time=appointment_time;
        this.pt_mobile=pt_mobile;
        this.pt_email=pt_email;
        this.pt_id=pt_id;
        this.reasion=reasion;
        this.token_no=token_no;
        this.invoice_id=invoice_id;
    }
    public String getBookinglist() {
        return bookinglist;
    }

    public void setBookinglist(String bookinglist) {
        this.bookinglist = bookinglist;
    }
}
