/*
 * Verifies a password-reset OTP with the backend and, on success, opens the set-password screen
 * carrying the user's id, mobile number and OTP fields. Those fields arrive as intent extras in
 * init; the code typed into editTextCode is posted with them as a "forgetotp" request. The resend
 * link posts a "forgetpassword" request and, on a "200" result, replaces the same fields with the
 * server's values, so the next verification sends the new ones. Both requests share one parameter
 * map and one Volley queue. Firebase phone-auth callbacks are also defined; a completed
 * verification fills the code field.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.video_record.VideoOtpSend;
import in.bribevex.spiralsdoctor.activity.login.ForgotSetPassActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ForgotPassOTPActivity extends AppCompatActivity {

    /**
     * Shared by both requests, so keys from one stay in the map and are sent with the other; for
     * example "email" from a resend is still there when the OTP is verified.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private RequestQueue queue;
    private SharedPreferences sharedpreferences;
    private ProgressDialog progressDialog;
    String userid;
    String mobile_number,otpid_email,otp_mobile;
    /**
     * Sent as "usertype" in both requests and forwarded to the next screen; this field is only
     * ever "1".
     */
    String spin_asforgotpass = "1";
    /**
     * Last OTP text, written either by the verify button or by the auto-retrieval callback.
     */
    String code;

    private EditText editTextCode;
    private String mVerificationId;
    Button btn_otp;
    ProgressBar progressbar;
    TextView tv_resend_otp;
    TextView mTitle;


    /**
     * onCodeSent stores the verification id; onVerificationCompleted fills the field with the SMS
     * code when Firebase read it, since the code can be null; onVerificationFailed shows the error
     * text.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

            //Getting the code sent by SMS
            code = phoneAuthCredential.getSmsCode();
            //sometime the code is not detected automatically
            //in this case the code will be null
            //so user has to manually enter the code
            if (code != null) {
                editTextCode.setText(code);
                Log.d("mobile_code",""+code);
                // Relies on mVerificationId having been stored by onCodeSent first.
                verifyVerificationCode1(code);
            }
        }


        @Override
        public void onVerificationFailed(FirebaseException e) {
            Toast.makeText(ForgotPassOTPActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            Log.d("mobile_code",""+s);

            //storing the verification id that is sent to the user
            mVerificationId = s;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass_otp);

        editTextCode = findViewById(R.id.editTextCode);
        tv_resend_otp = findViewById(R.id.tv_resend_otp);
        progressbar = findViewById(R.id.progressbar);
        queue = Volley.newRequestQueue(this);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);

        // init reads the intent extras; any missing extra becomes null and is put into the request
        // map as-is.
        init();

    }

    public void init() {

        userid=getIntent().getStringExtra("userid");
        mobile_number=getIntent().getStringExtra("mobile_number");
        otpid_email=getIntent().getStringExtra("otpid_email");
        otp_mobile=getIntent().getStringExtra("otp_mobile");

        btn_otp = findViewById(R.id.btn_otp);
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                code = editTextCode.getText().toString().trim();
                // Empty input shows a prompt instead of sending a request; the sent code is
                // trimmed.
                if (!editTextCode.getText().toString().trim().isEmpty()) {
                    verifyVerificationCode(code);
                } else {
                    Toast.makeText(ForgotPassOTPActivity.this, getString(R.string.Please_enter_otp), Toast.LENGTH_SHORT).show();
                }

            }
        });

        tv_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 setforgotOTP();
            }
        });


    }

    private void sendVerificationCode(String mobile) {

        // A fixed prefix is prepended to the number, the auto-retrieval timeout is 60 seconds, and
        // callbacks run on the main thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91" + mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD, mCallbacks);

    }


    public void verifyVerificationCode(String code) {
        // A new dialog is created on every call; progressDialog stays null until verify or resend
        // runs, and the handlers dismiss whichever dialog was created last.
        progressDialog = new ProgressDialog(ForgotPassOTPActivity.this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module", "forgetotp");
        map.put("usertype", spin_asforgotpass);
        map.put("userid", userid);
        map.put("otpid_email", otpid_email);
        // The typed code goes under "otp_mobile"; the otp_mobile field from the intent is only
        // forwarded to the next screen.
        map.put("otp_mobile", code);
        System.out.println("otp_verify_param" + map);
        readPostverifyOTP("https://www.clinic-backend.example/webservice-live/", map);
    }

    public void readPostverifyOTP(String url, final HashMap<String, String> params) {
        Log.d("logger - ForgotPassOTP", "Trying to ForgotPassOTP. Sending Request @ " + url + "\nParameters: " + params);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - ForgotActivity", "ForgotPassOTP API Response: " + response.toString());
                        String message, resultCode;
                        try {
                            JSONObject json = new JSONObject(response);
                            message = json.getString("message");
                            resultCode = json.getString("resultCode");
                            // Only "200" moves on; any other resultCode shows the server message
                            // in the same custom toast and stays on this screen.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                // Hands the user id, OTP fields and user type to the set-password
                                // screen.
                                Intent intent = new Intent(getApplicationContext(), ForgotSetPassActivity.class);
                                intent.putExtra("userid",userid);
                                intent.putExtra("mobile_number",mobile_number);
                                intent.putExtra("otp_mobile",otp_mobile);
                                intent.putExtra("otpid_email", otpid_email);
                                intent.putExtra("usertype",spin_asforgotpass);
                                startActivity(intent);
                                // Finishing means Back from the next screen does not return here.
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                            } else {
                                progressDialog.dismiss();
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                            }

                        } catch (Exception e) {
                        }
                        // A non-JSON body or a missing key is skipped by the empty catch; the
                        // dismiss still runs.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error shows only the generic message.
                        progressDialog.dismiss();
                        Toast signinActivity = Toast.makeText(ForgotPassOTPActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        signinActivity.setGravity(Gravity.CENTER, 0, 0);
                        signinActivity.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        //Set Request TimeOut
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // Up opens VideoOtpSend, while system Back opens SignInActivity; both finish this
            // screen.
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), VideoOtpSend.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void verifyVerificationCode1(String code) {
        // Shows the progress bar and builds a credential from mVerificationId and the code;
        // nothing here hides the bar again.
        progressbar.setVisibility(View.VISIBLE);
        //creating the credential
        PhoneAuthProvider.getCredential(mVerificationId, code);
    }

    public void setforgotOTP() {
        progressDialog = new ProgressDialog(ForgotPassOTPActivity.this);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "forgetpassword");

        // The mobile number is sent under the "email" key.
        map.put("email",  mobile_number);
        map.put("usertype", spin_asforgotpass);
        System.out.println("forgot_param_send" + spin_asforgotpass);
        readPostsetPass("https://www.clinic-backend.example/webservice-live/", map);
    }

    public void readPostsetPass(String url, final HashMap<String, String> params) {
        Log.d("logger - ForgotPassAct", "Trying to ForgotPass. Sending Request @ " + url + "\nParameters: " + params);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger", "ForgotPass API Response: " + response.toString());
                        String resultCode;

                        try {
                            // Dismissed before parsing, so the dialog closes whether or not
                            // parsing succeeds.
                            progressDialog.dismiss();

                            // Parsing json object response
                            // response will be a json object
                            JSONObject json = new JSONObject(response);
                            resultCode = json.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                // Assigned in order; if a later key is missing, the fields already
                                // read keep their new values. Example: without "otp_mobile",
                                // userid and mobile_number are updated but otp_mobile and
                                // otpid_email keep their old values. Other result codes change
                                // nothing and show no message.
                                userid = json.getString("user_id");
                                mobile_number = json.getString("mobile_number");
                                otp_mobile = json.getString("otp_mobile");
                                otpid_email = json.getString("otpid_email");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast signinActivity = Toast.makeText(ForgotPassOTPActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        signinActivity.setGravity(Gravity.CENTER, 0, 0);
                        signinActivity.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        //Set Request TimeOut
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        // Same policy as verification: 300,000 ms, one retry at 600,000 ms.
        queue.add(postRequest);
    }
}
