/*
 * Holds prescription-related strings (a date, a name and a PDF value) together with a request key
 * and value, a booking id and a pastimagesexist value, with a getter and setter for each.
 */
package in.bribevex.spiralsdoctor.model;

public class pres_details {
    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them directly, bypassing the setters.
     */
    String pre_pdf;
    String pre_date;
    String pre_name;
    String booking_id;

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getPastimagesexist() {
        return pastimagesexist;
    }

    public void setPastimagesexist(String pastimagesexist) {
        this.pastimagesexist = pastimagesexist;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows.
     */
    String request_key;
    String request_val;
    String pastimagesexist;

    public String getRequest_key() {
        return request_key;
    }

    public void setRequest_key(String request_key) {
        this.request_key = request_key;
    }

    public String getRequest_val() {
        return request_val;
    }

    public void setRequest_val(String request_val) {
        this.request_val = request_val;
    }

    /**
     * Only the date and name are stored here. The int argument is not kept, and the other five
     * fields stay null.
     */
    public pres_details(String pre_date, String pre_name,int i) {
        this.pre_date = pre_date;
        this.pre_name = pre_name;
    }
    /**
     * Sets six fields. pre_pdf is never a constructor argument and is filled only by setPre_pdf.
     */
    public pres_details(String request_key, String request_val,String booking_id,String pastimagesexist,String pre_date, String pre_name) {
        this.pre_date = pre_date;
        this.pre_name = pre_name;
        this.booking_id=booking_id;
        this.request_key=request_key;
        this.request_val=request_val;
        this.pastimagesexist=pastimagesexist;
    }

    public String getPre_date() {
        return pre_date;
    }

    public void setPre_date(String pre_date) {
        this.pre_date = pre_date;
    }

    public String getPre_name() {
        return pre_name;
    }

    public void setPre_name(String pre_name) {
        this.pre_name = pre_name;
    }

    public String getPre_pdf() {
        return pre_pdf;
    }

    public void setPre_pdf(String pre_pdf) {
        this.pre_pdf = pre_pdf;
    }
}
