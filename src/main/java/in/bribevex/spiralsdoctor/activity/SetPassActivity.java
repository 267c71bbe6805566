/*
 * Lets the user set a password after checking that the two fields are filled in and equal, then
 * posts a form request to the web service. The request fields come from the protected params
 * method, which ForgotSetPassActivity overrides to reset a password instead; the validation,
 * dialog and reply handling are shared. The server's message is always shown, and resultCode "200"
 * leads through onBackPressed to sign-in. The request queue is created on the first submit and
 * stopped in onDestroy.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets the password of the account whose mobile code OTPActivity has just verified (prefs user_id,
 * user_type_id), with module "setpassword", then returns to sign-in.
 */
public class SetPassActivity extends BaseActivity {
    EditText input_new_pass, input_conf_pass;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        input_new_pass = findViewById(R.id.input_new_pass);
        input_conf_pass = findViewById(R.id.input_conf_pass);
        findViewById(R.id.btn_set_pass).setOnClickListener(v -> {
            // Both values are trimmed before they are checked, compared and sent, so "abc " and
            // "abc" count as a match.
            String password = input_new_pass.getText().toString().trim();
            String confirm = input_conf_pass.getText().toString().trim();
            if (password.isEmpty()) {
                ToastMessage(getString(R.string.Enter_new_password));
            } else if (confirm.isEmpty()) {
                ToastMessage(getString(R.string.Enter_confirm_password));
            } else if (!password.equals(confirm)) {
                ToastMessage(getString(R.string.Password_do_not_match));
            } else {
                setPassword(params(password));
            }
        });
    }

    /** What the request sends. */
    protected Map<String, String> params(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "setpassword");
        // A missing preference is sent as an empty string rather than null.
        params.put("userid", getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).getString("user_id", ""));
        params.put("user_type_id", getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).getString("user_type_id", ""));
        params.put("password", password);
        return params;
    }

    private void setPassword(final Map<String, String> params) {
        // A new non-cancelable dialog is built on each submit; it blocks further taps until the
        // success or error callback dismisses it.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Volley sends the map from getParams as a form-encoded POST body and runs both callbacks
        // on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.medapp.example/webservice-live/", response -> {
            progressDialog.dismiss();
            try {
                // A body that is not JSON, or that lacks message or resultCode, throws here and
                // ends in the Server_Error toast.
                JSONObject reply = new JSONObject(response);
                ToastMessage(reply.getString("message"));
                // getString turns a numeric 200 into "200", so either form passes this check.
                if (reply.getString("resultCode").equals("200")) {
                    onBackPressed();
                }
            } catch (Exception e) {
                ToastMessage(getString(R.string.Server_Error));
            }
        }, error -> {
            progressDialog.dismiss();
            ToastMessage(getString(R.string.Server_Error));
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // The queue stays null until the first submit, then the same queue is reused for later
        // submits.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }


    @Override
    protected void onDestroy() {
        // The null check covers the case where the screen closes before any request was sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to sign-in, so the verification screens are not returned to.
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
