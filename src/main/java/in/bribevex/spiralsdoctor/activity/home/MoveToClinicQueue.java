/*
 * Moves a booked patient into a clinic's queue. The form is prefilled from Intent extras, from
 * stored preferences and from a patient-details lookup. The user enters age or birth date, gender,
 * complaint, payment state and final amount, attaches prescription, report or image files, and
 * adds test conditions with results. Save checks the form and sends one multipart request with the
 * form fields, the indexed file and condition entries and the file bytes; if the booking is paid
 * and the invoice_id extra is the text "null", an invoice request follows. The call buttons ring
 * the patient and pass a call token to the conference screen through shared preferences, while a
 * WebCall chain dispatched by id creates a room, checks it and fetches a token.
 */
package in.bribevex.spiralsdoctor.activity.home;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.custom.CropImage;
import in.bribevex.spiralsdoctor.custom.CropImageView;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import in.bribevex.spiralsdoctor.enablex.WebCall;
import in.bribevex.spiralsdoctor.enablex.WebResponse;
import in.bribevex.spiralsdoctor.model.PostImageDataSet;
import in.bribevex.spiralsdoctor.video.VideoActivity;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebResponse so that each WebCall started below reports back through onWebResponse
 * with the numeric id it was started with. That id is what routes the reply to the right handler.
 */
public class MoveToClinicQueue extends BaseActivity implements WebResponse {
    /**
     * Reads the dd/MM/yyyy dates stored on attached files, so that the save request can send them
     * again as yyyy-MM-dd.
     */
    SimpleDateFormat sdf;
    ProgressDialog pDialog;
    /**
     * This activity's own Volley queue, used by the save, signin and invoice requests and stopped
     * in onDestroy. The suggestion and ring requests go through VolleySingleton instead, so
     * stopping this queue does not touch them.
     */
    private RequestQueue queue;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor prefEditor;
    /**
     * user_id, usertypeid, auth_key and clinic_id come from preferences and go out with the
     * requests. Patient_id and invoice_id are Intent extras read in onCreate.
     */
    String user_id, usertypeid, auth_key, clinic_id, Patient_id, invoice_id;
    Toolbar toolbar;
    TextView toolbar_title;
    EditText Et_RecName;
    Button btn_Save;
    ArrayAdapter adapter;
    GridLayoutManager layoutManager_prescription;
    Recyclerle_prescription adapter_prescription;
    LinearLayout linearlayoutPatientname, linearlayoutAdhar;
    ImageView Imageaddd;
    RadioGroup bt_payment_mode, bt_dateofbirth, bt_prscriptiontype, myRadioGroup;
    RadioButton bt_dob, bt_male, bt_female, bt_prescriptions, bt_report, bt_image, bt_unpaid, bt_paid;
    RadioButton bt_age;
    EditText Et_firstname, Et_lastname, bt_totalamount, Et_age, Et_waight, Et_height, Et_email, Et_adhar, Et_Token, Et_phone, Et_Complaint;
    TextView bt_videoCall, bt_office_call, et_discount, et_total_amount, Et_dob, Et_Date;
    private int mYear, mMonth, mDay;
    DatePickerDialog datePickerDialog;
    /**
     * Holds the Et_dob text read at save time. It is empty when no birth date was picked or
     * loaded.
     */
    String inputdob = "";
    RecyclerView re_prescription;
    /**
     * Invoice parameters, kept as a field. Invoice_button puts its keys into this same map on
     * every call and nothing clears it, so keys from an earlier call stay in place; for example,
     * an item[fee][...] key for another booking_id would still be there.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Both hold the label text of the checked radio button and are compared with getString
     * results, so the checks follow the current locale. onCreate sets the DOB and Male labels
     * first, and the radio listeners replace them.
     */
    String typecheck = "", typegender = "";
    /**
     * payment_status value set in Save_button. Its response handler reads it again to decide
     * whether an invoice request follows.
     */
    String checsk;
    String spin_gender;
    String room_Id, token;
    /**
     * Sent as the "age" parameter. Save_button overwrites it from Et_age, so the text in Et_age is
     * what reaches the server, even when getAge set this field from a picked date.
     */
    String Age = "";
    /**
     * Full_name, Mobile_no, booking_id, ptemail, Reason and Token_no are Intent extras.
     * Is_videocalling comes from preferences, and only "1" lets the call buttons ring the patient.
     */
    String Full_name, Mobile_no, booking_id, ptemail, Reason, Token_no, Is_videocalling;
    ImageButton tv_logstatus, tv_conditionbutton;
    LinearLayout ll_visible, ll_condition;
    /**
     * Attached files. Recyclerle_prescription holds this same list, so a row deleted in the list
     * also disappears from the save request.
     */
    ArrayList<PostImageDataSet> aray_prescription = new ArrayList<>();
    String mCurrentPhotoPath = "";
    Uri uri_image;
    /**
     * Request codes: PDF_File tags the document picker result in onActivityResult, and
     * GALLERY_REQUEST_CODE tags the read-storage permission request.
     */
    private static final int PDF_File = 1;
    private final int GALLERY_REQUEST_CODE = 2;
    /**
     * Label of the attach option chosen last, Image or pdf. It selects the onActivityResult branch
     * and is stored as each new item's document type.
     */
    String PDfcheck = "";
    /**
     * After calculateResult runs, this holds the discount as a percentage of the total, not as an
     * amount.
     */
    Double discount = 0.0;
    /**
     * Collapse state of the two expandable sections: 1 means collapsed, with the expand-more icon
     * and the section GONE; 0 means expanded.
     */
    int check = 1, contion = 1;
    RecyclerView re_conditions;
    AutoCompleteTextView Et_condition;
    EditText Et_result;
    /**
     * Suggestion names for Et_condition, rebuilt from each suggestion response that has at least
     * one entry.
     */
    ArrayList<String> testNames = new ArrayList<>();
    ImageView image_addcondition;
    /**
     * Added conditions, each with a result and a date. Recyclerle_Condition holds this same list,
     * so deletions there change what Save sends.
     */
    ArrayList<PostImageDataSet> aray_condition = new ArrayList<>();
    GridLayoutManager layoutManager_condition;
    Recyclerle_Condition recyclerle_condition;

    /**
     * Fee and discount percentage as text from preferences. onCreate and calculateResult call
     * parseDouble on them, so both keys must hold numbers before this screen opens; an empty
     * default makes parseDouble throw NumberFormatException.
     */
    String Fees = "0.0";
    String Discount = "0.0";

    /**
     * The signed-in user's own names from preferences, used as the participant name and reference
     * when a room token is requested.
     */
    String first_Name = "", last_Name = "";

    /**
     * Reads the session preferences and extras, binds the views, shows the starting amounts,
     * starts the patient lookup and installs every listener. The starting final amount is written
     * before its TextWatcher is attached, so calculateResult does not run for that first value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_to_clinic);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.Appointment_one));

        sdf = new SimpleDateFormat("dd/MM/yyyy");
        pDialog = new ProgressDialog(this);
        queue = Volley.newRequestQueue(this);
        // Preference file holding the session values (ids, auth key, fees, discount, names, video
        // plan flag) that this screen reads.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        Fees = sharedpreferences.getString("Fees", "");
        Discount = sharedpreferences.getString("discount", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        Is_videocalling = sharedpreferences.getString("is_videocalling", "");
        first_Name = sharedpreferences.getString("first_name", "");
        last_Name = sharedpreferences.getString("last_name", "");

        prefEditor = sharedpreferences.edit();
        // Starting labels used until a radio listener replaces them: age mode label DOB, gender
        // Male, attach type Image.
        typecheck = getString(R.string.DOB);
        typegender = getString(R.string.Male);
        PDfcheck = getString(R.string.Image);
        try {
            // getStringExtra returns null for an absent extra without throwing. Reason and
            // invoice_id later have string methods called on them, so those two extras must be
            // present.
            Full_name = getIntent().getStringExtra("name");
            Patient_id = getIntent().getStringExtra("Patient_id");
            booking_id = getIntent().getStringExtra("booking_id");
            Mobile_no = getIntent().getStringExtra("Mobile_no");
            Reason = getIntent().getStringExtra("Reason");
            Token_no = getIntent().getStringExtra("Token_no");
            ptemail = getIntent().getStringExtra("ptemail");
            invoice_id = getIntent().getStringExtra("invoice_id");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Et_RecName = findViewById(R.id.Et_RecName);
        bt_unpaid = findViewById(R.id.bt_unpaid);
        ll_visible = findViewById(R.id.ll_visible);
        ll_condition = findViewById(R.id.ll_condition);
        bt_paid = findViewById(R.id.bt_paid);
        Et_Date = findViewById(R.id.Et_Date);
        tv_logstatus = findViewById(R.id.tv_logstatus);
        tv_conditionbutton = findViewById(R.id.tv_conditionbutton);
        bt_payment_mode = findViewById(R.id.bt_payment_mode);
        et_discount = findViewById(R.id.et_discount);
        et_total_amount = findViewById(R.id.et_total_amount);
        bt_totalamount = findViewById(R.id.bt_totalamount);
        Et_phone = findViewById(R.id.Et_phone);

        bt_dateofbirth = findViewById(R.id.bt_dateofbirth);
        Et_firstname = findViewById(R.id.Et_firstname);
        Et_lastname = findViewById(R.id.Et_lastname);
        Et_dob = findViewById(R.id.Et_dob);
        Et_age = findViewById(R.id.Et_age);
        Et_waight = findViewById(R.id.Et_waight);
        bt_age = findViewById(R.id.bt_age);
        bt_dob = findViewById(R.id.bt_dob);
        Et_height = findViewById(R.id.Et_height);
        Et_email = findViewById(R.id.Et_email);
        Et_adhar = findViewById(R.id.Et_adhar);
        Et_Token = findViewById(R.id.Et_Token);
        Et_Complaint = findViewById(R.id.Et_Complaint);
        bt_male = findViewById(R.id.bt_male);
        bt_female = findViewById(R.id.bt_female);
        myRadioGroup = findViewById(R.id.myRadioGroup);
        re_prescription = findViewById(R.id.re_prescription);
        linearlayoutPatientname = findViewById(R.id.linearlayoutPatientname);
        linearlayoutAdhar = findViewById(R.id.linearlayoutAdhar);
        bt_prescriptions = findViewById(R.id.bt_prescriptions);
        bt_report = findViewById(R.id.bt_report);
        bt_image = findViewById(R.id.bt_image);
        bt_prscriptiontype = findViewById(R.id.bt_prscriptiontype);
        Imageaddd = findViewById(R.id.Imageaddd);
        btn_Save = findViewById(R.id.btn_Save);

        // The screen starts in age-entry mode, with the age box shown and the birth date box
        // hidden.
        Et_age.setVisibility(View.VISIBLE);
        Et_dob.setVisibility(View.GONE);
        bt_videoCall = findViewById(R.id.bt_videoCall);
        bt_office_call = findViewById(R.id.bt_office_call);

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Today's date seeds the birth date picker created below.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Phone and token come from the extras and cannot be edited, so the save checks on them
        // really check the extras.
        Et_phone.setEnabled(false);
        Et_phone.setClickable(false);

        Et_Token.setEnabled(false);
        Et_Token.setClickable(false);


        Et_phone.setText(Mobile_no);
        // "&nbsp" means no complaint, and the field stays empty. "Reason" must be in the Intent,
        // because a null value makes this call throw.
        if (!Reason.equalsIgnoreCase("&nbsp")) {
            Et_Complaint.setText(Reason);
        }
        Et_Token.setText(Token_no);

        // Worked example: Fees "500" and Discount "10" give 500 / 100 * 10 = 50 off, so
        // bt_totalamount shows 450.0, et_total_amount shows 500 and et_discount shows 10.
        Double discout_percentage = Double.parseDouble(Fees) / 100 * Double.parseDouble(Discount);
        Double result_percentage = Double.parseDouble(Fees) - discout_percentage;

        et_total_amount.setText(String.valueOf(Fees));
        et_discount.setText(String.valueOf(Discount));
        bt_totalamount.setText(String.valueOf(result_percentage));

        // Recomputes the discount percentage each time the final amount changes to non-empty text.
        // Clearing the field leaves the discount as it was.
        TextWatcher howMuchTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    calculateResult();
                }
            }
        };

        bt_totalamount.addTextChangedListener(howMuchTextWatcher);

        // The patient lookup runs only when a network is available. Without one, the form keeps
        // just the extras.
        if (isNetworkAvailable(this)) {
            PatientFullDetails_method(Patient_id);
        } else {
            Internet_Connetction();
        }

        // Shared birth-date picker. The picker's month starts at 0, so one is added before the
        // date is shown and before getAge, which also writes the age into Et_age.
        datePickerDialog = new DatePickerDialog(MoveToClinicQueue.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Et_dob.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                Age = getAge(year, monthOfYear + 1, dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        // The picker's latest selectable date is the current moment, so a future birth date cannot
        // be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // Checks whichever of paid or unpaid matches the selected label and unchecks the other,
        // comparing by label text.
        bt_payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = bt_payment_mode.getCheckedRadioButtonId();
                RadioButton payment_mode = bt_payment_mode.findViewById(selectedId);
                String Payment_mode = payment_mode.getText().toString();
                if (Payment_mode.equalsIgnoreCase(getString(R.string.Paid))) {
                    bt_paid.setChecked(true);
                    bt_unpaid.setChecked(false);
                } else {
                    bt_paid.setChecked(false);
                    bt_unpaid.setChecked(true);
                }
                System.out.println("payment_mode" + Payment_mode);
            }
        });

        // Switches between birth-date mode and age mode by the selected label: birth-date mode
        // hides Et_age and shows Et_dob, and age mode does the reverse.
        bt_dateofbirth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radiocheck = bt_dateofbirth.findViewById(bt_dateofbirth.getCheckedRadioButtonId());
                typecheck = radiocheck.getText().toString();
                if (typecheck.equalsIgnoreCase(getString(R.string.DOB))) {
                    Et_age.setVisibility(View.GONE);
                    Et_dob.setVisibility(View.VISIBLE);
                    Et_dob.setClickable(false);
                    bt_dob.setChecked(true);
                    bt_age.setChecked(false);
                    // Installed each time birth-date mode is chosen; it shows the shared picker on
                    // a touch. Returning false lets Et_dob go on handling the touch as usual.
                    Et_dob.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            datePickerDialog.show();
                            return false;
                        }
                    });
                } else {
                    Et_dob.setVisibility(View.GONE);
                    Et_age.setVisibility(View.VISIBLE);
                    Et_age.setCursorVisible(true);
                    bt_dob.setChecked(false);
                    bt_age.setChecked(true);
                }
            }
        });


        // Stores the selected gender label in typegender, which Save_button later turns into M or
        // F.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radiocheck = myRadioGroup.findViewById(myRadioGroup.getCheckedRadioButtonId());
                typegender = radiocheck.getText().toString();
                if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
                    bt_male.setChecked(true);
                    bt_female.setChecked(false);
                } else {
                    bt_male.setChecked(false);
                    bt_female.setChecked(true);
                }
            }
        });

        if (!aray_prescription.isEmpty()) {
            aray_prescription.clear();
        }

        if (!aray_condition.isEmpty()) {
            aray_condition.clear();
        }


        // The checks run in order and stop at the first one that fails, with a toast. Et_age is
        // checked even in birth-date mode, where it is hidden, because getAge fills it when a date
        // is picked or loaded.
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Age = Et_age.getText().toString();
                String Mobilenumber = Et_phone.getText().toString();
                String Et_firstnamecheack = Et_firstname.getText().toString();
                Et_lastname.getText().toString();
                String ettokencheack = Et_Token.getText().toString();


                // Example: "98765" passes the empty check but fails the length check at 377;
                // "0000000000" fails that check too, even though it has ten digits.
                if (TextUtils.isEmpty(Mobilenumber)) {
                    ToastMessage(getString(R.string.Enter_patient_mobile));
                } else if (Mobilenumber.length() < 10 || Mobilenumber.equalsIgnoreCase("0000000000")) {
                    ToastMessage(getString(R.string.Enter_valid_mobile));
                } else if (TextUtils.isEmpty(Et_firstnamecheack)) {
                    ToastMessage(getString(R.string.Enter_patient_first_name));
                } else if (bt_dateofbirth.getCheckedRadioButtonId() == -1) {
                    ToastMessage(getString(R.string.Select_age));
                } else if (Et_age.getText().toString().isEmpty()) {
                    ToastMessage(getString(R.string.Please_enter_age));
                } else if (myRadioGroup.getCheckedRadioButtonId() == -1) {
                    ToastMessage(getString(R.string.Please_Select_gender));
                } else if (Et_Complaint.getText().toString().isEmpty()) {
                    ToastMessage(getString(R.string.Please_enter_complaint));
                } else if (TextUtils.isEmpty(ettokencheack)) {
                    ToastMessage(getString(R.string.Enter_Token));
                } else if (bt_payment_mode.getCheckedRadioButtonId() == -1) {
                    ToastMessage(getString(R.string.Please_select_paid));
                } else if (bt_totalamount.getText().toString().isEmpty()) {
                    ToastMessage(getString(R.string.Please_enter_amount));
                } else {
                    Save_button();
                }
            }
        });

        // Keeps exactly one of prescription, report and image checked, matching the selected
        // label. onActivityResult reads this selection as the type of a newly attached file.
        bt_prscriptiontype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = bt_prscriptiontype.getCheckedRadioButtonId();
                RadioButton intent_type_select_Button = bt_prscriptiontype.findViewById(selectedId);
                String intent_type = intent_type_select_Button.getText().toString();
                if (intent_type.equalsIgnoreCase(getString(R.string.Prescription))) {
                    bt_prescriptions.setChecked(true);
                    bt_report.setChecked(false);
                    bt_image.setChecked(false);
                } else if (intent_type.equalsIgnoreCase(getString(R.string.Report))) {
                    bt_prescriptions.setChecked(false);
                    bt_report.setChecked(true);
                    bt_image.setChecked(false);
                } else if (intent_type.equalsIgnoreCase(getString(R.string.Image))) {
                    bt_prescriptions.setChecked(false);
                    bt_report.setChecked(false);
                    bt_image.setChecked(true);
                }
            }
        });


        // Opens the choice between image and PDF. The choice sets PDfcheck and starts the crop or
        // document-picker flow.
        Imageaddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCameraGalleryDialog();
            }
        });

        // Starts collapsed; each click flips check between 1 and 0 and swaps the icon and the
        // visibility of ll_visible.
        tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
        tv_logstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check == 1) {
                    tv_logstatus.setImageResource(R.drawable.ic_expand_less_black_24dp);
                    check = 0;
                    ll_visible.setVisibility(View.VISIBLE);
                } else {
                    tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    check = 1;
                    ll_visible.setVisibility(View.GONE);
                }
            }
        });

        // Same toggle pattern as above, using contion and ll_condition.
        tv_conditionbutton.setImageResource(R.drawable.ic_expand_more_black_24dp);
        tv_conditionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contion == 1) {
                    tv_conditionbutton.setImageResource(R.drawable.ic_expand_less_black_24dp);
                    contion = 0;
                    ll_condition.setVisibility(View.VISIBLE);
                } else {
                    tv_conditionbutton.setImageResource(R.drawable.ic_expand_more_black_24dp);
                    contion = 1;
                    ll_condition.setVisibility(View.GONE);
                }
            }
        });


        // Et_Date starts as today in dd/MM/yyyy. It is the date given to the next attached file,
        // and onActivityResult resets it to today after each attachment.
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
        String strDt = simpleDate.format(new Date());
        Log.d("", "selectedDate_calendar " + strDt);
        Et_Date.setText(strDt);

        // Builds a new picker on every click, seeded with today and capped at today.
        Et_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(MoveToClinicQueue.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Writes the date unpadded as d/M/yyyy; for example, monthOfYear 2
                                // is written as 3. The sdf parse at save still accepts it, because
                                // SimpleDateFormat ignores the pattern letter count when parsing
                                // numbers.
                                Et_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        re_conditions = findViewById(R.id.re_conditions);
        Et_condition = findViewById(R.id.Et_condition);
        Et_result = findViewById(R.id.Et_result);
        image_addcondition = findViewById(R.id.image_addcondition);
        // Sends a suggestion request as the user types a condition name. Requests are never
        // cancelled, so whichever response arrives last sets the list.
        Et_condition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change sends a suggestion request. The names returned replace
                // the contents of testNames, and threshold 1 shows suggestions after one character.
                if (s.length() > 0) {
                    // With no network, only the connectivity notice is shown and the suggestions
                    // stay as they were.
                    if (isNetworkAvailable(MoveToClinicQueue.this)) {
                        String name = s.toString();
                        setRecentTask(name);
                    } else {
                        Internet_Connetction();
                    }
                }
            }
        });


        // The speed warning is only a toast; the call flow below runs whatever speed is reported.
        bt_videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is the downstream bandwidth estimate in kilobits per second, or 0 when
                // there is no active network, so being offline also triggers the warning.
                Integer netspeed = checkNetworkSpeed();
                if (netspeed < 700000) {
                    Toast.makeText(MoveToClinicQueue.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + netspeed);
                } else {
                    System.out.println("YescheckNetworkSp" + netspeed);
                }
                // Only an Is_videocalling value of "1" rings the patient; any other value,
                // including empty, shows the plan dialog.
                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Full_name);

                } else {
                    Not_Plan_Purchage();
                }
            }
        });


        // Behaves exactly like the video call button above: the same speed warning, then ringing
        // or the plan dialog.
        bt_office_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("Video_clickOkk" + Is_videocalling);
                Integer netspeed = checkNetworkSpeed();
                if (netspeed < 700000) {
                    Toast.makeText(MoveToClinicQueue.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + netspeed);
                } else {
                    System.out.println("YescheckNetworkSp" + netspeed);
                }

                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Full_name);
                } else {
                    Not_Plan_Purchage();
                }
            }
        });


        // Adds a condition row once Validations confirms that a name was entered. The result is
        // optional and is stored as "" when left blank.
        image_addcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Validations()) {
                    // Each condition is stamped with today's date in dd/MM/yyyy. Save sends it as
                    // test_date without reformatting, unlike file dates.
                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                    String strDt = simpleDate.format(new Date());
                    PostImageDataSet addimage = new PostImageDataSet();
                    addimage.setTest_condition(Et_condition.getText().toString());

                    if (!Et_result.getText().toString().isEmpty()) {
                        addimage.setResult(Et_result.getText().toString());
                    } else {
                        addimage.setResult("");
                    }

                    addimage.setDates_cond(strDt);
                    aray_condition.add(addimage);
                    // A new layout manager and adapter are built on every add, so all rows are
                    // bound again from aray_condition.
                    re_conditions.setHasFixedSize(true);
                    layoutManager_condition = new GridLayoutManager(MoveToClinicQueue.this, 1);
                    re_conditions.setLayoutManager(layoutManager_condition);
                    re_conditions.setItemAnimator(new DefaultItemAnimator());
                    recyclerle_condition = new Recyclerle_Condition(MoveToClinicQueue.this, aray_condition);
                    re_conditions.setAdapter(recyclerle_condition);
                    recyclerle_condition.notifyDataSetChanged();


                    // Clears both inputs so that the next condition starts empty, then restores
                    // their hints.
                    Et_condition.setText("");
                    Et_result.setText("");

                    Et_condition.setHint(getString(R.string.Condition));
                    Et_result.setHint(getString(R.string.Result));


                }
            }
        });


    }

    /**
     * Returns the active network's downstream bandwidth estimate in kilobits per second. It
     * returns 0 when there is no ConnectivityManager or no capabilities for the active network.
     * The callers compare it with 700000.
     */
    public Integer checkNetworkSpeed() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc;
        Integer downSpeed = 0, upSpeed = 0;
        // downSpeed keeps its starting value 0 unless capabilities are found, which gives the 0
        // result described above.
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            nc = connectivityManager.getNetworkCapabilities(network);

            if (nc != null) {
                downSpeed = nc.getLinkDownstreamBandwidthKbps();
                upSpeed = nc.getLinkUpstreamBandwidthKbps();
            }

        }
        return downSpeed;
    }

    /**
     * Shows an information dialog whose coloured title is the premium-plan text. It only offers
     * Ok, which closes it.
     */
    private void Not_Plan_Purchage() {

        TextView title = new TextView(this);
        title.setText(Html.fromHtml("<font color='#1c8202'>" + getString(R.string.Premium_plan) + " </font>"));
        title.setPadding(20, 20, 20, 0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        // The four arguments are left, top, right and bottom, so the info icon is drawn below the
        // title text.
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        title.setCompoundDrawablePadding(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Returns false and shows a toast when the condition name is empty. The result is optional and
     * is not checked.
     */
    private boolean Validations() {
        if (Et_condition.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Enter_condition_name));
            return false;
        }
        return true;
    }

    /**
     * POSTs the typed keyword, the doctor id and a type of "f" to the suggestion service, and
     * fills Et_condition's dropdown from the reply. Network errors show a server-error toast in
     * the centre of the screen.
     */
    private void setRecentTask(final String keywords) {
        StringRequest tokenRequest = new StringRequest(Request.Method.POST, "https://www.medqueue.example/prescription/suggest", new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("serach_setRecentTask", "=" + response);
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // The reply must hold a "recentTest" array of objects with "test_name";
                    // otherwise a JSONException is logged and the dropdown is left unchanged.
                    JSONArray data_array = object.getJSONArray("recentTest");
                    // An empty array leaves the earlier suggestions in place, because testNames is
                    // cleared only when names arrive.
                    if (data_array.length() > 0) {
                        testNames.clear();
                        for (int i = 0; i < data_array.length(); ++i) {
                            JSONObject rec = data_array.getJSONObject(i);
                            String name = rec.getString("test_name");
                            testNames.add(name);
                        }
                        Log.e("setRecentTask", "=" + data_array);
                        // A new ArrayAdapter is set on each reply, backed by testNames.
                        adapter = new ArrayAdapter<String>(MoveToClinicQueue.this, android.R.layout.simple_list_item_1, testNames);
                        Et_condition.setThreshold(1);
                        Et_condition.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(MoveToClinicQueue.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", keywords);
                params.put("doc_id", user_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        // Goes through the app-wide Volley singleton, not this activity's queue.
        VolleySingleton.getInstance(this).addToRequestQueue(tokenRequest);
    }


    /**
     * Turns a typed final amount into a discount percentage of the total and writes it to
     * et_discount. An amount above Fees resets the amount to 0 and the discount to 100. Writing
     * bt_totalamount fires the watcher again, so the reset runs once more with "0".
     */
    private void calculateResult() throws NumberFormatException {
        String total_amount = et_total_amount.getText().toString();
        Editable final_name = bt_totalamount.getText();
        String discount = et_discount.getText().toString();
        // An empty discount text skips the recalculation entirely.
        if (final_name.length() != 0) {
            if (discount.length() != 0) {
                Double f_amount = Double.valueOf(final_name.toString());
                // The limit is the stored Fees value, not the et_total_amount text, although
                // onCreate sets both from the same string.
                if (f_amount <= Double.parseDouble(Fees)) {
                    this.discount = Double.valueOf(discount.toString());
                    Double to_amount = Double.valueOf(total_amount);
                    Double f_a = f_amount;
                    System.out.println("discount_total" + to_amount + "final_amount" + f_a);
                    // Worked example: total 300 and final 200 give 100 off, then 100 / 300 * 100 =
                    // 33.333…, shown as "33.33".
                    this.discount = to_amount - f_a;
                    if (this.discount > 0) {
                        this.discount = this.discount / to_amount * 100;
                        // "##.##" keeps at most two decimals and drops trailing zeros, so a 20.0
                        // percent discount shows as "20".
                        et_discount.setText(new DecimalFormat("##.##").format(this.discount));
                    } else {
                        et_discount.setText(String.valueOf(0));
                    }
                } else {
                    // Setting "0" fires the watcher again: 0 <= Fees, so 300 - 0 = 300 and 300 /
                    // 300 * 100 gives "100".
                    bt_totalamount.setText(String.valueOf(0));
                    et_discount.setText(String.valueOf(100));
                }
            }
        } else {
            // Sets discount 100 and amount 0 when the amount text is empty. The watcher calls this
            // method only for non-empty text.
            et_discount.setText(String.valueOf(100));
            bt_totalamount.setText(String.valueOf(0));
        }
    }


    /**
     * Always goes to MainActivity and then finishes this screen. The save and invoice success
     * paths call it too, to leave after booking.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finishActivity();
    }

    /**
     * Stops this activity's queue once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Shows a modal progress dialog, turns the form into request fields and sends the multipart
     * save request. On success it either finishes or chains into Invoice_button. The field values
     * are read now, while the conditions and attachments are read when Volley builds the body.
     */
    public void Save_button() {
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        pDialog.setCancelable(false);

        // payment_status: "2" = paid, "1" = unpaid
        int selectedId = bt_payment_mode.getCheckedRadioButtonId();
        RadioButton checkstatus = bt_payment_mode.findViewById(selectedId);
        // The payment button must be checked; the save click checks this before it calls this
        // method.
        String Payment_mode = checkstatus.getText().toString();
        if (Payment_mode.equalsIgnoreCase(getString(R.string.Paid))) {
            checsk = "2";
        } else {
            checsk = "1";
        }

        final String tv_firstname = Et_firstname.getText().toString();
        final String tv_lastname = Et_lastname.getText().toString();
        Et_phone.getText().toString();
        inputdob = Et_dob.getText().toString();
        final String inputcomplaint = Et_Complaint.getText().toString();
        final String inputToken = Et_Token.getText().toString();
        final String inputwaight = Et_waight.getText().toString();
        final String inputemail = Et_email.getText().toString();
        final String inputHeight = Et_height.getText().toString();
        final String inputadhaar = Et_adhar.getText().toString();
        bt_totalamount.getText().toString();
        String Sub_discount = et_discount.getText().toString();

        Age = Et_age.getText().toString();

        // Any gender label other than Male, including the initial default when nothing was chosen,
        // is sent as "F".
        if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
            spin_gender = "M";
        } else {
            spin_gender = "F";
        }

        // Discount as an amount: total 300 and 33.33 percent give 300 / 100 * 33.33 ≈ 99.99,
        // leaving ≈ 200.01. The amount, not the percentage, is sent as "discount".
        Double discout_percentage = Double.parseDouble(et_total_amount.getText().toString()) / 100 * Double.parseDouble(Sub_discount);
        Double result_percentage = Double.parseDouble(et_total_amount.getText().toString()) - discout_percentage;

        System.out.println("Invoice_responce" + discout_percentage + "result" + result_percentage);
        // Success and error callbacks both dismiss pDialog. On resultCode 200 the flow either ends
        // with a toast and onBackPressed, or goes on to the invoice request.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.medqueue.example/cc/movetoqueueapi",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is not valid JSON.
                        String resultResponse = new String(response.data);
                        pDialog.dismiss();
                        Log.e("ccbookingapi_responce", "=" + resultResponse);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(resultResponse);
                            String resultCode = object.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                // Only the extra text "null" together with paid status ("2")
                                // creates an invoice, and the id passed is the reply's "message".
                                // In every other success case the booking ends here.
                                if (invoice_id.equalsIgnoreCase("null")) {
                                    if (checsk.equalsIgnoreCase("2")) {
                                        String id = object.getString("message");
                                        Invoice_button(id);
                                    } else {
                                        ToastMessage(getString(R.string.Booking_is_successfully));
                                        onBackPressed();
                                    }
                                } else {
                                    ToastMessage(getString(R.string.Booking_is_successfully));
                                    onBackPressed();
                                }

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // Result code 440 logs out; 400 shows the server's message. Any
                                // other code does nothing visible.
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                ToastMessage(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        try {
                            pDialog.dismiss();
                            ToastMessage(getString(R.string.Server_Error));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Text fields of the multipart body. doctor_id repeats user_id, and dr_pt_id is
                // always empty.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doctor_id", user_id);
                params.put("auth_key", auth_key);
                params.put("first_name", tv_firstname);
                params.put("last_name", tv_lastname);
                params.put("token_no", inputToken);
                params.put("dob", inputdob);
                params.put("age", Age);
                params.put("reason", inputcomplaint);
                params.put("patient_weight", inputwaight);
                params.put("patient_height", inputHeight);
                params.put("email", inputemail);
                params.put("aadhar_no", inputadhaar);
                params.put("patient_gender", spin_gender);
                params.put("patient_id", Patient_id);
                params.put("dr_pt_id", "");
                params.put("booking_id", booking_id);
                params.put("discount", String.valueOf(discout_percentage));
                // Fees is sent as the current et_total_amount text.
                params.put("fees", et_total_amount.getText().toString());
                params.put("payment_status", checsk);

                if (aray_condition.size() > 0) {
                    // Conditions are indexed 0 to n-1 in list order, with name, result and date
                    // under the same index.
                    for (int i = 0; i < aray_condition.size(); i++) {

                        params.put("test_name[" + i + "]", aray_condition.get(i).getTest_condition());
                        params.put("test_result[" + i + "]", aray_condition.get(i).getResult());
                        params.put("test_date[" + i + "]", aray_condition.get(i).getDates_cond());
                    }
                }

                if (aray_prescription.size() > 0) {
                    // One pass per attachment type. Each pass keeps its own counter, so the
                    // indices are dense within a type: items typed prescription, report,
                    // prescription become file_name[0], report_name[0] and file_name[1].
                    int count_presc = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {

                        // Each date is converted from dd/MM/yyyy to yyyy-MM-dd. Every item's date
                        // must parse, even in a pass where its type does not match, because a
                        // failed parse leaves date null and format then throws.
                        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
                        String dates = aray_prescription.get(i).getDates();
                        Date date = null;
                        String Fdate = "";
                        try {
                            date = sdf.parse(dates);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Fdate = sDate.format(date);

                        // The type is matched by label text, so an item whose type matches none of
                        // the three labels is dropped from all three passes.
                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                            params.put("file_name[" + count_presc + "]", aray_prescription.get(i).getTest_name());
                            params.put("file_date[" + count_presc + "]", Fdate);
                            count_presc++;
                        }
                    }
                }

                // Second pass: same date handling, keyed report_name and report_date.
                if (aray_prescription.size() > 0) {
                    int count_prel = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {

                        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
                        String dates = aray_prescription.get(i).getDates();
                        Date date = null;
                        String Fdate = "";
                        try {
                            date = sdf.parse(dates);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Fdate = sDate.format(date);

                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                            params.put("report_name[" + count_prel + "]", aray_prescription.get(i).getTest_name());
                            params.put("report_date[" + count_prel + "]", Fdate);
                            count_prel++;
                        }
                    }
                }

                // Third pass: same date handling, keyed image_name and image_date.
                if (aray_prescription.size() > 0) {
                    int count_image = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {

                        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd");
                        String dates = aray_prescription.get(i).getDates();
                        Date date = null;
                        String Fdate = "";
                        try {
                            date = sdf.parse(dates);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Fdate = sDate.format(date);

                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                            params.put("image_name[" + count_image + "]", aray_prescription.get(i).getTest_name());
                            params.put("image_date[" + count_image + "]", Fdate);
                            count_image++;
                        }
                    }
                }
                System.out.println("Move_to_clinic_send" + params.keySet());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // File parts reuse the text keys. Image documents become .jpg parts with type
                // image/jpeg, and other documents become .pdf parts built with the two-argument
                // DataPart.
                Map<String, DataPart> params = new HashMap<>();
                System.out.println("array_prescriptionsize" + aray_prescription.size());
                // In each of the three passes every item is opened and read fully into memory,
                // even when its type does not match; only matching items become parts. A failed
                // read adds no part, but a matching item still moves the counter, so later parts
                // keep the index of their text entries.
                if (aray_prescription.size() > 0) {
                    int count_presc = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            // Opening a URI that no longer resolves throws into the catch below,
                            // which skips that item's part.
                            InputStream iStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(iStream);
                            } finally {
                                iStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    // For example, the first prescription image is sent as
                                    // medqueue_prescription0.jpg under file_name[0].
                                    params.put("file_name[" + count_presc + "]", new DataPart("medqueue_prescription" + count_presc + ".jpg", inputData, "image/jpeg"));
                                } else {
                                    params.put("file_name[" + count_presc + "]", new DataPart("medqueue_prescription" + count_presc + ".pdf", inputData));
                                }
                                count_presc++;
                            }
                        } catch (Exception e) {
                            // A failed read is logged and the item still moves the counter, as the
                            // comment above explains.
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                                count_presc++;
                            }
                        }
                    }
                }

                if (aray_prescription.size() > 0) {
                    int count_presc = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            InputStream iStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(iStream);
                            } finally {
                                iStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    params.put("report_name[" + count_presc + "]", new DataPart("medqueue_report" + count_presc + ".jpg", inputData, "image/jpeg"));
                                } else {
                                    params.put("report_name[" + count_presc + "]", new DataPart("medqueue_report" + count_presc + ".pdf", inputData));
                                }
                                count_presc++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                                count_presc++;
                            }
                        }
                    }
                }

                if (aray_prescription.size() > 0) {
                    int count_presc = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            InputStream iStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(iStream);
                            } finally {
                                iStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    params.put("image_name[" + count_presc + "]", new DataPart("medqueue_image" + count_presc + ".jpg", inputData, "image/jpeg"));
                                } else {
                                    params.put("image_name[" + count_presc + "]", new DataPart("medqueue_image" + count_presc + ".pdf", inputData));
                                }
                                count_presc++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                                count_presc++;
                            }
                        }
                    }
                }
                Log.e("all_image_path", "==" + params);
                return params;
            }
        };

        // Volley DefaultRetryPolicy: a 50000 ms first timeout, one retry and a backoff multiplier
        // of 1. The timeout grows by itself times 1, so the retry waits 100000 ms.
        volleyMultipartRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1));
        queue.add(volleyMultipartRequest);

    }

    /**
     * Only logs its third argument and starts no call.
     */
    private void startDirectCall(String Doctor_id, String Patient_id, String CC_under_Dr) {
        System.out.println("yuweedata_details" + CC_under_Dr);
    }

    /**
     * Starts VideoActivity with no extras; callerName is not put on the Intent.
     */
    private void startCallActivity(String callerName) {
        Intent intentTest = new Intent(this, VideoActivity.class);
        startActivity(intentTest);
    }


    /**
     * POSTs the given map as form fields on this activity's queue. On 200 it sends the reply's
     * "message" into Invoice_button, on 440 it logs out, and on 400 it shows
     * message.reason.isEmpty.
     */
    public void readPostSignin(String Server_url, HashMap<String, String> map) {

        Log.d("logger - Home", "Trying to home. Sending Request @ " + Server_url + "\nParameters: " + map.keySet());
        StringRequest request = new StringRequest(Request.Method.POST, Server_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success
                        Log.e("ccbookingapi_responce", "=" + response);
                        JSONObject object = null;
                        try {
                            pDialog.dismiss();
                            object = new JSONObject(response);
                            String resultCode = object.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                String id = object.getString("message");
                                Invoice_button(id);
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                // For code 400 this handler expects "message" to be an object
                                // holding a "reason" object; any other shape throws and is only
                                // logged.
                                JSONObject jsonObject_desc = object.getJSONObject("message").getJSONObject("reason");
                                ToastMessage(jsonObject_desc.getString("isEmpty"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            ToastMessage(getString(R.string.Server_Error));
                        } catch (Exception e) {
                            Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map object itself, so changes made to it before the body is
                // built are sent.
                return map;
            }
        };
        // Same retry numbers as the save request: 50000 ms, then one retry at 100000 ms.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1));
        queue.add(request);

    }

    /**
     * Builds the invoice parameters from the form and posts them through readPostInvoice. The
     * amounts are recomputed from et_total_amount and the et_discount percentage, not taken from
     * bt_totalamount.
     */
    public void Invoice_button(String id) {
        String patientfullname = (Et_firstname.getText().toString() + " " + Et_lastname.getText().toString());
        String sub_total = et_total_amount.getText().toString();
        String Sub_discount = et_discount.getText().toString();
        bt_totalamount.getText().toString();

        // Worked example: sub_total "300" and discount "33.33" give total_discount ≈ 99.99 and
        // final_amount ≈ 200.01. The final amount is also the single line item's fee.
        Double discout_percentage = Double.parseDouble(sub_total) / 100 * Double.parseDouble(Sub_discount);
        Double result_percentage = Double.parseDouble(sub_total) - discout_percentage;

        // Writes into the field map, so values overwrite keys from earlier calls and the other
        // keys stay.
        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("doc_id", user_id);
        map.put("auth_key", auth_key);
        map.put("clinic_id", clinic_id);
        // payment_mode is always "1" here, whichever payment radio was chosen.
        map.put("payment_mode", "1");
        map.put("patient_id", Patient_id);
        map.put("cc_id", user_id);
        map.put("prescription_id", booking_id);
        map.put("sub_total", String.valueOf(sub_total));
        map.put("final_amount", String.valueOf(result_percentage));
        map.put("total_discount", String.valueOf(discout_percentage));
        map.put("pt_name", patientfullname);
        map.put("mobile_number", Et_phone.getText().toString());
        map.put("pt_email", Et_email.getText().toString());
        // One fee item keyed by booking_id, with quantity 1.
        map.put("item[fee][" + booking_id + "]", String.valueOf(result_percentage));
        map.put("item[fee_quantity][" + booking_id + "]", "1");
        System.out.println("send_Invoice_today" + map.keySet());
        readPostInvoice("https://www.medqueue.example/custominvoice/invoiceapi", map);

    }


    /**
     * POSTs the invoice map on this activity's queue. Code 200 shows the booking toast and leaves
     * through onBackPressed, 440 logs out, and 400 shows the server message.
     */
    public void readPostInvoice(String Server_url, HashMap<String, String> map) {

        Log.d("logger - Home", "Trying to home. Sending Request @ " + Server_url + "\nParameters: " + map.keySet());
        StringRequest request = new StringRequest(Request.Method.POST, Server_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Success
                        Log.e("send_Invoice_responce", "=" + response);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            // Both "message" and "resultCode" must be present, or getString throws
                            // before any branch runs and the error is only logged.
                            String resultreasonobj = object.getString("message");
                            String resultresizecode = object.getString("resultCode");
                            if (resultresizecode.equalsIgnoreCase("200")) {
                                // On 200 the reply must also carry "invoice_id"; without it
                                // getString throws and the success toast and navigation are
                                // skipped.
                                object.getString("invoice_id");
                                ToastMessage(getString(R.string.Booking_is_successfully));
                                onBackPressed();
                            } else if (resultresizecode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultresizecode.equalsIgnoreCase("400")) {
                                ToastMessage(resultreasonobj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            ToastMessage(getString(R.string.Server_Error));
                        } catch (Exception e) {
                            Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // As in readPostSignin, the live map object is returned.
                return map;
            }
        };
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1));
        queue.add(request);

    }


    // month is 1-based (January = 1)
    private String getAge(int year, int month, int day) {
        // Calendar.getInstance starts at the current moment, so only year, month and day are
        // replaced and the current time of day stays.
        Calendar dob = Calendar.getInstance();
        dob.set(Calendar.YEAR, year);
        dob.set(Calendar.MONTH, month - 1);
        dob.set(Calendar.DATE, day);
        // With the age from calculateAge, Et_age shows "0" for anything non-positive, while the
        // returned string keeps the raw number.
        Integer ageInt = calculateAge(dob.getTimeInMillis());
        String ageS = Integer.toString(ageInt);
        System.out.println("BookingslotageAgezero" + ageS);
        if (ageInt <= 0) {
            Et_age.setText("0");
        } else {
            Et_age.setText(ageS);
        }
        return ageS;
    }

    /**
     * Age in whole years at the current moment: the year difference, minus one when this year's
     * birthday has not come yet.
     */
    int calculateAge(long date) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // Example: born 30 calendar years ago in a month later than the current one gives 30 - 1 =
        // 29. The same month with a later day also subtracts one, while the same day counts the
        // birthday as reached.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Reads the stream to its end through a 1024-byte buffer and returns all the bytes. A
     * 2500-byte file is read as 1024, 1024 and 452 bytes. The caller closes the stream.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Adds the returned image or PDF to aray_prescription, using the name field, the Et_date text
     * and the checked attach type, then resets the name and date inputs. PDfcheck decides which
     * branch handles the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (PDfcheck.equalsIgnoreCase(getString(R.string.Image))) {
            // 203: crop activity request, 204: crop error result
            if (requestCode == 203) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    // An attach type must be checked: with none, the id is -1 and findViewById
                    // returns null, so reading its text throws in this branch, which has no catch.
                    int selectedId = bt_prscriptiontype.getCheckedRadioButtonId();
                    RadioButton intent_type_select_Button = bt_prscriptiontype.findViewById(selectedId);
                    String intent_type = intent_type_select_Button.getText().toString();
                    String prescription_type = Et_RecName.getText().toString();
                    String dates = Et_Date.getText().toString();
                    System.out.println("Imagecheck" + intent_type);
                    // The cropped image's URI is stored as it is; its bytes are read only when the
                    // save request is built.
                    uri_image = result.getUri();
                    PostImageDataSet image = new PostImageDataSet();
                    image.setImage_uri(uri_image);
                    image.setDocument_type(PDfcheck);
                    image.setTest_name(prescription_type);
                    image.setPrescription_type(intent_type);
                    image.setDates(dates);
                    aray_prescription.add(image);
                    re_prescription.setHasFixedSize(true);
                    // As with conditions, a new layout manager and adapter are set on each add,
                    // binding every row from the shared list.
                    layoutManager_prescription = new GridLayoutManager(this, 1);
                    re_prescription.setLayoutManager(layoutManager_prescription);
                    re_prescription.setItemAnimator(new DefaultItemAnimator());
                    adapter_prescription = new Recyclerle_prescription(this, aray_prescription);
                    re_prescription.setAdapter(adapter_prescription);
                    adapter_prescription.notifyDataSetChanged();

                    // Setting Et_Date to "" first has no lasting effect, because it is set to
                    // today's date a few lines below.
                    Et_RecName.setText("");
                    Et_Date.setText("");
                    Et_RecName.setHint(getString(R.string.Name));

                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                    String strDt = simpleDate.format(new Date());
                    Et_Date.setText(strDt);

                } else if (resultCode == 204) {
                    Toast.makeText(this, getString(R.string.Cropping_failed) + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Only an OK result from the document picker adds a PDF; cancelled picks and other
            // request codes do nothing.
            if (resultCode == RESULT_OK && requestCode == PDF_File) {
                if (data == null) {
                    return;
                }
                try {
                    int selectedId = bt_prscriptiontype.getCheckedRadioButtonId();
                    RadioButton intent_type_select_Button = bt_prscriptiontype.findViewById(selectedId);
                    String intent_type = intent_type_select_Button.getText().toString();
                    String prescription_type = Et_RecName.getText().toString();
                    String dates = Et_Date.getText().toString();
                    System.out.println("Imagecheck" + intent_type);
                    // The picker's content URI is kept and read again at save time.
                    uri_image = data.getData();
                    PostImageDataSet image = new PostImageDataSet();
                    image.setImage_uri(uri_image);
                    image.setTest_name(prescription_type);
                    image.setDocument_type(PDfcheck);
                    image.setPrescription_type(intent_type);
                    image.setDates(dates);
                    aray_prescription.add(image);
                    re_prescription.setHasFixedSize(true);
                    layoutManager_prescription = new GridLayoutManager(this, 1);
                    re_prescription.setLayoutManager(layoutManager_prescription);
                    re_prescription.setItemAnimator(new DefaultItemAnimator());
                    adapter_prescription = new Recyclerle_prescription(this, aray_prescription);
                    re_prescription.setAdapter(adapter_prescription);
                    adapter_prescription.notifyDataSetChanged();


                    Et_RecName.setText("");
                    Et_Date.setText("");
                    // After a PDF, the name hint becomes the test-name text, not the plain name
                    // used after an image.
                    Et_RecName.setHint(getString(R.string.Test_name));

                    SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                    String strDt = simpleDate.format(new Date());
                    Et_Date.setText(strDt);

                } catch (NullPointerException e) {
                    // A missing attach type ends up here as a NullPointerException and is logged,
                    // so nothing is added.
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.fillInStackTrace();
                }
            }
        }

    }


    /**
     * Offers Open Image, Open PDF File and Cancel. The image choice launches the cropper with
     * request code 203, and the PDF choice goes through the permission check to the document
     * picker.
     */
    public void openCameraGalleryDialog() {
        CharSequence[] items = {getString(R.string.Open_Image), getString(R.string.Open_PDF_File), getString(R.string.Cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(MoveToClinicQueue.this);
        TextView title = new TextView(this);
        title.setText(getString(R.string.Select_an_option));
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20F);
        title.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        title.setTextColor(Color.WHITE);
        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int item) {

                // The chosen item is matched by its label text against the same string resources.
                if (items[item].equals(getString(R.string.Open_Image))) {
                    PDfcheck = getString(R.string.Image);
                    Intent intent = CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .getIntent(MoveToClinicQueue.this);
                    // The result comes back to onActivityResult, where PDfcheck, now Image,
                    // selects the crop branch.
                    startActivityForResult(intent, 203);
                } else if (items[item].equals(getString(R.string.Open_PDF_File))) {
                    // The write-storage request is made first, then PDfcheck switches to pdf, and
                    // only then is read permission checked before the picker opens.
                    ActivityCompat.requestPermissions(MoveToClinicQueue.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    PDfcheck = getString(R.string.pdf);
                    gallleryPermissionMethod();
                } else if (items[item].equals(getString(R.string.Cancel))) {
                    dialogInterface.cancel();
                }
            }
        });
        builder.show();
    }


    private void gallleryPermissionMethod() {
        // When read permission is missing, only the request is made and the picker does not open
        // on this call.
        if (requestPermission(GALLERY_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            GetFile();
        }
    }


    private void GetFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf"});
        startActivityForResult(Intent.createChooser(intent, getString(R.string.Choose_File_to_Upload)), PDF_File);
    }

    /**
     * Returns whether every permission is already granted; when any is not, it also starts an
     * asynchronous request, so false means the caller has to try again later.
     */
    public boolean requestPermission(int REQUEST_ID, String... neededPermissions) {
        boolean hasAllPermissions = checkPermission(neededPermissions);

        if (!hasAllPermissions) {
            ActivityCompat.requestPermissions(this, neededPermissions, REQUEST_ID);
        }
        return hasAllPermissions;
    }

    /**
     * ANDs the grant state of each permission, so one denial makes the result false and an empty
     * array gives true.
     */
    protected boolean checkPermission(String[] neededPermissions) {
        boolean hasAllPermissions = true;

        for (String permission : neededPermissions) {
            hasAllPermissions &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return hasAllPermissions;
    }


    /**
     * The row has already been removed by the adapter; this only asks the adapter to rebind every
     * row.
     */
    public void Delete_prescription(int position) {
        adapter_prescription.notifyDataSetChanged();
    }

    /**
     * Same as Delete_prescription, for the condition list.
     */
    public void Delete_condtion(int position) {
        recyclerle_condition.notifyDataSetChanged();
    }

    /**
     * Shows attachments from the same list the activity sends. Each row shows the name and date,
     * and either the image or a PDF icon.
     */
    public class Recyclerle_prescription extends RecyclerView.Adapter<Recyclerle_prescription.ViewHolder> {
        private ArrayList<PostImageDataSet> itemsData;
        Context context;

        /**
         * Keeps the caller's list object rather than a copy, which is why deletions here reach
         * aray_prescription.
         */
        public Recyclerle_prescription(Context context1, ArrayList<PostImageDataSet> itemsData) {
            this.itemsData = itemsData;
            this.context = context1;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());

        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public ImageView image, cancellimage, image_pdf;
            public TextView tv_text_name, tv_date_name;

            public ViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.image);
                cancellimage = v.findViewById(R.id.cancellimage);
                image_pdf = v.findViewById(R.id.image_pdf);
                tv_text_name = v.findViewById(R.id.tv_text_name);
                tv_date_name = v.findViewById(R.id.tv_date_name);

            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means any layout_ params on the item layout's root are
            // not applied.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(Recyclerle_prescription.ViewHolder holder, final int position) {
            holder.tv_date_name.setVisibility(View.VISIBLE);
            holder.tv_text_name.setText(itemsData.get(position).getTest_name());
            holder.tv_date_name.setText(itemsData.get(position).getDates());
            Log.v("CameraImageitemsData", "uri2" + itemsData.get(position).getImage_uri());
            // The document type is matched against the Image label; anything else is shown with
            // the PDF icon.
            if (itemsData.get(position).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                holder.image_pdf.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(itemsData.get(position).getImage_uri());
            } else {
                holder.image_pdf.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.image_pdf.setImageResource(R.drawable.pdf2);
            }

            // position is fixed when the row is bound; the full notifyDataSetChanged afterwards
            // rebinds every row, so the remaining rows get fresh positions.
            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(position);
                    Delete_prescription(position);
                    notifyDataSetChanged();
                }
            });
        }

        private void deleteItem(int position) {
            itemsData.remove(position);
            // Announces the removal, then marks the rows after it as changed so their positions
            // are refreshed.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }
    }


    /**
     * Starts the room chain: create-room has id 1, its reply leads to get-room with id 2, and a
     * valid room leads to create-token with id 3. Its arguments are only logged.
     */
    private void startEnablexVideo(String Doctor_id, String Patient_id, String CC_under_Dr) {
        System.out.println("yuweedata_details" + CC_under_Dr);
        new WebCall(MoveToClinicQueue.this, this, null, "create-room/", 1, false).execute();
    }

    /**
     * Checks the room created in step 1; room_Id must already be set by onCreateSuccess.
     */
    private void Get_RoomsCall() {
        new WebCall(this, this, null, "get-room/?roomId=" + room_Id, 2, true).execute();
    }

    /**
     * Asks for a token for the room described in data, which getRoomTokenWebCall builds.
     */
    private void Create_TonenCall(JSONObject data) {
        new WebCall(this, this, data, "create-token/", 3, false).execute();
    }

    /**
     * Routes each WebCall reply by the id it was started with: 1 to room creation, 2 to room
     * check, 3 to token. Other ids are ignored.
     */
    @Override
    public void onWebResponse(String data, int id) {
        switch (id) {
            case 1:
                onCreateSuccess(data);
                break;
            case 2:
                onVaidateRoomIdSuccess(data);
                break;
            case 3:
                onGetTokenSuccess(data);
                break;
            default:
                break;
        }
    }

    /**
     * Errors from any step are only logged, so the chain stops silently.
     */
    @Override
    public void onWebResponseError(String data, int id) {
        //if any error occurred
        Log.e("errorDashboard", data);
    }


    /**
     * Saves the user's full name and the current room id with commit, which writes synchronously.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("name", first_Name + " " + last_Name);
        editor.putString("room_id", room_Id);
        editor.commit();
    }


    /**
     * Requests a moderator token for the current room, using the user's full name as both name and
     * reference. Nothing is sent when the first name or the room id is empty.
     */
    private void getRoomTokenWebCall() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", first_Name + " " + last_Name);
            jsonObject.put("role", "moderator");
            jsonObject.put("user_ref", first_Name + " " + last_Name);
            jsonObject.put("roomId", room_Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!first_Name.isEmpty() && !room_Id.isEmpty()) {
            Create_TonenCall(jsonObject);
        }
    }

    /**
     * Reply to the room check: result "40001" shows the error text, and anything else saves the
     * room preferences and goes on to the token request.
     */
    private void onVaidateRoomIdSuccess(String data) {

        Log.e("get_room_responce", data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optString("result").trim().equalsIgnoreCase("40001")) {
                String error = jsonObject.optString("error");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            } else {
                savePreferences();
                getRoomTokenWebCall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the token request: result "0" stores the token in the token field, and any other
     * value shows the error text.
     */
    private void onGetTokenSuccess(String data) {
        Log.e("get_response_Token", data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.optString("result").equalsIgnoreCase("0")) {
                token = jsonObject.optString("token");
                Log.e("token", token);
            } else {
                String error = jsonObject.optString("error");
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to room creation: reads room.room_id and then, on the UI thread, starts the room
     * check.
     */
    private void onCreateSuccess(String data) {
        Log.e("create_rooms_response", data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            // The reply must contain "room": optJSONObject returns null when it is absent, and
            // only JSONException is caught here.
            room_Id = jsonObject.optJSONObject("room").optString("room_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The room check is posted with runOnUiThread, so it starts on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Get_RoomsCall();
            }
        });
    }

    /**
     * Rings the patient through the calling service with its own progress dialog. On 200 it stores
     * the call token and details in preferences and opens VideoConferenceActivity; on 440 it logs
     * out. Errors are only logged after the dialog closes.
     */
    public void Send_Notification(final String patient_name) {
        final ProgressDialog prDialog = new ProgressDialog(this);
        prDialog.setMessage("Please wait ...");
        prDialog.show();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://www.medqueue.example/calling/ringapp",
                new com.android.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        prDialog.dismiss();
                        JSONObject jsonobj = null;
                        try {
                            jsonobj = new JSONObject(response);
                            String resultCode = jsonobj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                // "result" holds JSON as a string, so it is parsed a second time.
                                // A "success" of "1" is saved as appinstallyes "1", and any other
                                // value as "".
                                String jsonresult = jsonobj.getString("result");
                                JSONObject jsonobj_per = new JSONObject(jsonresult);
                                Log.e("Send_Notification_Api", "=" + jsonobj_per);
                                String success = jsonobj_per.getString("success");
                                String checksuccess = "1";
                                if (success.equalsIgnoreCase("1")) {
                                    checksuccess = "1";
                                } else {
                                    checksuccess = "";
                                }

                                // "token" is also a JSON string; only an inner result of "0"
                                // carries a usable call token.
                                String jsonresult_token = jsonobj.getString("token");
                                JSONObject jsontokenobj = new JSONObject(jsonresult_token);
                                if (jsontokenobj.optString("result").equalsIgnoreCase("0")) {
                                    String callToken = jsontokenobj.optString("token");

                                    // commit writes synchronously, so Token, Patient_Name,
                                    // spin_aspatient_id and appinstallyes are stored before the
                                    // conference activity starts.
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("Token", callToken);
                                    editor.putString("Patient_Name", patient_name);
                                    editor.putString("spin_aspatient_id", Patient_id);
                                    editor.putString("appinstallyes", checksuccess);
                                    editor.commit();
                                    startActivity(new Intent(MoveToClinicQueue.this, VideoConferenceActivity.class));
                                } else {
                                    String error = jsontokenobj.optString("error");
                                    Toast.makeText(MoveToClinicQueue.this, error, Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                prDialog.dismiss();
                Log.d("Response", "==" + error);

            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                // The patient is the one called: calling_id is Patient_id, with calling_type_id
                // "2" and call_type moderator.
                params.put("calling_id", Patient_id);
                params.put("calling_type_id", "2");
                params.put("call_type", "moderator");

                Log.d("Response_Param", "==" + params.keySet());
                return params;
            }

        };

        // Sent through the app-wide singleton with the same 50000 ms timeout and one retry used
        // elsewhere.
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(50000, 1, 1));
        VolleySingleton.getInstance(this).addToRequestQueue(jsonRequest);

    }


    /**
     * Shows each condition's name and result from the shared aray_condition list, with a delete
     * button per row.
     */
    public class Recyclerle_Condition extends RecyclerView.Adapter<Recyclerle_Condition.ViewHolder> {
        private ArrayList<PostImageDataSet> itemsData;
        Context context;

        public Recyclerle_Condition(Context context1, ArrayList<PostImageDataSet> itemsData) {
            this.itemsData = itemsData;
            this.context = context1;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());

        }

        public class ViewHolder extends RecyclerView.ViewHolder {


            public ImageView cancellimage;
            public TextView tv_text_name, tv_result_name;

            public ViewHolder(View v) {
                super(v);
                cancellimage = v.findViewById(R.id.cancellimage);
                tv_text_name = v.findViewById(R.id.tv_text_name);
                tv_result_name = v.findViewById(R.id.tv_result_name);

            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.condition_names, null);
            return new ViewHolder(view);
        }

        /**
         * Binds the name and result only; the stored date is not shown.
         */
        @Override
        public void onBindViewHolder(Recyclerle_Condition.ViewHolder holder, final int position) {
            holder.tv_text_name.setText(itemsData.get(position).getTest_condition());
            holder.tv_result_name.setText(itemsData.get(position).getResult());

            // Same delete sequence as the attachment rows: remove, notify the activity, then
            // rebind everything.
            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();
                }
            });
        }

        private void deleteItem(int position) {
            itemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }
    }


    /**
     * Looks up the patient and fills the form from the reply. On 200 it copies names, weight,
     * height and email, birth date and age, and gender; on 440 it logs out. A network failure
     * shows a server-error toast.
     */
    public void PatientFullDetails_method(String Patient_id) {

        AndroidNetworking.post("https://www.medqueue.example/webservice-live/")
                .addBodyParameter("module", "getPatientDetails")
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("auth_key", auth_key)
                .addBodyParameter("user_type_id", usertypeid)
                .addBodyParameter("patient_id", Patient_id)
                .addBodyParameter("action", "patient_details")
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("checkPatient_all", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                // Each entry overwrites the same fields, so when several are
                                // returned the last one is what the form shows.
                                JSONArray resultArray = jsonObject.getJSONArray("PatientDetailsList");
                                for (int i = 0; i < resultArray.length(); i++) {

                                    JSONObject obj = resultArray.getJSONObject(i);
                                    String fname = obj.getString("first_name");
                                    String lname = obj.getString("last_name");
                                    String gender = obj.getString("gender");
                                    String age = obj.getString("age");
                                    String patient_weight = obj.getString("patient_weight");
                                    String patient_height = obj.getString("patient_height");
                                    String email = obj.getString("email");

                                    Et_firstname.setText(fname);
                                    Et_lastname.setText(lname);
                                    Et_waight.setText(patient_weight);
                                    Et_height.setText(patient_height);
                                    Et_email.setText(email);
                                    String dob = obj.getString("dob");
                                    // The text "null" stands for no birth date, which leaves
                                    // Et_dob unchanged and skips the computed age.
                                    if (!dob.equalsIgnoreCase("null")) {
                                        Et_dob.setText(dob);
                                        // The server dob must be day/month/year separated by "/",
                                        // with pieces[2] as the year. Fewer than three parts, or
                                        // non-digits, skip the computed age.
                                        String pieces[] = dob.split("/");
                                        try {
                                            String part1 = pieces[0];
                                            String part2 = pieces[1];
                                            String part3 = pieces[2];
                                            Age = getAge(Integer.parseInt(part3), Integer.parseInt(part2), Integer.parseInt(part1));
                                            System.out.println("CheckDateMont" + part1 + part2 + "part3" + part3);
                                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // The form always switches to age mode here; when a dob
                                    // parsed, getAge has already filled Et_age.
                                    Et_dob.setVisibility(View.GONE);
                                    Et_age.setVisibility(View.VISIBLE);
                                    bt_age.setChecked(true);

                                    // A server age, when present and not "null", replaces any age
                                    // computed from the birth date. It must be an integer, and a
                                    // negative value is shown as "0".
                                    if (!age.equalsIgnoreCase("") && !age.equalsIgnoreCase("null")) {
                                        Integer ages = Integer.parseInt(age);
                                        if (ages < 0) {
                                            Et_age.setText("0");
                                        } else {
                                            Et_age.setText(age);
                                        }
                                    }

                                    // "S" clears both gender buttons. typegender keeps its
                                    // previous label, so an untouched form still sends the
                                    // default.
                                    if (gender.equalsIgnoreCase("S")) {
                                        bt_male.setChecked(false);
                                        bt_female.setChecked(false);
                                    }
                                    if (gender.equalsIgnoreCase("M")) {
                                        // findViewById on a view returns that view when its own id
                                        // matches, so these casts reach bt_male and bt_female
                                        // themselves. Checking them also fires the gender group's
                                        // listener.
                                        System.out.println("Checkgender" + gender);
                                        ((RadioButton) bt_male.findViewById(R.id.bt_male)).setChecked(true);
                                        ((RadioButton) bt_female.findViewById(R.id.bt_female)).setChecked(false);
                                        typegender = getString(R.string.Male);
                                    }
                                    if (gender.equalsIgnoreCase("F")) {
                                        System.out.println("CheckgenderF" + gender);
                                        ((RadioButton) bt_male.findViewById(R.id.bt_male)).setChecked(false);
                                        ((RadioButton) bt_female.findViewById(R.id.bt_female)).setChecked(true);
                                        typegender = getString(R.string.Female);
                                    }
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or parse failures from the lookup show a server-error toast and
                        // log the error body.
                        ToastMessage(getString(R.string.Server_Error));
                        System.out.println("forgotresError" + anError.getErrorBody());
                    }
                });

    }
}
