/*
 * Holds one consulted booking: the constructor sets all eleven values once, in parameter order,
 * and the getters read them back.
 */
package in.bribevex.spiralsdoctor.model;

public class Consulted_model {

    /**
     * There are no setters, so changing a value means building a new object.
     */
    private String booking_id, patient_id, first_name, mobile_number, ptemail, token_no, todaytime, reason, fees, discount, invoice_id;

    /**
     * Every argument is a String, fees and discount included, so arguments passed in the wrong
     * order still compile; keep the order from booking_id through invoice_id.
     */
    public Consulted_model(String booking_id, String patient_id, String first_name, String mobile_number, String ptemail, String token_no, String todaytime, String reason, String fees, String discount, String invoice_id) {
        this.booking_id = booking_id;
        this.patient_id = patient_id;
        this.first_name = first_name;
        this.mobile_number = mobile_number;
        this.ptemail = ptemail;
        this.token_no = token_no;
        this.todaytime = todaytime;
        this.reason = reason;
        this.fees = fees;
        this.discount = discount;
        this.invoice_id = invoice_id;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getPtemail() {
        return ptemail;
    }

    public String getToken_no() {
        return token_no;
    }

    public String getTodaytime() {
        return todaytime;
    }

    public String getReason() {
        return reason;
    }

    public String getFees() {
        return fees;
    }

    public String getDiscount() {
        return discount;
    }

    public String getInvoice_id() {
        return invoice_id;
    }
}
