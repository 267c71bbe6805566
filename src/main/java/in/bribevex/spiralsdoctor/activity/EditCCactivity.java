/*
 * Reuses the add layout with the name fields hidden, plus AddCCActivity's helpers. loadDoctors
 * fills the list with every doctor unticked and tagged with this coordinator's id, then
 * CCEditAdapter is set and getCCList is run on it. Save sends the ticked ids for cc_id through
 * ClinicPost and finishes on a 200 reply.
 */
package in.bribevex.spiralsdoctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.CCEditAdapter;
import in.bribevex.spiralsdoctor.model.CCeditDoctor;

/**
 * Changes which doctors of the clinic ADD_CID the coordinator ADD_CC coordinates: the clinic's
 * doctors, those of the coordinator ticked by CCEditAdapter.getCCList (module getcc); saved with
 * module editcc.
 */
public class EditCCactivity extends BaseActivity {

    private final List<CCeditDoctor> doctors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cc);
        AddCCActivity.toolbar(this, R.string.clinic_edit_cc);
        // Only the doctor list and the save button stay visible, and the edit request carries no
        // name or mobile.
        findViewById(R.id.cc_names).setVisibility(View.GONE);
        String cc_id = getIntent().getStringExtra("ADD_CC");
        ListView list = findViewById(R.id.list_cc_doctors);
        AddCCActivity.loadDoctors(this, getIntent().getStringExtra("ADD_CID"),
                (id, name) -> doctors.add(new CCeditDoctor(id, name, false, cc_id)), () -> {
                    CCEditAdapter adapter = new CCEditAdapter(this, doctors);
                    list.setAdapter(adapter);
                    // after the rows are laid out: getCCList reads the session and the id from them
                    list.post(adapter::getCCList);
                });
        findViewById(R.id.btn_save_cc).setOnClickListener(v -> {
            // Read at click time from the shared list, so ticks set by getCCList and by the user
            // both count. An empty result blocks the save, so a coordinator cannot be left with no
            // doctor from here.
            String ids = AddCCActivity.selectedIds(doctors);
            if (ids.isEmpty()) {
                Toast.makeText(this, getString(R.string.Please_select_Doctor), Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = ClinicPost.params(this, "editcc");
            params.put("cc_id", cc_id);
            params.put("doctor_ids", ids);
            ClinicPost.send(this, params, reply -> {
                Toast.makeText(this, reply.getString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }, this::Logout);
        });
    }
}
