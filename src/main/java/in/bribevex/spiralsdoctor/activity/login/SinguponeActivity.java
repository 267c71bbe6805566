/*
 * Runs the first sign-up step. It checks that the first name, last name and email are not blank
 * and that the mobile number is exactly ten digits, then posts module "signup" with user_type_id
 * "1". If the reply's resultCode is "200", it saves the returned user_id, user_type_id and otp_id
 * to the app preferences and replaces itself with OTPActivity. Any other reply only shows the
 * server's message. The Volley queue lives as long as the activity, and back always goes to
 * sign-in.
 */
package in.bribevex.spiralsdoctor.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sign-up: registers a doctor with module "signup", keeps the new user_id, user_type_id and
 * OTPID in the prefs, and opens OTPActivity to verify the mobile code.
 */
public class SinguponeActivity extends BaseActivity {
    EditText input_fname, input_lname, input_email, input_mobile;
    private RequestQueue queue;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singupone);
        // The queue is created eagerly, which is why onDestroy can stop it without a null check.
        queue = Volley.newRequestQueue(this);
        // This is the same preferences file SetPassActivity reads user_id and user_type_id from.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        input_fname = findViewById(R.id.input_fname);
        input_lname = findViewById(R.id.input_lname);
        input_email = findViewById(R.id.input_email);
        input_mobile = findViewById(R.id.input_mobile);
        findViewById(R.id.btn_signup).setOnClickListener(v -> {
            // The checks run in field order, and only the first failure is toasted.
            if (input_fname.getText().toString().trim().isEmpty()) {
                ToastMessage(getString(R.string.Enter_first_name));
            } else if (input_lname.getText().toString().trim().isEmpty()) {
                ToastMessage(getString(R.string.Enter_last_name));
            } else if (input_email.getText().toString().trim().isEmpty()) {
                ToastMessage(getString(R.string.Enter_email));
            } else if (!input_mobile.getText().toString().trim().matches("[0-9]{10}")) {
                ToastMessage(getString(R.string.Enter_mobile));
            } else {
                signUp();
            }
        });
    }

    private void signUp() {
        // The dialog cannot be cancelled; only the success or error callback dismisses it.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        final Map<String, String> params = new HashMap<>();
        params.put("module", "signup");
        params.put("first_name", input_fname.getText().toString().trim());
        params.put("last_name", input_lname.getText().toString().trim());
        params.put("email", input_email.getText().toString().trim());
        params.put("mobile_number", input_mobile.getText().toString().trim());
        // Every sign-up from this screen sends user_type_id "1"; the value stored later is the one
        // the server returns.
        params.put("user_type_id", "1");
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.medapp.example/webservice-live/", response -> {
            progressDialog.dismiss();
            try {
                JSONObject reply = new JSONObject(response);
                String message = reply.getString("message");
                if (reply.getString("resultCode").equals("200")) {
                    // commit writes to disk synchronously, so the values are saved before
                    // OTPActivity starts; the ids reach it only through these preferences, not as
                    // intent extras.
                    sharedpreferences.edit()
                            .putString("user_id", reply.getString("userid"))
                            .putString("user_type_id", reply.getString("user_type_id"))
                            .putString("OTPID", reply.getString("otp_id"))
                            .commit();
                    // The server's message is shown on both branches; on failure the form stays
                    // filled in so the user can retry.
                    ToastMessage(message);
                    startActivity(new Intent(getApplicationContext(), OTPActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                } else {
                    ToastMessage(message);
                }
            } catch (Exception e) {
                // Bad JSON, or a 200 reply missing userid, user_type_id or otp_id, ends here, and
                // nothing is saved or opened.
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
        // Each tap that passes validation adds a new request; the non-cancelable dialog is what
        // prevents a second tap while one is pending.
        queue.add(request);
    }


    @Override
    public void onBackPressed() {
        // Back always goes to sign-in and finishes this screen, and any typed data is lost.
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue stops its dispatchers, so pending requests are not processed after
        // the activity is gone.
        queue.stop();
        super.onDestroy();
    }
}
