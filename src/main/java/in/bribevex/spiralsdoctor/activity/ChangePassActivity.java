/*
 * Lets a signed-in user change their password. The screen has three password fields with show/hide
 * eye toggles and a button that checks the entries locally, then posts a changePassword form to
 * the web service through a Volley queue. onCreate sets up the toolbar and reads the user ids and
 * auth key, then init binds the views and listeners; the button listener calls changePass, which
 * fills the shared map and hands it to readPostsetProfile. A 200 result opens MainActivity with
 * the token and clinic extras, while 440 runs Logout. Logout reuses the same map and dialog field
 * and, for its session codes, clears the preferences and opens SignInActivity.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen state lives in fields so the anonymous listeners and Volley callbacks can read and
 * replace it; Volley delivers its callbacks on the main thread, so they run one at a time with the
 * click handlers.
 */
public class ChangePassActivity extends AppCompatActivity {

    TextInputLayout input_layout_new_pass, input_layout_old_pass, input_layout_conf_pass;
    EditText input_old_pass, input_new_pass, input_conf_pass;
    ImageView showeye1, showeye2, showeye3, showpasshide1, showpasshide2, showpasshide3;
    private RequestQueue queue;
    Context context;
    TextView mTitle;
    /**
     * Request parameters shared by changePass and Logout. It is never cleared, so each request
     * adds or overwrites keys in the same instance and posts all of them.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private SharedPreferences sharedpreferences;
    Button btn_change_pass;
    /**
     * Replaced with a new dialog by changePass and Logout; each callback dismisses whichever
     * dialog the field refers to when it runs.
     */
    private ProgressDialog progressDialog;
    /**
     * userid and usertypeid come from shared preferences, accesstoken from the launching intent,
     * and clinic_id and clininame are only passed on to MainActivity after a successful change.
     */
    String userid,usertypeid,accesstoken,clinic_id,clininame;
    /**
     * Each flag pairs with one field: isChecked2 with the old password, isChecked with the new
     * one, isChecked3 with the confirmation. true means the text is masked and the eye icon is the
     * visible one.
     */
    boolean isChecked = true;
    boolean isChecked2 = true;
    boolean isChecked3 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        // One queue per activity, created before any request can be added and stopped in
        // onDestroy.
        queue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Hides the default title so only the custom toolbar_title TextView shows the screen name;
        // getSupportActionBar returns this toolbar only after setSupportActionBar above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Change_Password));
        context = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The same preferences file name is used throughout; user_id and user_type_id are read
        // again in init and changePass, so the values in the file at send time are the ones
        // posted.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        // The KEY extra replaces the auth_key read just above, and getStringExtra returns null
        // when the extra is absent, so the token sent later comes only from the intent.
        Intent intent=getIntent();
        accesstoken=intent.getStringExtra("KEY");
        clinic_id=intent.getStringExtra("CID");
        clininame=intent.getStringExtra("CLINICNAME");
        // context must be assigned before this call, because init reads the preferences through
        // it.
        init();
    }

    /**
     * Binds views and wires the six toggle listeners and the submit button; it must run after
     * setContentView, since findViewById finds nothing before the layout is set.
     */
    public void init() {
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        input_layout_old_pass = (TextInputLayout) findViewById(R.id.input_layout_old_pass);
        input_layout_new_pass = (TextInputLayout) findViewById(R.id.input_layout_new_pass);
        input_layout_conf_pass = (TextInputLayout) findViewById(R.id.input_layout_conf_pass);
        input_old_pass = (EditText) findViewById(R.id.input_old_pass);
        input_new_pass = (EditText) findViewById(R.id.input_new_pass);
        input_conf_pass = (EditText) findViewById(R.id.input_conf_pass);
        showeye1 = (ImageView) findViewById(R.id.showpass1);
        showeye2 = (ImageView) findViewById(R.id.showpass2);
        showeye3 = (ImageView) findViewById(R.id.showpass3);
        showpasshide1 = (ImageView) findViewById(R.id.showpasshide1);
        showpasshide2 = (ImageView) findViewById(R.id.showpasshide2);
        showpasshide3 = (ImageView) findViewById(R.id.showpasshide3);
        btn_change_pass = (Button) findViewById(R.id.btn_change_pass);
        // Reveal handler for the old password. The three field pairs work the same way: the eye
        // icon is shown while the text is masked, the hide icon while it is revealed, and tapping
        // either flips the flag and swaps the icons.
        showeye1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch below sets the final transformation in the same call either way.
                input_old_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // The delayed task masks the field again and also resets the flag and the icons,
                // so after 2 seconds the "eye" icon is showing again.
                new Handler().postDelayed(new Runnable() {

                    // After 2000 ms the field is masked, the eye icon shown and isChecked2 reset
                    // to true, whatever the user did in between.
                    @Override
                    public void run() {
                        input_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showeye1.setVisibility(View.VISIBLE);
                        showpasshide1.setVisibility(View.GONE);
                        isChecked2 = true;
                    }
                }, 2000);
                //Checking the ImageView toggle settings
                if (!isChecked2) {
                    input_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye1.setVisibility(View.VISIBLE);
                    showpasshide1.setVisibility(View.GONE);
                    isChecked2 = true;
                } else {
                    input_old_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showeye1.setVisibility(View.GONE);
                    showpasshide1.setVisibility(View.VISIBLE);
                    isChecked2 = false;
                }

            }
        });
        // Same pattern for the new password, tracked by isChecked.
        showeye2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        input_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showeye2.setVisibility(View.VISIBLE);
                        showpasshide2.setVisibility(View.GONE);
                        isChecked = true;
                    }
                }, 2000);
                //Checking the ImageView toggle settings
                if (!isChecked) {
                    input_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye2.setVisibility(View.VISIBLE);
                    showpasshide2.setVisibility(View.GONE);
                    isChecked = true;
                } else {
                    input_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showeye2.setVisibility(View.GONE);
                    showpasshide2.setVisibility(View.VISIBLE);
                    isChecked = false;
                }

            }
        });
        // Same pattern for the confirmation field, tracked by isChecked3.
        showeye3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_conf_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        input_conf_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        showeye3.setVisibility(View.VISIBLE);
                        showpasshide3.setVisibility(View.GONE);
                        isChecked3 = true;
                    }
                }, 2000);
                //Checking the ImageView toggle settings
                if (!isChecked3) {
                    input_conf_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye3.setVisibility(View.VISIBLE);
                    showpasshide3.setVisibility(View.GONE);
                    isChecked3 = true;
                } else {
                    input_conf_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showeye3.setVisibility(View.GONE);
                    showpasshide3.setVisibility(View.VISIBLE);
                    isChecked3 = false;
                }

            }
        });
        // Hide-icon handler for the old password. It is visible only while the text is revealed,
        // so with isChecked2 false the first branch masks the field, restores the eye icon and
        // sets the flag back to true.
        showpasshide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_old_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // This delayed task only masks the text again and leaves the icons and flag alone;
                // the task posted by the earlier eye tap may still fire and reset them.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        input_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }, 2000);

                //Checking the ImageView toggle settings
                if (!isChecked2) {
                    input_old_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye1.setImageResource(R.drawable.ic_eye);
                    showeye1.setVisibility(View.VISIBLE);
                    showpasshide1.setVisibility(View.GONE);
                    isChecked2 = true;
                } else {
                    input_old_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpasshide1.setImageResource(R.drawable.ic_hide);
                    showpasshide1.setVisibility(View.VISIBLE);
                    showeye1.setVisibility(View.GONE);
                    isChecked2 = false;
                }
            }
        });
        // Same pattern as showpasshide1 for the new password and isChecked.
        showpasshide2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        input_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }, 2000);

                //Checking the ImageView toggle settings
                if (!isChecked) {
                    input_new_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye2.setImageResource(R.drawable.ic_eye);
                    showeye2.setVisibility(View.VISIBLE);
                    showpasshide2.setVisibility(View.GONE);
                    isChecked = true;
                } else {
                    input_new_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpasshide2.setImageResource(R.drawable.ic_hide);
                    showpasshide2.setVisibility(View.VISIBLE);
                    showeye2.setVisibility(View.GONE);
                    isChecked = false;
                }
            }
        });
        // Same pattern as showpasshide1 for the confirmation field and isChecked3.
        showpasshide3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_conf_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        input_conf_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }, 2000);
                //Checking the ImageView toggle settings
                if (!isChecked3) {
                    input_conf_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showeye3.setImageResource(R.drawable.ic_eye);
                    showeye3.setVisibility(View.VISIBLE);
                    showpasshide3.setVisibility(View.GONE);
                    isChecked3 = true;
                } else {
                    input_conf_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpasshide3.setImageResource(R.drawable.ic_hide);
                    showpasshide3.setVisibility(View.VISIBLE);
                    showeye3.setVisibility(View.GONE);
                    isChecked3 = false;
                }

            }
        });
        btn_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed here and again in changePass, so leading and trailing spaces
                // never reach the server, and a field of only spaces counts as empty.
                String old_pass = input_old_pass.getText().toString().trim();
                String new_pass = input_new_pass.getText().toString().trim();
                String conf_pass = input_conf_pass.getText().toString().trim();
                // Checks run in order and only the first failing one shows a centered toast.
                // Example: old "abc", new "xyz", confirm "xyZ" passes the three empty checks and
                // stops at the mismatch, since equals is case-sensitive.
                if (old_pass.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Enter_old_pasword), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (new_pass.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Enter_new_password), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (conf_pass.equalsIgnoreCase("")) {
                    Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Enter_confirm_password), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!new_pass.equals(conf_pass)) {
                    Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Password_do_not_match), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if(!old_pass.equals("")&& !new_pass.equals("") && old_pass.equals(new_pass)){
                    Toast toast = Toast.makeText(ChangePassActivity.this, " Choose different password than old password !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else {
                    // Only input that passes every check reaches the network call.
                    changePass();
                }
            }
        });

    }

    public void changePass() {

        // The second construction replaces the first, so the themed dialog is the one shown and
        // later dismissed.
        progressDialog = new ProgressDialog(ChangePassActivity.this);
        progressDialog = new ProgressDialog(ChangePassActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        // Not cancelable, so the spinner stays until a response, error or exception path dismisses
        // it.
        progressDialog.setCancelable(false);
        // Read again at send time rather than relying on the values read in onCreate and init.
        usertypeid = sharedpreferences.getString("user_type_id", "");
        userid = sharedpreferences.getString("user_id", "");
        String old_pass = input_old_pass.getText().toString().trim();
        String new_pass = input_new_pass.getText().toString().trim();
        // Form fields for the changePassword module; auth_key carries the token taken from the KEY
        // extra.
        map.put("module", "changePassword");
        map.put("user_id", userid);
        map.put("user_type_id", usertypeid);
        map.put("old_password", old_pass);
        map.put("new_password", new_pass);
        map.put("auth_key", accesstoken);
        String url = "https://service.example/webservice-live/";
        readPostsetProfile(url, map);
    }

    /**
     * Posts the map as form parameters and branches on the resultCode in the JSON body.
     */
    public void readPostsetProfile(String url, final HashMap<String, String> map) {
        Log.d("logger - ChangePassAct", "Trying to ChangePass. Sending Request @ " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - ChangePassActivity", "ChangePassActivity API Response: " + response.toString());
                        try {
                            // If the body is not JSON, or lacks "message" or "resultCode", the
                            // catch dismisses the dialog and shows a server error toast.
                            JSONObject jobj = new JSONObject(response);
                            String message = jobj.getString("message");
                            String resultCode = jobj.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);
                            // getString turns a numeric resultCode into text, so both "200" and
                            // 200 in the JSON match here.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(ChangePassActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // finish is not called on this path; the token and clinic extras
                                // are forwarded so MainActivity gets the same values this screen
                                // received.
                                Intent intent=new Intent(ChangePassActivity.this,MainActivity.class);
                                intent.putExtra("KEY",accesstoken);
                                intent.putExtra("CID",clinic_id);
                                intent.putExtra("CLINICNAME",clininame);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                progressDialog.dismiss();
                                Logout();
                            } else {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Runs after every branch and after the catch, so the dialog the field
                        // refers to is dismissed on each response; dismissing a dialog that is
                        // already dismissed has no effect.
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(ChangePassActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return map;
            }

        };
        // 300 * 1000 = 300,000 ms, a 300-second timeout, with no retry, so the password change
        // is sent at most once. The policy is set before the request is queued.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1.0f));
        queue.add(stringRequest);

    }

    /**
     * The toolbar up arrow acts like the back button; the transition is applied again after
     * onBackPressed has already set it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of this activity's queue when the activity is destroyed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Runs after a 440 result from the change request. It shows its own spinner, replacing the
     * progressDialog field, and reuses map, so the keys left by changePass (user_id, old_password,
     * new_password) are posted too, with module overwritten to logout and the id added under the
     * key userid.
     */
    public void Logout() {
        progressDialog = new ProgressDialog(ChangePassActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        String url = "https://service.example/webservice-live/";
        readPostLogout(url, map);
    }
    /**
     * Posts the logout form and ends the session locally for codes 200, 440 and 400; any other
     * code, or a body without valid JSON containing message and resultCode, only dismisses the
     * spinner and shows no toast.
     */
    public void readPostLogout(String url, final HashMap<String, String> map) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first; the later dismiss calls in this listener act on the
                        // same dialog and change nothing.
                        progressDialog.dismiss();
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String message = jobj.getString("message");
                            String resultCode = jobj.getString("resultCode");
                            // 200 and 440 are handled the same way: toast the message, wipe all
                            // preferences, open SignInActivity and finish this screen.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                // commit writes synchronously, so the preferences are already
                                // empty when SignInActivity starts and reads them.
                                sharedpreferences.edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                sharedpreferences.edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();

                            } else if (resultCode.equalsIgnoreCase("400")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            }


                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                        progressDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                return map;
            }

        };
        // Unlike the change request, one retry is allowed. The first attempt times out after
        // 300,000 ms and, with a backoff multiplier of 1.0, the retry gets 300,000 + 300,000 × 1.0
        // = 600,000 ms, so a logout may reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 1, 1.0f));
        queue.add(stringRequest);

    }
}
