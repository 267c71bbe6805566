/*
 * Fills two duration spinners with number choices. On save, it reads every field and both spinner
 * picks into a POST built here rather than through ClinicPost. A 440 reply logs out; any other
 * parsed reply shows the server's message, and 200 also reopens ViewProcedure and finishes this
 * screen.
 */
package in.bribevex.spiralsdoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.databinding.ActivityAddProcedureBinding;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

/**
 * Adds a procedure to the doctor's list, on the layout ActivityAddProcedureBinding binds: name,
 * instructions before and after, cost and duration, stored with module addProcedure and action
 * add. On success the procedure list opens again, reloaded.
 */
public class AddProcedureActivity extends BaseActivity {
    private ActivityAddProcedureBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddProcedureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbarTitle.setText("Add Procedure");
        // Hours run 0 to 12 by ones (13 choices) and minutes 0 to 55 by fives (12 choices).
        // Position 0, the value 0, stays picked until the user changes it.
        binding.spinHours.setAdapter(numbers(12, 1));
        binding.spinMin.setAdapter(numbers(55, 5));
        binding.btnUpdateClinic.setOnClickListener(v -> save());
    }

    /** 0 to last in steps. */
    private ArrayAdapter<String> numbers(int last, int step) {
        List<String> values = new ArrayList<>();
        // The bound is inclusive, so numbers(55, 5) gives 0, 5, …, 55. A last value that is not a
        // multiple of step ends at the multiple below it: numbers(7, 5) gives 0 and 5.
        for (int i = 0; i <= last; i += step) {
            values.add(String.valueOf(i));
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, values);
    }

    private void save() {
        SharedPreferences prefs = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("module", "addProcedure");
        params.put("action", "add");
        // The session is read at each save, not in onCreate, so the key sent is whatever is stored
        // at the moment of the click.
        params.put("user_id", prefs.getString("user_id", ""));
        params.put("user_type_id", prefs.getString("user_type_id", ""));
        params.put("auth_key", prefs.getString("auth_key", ""));
        params.put("procedure_name", binding.inputProcedure.getText().toString());
        params.put("pre_instruction", binding.inputPreInstruction.getText().toString());
        params.put("post_instruction", binding.inputPostInstruction.getText().toString());
        params.put("cost", binding.inputCost.getText().toString());
        // getSelectedItem returns the string shown in the spinner, so the server receives plain
        // numbers such as "2" and "30".
        params.put("duration_hours", binding.spinHours.getSelectedItem().toString());
        params.put("duration_minutes", binding.spinMin.getSelectedItem().toString());
        VolleySingleton.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://www.clinicapp.example/webservice-live/", response -> {
            try {
                JSONObject reply = new JSONObject(response);
                // The 440 check comes before the toast, so a logout shows no server message.
                if (reply.getString("resultCode").equals("440")) {
                    Logout();
                    return;
                }
                ToastMessage(reply.getString("message"));
                if (reply.getString("resultCode").equals("200")) {
                    // FLAG_ACTIVITY_CLEAR_TOP closes the screens above a ViewProcedure already in
                    // the task instead of stacking a second copy on top.
                    startActivity(new Intent(this, ViewProcedure.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            } catch (JSONException e) {
                // A response that is not JSON, or that lacks resultCode or message, ends here with
                // the same Server_Error text as a failed request.
                ToastMessage(getString(R.string.Server_Error));
            }
        }, error -> ToastMessage(getString(R.string.Server_Error))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
