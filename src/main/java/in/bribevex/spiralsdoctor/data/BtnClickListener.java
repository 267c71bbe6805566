package in.bribevex.spiralsdoctor.data;

/** The host's handler for a today-queue row's close action (ToadyClinicAdpter). */
public interface BtnClickListener {
    void onBtnClick(String first_name, String mobile_number, String email, String fees, String discount,
                    String booking_id, String patient_id, String payment_status, int position, String invoice_id);
}
