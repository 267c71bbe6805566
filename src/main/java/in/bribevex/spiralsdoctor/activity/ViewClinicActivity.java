/*
 * Shows the doctor's clinics in a ListView, loaded from module viewClinic through ClinicPost. The
 * toolbar is set up once in onCreate. The request is sent again on every onResume, and each reply
 * builds a fresh list of ViewClinic objects and a fresh ViewClinicAdapter. Logout is passed as the
 * second callback.
 */
package in.bribevex.spiralsdoctor.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.ViewClinicAdapter;
import in.bribevex.spiralsdoctor.model.ViewClinic;

/**
 * The doctor's clinics (module viewClinic), the ones the doctor owns (is_primary "1") and the
 * ones the doctor was added to. Reloaded whenever the screen comes back from a screen one of its rows opened.
 */
public class ViewClinicActivity extends BaseActivity {

    private ListView list_clinic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_clinic);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.view_clinic);
        list_clinic = findViewById(R.id.list_clinic);
    }

    @Override
    protected void onResume() {
        // The request goes out on every resume, so each return to this screen shows the current
        // server data.
        super.onResume();
        ClinicPost.send(this, ClinicPost.params(this, "viewClinic"), reply -> {
            JSONArray clinics = reply.getJSONArray("clinics");
            List<ViewClinic> list = new ArrayList<>();
            for (int i = 0; i < clinics.length(); i++) {
                JSONObject c = clinics.getJSONObject(i);
                // The constructor takes fourteen Strings by position, so this order must match
                // ViewClinic's parameters; the compiler cannot catch two swapped fields. A missing
                // key in any clinic throws JSONException and stops the whole list from being
                // shown.
                list.add(new ViewClinic(c.getString("doc_timing"), c.getString("is_primary"), c.getString("doctor_id"),
                        c.getString("clinic_id"), c.getString("clinic_name"), c.getString("city"), c.getString("mobile_number"),
                        c.getString("contact_person_name"), c.getString("clinic_email_id"), c.getString("address"),
                        c.getString("locality"), c.getString("week_off"), c.getString("clinic_time"), c.getString("clinic_image")));
            }
            // A new adapter replaces the old one on each load; an empty "clinics" array shows an
            // empty list.
            list_clinic.setAdapter(new ViewClinicAdapter(this, list));
        }, this::Logout);
    }
}
