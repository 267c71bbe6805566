/*
 * Runs the sign-in screen. On creation it applies the saved language, fetches a Firebase messaging
 * token in the background, asks Google Play about an immediate update, and fills the form from two
 * preference files. A valid 10-digit number or email plus a password is posted as a Volley form
 * request. A "200" result stores the credentials and remember-me state, then routes by the reply's
 * temp_user, is_verified, status and tot_clinic flags to the add-clinic, main, edit-profile or
 * video-recording screen. After one successful login, each later start of the screen opens a
 * biometric prompt, and a successful scan resubmits the stored email and password through the same
 * request path.
 */
package in.bribevex.spiralsdoctor.activity.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddClinicActivity;
import in.bribevex.spiralsdoctor.activity.EditProfileActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.activity.video_record.VideoRecoding;
import in.bribevex.spiralsdoctor.activity.video_record.VideoOtpSend;
import in.bribevex.spiralsdoctor.adapter.UserSpinnerAdapter;
import in.bribevex.spiralsdoctor.model.User;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {

    /**
     * Request code passed to the Play update flow in AppUpdateCheck, so that flow's result can be
     * told apart from other activity results.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;

    Button btn_signin;
    EditText et_login_id, et_pass;
    TextView text_forgotpass, text_forgoticon, text_signup, mTitle;
    private ArrayList<User> userArrayList = new ArrayList<>();
    /**
     * Parameters for the sign-in request. The same map is reused across attempts, and getSignIn
     * overwrites all five keys each time, so no value from an earlier attempt is sent.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private RequestQueue queue;
    Context context;
    private SharedPreferences sharedpreferences;
    SharedPreferences share_pre;
    private ProgressDialog progressDialog;
    private Spinner aslogin;
    SharedPreferences.Editor prefEditor;
    /**
     * User type sent as UserType. It stays "1" unless a spinner selection set up in search
     * replaces it with the chosen item's id.
     */
    String spin_aslogin = "1";
    private static final String LOG_TAG = "SignInActivity";
    private static final String KEY_LOGINID = "loginid";
    private static final String KEY_PASS = "password";
    private static final String KEY_REMEMBER = "remember";
    CheckBox tv_checkeep,chk_remember;
    /**
     * checkpassword holds the remember-me state as the string "true" or "false". It is saved under
     * "locked" after each successful login and read back in init to decide whether the saved
     * password fills the form.
     */
    String value, checkpassword = "false", Password = "", device_token = "";
    private String logincheck = "", logincheck_one = "";
    private static final String TAG = SignInActivity.class.getName();
    /**
     * Emails_login and Finger_Passwordnew are the stored email and password that the biometric
     * path resubmits through getSignIn. Emails_login is loaded in init and Finger_Passwordnew in
     * onCreate.
     */
    String Emails_login,Finger_Passwordnew,Language="";
    /**
     * Alias of the keystore key pair used by the biometric prompt. It is a random UUID fixed once
     * per class load, so every Finger_Login call within one process uses the same alias.
     */
    private static final String KEY_NAME = UUID.randomUUID().toString();
    SharedPreferences.Editor edit_emails_save;
    private AppUpdateManager appUpdateManager;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LOG_TAG preference file holds the language, the stored credentials, the remember-me
        // flag and the "logincheck" marker. The package-named file opened below holds the session
        // values handed to later screens.
        share_pre = getSharedPreferences(LOG_TAG, 0);
        edit_emails_save = share_pre.edit();
        Language = share_pre.getString("Language", "");
        Finger_Passwordnew=share_pre.getString("Finger_Password", "");
        System.out.println("check_language" + Language);
        // The locale is applied before setContentView so that the inflated layout and every later
        // getString use the saved language; a stored "EN", for example, is applied as "en".
        setAppLocale(Language);

        FirebaseApp.initializeApp(SignInActivity.this);
        setContentView(R.layout.login_one);

        // The token arrives asynchronously. Until this listener runs, device_token stays at its
        // initial value, and any sign-in sent in the meantime carries that value.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        device_token = task.getResult();

                    }
                });

        queue = Volley.newRequestQueue(this);
        progressDialog = new ProgressDialog(this);
        // Assigns sharedpreferences and its editor in one expression. init reads the saved login
        // id and password from this file, so it must run after this line.
        prefEditor = (sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", 0)).edit();
        context = this;
        AppUpdateCheck();
        init();

    }

    public void init() {

        btn_signin = findViewById(R.id.btn_signin);
        text_forgotpass = findViewById(R.id.text_forgotpass);
        text_signup = findViewById(R.id.text_signup);
        et_login_id = findViewById(R.id.loginid);
        et_pass = findViewById(R.id.pass);
        tv_checkeep = findViewById(R.id.tv_checkeep);
        // These values are provisional. The login id is replaced below when the LOG_TAG file holds
        // a stored email, and the password is always replaced by the remember-me branch.
        et_login_id.setText(sharedpreferences.getString(KEY_LOGINID, ""));
        et_pass.setText(sharedpreferences.getString(KEY_PASS, ""));

        btn_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String usernmaester =et_login_id.getText().toString();

                boolean isNumber = TextUtils.isDigitsOnly(usernmaester);
                // The empty check must come first: TextUtils.isDigitsOnly returns true for an
                // empty string, which would otherwise send an empty id into the mobile-number
                // branch.
                if (et_login_id.getText().toString().isEmpty()) {
                    ToastMessage(getString(R.string.Please_emails_phone_no));
                } else if (isNumber) {
                    if (isValidMobile(usernmaester)) {

                        if (Validations()) {
                            if (isNetworkAvailable(SignInActivity.this)) {
                                // Validation ran on the untrimmed text, while the values sent here
                                // are trimmed.
                                getSignIn(et_login_id.getText().toString().trim(), et_pass.getText().toString().trim());
                                System.out.println("checknumberOrnotOk");
                            } else {
                                Internet_Connetction();
                            }

                        }
                    }
                } else {
                    if (checkEMailValidation(usernmaester)) {
                        if (Validations()) {
                            if (isNetworkAvailable(SignInActivity.this)) {
                                getSignIn(et_login_id.getText().toString().trim(), et_pass.getText().toString().trim());
                                System.out.println("checknumberOrnotNo");
                            } else {
                                Internet_Connetction();
                            }

                        }
                    }
                }
            }
        });
        text_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), VideoOtpSend.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        text_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SinguponeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        // Reopens the same LOG_TAG file as onCreate, so the reads below see the values saved by
        // the last successful login.
        share_pre = getSharedPreferences(LOG_TAG, MODE_PRIVATE);
        edit_emails_save = share_pre.edit();
        Emails_login = share_pre.getString("Emails", "");
        Password = share_pre.getString("Password", "");
        checkpassword = share_pre.getString("locked", "false");
        logincheck_one = share_pre.getString("logincheck", "");
        if (!Emails_login.equalsIgnoreCase("")) {
            et_login_id.setText(Emails_login);

        }

        // Any stored "locked" value other than "false" (ignoring case) counts as remember-me on:
        // the saved password is restored and the box is ticked. Otherwise the password field is
        // cleared.
        if (!checkpassword.equalsIgnoreCase("false")) {
            checkpassword = "true";
            et_pass.setText(Password);
            tv_checkeep.setChecked(true);

        } else {
            checkpassword = "false";
            tv_checkeep.setChecked(false);
            et_pass.setText("");

        }
        // "Login" is written only after a successful sign-in reply. From then on, the biometric
        // prompt opens automatically on every start of this screen, including the recreate that
        // follows a failed login.
        if (logincheck_one.equalsIgnoreCase("Login")) {
            System.out.println("logincheck_one" + logincheck_one);
            Finger_Login();

        }
        // The click has already toggled the box, so this only copies its new state into
        // checkpassword. The change takes effect when the next successful login saves it.
        tv_checkeep.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tv_checkeep.isChecked()) {
                    tv_checkeep.setChecked(true);
                    checkpassword = "true";
                    System.out.println("Remamber_metrue");

                } else {
                    checkpassword = "false";
                    tv_checkeep.setChecked(false);
                    System.out.println("Remamber_mefalse");
                }
            }
        });
    }

    /**
     * Runs only when biometrics are usable. It creates a signing key pair that needs user
     * authentication and builds the message "<URL-safe base64 public key>:<alias>:12345". It then
     * prepares a Signature from the stored private key and hands it to the prompt. Any keystore
     * failure ends the method without showing a prompt.
     */
    private void Finger_Login() {
        if (canAuthenticateWithBiometrics()) {


            String toBeSigned;
            Log.i(TAG, "Try registration");

            Signature s;
            try {
                String keyName = KEY_NAME;
                String message = "12345";
                toBeSigned = Base64.encodeToString(generateKeyPair(keyName, true).getPublic().getEncoded(), Base64.URL_SAFE)
                        + ":" + keyName + ":" + message;
                s = initSignature(keyName);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Kept in a field because the authentication callback signs it later, after the prompt
            // returns.
            mToBeSignedMessage = toBeSigned;
            showBiometricPrompt(s);


        }
    }

    /**
     * Returns false and marks the login field with an error when the text does not fully match
     * Patterns.EMAIL_ADDRESS.
     */
    public boolean checkEMailValidation(String email) {
        boolean valid = true;
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {


        } else {
            valid = false;

            et_login_id.setError("invalid Email address");

        }

        return valid;
    }

    /**
     * Only the length is checked here, because the caller has already confirmed the text is digits
     * only; any 10-digit string passes.
     */
    private boolean isValidMobile(String phone) {
        boolean check = true;

        if (phone.length() == 10) {
            check = true;
        } else {
            check = false;
            et_login_id.setError("Not Valid Number");
        }

        return check;
    }


    /**
     * Requires only a non-empty password; its length and content are not checked.
     */
    private boolean Validations() {
        if (et_pass.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_password));
            return false;
        }
        return true;
    }

    /**
     * Parses {"Specialties":[{"user_type_id":..,"user_type":..}]} into User entries appended to
     * userArrayList. It binds them to the aslogin spinner and makes a selection update
     * spin_aslogin. Entries are appended, never cleared, so a second call would list the earlier
     * items again. A parse error is printed and stops before the adapter is set, but entries read
     * up to that point stay in the list.
     */
    public void search(String result) {
        try {  // get Whole JSONDATA
            JSONObject mainjsonobject = new JSONObject(result);
            // get Specialties Jsondata
            JSONArray jsonArray = mainjsonobject.getJSONArray("Specialties");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);

                String text_id = jsonobject.getString("user_type_id");
                String text_name = jsonobject.getString("user_type");
                System.out.println("spinner value--" + text_name);

                userArrayList.add(new User(text_id, text_name));

            }
            System.out.println("spinner--" + userArrayList.size());

            UserSpinnerAdapter userAdapter = new UserSpinnerAdapter(SignInActivity.this, userArrayList);
            aslogin.setAdapter(userAdapter);
            aslogin.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            progressDialog.dismiss();
            aslogin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    User text = (User) parent.getItemAtPosition(position);

                    spin_aslogin = text.getText_id();
                    System.out.println("spin_aslogin--" + spin_aslogin);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the blocking progress dialog, then fills the shared map with the FCM token, module
     * "user", the credentials and the selected user type, and posts it. Called both from the
     * sign-in button and after a successful biometric scan.
     */
    public void getSignIn(String drname, String d_pass) {
        showLoadingDialog();
        map.put("device_token", device_token);
        map.put("module", "user");
        map.put("Username", drname);
        map.put("Password", d_pass);
        map.put("UserType", spin_aslogin);

        System.out.println("doctor_login_param" + map.keySet());
        readPostSignin("https://www.health-portal.example/webservice-live/", d_pass, map);
    }

    public void readPostSignin(final String url, String d_pass, final HashMap<String, String> params) {
        // Only the parameter keys are logged, not their values.
        Log.d("logger - SignInActivity", "Trying to SignIn. Sending Request " + "@ " + url + "\n" + "Parameters: " + params.keySet());

        // Volley delivers both listeners on the main thread, so they can dismiss dialogs and start
        // activities directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideLoadingDialog();
                        Log.d("logger_SignInActivity", "SignIn API Response: " + response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("resultCode");
                            // resultCode is compared as text; getString also turns a numeric 200
                            // into "200", so either form of the reply matches.
                            if (status.equalsIgnoreCase("200")) {


                                JSONObject dataJSON = jsonObject.getJSONObject("data");

                                // temp_user and is_verified are required: if either is missing,
                                // getString throws and the catch below shows the server-error
                                // toast. status is optional and defaults to "".
                                String temp_user = dataJSON.getString("temp_user");
                                String is_verified = dataJSON.getString("is_verified");
                                String status_user = "";

                                if (dataJSON.has("status")) {
                                    status_user = dataJSON.getString("status");
                                }
                                logincheck = "Login";
                                // These writes happen before any routing, so every successful
                                // login stores the email, the password used for biometric replay,
                                // the remember-me state and the "Login" marker. commit writes
                                // synchronously, so the values are saved before this activity
                                // finishes.
                                edit_emails_save.putString("Emails", et_login_id.getText().toString().trim());
                                edit_emails_save.putString("Finger_Password", d_pass);
                                // The password is kept for the form only when "remember me" is ticked.
                                edit_emails_save.putString("Password", checkpassword.equals("true") ? et_pass.getText().toString().trim() : "");
                                edit_emails_save.putString("logincheck", logincheck);
                                edit_emails_save.putString("locked", checkpassword);
                                edit_emails_save.commit();


                                // "0" marks a regular account, whose id and auth_key are taken
                                // from data. Any other value routes to video recording.
                                if (temp_user.equalsIgnoreCase("0")) {

                                    String user_id = dataJSON.getString("id");
                                    String auth_key = dataJSON.getString("auth_key");
                                    // Both flags must equal "1". For example, is_verified "1" with
                                    // status missing gives status_user "", which sends the user to
                                    // EditProfileActivity with KEY "1".
                                    if (is_verified.equalsIgnoreCase("1") && status_user.equalsIgnoreCase("1")) {

                                        String tot_clinic = dataJSON.getString("tot_clinic");
                                        // With no clinic, the session values are saved only when
                                        // Add is pressed. No just closes the dialog and leaves the
                                        // user on this screen.
                                        if (tot_clinic.equalsIgnoreCase("0")) {
                                            new androidx.appcompat.app.AlertDialog.Builder(SignInActivity.this)
                                                    .setCancelable(false)
                                                    .setTitle(getString(R.string.Add_Clinic))
                                                    .setMessage(getString(R.string.You_clinic_first))
                                                    .setPositiveButton(getString(R.string.Add), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {

                                                            SharedPreferences.Editor editor = sharedpreferences.edit();
                                                            editor.putString("user_type_id", spin_aslogin);
                                                            editor.putString("user_id", user_id);
                                                            editor.putString("auth_key", auth_key);
                                                            editor.commit();
                                                            Intent intent = new Intent(getApplicationContext(), AddClinicActivity.class);
                                                            intent.putExtra("KEY", auth_key);
                                                            intent.putExtra("BACKSTATUS", "1");
                                                            startActivity(intent);
                                                            finish();
                                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                                                        }
                                                    }).setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();

                                                }
                                            }).show();

                                        } else {
                                            String cid = dataJSON.getString("clinic_id");
                                            String cname = dataJSON.getString("clinic_name");
                                            String consulting_fee = dataJSON.getString("consulting_fee");
                                            SharedPreferences.Editor editor = sharedpreferences.edit();
                                            editor.putString("user_type_id", spin_aslogin);
                                            editor.putString("user_id", user_id);
                                            editor.putString("auth_key", auth_key);
                                            editor.putString("clinic_id", cid);
                                            editor.putString("clinic_name", cname);
                                            editor.putString("Fees", consulting_fee);
                                            // The discount is reset to "0.0" at every login that
                                            // reaches the main screen.
                                            editor.putString("discount", "0.0");
                                            editor.putString("is_verified", is_verified);
                                            editor.putString("temp_user", temp_user);
                                            editor.commit();
                                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                            intent.putExtra("KEY", auth_key);
                                            intent.putExtra("CID", cid);
                                            intent.putExtra("CLINICNAME", cname);
                                            startActivity(intent);
                                            finish();
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                        }

                                    } else {
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString("user_type_id", spin_aslogin);
                                        editor.putString("user_id", user_id);
                                        editor.putString("auth_key", auth_key);
                                        editor.putString("is_verified", is_verified);
                                        editor.commit();
                                        Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                                        intent.putExtra("KEY", "1");
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                    }
                                } else {
                                    // For temporary accounts, auth_key and user_id are read from
                                    // the top level of the reply rather than from data. The whole
                                    // data object is passed on as a JSON string.
                                    String auth_key = jsonObject.getString("auth_key");
                                    String user_id = jsonObject.getString("user_id");

                                    Intent intent = new Intent(getApplicationContext(), VideoRecoding.class);
                                    intent.putExtra("auth_key", auth_key);
                                    intent.putExtra("user_id", user_id);
                                    intent.putExtra("temp_user", temp_user);
                                    intent.putExtra("json_value", dataJSON.toString());
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                }

                            } else {
                                // OK recreates the activity, which re-runs onCreate. That
                                // reapplies the locale, restores or clears the form from
                                // preferences and, if an earlier login stored the marker, opens
                                // the biometric prompt again.
                                hideLoadingDialog();
                                new androidx.appcompat.app.AlertDialog.Builder(SignInActivity.this)
                                        .setCancelable(false)
                                        .setMessage(jsonObject.getString("message"))
                                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                recreate();
                                            }
                                        }).show();

                            }
                        } catch (Exception e) {
                            // A JSON error in any branch, including a missing key, ends here with
                            // the server-error toast.
                            e.printStackTrace();
                            Toast.makeText(SignInActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every path, so the dialog is closed even when a branch threw.
                        hideLoadingDialog();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures, timeouts and non-2xx HTTP statuses arrive here instead
                        // of in the response listener.
                        hideLoadingDialog();
                        Toast toast = Toast.makeText(SignInActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };

        // Allows 300000 ms (five minutes) per attempt before timing out, with Volley's default
        // retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }


    public void showLoadingDialog() {
        // Each call creates a new dialog and replaces the field, so hideLoadingDialog dismisses
        // only the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Logging_in_Please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        progressDialog.dismiss();
    }


    @Override
    public void onBackPressed() {
        exitDialog();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still waiting are not sent once the activity
        // is destroyed.
        queue.stop();
        super.onDestroy();
    }


    /**
     * Posts each task onto the main looper, so BiometricPrompt callbacks run on the UI thread,
     * where getSignIn can show dialogs and start activities.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }


    /**
     * Callback utilities
     */
    private BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        // Only success triggers any action. Errors and rejected scans go to the base callbacks and
        // leave the user on the form.
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                Log.i(TAG, "onAuthenticationSucceeded");
                super.onAuthenticationSucceeded(result);

                // The prompt is always started with a CryptoObject, and authenticating unlocks the
                // key for this signature, so update and sign can run here. The signed bytes are
                // encoded but not kept; sign-in then proceeds with the stored email and password.
                if (result.getCryptoObject() != null &&
                        result.getCryptoObject().getSignature() != null) {
                    try {
                        Signature signature = result.getCryptoObject().getSignature();
                        signature.update(mToBeSignedMessage.getBytes());
                        Base64.encodeToString(signature.sign(), Base64.URL_SAFE);
                        Log.i(TAG, "Message: " + mToBeSignedMessage);
                        getSignIn(Emails_login, Finger_Passwordnew);
                    } catch (SignatureException e) {
                        // A SignatureException is rethrown as an unchecked exception with no
                        // message.
                        throw new RuntimeException();
                    }


                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        };
    }

    /**
     * Set by Finger_Login before the prompt opens and read by the success callback.
     */
    private String mToBeSignedMessage;

    /**
     * Prompt biometric callback
     */
    private void showBiometricPrompt(Signature signature) {
        BiometricPrompt.AuthenticationCallback authenticationCallback = getAuthenticationCallback();
        BiometricPrompt biometricPrompt =
                new BiometricPrompt(SignInActivity.this,
                        getMainThreadExecutor(), authenticationCallback);


        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.One_touch_Sign_In))
                .setDescription(getString(R.string.fingertip_scanner))
                .setNegativeButtonText(getString(R.string.Cancel))
                .build();

        // A null signature means the alias was not found in the keystore; in that case no prompt
        // appears.
        if (signature != null) {
            Log.i(TAG, "Show biometric prompt");
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(signature));
        }
    }

    /**
     * Keystore utilities
     */
    private KeyPair generateKeyPair(String keyName, boolean invalidatedByBiometricEnrollment) throws Exception {
        // Creates an EC key on the P-256 curve in the Android keystore. The key may only sign,
        // using SHA-256, SHA-384 or SHA-512 digests.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256,
                        KeyProperties.DIGEST_SHA384,
                        KeyProperties.DIGEST_SHA512)
                // Require the user to authenticate with a biometric to authorize every use of the key
                .setUserAuthenticationRequired(true);


        // Generated keys will be invalidated if the biometric templates are added more to user device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setInvalidatedByBiometricEnrollment exists only from API 24, so older devices keep
            // the platform default.
            builder.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
        }

        kpg.initialize(builder.build());

        return kpg.generateKeyPair();
    }

    @Nullable
    private KeyPair getKeyPair(String keyName) throws Exception {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");

        // Before the keystore can be accessed, it must be loaded.
        ks.load(null);
        // Returns null when no entry has this alias. Otherwise the public key comes from the
        // stored certificate and the private key from the entry itself.
        if (ks.containsAlias(keyName)) {
            // Get public key
            PublicKey publicKey = ks.getCertificate(keyName).getPublicKey();
            // Get private key
            PrivateKey privateKey = (PrivateKey) ks.getKey(keyName, null);
            // Return a key pair
            return new KeyPair(publicKey, privateKey);
        }
        return null;
    }

    @Nullable
    private Signature initSignature(String keyName) throws Exception {
        KeyPair keyPair = getKeyPair(keyName);

        if (keyPair != null) {
            // SHA256withECDSA matches the EC key and the SHA-256 digest allowed in
            // generateKeyPair.
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            return signature;
        }
        return null;
    }

    private Executor getMainThreadExecutor() {
        return new MainThreadExecutor();
    }


    /*biometric only see hardware checking available */
    private boolean canAuthenticateWithBiometrics() {
        // API 29 and above
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and above, canAuthenticate must report BIOMETRIC_SUCCESS. Missing hardware
            // or nothing enrolled gives false.
            BiometricManager biometricManager =
                    BiometricManager.from(this);
            if (biometricManager != null) {
                System.out.println("result_Okkkkokk");
                return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
            }
            return false;
        } else {
            // Below API 29, both an enrolled fingerprint and detected hardware are required.
            FingerprintManagerCompat fingerprintManagerCompat =
                    FingerprintManagerCompat.from(this);

            return fingerprintManagerCompat.hasEnrolledFingerprints() &&
                    fingerprintManagerCompat.isHardwareDetected();
        }
    }

    /**
     * Lowercases the stored code before building the Locale, so "EN" and "en" give the same
     * result. The change is written into the current Resources configuration.
     */
    private void setAppLocale(String localeCode) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        // setLocale exists from API 17; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(new Locale(localeCode.toLowerCase()));
        } else {
            configuration.locale = new Locale(localeCode.toLowerCase());
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }


    /**
     * Asks Play for update information. An immediate update starts either when one is available
     * and immediate mode is allowed, or when a developer-triggered update is already in progress,
     * which resumes it. A failure to send the update intent is only printed, and the sign-in
     * screen stays usable.
     */
    private void AppUpdateCheck() {
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // Checks the Play Store for an available update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {

            boolean update_show = appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
            boolean update_show_one = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // This applies an immediate update. To apply a flexible update
                    // instead, pass in AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);

            System.out.println("updateAvailability_yes" + update_show_one + update_show);

            if (update_show_one || update_show) {
                try {
                    // Request the update.

                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SignInActivity.this, REQ_CODE_VERSION_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
                System.out.println("updateAvailability_yes");
            } else {
                System.out.println("updateAvailability_no");
            }

        });
    }
    private void loginIntoYuwee(JSONObject jsonObject) {
    }
}
