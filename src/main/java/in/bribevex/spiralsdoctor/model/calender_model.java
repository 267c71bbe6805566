/*
 * Describes one calendar entry as Strings with plain getters and setters: an id, message text,
 * start and end dates, background and text colours, and payment and booking confirmation status.
 */
package in.bribevex.spiralsdoctor.model;

public class calender_model {
    private String c_id;
    private String c_textmessage;
    private String c_startdate;
    private String c_endDate;
    private String c_backcolor;
    /**
     * The constructor has no text colour parameter, so getC_textcolor returns null for any object
     * built by the constructor alone until setC_textcolor is called.
     */
    private String c_textcolor;

    private String c_payment_status;
    private String c_booking_confirmation;

    public String getC_payment_status() {
        return c_payment_status;
    }

    public void setC_payment_status(String c_payment_status) {
        this.c_payment_status = c_payment_status;
    }

    public String getC_booking_confirmation() {
        return c_booking_confirmation;
    }

    public void setC_booking_confirmation(String c_booking_confirmation) {
        this.c_booking_confirmation = c_booking_confirmation;
    }

    /**
     * The two status values come first, followed by id, message, start date, end date and
     * background colour, which is not the field order. There are seven String arguments in all, so
     * a swapped pair compiles without warning.
     */
    public calender_model(String c_payment_status,String c_booking_confirmation,String c_id, String c_textmessage, String c_startdate, String c_endDate, String c_backcolor) {
        this.c_id=c_id;
        this.c_textmessage=c_textmessage;
        // The assignments follow a different order than the parameters. This has no effect,
        // because each field is set independently of the others.
        this.c_backcolor=c_backcolor;
        this.c_endDate=c_endDate;
        this.c_startdate=c_startdate;
        this.c_payment_status=c_payment_status;
        this.c_booking_confirmation=c_booking_confirmation;
    }



    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_textmessage() {
        return c_textmessage;
    }

    public void setC_textmessage(String c_textmessage) {
        this.c_textmessage = c_textmessage;
    }

    public String getC_startdate() {
        return c_startdate;
    }

    public void setC_startdate(String c_startdate) {
        this.c_startdate = c_startdate;
    }

    public String getC_endDate() {
        return c_endDate;
    }

    public void setC_endDate(String c_endDate) {
        this.c_endDate = c_endDate;
    }

    public String getC_backcolor() {
        return c_backcolor;
    }

    public void setC_backcolor(String c_backcolor) {
        this.c_backcolor = c_backcolor;
    }

    public String getC_textcolor() {
        return c_textcolor;
    }

    public void setC_textcolor(String c_textcolor) {
        this.c_textcolor = c_textcolor;
    }
}
