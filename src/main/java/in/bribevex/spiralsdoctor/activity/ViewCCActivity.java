/*
 * Lists the coordinators of one clinic, whose id comes from the ADD_CID intent extra. Every
 * onResume sends module viewcc through ClinicPost. Each entry of the reply's "cc" array becomes a
 * cc_model and is shown through a new ViewCCAdapter. Logout is passed as the second callback.
 */
package in.bribevex.spiralsdoctor.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.ViewCCAdapter;
import in.bribevex.spiralsdoctor.model.cc_model;

/**
 * The coordinators of the clinic ADD_CID (module viewcc), reloaded when their edit screen
 * returns.
 */
public class ViewCCActivity extends BaseActivity {

    private RecyclerView list_cc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cc);
        AddCCActivity.toolbar(this, R.string.clinic_view_cc);
        list_cc = findViewById(R.id.list_cc);
        // The layout manager is set once here; onResume only swaps the adapter.
        list_cc.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than onCreate refreshes the list each time the screen becomes
        // visible again, such as after an edit screen closes.
        super.onResume();
        Map<String, String> params = ClinicPost.params(this, "viewcc");
        // A missing extra puts null into the map as the clinic_id value.
        params.put("clinic_id", getIntent().getStringExtra("ADD_CID"));
        ClinicPost.send(this, params, reply -> {
            // A missing array or a missing key in any row throws JSONException from inside this
            // callback, and no list is shown.
            JSONArray rows = reply.getJSONArray("cc");
            ArrayList<cc_model> list = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                cc_model cc = new cc_model();
                cc.setCc_id(row.getString("cc_id"));
                cc.setCcfname(row.getString("ccfname"));
                cc.setCclname(row.getString("cclname"));
                cc.setCc_mobileNo(row.getString("cc_mobileNo"));
                cc.setCcClinicID(row.getString("ccClinicID"));
                cc.setCc_path(row.getString("cc_path"));
                cc.setCc_profile(row.getString("cc_profile"));
                list.add(cc);
            }
            // An empty "cc" array gives an empty list, and the adapter still replaces the previous
            // one.
            list_cc.setAdapter(new ViewCCAdapter(list, this));
        }, this::Logout);
    }
}
