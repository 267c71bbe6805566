/*
 * Builds the add form. The clinic id comes from the intent, the doctor list is filled from the
 * server row by row and then handed to CCDoctorAdapter, and the save button checks the form before
 * posting it through ClinicPost. The static helpers toolbar, loadDoctors and selectedIds are also
 * called by EditCCactivity, which uses the same layout.
 */
package in.bribevex.spiralsdoctor.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.CCDoctorAdapter;
import in.bribevex.spiralsdoctor.model.CCDoctor;

/**
 * Adds a coordinator (CC) to the clinic ADD_CID: names, mobile, and the clinic's doctors it
 * coordinates, ticked in the list (module ccDoctorslisting); saved with module addcc.
 */
public class AddCCActivity extends BaseActivity {

    private EditText input_cc_fname, input_cc_lname, input_cc_mobile;
    /**
     * Filled only by the loadDoctors callback, with every doctor unticked. The adapter is given
     * this same list object, and save reads isSelected from these same objects.
     */
    private final List<CCDoctor> doctors = new ArrayList<>();
    private String clinic_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cc);
        clinic_id = getIntent().getStringExtra("ADD_CID");
        input_cc_fname = findViewById(R.id.input_cc_fname);
        input_cc_lname = findViewById(R.id.input_cc_lname);
        input_cc_mobile = findViewById(R.id.input_cc_mobile);
        ListView list = findViewById(R.id.list_cc_doctors);
        toolbar(this, R.string.clinic_add_cc);
        // The adapter is set in the done callback, after every row is added. On a reply other than
        // 200 done never runs, so no adapter is set and the list stays empty.
        loadDoctors(this, clinic_id, (id, name) -> doctors.add(new CCDoctor(id, name, false, "")),
                () -> list.setAdapter(new CCDoctorAdapter(this, doctors)));
        findViewById(R.id.btn_save_cc).setOnClickListener(v -> save());
    }

    private void save() {
        // The ids are gathered before the checks but used only once both pass. The first-name
        // check comes first, so with an empty name and no doctor ticked only the name message
        // shows.
        String ids = selectedIds(doctors);
        if (input_cc_fname.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.Enter_first_name), Toast.LENGTH_SHORT).show();
        } else if (ids.isEmpty()) {
            Toast.makeText(this, getString(R.string.Please_select_Doctor), Toast.LENGTH_SHORT).show();
        } else {
            // Last name and mobile are sent trimmed even when empty; only the first name and at
            // least one doctor are required.
            Map<String, String> params = ClinicPost.params(this, "addcc");
            params.put("clinic_id", clinic_id);
            params.put("ccfname", input_cc_fname.getText().toString().trim());
            params.put("cclname", input_cc_lname.getText().toString().trim());
            params.put("cc_mobileNo", input_cc_mobile.getText().toString().trim());
            params.put("doctor_ids", ids);
            ClinicPost.send(this, params, reply -> {
                Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }, this::Logout);
        }
    }

    /** The toolbar with a title and the up arrow. */
    static void toolbar(BaseActivity activity, int title) {
        // Looks the views up on the given activity, so call it after that activity's
        // setContentView with a layout holding toolbar and toolbar_title.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) activity.findViewById(R.id.toolbar_title)).setText(title);
    }

    interface DoctorRow {
        void add(String id, String name);
    }

    /** The clinic's doctors (module ccDoctorslisting), one row each, then done. */
    static void loadDoctors(BaseActivity activity, String clinic_id, DoctorRow row, Runnable done) {
        Map<String, String> params = ClinicPost.params(activity, "ccDoctorslisting");
        params.put("clinics_id", clinic_id);
        ClinicPost.send(activity, params, reply -> {
            // A reply without a Doctors array, or a row without doc_id or doctor_name, throws
            // inside the callback. ClinicPost then shows its generic message, and done never runs.
            JSONArray list = reply.getJSONArray("Doctors");
            for (int i = 0; i < list.length(); i++) {
                row.add(list.getJSONObject(i).getString("doc_id"), list.getJSONObject(i).getString("doctor_name"));
            }
            done.run();
        }, activity::Logout);
    }

    /** The ids of the ticked doctors, comma-joined. */
    static String selectedIds(List<? extends CCDoctor> doctors) {
        StringBuilder ids = new StringBuilder();
        for (CCDoctor doctor : doctors) {
            if (doctor.isSelected()) {
                // Every id except the first gets a comma in front: ticked ids 4 and 9 give "4,9".
                // No ticked doctor gives an empty string, which both callers treat as nothing
                // chosen.
                ids.append(ids.length() == 0 ? "" : ",").append(doctor.getId());
            }
        }
        return ids.toString();
    }
}
