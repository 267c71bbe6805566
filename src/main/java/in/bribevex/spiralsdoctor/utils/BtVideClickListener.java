package in.bribevex.spiralsdoctor.utils;

/** The host's handler for a today-queue row's call buttons; type is "VIDEO" or "AUDIO". */
public interface BtVideClickListener {
    void onVideonClick(String type, String first_name, String mobile_number, String booking_id, String patient_id);
}
