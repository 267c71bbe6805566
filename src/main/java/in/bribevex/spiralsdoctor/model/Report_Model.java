/*
 * Mutable bean for one invoice whose fields are all Strings filled through setters. Only the three
 * amounts, the invoice date and the patient name can be read back. Because amounts stay text, any
 * sum or comparison needs parsing by the caller. Nothing here checks that the final amount equals
 * the total minus the discount.
 */
package in.bribevex.spiralsdoctor.model;

/** One invoice of the invoice report, as the server lists it (every value as text). */
public class Report_Model {
    /**
     * Fields without a getter can be written but not read from outside: the ids, payment status
     * and mode, transaction id, doctor name and url. Every field is null until its setter runs.
     */
    private String id, doctor_id, clinic_id, total_amount, discount_amount, final_amount, payment_status,
            payment_mode, transaction_id, invoice_date, doctor_name, patient_id, patient_name, url;

    public void setId(String id) {
        this.id = id;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    /**
     * Returns the total exactly as set, which may be null or non-numeric text, so parse it before
     * adding it up.
     */
    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(String final_amount) {
        this.final_amount = final_amount;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * The date is returned as unparsed text in whatever format it was set with.
     */
    public String getInvoice_date() {
        return invoice_date;
    }

    public void setInvoice_date(String invoice_date) {
        this.invoice_date = invoice_date;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
