/*
 * Screen for placing a call to the patient stored in preferences, with a choice to cancel or go
 * ahead. onCreate reads the session values and the chosen patient from the app's private
 * SharedPreferences. These values later feed both the request parameters and the values written
 * back. onReject and the back button call finishActivity. onAccept calls Send_Notification, which
 * posts to the call endpoint through the shared Volley queue. When the reply grants a token, it
 * stores the token and opens VideoConferenceActivity.
 */
package in.bribevex.spiralsdoctor.enablex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNotAccept extends BaseActivity {

    Toolbar toolbar;
    TextView toolbar_title, tv_patient_name;
    RelativeLayout tv_createPrescrpion;


    ProgressDialog prDialog;
    String user_id, usertypeid, auth_key, Patient_name = "",spin_aspatient_id;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_not_accept);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_patient_name = findViewById(R.id.tv_patient_name);
        tv_createPrescrpion = findViewById(R.id.tv_createPrescrpion);
        toolbar_title.setText("End-to-end-encrypted");

        tv_createPrescrpion.setVisibility(View.GONE);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so the request is still sent later with blank values
        // rather than failing here.
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        Patient_name = sharedpreferences.getString("Patient_Name", "");
        spin_aspatient_id = sharedpreferences.getString("spin_aspatient_id", "");
        tv_patient_name.setText(Patient_name);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }


    public void onReject(View view) {
        finishActivity();
    }

    public void onAccept(View view) {
        // Passes the name read in onCreate, which Send_Notification writes back unchanged on
        // success.
        Send_Notification(Patient_name);
    }


    // Send notification
    public void Send_Notification(String Patient_name) {
        // A new progress dialog is created for each call. Both callbacks dismiss it first, so any
        // reply or error closes it.
        prDialog = new ProgressDialog(this);
        prDialog.setMessage("Please wait ...");
        prDialog.show();
        // The reply is nested JSON. resultCode sits at the top, and the result and token fields
        // each hold another JSON object that is read as text and parsed again.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.clinic-app.example/calling/ringapp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        prDialog.dismiss();
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            String status = mainObj.getString("resultCode");
                            // Only 200 and 440 are handled. Any other resultCode closes the dialog
                            // and does nothing else.
                            if (status.equalsIgnoreCase("200")) {
                                String result = mainObj.getString("result");
                                JSONObject j1 = new JSONObject(result);
                                Log.e("Send_Notification_Api", "=" + j1);
                                String success = j1.getString("success");
                                // Any success value other than "1" shows the not-installed alert
                                // instead of starting the call.
                                if (success.equalsIgnoreCase("1")) {
                                    String tokenval = mainObj.getString("token");
                                    JSONObject jtok = new JSONObject(tokenval);
                                    // Inside the token object, result "0" means a token was
                                    // issued. Any other value shows the error text as a toast, and
                                    // optString gives an empty string when error is absent.
                                    if (jtok.optString("result").equalsIgnoreCase("0"))
                                    {
                                        String tokengen = jtok.optString("token");
                                        SharedPreferences.Editor mkedit = sharedpreferences.edit();
                                        mkedit.putString("Token", tokengen);
                                        mkedit.putString("Patient_Name", Patient_name);
                                        mkedit.putString("spin_aspatient_id", spin_aspatient_id);
                                        // commit writes synchronously, so the token and patient
                                        // values are stored before VideoConferenceActivity is
                                        // started.
                                        mkedit.commit();
                                        startActivity(new Intent(CallNotAccept.this, VideoConferenceActivity.class));
                                        finishActivity();
                                    } else {
                                        String evalue = jtok.optString("error");
                                        Toast.makeText(CallNotAccept.this, evalue, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CallNotAccept.this);
                                    alertDialogBuilder.setMessage("User not installed app");
                                    alertDialogBuilder.setCancelable(true);
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            } else if (status.equalsIgnoreCase("440")) {
                                // A 440 resultCode is passed to the inherited Logout instead of
                                // showing any message.
                                Logout();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is printed and a short message is shown. The dialog
                            // was already dismissed.
                            e.printStackTrace();
                            Toast.makeText(CallNotAccept.this, "Unable to place the call, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prDialog.dismiss();
                        // Network and HTTP errors are only logged, so the user sees the dialog
                        // close with no message.
                        Log.d("Response", "==" + error);

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields. calling_id is the patient id saved in preferences, and the
                // type and role values are fixed.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("calling_id", spin_aspatient_id);
                params.put("calling_type_id", "2");
                params.put("call_type", "moderator");
                return params;
            }
        };
        // Volley adds timeout × multiplier to the timeout after each failed attempt. With 1.0 the
        // wait doubles, for example 50 s and then 100 s on the default retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // The request runs on the shared queue. Volley delivers its callbacks on the main thread,
        // where dialogs and toasts can be shown.
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

}
