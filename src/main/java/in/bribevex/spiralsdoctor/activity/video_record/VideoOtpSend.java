/*
 * Takes a mobile number from the user and sends it to a forgot-password service to request a
 * one-time password, then opens the OTP screen with the ids and codes that come back.
 * onBt_send_pass checks the field, setforgotOTP fills the shared map and shows a blocking dialog,
 * and readPostsetPass posts that map and handles the reply. A resultCode of 400 shows an alert
 * whose OK button recreates this screen, and 200 moves on to the OTP screen. Any other code only
 * dismisses the dialog.
 */
package in.bribevex.spiralsdoctor.activity.video_record;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.activity.ForgotPassOTPActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoOtpSend extends BaseActivity {
    EditText et_mobilenumber;
    private RequestQueue queue;
    /**
     * A fresh dialog replaces this one on each send.
     */
    private ProgressDialog progressDialog;
    /**
     * The same map is reused on every send, and each send overwrites the same three keys.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Sent as the usertype field, and set to "1" here.
     */
    String spin_asforgotpass = "1";

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_otp_send);
        et_mobilenumber = findViewById(R.id.et_mobilenumber);
        queue = Volley.newRequestQueue(this);
        // This dialog is replaced in setforgotOTP before it is ever shown.
        progressDialog = new ProgressDialog(this);
    }

    public void onBt_send_pass(View view) {
        if (Validation()==true){
            setforgotOTP();
        }

    }

    /**
     * Only checks that the field is not empty, with no format check. An empty field gets a
     * centered toast and blocks the request.
     */
    private boolean Validation() {
        boolean flag = true;
        if (et_mobilenumber.getText().toString().isEmpty()) {
            flag = false;
            Toast toast = Toast.makeText(this, getString(R.string.Please_Mobile), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return flag;
    }

    public void setforgotOTP() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // The typed number is sent under the key email, and module selects the forgot-password
        // action.
        map.put("module", "forgetpassword");
        map.put("email", et_mobilenumber.getText().toString().trim());
        map.put("usertype", spin_asforgotpass);
        System.out.println("forgot_param_send" + spin_asforgotpass);


        String url = "https://www.clinicportal.example/webservice-live/";
        readPostsetPass(url, map);

    }

    public void readPostsetPass(String url, final HashMap<String, String> params) {


        Log.d("logger - ForgotPassAct", "Trying to ForgotPass. Sending Request @ " + url + "\nParameters: " + params);
        StringRequest requestSet = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // the response carries the OTP, so its body is not logged
                Log.d("logger", "ForgotPass API Response received");


                try {
                    // The dialog is dismissed before parsing, so it closes even when the JSON is
                    // malformed; the catch dismisses it again.
                    progressDialog.dismiss();


                    JSONObject usr = new JSONObject(response);

                    String ResultCode = usr.getString("resultCode");
                    if (ResultCode.equalsIgnoreCase("400")) {
                        new AlertDialog.Builder(VideoOtpSend.this).setCancelable(false).setMessage(getString(R.string.Email_mobile_not_correct)).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                recreate();
                            }
                        }).show();
                    } else if (ResultCode.equalsIgnoreCase("200")) {

                        // The server's user_id is kept in a local named auth_key and passed on as
                        // the userid extra.
                        String auth_key = usr.getString("user_id");
                        String mobile_number = usr.getString("mobile_number");
                        String otp_mobile = usr.getString("otp_mobile");
                        String otpid_email = usr.getString("otpid_email");


                        // The OTP screen receives the returned ids and codes. This screen is
                        // finished so that Back does not return to it.
                        Intent intent = new Intent(getApplicationContext(), ForgotPassOTPActivity.class);
                        intent.putExtra("userid", auth_key);
                        intent.putExtra("mobile_number", mobile_number);
                        intent.putExtra("otp_mobile", otp_mobile);
                        intent.putExtra("otpid_email", otpid_email);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast toast = Toast.makeText(VideoOtpSend.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();

                Toast toast = Toast.makeText(VideoOtpSend.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }) {
            // Volley reads this same map object when it builds the form body.
            @Override
            protected Map<String, String> getParams() {

                return params;
            }
        };

        // Sets a 300 s first timeout with one retry; with a multiplier of 1, the retry timeout
        // doubles to 600 s.
        requestSet.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        queue.add(requestSet);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super so that no callbacks run after the screen is
        // destroyed.
        queue.stop();
        super.onDestroy();
    }
}
