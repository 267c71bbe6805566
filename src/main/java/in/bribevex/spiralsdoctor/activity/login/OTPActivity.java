/*
 * Collects a code typed one character per box into six boxes, joins the boxes in order and posts
 * the result to the web service for verification, or posts a request for a new code. onCreate
 * loads the stored ids and wires the views and listeners, and both network calls rely on what it
 * set up. Both calls fill the one shared parameter map, send it through the same Volley queue and
 * show a spinner held in one field, which every response or error path dismisses. A successful
 * verification replaces the stored preferences with the ids the server returns and opens
 * SetPassActivity. Back and up both return to SinguponeActivity.
 */
package in.bribevex.spiralsdoctor.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.SetPassActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen where the user enters a six-digit mobile OTP, one digit per box, then verifies it or asks
 * for a new one. It reads and rewrites the "in.bribevex.spiralsdoctor" preferences.
 */
public class OTPActivity extends AppCompatActivity {

    /**
     * The six input boxes, read in order 1 to 6; their joined text is the code sent to the server.
     */
    EditText mobile_otp1,mobile_otp2,mobile_otp3,mobile_otp4,mobile_otp5,mobile_otp6;

    TextView mTitle,text_resend;
    Button btn_otp;
    /**
     * Loaded from preferences in onCreate. usertypeid is also overwritten by a successful
     * verification before being written back, while the field userid is set only in onCreate
     * because the verify response uses a local of the same name.
     */
    String usertypeid,userid;

    /**
     * One Volley queue serves both requests; it is created in onCreate and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Replaced by a new styled spinner each time verifyOTP or resendOTP runs. The callbacks
     * dismiss whichever dialog the field holds when they arrive.
     */
    private ProgressDialog progressDialog;
    /**
     * Parameter map shared by both requests. Each call puts its keys into this same object instead
     * of building a new map, and getParams returns that object to Volley.
     */
    private HashMap<String, String> map = new HashMap<>();
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The queue, dialog and preferences must exist before init attaches click handlers, since
        // those handlers use all three.
        queue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // A missing key reads as the empty string.
        userid = sharedpreferences.getString("user_id","");
        usertypeid = sharedpreferences.getString("user_type_id","");

        // init must run before moveNextText, because the watchers are attached to the boxes that
        // init looks up; the other order would leave mobile_otp1 null.
        init();

        moveNextText();
    }

    public void init(){

        mobile_otp1 = (EditText)findViewById(R.id.mobile_otp1);
        mobile_otp2 = (EditText)findViewById(R.id.mobile_otp2);
        mobile_otp3 = (EditText)findViewById(R.id.mobile_otp3);
        mobile_otp4 = (EditText)findViewById(R.id.mobile_otp4);
        mobile_otp5 = (EditText)findViewById(R.id.mobile_otp5);
        mobile_otp6 = (EditText)findViewById(R.id.mobile_otp6);

        text_resend = (TextView)findViewById(R.id.text_resend);

        btn_otp = (Button)findViewById(R.id.btn_otp);

        // Resend can be tapped whatever the boxes hold; the typed digits are not added to the
        // resend parameters.
        text_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                resendOTP();

            }
        });

        // Checks the boxes in order and stops at the first empty one, so only one toast appears
        // however many boxes are blank. verifyOTP runs only when all six are non-empty.
        btn_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so a box holding only spaces counts as empty. Example: boxes 1 to 3
                // filled and box 4 blank means the otp4 branch shows the toast and nothing is
                // sent.
                String otp1 = mobile_otp1.getText().toString().trim();
                String otp2 = mobile_otp2.getText().toString().trim();
                String otp3 = mobile_otp3.getText().toString().trim();
                String otp4 = mobile_otp4.getText().toString().trim();
                String otp5 = mobile_otp5.getText().toString().trim();
                String otp6 = mobile_otp6.getText().toString().trim();

                // equalsIgnoreCase against the empty string is simply an emptiness test, since
                // case plays no part.
                if(otp1.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(otp2.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(otp3.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(otp4.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(otp5.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(otp6.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(OTPActivity.this, "Enter mobile OTP!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{

                    verifyOTP();

                }
            }
        });
    }

    // Moves focus to the next OTP box once a digit has been entered
    public void moveNextText(){
        // Each watcher tests the full length of its own box after the change, not the inserted
        // count. Box 6 has no watcher, so focus stays there after the last digit. Deleting a
        // character never moves focus, because length 0 does not match.
        mobile_otp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: typing 4 into empty box 1 gives length 1, so focus jumps to box 2.
                // Pasting 45 gives length 2, so focus stays in box 1.
                if(mobile_otp1.getText().toString().length() == 1) {
                    mobile_otp2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mobile_otp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(mobile_otp2.getText().toString().length() == 1){
                    mobile_otp3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mobile_otp3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(mobile_otp3.getText().toString().length() == 1){
                    mobile_otp4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mobile_otp4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(mobile_otp4.getText().toString().length() == 1){
                    mobile_otp5.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mobile_otp5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(mobile_otp5.getText().toString().length() == 1){
                    mobile_otp6.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void verifyOTP(){
        // A new dialog replaces the one from onCreate so that DialogTheme applies; the response
        // callbacks dismiss this instance.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Verifying...");
        progressDialog.show();
        // Not cancelable, so back presses and outside touches cannot close it while the request
        // runs. Only the response or error handlers dismiss it.
        progressDialog.setCancelable(false);

        // user_id and OTPID are read from preferences at call time rather than taken from the
        // fields, while the user type comes from the field loaded in onCreate.
        String user_id = sharedpreferences.getString("user_id","");
        String otpID = sharedpreferences.getString("OTPID", "");
        String otp1 = mobile_otp1.getText().toString().trim();
        String otp2 = mobile_otp2.getText().toString().trim();
        String otp3 = mobile_otp3.getText().toString().trim();
        String otp4 = mobile_otp4.getText().toString().trim();
        String otp5 = mobile_otp5.getText().toString().trim();
        String otp6 = mobile_otp6.getText().toString().trim();

        // Joined in box order; for example, boxes holding 1, 2, 3, 4, 5, 6 give 123456. The click
        // handler has already checked that each box is non-empty, so the result has at least six
        // characters.
        final String Mobile_OTP = otp1+otp2+otp3+otp4+otp5+otp6;

        // replaceAll with the pattern "." turns every character into a star, so a six-digit code
        // is logged as six stars and the digits never reach the output.
        System.out.println("Mobile_OTP--"+Mobile_OTP.replaceAll(".", "*"));

        // module names the operation. Keys already in the shared map from an earlier call stay in
        // it unless overwritten here.
        map.put("module","verifyotp");
        map.put("userid",user_id);
        map.put("otp_id",otpID);
        map.put("user_type_id",usertypeid);
        map.put("otp_sms",Mobile_OTP);

        System.out.println("Mobile_OTP--"+Mobile_OTP.replaceAll(".", "*"));

        readPostverifyOTP("https://www.medapp.example/webservice-live/",map);

    }

    /**
     * Sends a POST whose form body comes from getParams, which returns the map passed in. Volley
     * calls both listeners on the main thread, so the toasts, dialog and activity calls inside
     * them run there.
     */
    public void readPostverifyOTP(String url, final HashMap<String,String> params){
        // Only the parameter names are logged, not their values.
        Log.d("logger - OTPActivity","Trying to OTP. Sending Request @ "+url+"\nParameters: "+params.keySet());
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("logger - OTPActivity","OTP API Response: "+response.toString());
                try {
                    JSONObject jObject = new JSONObject(response);

                    String message = jObject.getString("message");

                    String resultCode = jObject.getString("resultCode");
                    // resultCode is compared as text, so a numeric 200 in the JSON also matches
                    // once getString turns it into a string. A missing "message" or "resultCode"
                    // throws before this line, and the catch below reports it.
                    if (resultCode.equalsIgnoreCase("200")) {
                        progressDialog.dismiss();

                        Toast toast = Toast.makeText(OTPActivity.this,message,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // The ids stored afterwards are the ones the server returns, not the ones
                        // that were sent.
                        String userid = jObject.getString("userid");
                        usertypeid = jObject.getString("user_type_id");

                        SharedPreferences.Editor ed1 = sharedpreferences.edit();
                        // clear() wipes every key in this preferences file, OTPID included, before
                        // the two ids are put back. After a successful verification only user_id
                        // and user_type_id remain.
                        ed1.clear();
                        ed1.putString("user_id", userid);
                        ed1.putString("user_type_id", usertypeid);
                        // commit writes synchronously, so the new values are stored before
                        // SetPassActivity starts.
                        ed1.commit();

                        Intent intent = new Intent(getApplicationContext(), SetPassActivity.class);
                        startActivity(intent);
                        // Finishing means going back from SetPassActivity does not return to this
                        // screen.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                    }else {
                        // Any resultCode other than 200 shows the server's message and leaves the
                        // boxes filled, so the user can edit them and try again.
                        Toast toast = Toast.makeText(OTPActivity.this,message,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }catch (Exception e){
                    Log.d("logger - OTPActivity","Error while parsing OTP Response: "+e.toString());
                    Toast toast = Toast.makeText(OTPActivity.this,"Server Error! Try again after some time.",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Runs after every path through onResponse, so the spinner closes even after a
                // parse error.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The generic toast is shown first, whether or not the error carries a body.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(OTPActivity.this,"Server Error! Try again after some time.",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // networkResponse is absent for errors such as timeouts or lost connections, so
                // reading its data throws and the catch only logs. When the error body is JSON
                // with a message, that message appears as a second toast.
                try {
                    Log.e("logger - OTPActivity","Error while calling OTP API: "+new String(error.networkResponse.data));

                    JSONObject errorObject = new JSONObject(new String(error.networkResponse.data));
                    String rsltMsg2  = errorObject.getString("message");
                    Log.d("errormsg----",rsltMsg2);

                    Toast toast2 = Toast.makeText(OTPActivity.this,rsltMsg2,Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                } catch (Exception e) {
                    Log.d("logger - OTPActivity","Error while parsing OTP Error Response: "+e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // 300000 ms gives each attempt a five-minute timeout, while the retry count and backoff
        // multiplier keep Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    public void resendOTP(){
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Resend OTP...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String user_id = sharedpreferences.getString("user_id","");
        // Sent under the key usertype here, unlike verifyOTP, which sends user_type_id from the
        // field.
        String user_type = sharedpreferences.getString("user_type_id", "");
        String otpID = sharedpreferences.getString("OTPID", "");
        String otp1 = mobile_otp1.getText().toString().trim();
        String otp2 = mobile_otp2.getText().toString().trim();
        String otp3 = mobile_otp3.getText().toString().trim();
        String otp4 = mobile_otp4.getText().toString().trim();
        String otp5 = mobile_otp5.getText().toString().trim();
        String otp6 = mobile_otp6.getText().toString().trim();

        // The joined code is only masked and logged; it is not added to this request's parameters.
        final String Mobile_OTP = otp1+otp2+otp3+otp4+otp5+otp6;

        System.out.println("Mobile_OTP--"+Mobile_OTP.replaceAll(".", "*"));

        // The module value routes this request as a resend, using the same map and endpoint as
        // verification.
        map.put("module","resendotp");
        map.put("usertype",user_type);
        map.put("userid",user_id);
        map.put("otp_id",otpID);

        System.out.println("Mobile_OTP--"+Mobile_OTP.replaceAll(".", "*"));

        readPostresendOTP("https://www.medapp.example/webservice-live/",map);

    }

    /**
     * Same request shape, timeout and error handling as readPostverifyOTP. On success it only
     * shows the server message, so preferences and the current screen are left as they are.
     */
    public void readPostresendOTP(String url, final HashMap<String,String> params){
        Log.d("logger - resendOTP","Trying to resendOTP. Sending Request @ "+url+"\nParameters: "+params.keySet());
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("logger - resendOTP","resendOTP API Response: "+response.toString());
                try {
                    JSONObject jObject = new JSONObject(response);

                    String message = jObject.getString("message");

                    String resultCode = jObject.getString("resultCode");

                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);

                    // Both branches dismiss the spinner and show the server's message; the result
                    // code changes nothing else.
                    if (resultCode.equalsIgnoreCase("200")) {
                        progressDialog.dismiss();

                        Toast toast = Toast.makeText(OTPActivity.this,message,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();


                    }else {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(OTPActivity.this,message,Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }catch (Exception e){
                    Log.d("logger - resendOTP","Error while parsing resendOTP Response: "+e.toString());
                    Toast toast = Toast.makeText(OTPActivity.this,"Server Error! Try again after some time.",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Reached on every path through onResponse, including a failed parse, so the
                // spinner always closes.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(OTPActivity.this,"Server Error! Try again after some time.",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {
                    // When there is no networkResponse, this line throws, and the catch below only
                    // logs it.
                    Log.e("logger - resendOTP","Error while calling OTP API: "+new String(error.networkResponse.data));

                    JSONObject errorObject = new JSONObject(new String(error.networkResponse.data));
                    String rsltMsg2  = errorObject.getString("message");
                    Log.d("errormsg----",rsltMsg2);

                    Toast toast2 = Toast.makeText(OTPActivity.this,rsltMsg2,Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                } catch (Exception e) {
                    Log.d("logger - resendOTP","Error while parsing resendOTP Error Response: "+e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Any other menu item falls through to the superclass.
            case android.R.id.home:
                // Up navigation starts SinguponeActivity afresh and finishes this screen instead of
                // popping the back stack.
                Intent intent1 = new Intent(getApplicationContext(),SinguponeActivity.class);
                startActivity(intent1);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back builds a fresh SinguponeActivity just as up navigation does, and finish removes
        // this screen so it is not left underneath.
        Intent intent1 = new Intent(getApplicationContext(),SinguponeActivity.class);
        startActivity(intent1);
        finish();
        // The left-slide animation matches the up-navigation path, so both exits look the same.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the activity is torn down. Each onCreate builds its own queue, so
        // each instance stops only its own.
        queue.stop();
        super.onDestroy();
    }

}
