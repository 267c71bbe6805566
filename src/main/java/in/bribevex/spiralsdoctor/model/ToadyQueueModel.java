/*
 * Immutable row whose constructor takes thirteen text values in a fixed order, each with its own
 * getter. Because every parameter is a String, swapping two arguments at a call site still
 * compiles, so callers must follow the declared order exactly.
 */
package in.bribevex.spiralsdoctor.model;

public class ToadyQueueModel {

    /**
     * Fees and discount are kept as text, so a reader that shows or sums them must parse them. A
     * null is stored as given.
     */
    private String booking_id, patient_id, first_name, mobile_number, email, token_no, todaytime, reason, fees, discount, payment_status, invoice_id, profile_image;

    /**
     * Parameter order follows field order: booking, patient, first name, mobile, email, token,
     * time, reason, fees, discount, payment status, invoice id, image.
     */
    public ToadyQueueModel(String booking_id, String patient_id, String first_name, String mobile_number, String email, String token_no, String todaytime, String reason, String fees, String discount, String payment_status, String invoice_id, String profile_image) {
        this.booking_id = booking_id;
        this.patient_id = patient_id;
        this.first_name = first_name;
        this.mobile_number = mobile_number;
        this.email = email;
        this.token_no = token_no;
        this.todaytime = todaytime;
        this.reason = reason;
        this.fees = fees;
        this.discount = discount;
        this.payment_status = payment_status;
        this.invoice_id = invoice_id;
        this.profile_image = profile_image;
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

    public String getEmail() {
        return email;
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

    public String getPayment_status() {
        return payment_status;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
