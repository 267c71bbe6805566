/*
 * Inherits the form views and state fields from AddClinicActivity and overrides only addClinic.
 * onCreate requests the stored clinic, and fill copies it into the views and into the parent's
 * fields: the picked days and the open and close times. addClinic then posts every field with the
 * clinic_id taken from the intent in onCreate.
 */
package in.bribevex.spiralsdoctor.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Map;

import in.bribevex.spiralsdoctor.R;

/**
 * Edits the clinic CID with the add-clinic form and its checks: the form is filled from the
 * stored clinic (module addClinic, save=edit) and saved with save=add and the clinic_id, as the
 * timing screens do.
 */
public class EditClinicActivity extends AddClinicActivity {

    private String clinic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.edit_clinic);
        // accesstoken is the parent's field; here it is filled from the stored auth key, not from
        // an extra.
        accesstoken = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).getString("auth_key", "");
        clinic_id = getIntent().getStringExtra("CID");
        Map<String, String> params = ClinicPost.params(this, "addClinic");
        params.put("save", "edit");
        params.put("clinic_id", clinic_id);
        // Only the first clinicDetail row is read. fill runs only on a 200 reply, so on any other
        // reply the form stays as the parent left it.
        ClinicPost.send(this, params, reply -> fill(reply.getJSONArray("clinicDetail").getJSONObject(0)), this::Logout);
    }

    private void fill(JSONObject clinic) {
        // optString gives an empty string for a missing key, so an absent field blanks its view
        // instead of throwing.
        input_clinic_name.setText(clinic.optString("clinic_name"));
        input_contact_person.setText(clinic.optString("contact_person_name"));
        input_clinic_email.setText(clinic.optString("clinic_email_id"));
        input_mobile.setText(clinic.optString("mobile_number"));
        input_phone.setText(clinic.optString("landline_number"));
        input_locality.setText(clinic.optString("locality"));
        input_address.setText(clinic.optString("address"));
        input_city.setText(clinic.optString("city"));
        input_zip.setText(clinic.optString("zipcode"));
        input_services.setText(clinic.optString("services"));
        input_consult_fee.setText(clinic.optString("consulting_fee"));
        input_emg_contact.setText(clinic.optString("emergency_number"));
        input_emg_fee.setText(clinic.optString("emergency_charges"));
        (clinic.optString("avalibility").equals("1") ? yes : no).setChecked(true);
        // the days the clinic keeps as picked, as if ticked in the days dialog
        dayslId = new StringBuilder(clinic.optString("week_off"));
        // With week_off "0,6", dayslId keeps the text "0,6" and itemsSelected gets 0 and 6. Pieces
        // that are not one digit from 0 to 6 are skipped, such as the single empty piece an empty
        // week_off splits into.
        for (String day : clinic.optString("week_off").split(",")) {
            if (day.matches("[0-6]")) {
                itemsSelected.add(Integer.valueOf(day));
            }
        }
        // The days box shows a fixed prompt, not the day names.
        input_week.setText(getString(R.string.Your_selected));
        String open = clinic.optString("weekly_start_time");
        String close = clinic.optString("weekly_end_time");
        input_open_time.setText(open);
        input_close_time.setText(close);
        // The times are read by position: hour from characters 0–1 and minute from 3–4, so "09:30"
        // gives 9 and 30. This keeps the parent's hour and minute fields in step with the text
        // shown.
        open_hourOfDay = Integer.parseInt(open.substring(0, 2));
        open_minute = Integer.parseInt(open.substring(3, 5));
        close_hourOfDay = Integer.parseInt(close.substring(0, 2));
        close_minute = Integer.parseInt(close.substring(3, 5));
    }

    /** Sends the checked form as the clinic's new details. */
    @Override
    public void addClinic() {
        // Runs in place of the parent's addClinic, sending save=add together with this clinic's
        // id.
        Map<String, String> params = ClinicPost.params(this, "addClinic");
        params.put("save", "add");
        params.put("clinic_id", clinic_id);
        params.put("clinic_name", text(input_clinic_name));
        params.put("contact_person_name", text(input_contact_person));
        params.put("clinic_email_id", text(input_clinic_email));
        params.put("mobile_number", text(input_mobile));
        params.put("landline_number", text(input_phone));
        params.put("locality", text(input_locality));
        params.put("address", text(input_address));
        params.put("city", text(input_city));
        params.put("zipcode", text(input_zip));
        params.put("services", text(input_services));
        params.put("consulting_fee", text(input_consult_fee));
        params.put("emergency_number", text(input_emg_contact));
        params.put("emergency_charges", text(input_emg_fee));
        // value is the parent's field. dayslId was seeded by fill, so an unchanged day choice is
        // sent back in the text it was stored in.
        params.put("avalibility", value);
        params.put("week_off", String.valueOf(dayslId));
        params.put("weekly_start_time", text(input_open_time));
        params.put("weekly_end_time", text(input_close_time));
        ClinicPost.send(this, params, reply -> {
            Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
            // finish runs only on a 200 reply; other codes show the message and leave the edits in
            // place.
            finish();
        }, this::Logout);
    }

    private static String text(TextView view) {
        // Every field is sent trimmed, so leading and trailing blanks are never posted.
        return view.getText().toString().trim();
    }
}
