/*
 * Books a clinic visit for a patient and can start a call with that patient. On create it reads
 * the doctor's and clinic's values from shared preferences, wires every input and sets the fee,
 * discount and amount fields. Typing a 10-digit phone number looks the patient up. One match fills
 * the form through PatientFullDetails_method; several fill the spinner, whose selection sets
 * spin_aspatient_id, hiddenId and patient_name. The booking request and the call request read
 * those fields later. Save sends the booking as a multipart request with the condition rows and
 * picked files; a 200 reply for a paid booking then posts an invoice before the screen closes.
 */
package in.bribevex.spiralsdoctor.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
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
import android.widget.AdapterView;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.SpinnertPatientNameAdapter;
import in.bribevex.spiralsdoctor.custom.CropImage;
import in.bribevex.spiralsdoctor.custom.CropImageView;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import in.bribevex.spiralsdoctor.enablex.WebCall;
import in.bribevex.spiralsdoctor.enablex.WebResponse;
import in.bribevex.spiralsdoctor.model.PatModel;
import in.bribevex.spiralsdoctor.model.PostImageDataSet;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own WebResponse, so the room, validation and token replies come back to
 * onWebResponse keyed by request code. It is also the item listener of the patient spinner.
 */
public class New_BookingActivity extends BaseActivity implements WebResponse, AdapterView.OnItemSelectedListener {
    /**
     * These are shared strings. spin_aspatient_id, hiddenId and patient_name are set by the phone
     * lookup and the spinner, and read when the booking and ring requests are built. typecheck and
     * typegender hold the text of the checked age-mode and gender buttons. Age holds the age text
     * last computed or typed.
     */
    String user_id, usertypeid, feess, discount, clinic_id, Is_videocalling, auth_key, token, clinic_timing, username, checsk, spin_aspatient_id = "",
            currToken, spin_gender, first_name, clininame, authkey, first_Name = "", last_Name = "", hiddenId = "", PatientName_other, patient_name = "", inputdob = "", typecheck = "", typegender = "", Age = "";
    /**
     * Fees is parsed from the stored fee. Discount starts as the stored percentage and is reused
     * by calculateResult for the amount difference and the recomputed percentage.
     */
    Double Fees = 0.0, Discount = 0.0;
    ImageButton tv_logstatus;
    LinearLayout ll_visible, ll_condition, linearlayoutspinner, linearlayoutPatientname, linearlayoutAdhar;
    Toolbar toolbar;
    TextView toolbar_title, doctorname, tv_urlimage, et_discount, Et_Date, bt_videoCall, bt_office_call, bt_stopMedical_Advice, et_total_amount;
    private RequestQueue queue;
    ImageView Imageaddd, image_addcondition, tv_conditionbutton;
    RecyclerView re_prescription, re_conditions;
    ArrayList<PostImageDataSet> aray_prescription = new ArrayList<PostImageDataSet>();
    ArrayList<PostImageDataSet> aray_condition = new ArrayList<PostImageDataSet>();
    ProgressDialog pDialog;
    SharedPreferences.Editor prefEditor;
    RelativeLayout tv_spinnerlayout;
    /**
     * 1 means the optional patient details section is collapsed and 0 means it is open; the expand
     * button flips it.
     */
    int check = 1;
    /**
     * Same toggle as check, for the condition section: 1 collapsed, 0 open.
     */
    int contion = 1;
    /**
     * Holds the invoice parameters. It lives as a field, so each Invoice_button call writes its
     * keys into the same map before it is posted.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Only the condition name is required to add a condition row; an empty result is allowed and
     * stored as "".
     */
    private boolean Validations() {
        if (Et_condition.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Enter_condition_name));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Works the discount percentage back from the final amount the user types. Example: total 500
     * and final 400 give a difference of 100, and 100 / 500 * 100 = 20, shown as "20". A total of
     * 300 and final 200 give 33.333, which "##.##" shows as "33.33". A final above Fees, or an
     * empty final, resets the final to 0 and the discount to 100. Setting bt_totalamount fires its
     * watcher again; with "0" the next pass computes a difference equal to the total, so it
     * settles at 100.
     */
    private void calculateResult() {
        String total_amount_text = et_total_amount.getText().toString();
        Editable final_amount_text = bt_totalamount.getText();
        String discount_text = et_discount.getText().toString();
        // Nothing is recalculated while the discount field is empty, because the inner branch
        // needs both texts.
        if (final_amount_text.length() != 0) {
            if (discount_text.length() != 0) {
                Double discount_total = Double.valueOf(final_amount_text.toString());
                // The typed final amount is compared with the stored Fees value, not with the text
                // of et_total_amount, although both are set from Fees on create.
                if (discount_total <= Double.valueOf(Fees)) {
                    Discount = Double.valueOf(discount_text.toString());
                    Double final_amount = Double.valueOf(total_amount_text.toString());
                    System.out.println("discount_total" + final_amount + "final_amount" + discount_total);
                    // Discount now holds an amount, total minus final. Only a positive difference
                    // becomes a percentage; a final equal to the total gives 0.
                    Discount = final_amount - discount_total;
                    if (Discount > 0.0) {
                        Discount = Discount / final_amount * 100;
                        et_discount.setText(new DecimalFormat("##.##").format(Discount));
                    } else {
                        et_discount.setText(String.valueOf(0));
                    }
                } else {
                    bt_totalamount.setText(String.valueOf(0));
                    et_discount.setText(String.valueOf(100));
                }
            }
        } else {
            et_discount.setText(String.valueOf(100));
            bt_totalamount.setText(String.valueOf(0));
        }
    }

    Uri uri_image;
    private SharedPreferences sharedpreferences;
    EditText Et_age, Et_RecName, Et_result, Et_Resuilt, Et_email, Et_adhar, Et_name, Et_waight, Et_Token, Et_height, Et_dob, Et_phone, Et_Complaint, bt_totalamount;
    AutoCompleteTextView Et_condition;
    RadioGroup bt_payment_mode, myRadioGroup, bt_dateofbirth, bt_prscriptiontype;
    RadioButton bt_unpaid, bt_paid, bt_male, bt_female, bt_dob, bt_age, bt_image, bt_report, bt_prescriptions;
    DatePickerDialog datePickerDialog;
    Recyclerle_prescription adapter_prescription;
    GridLayoutManager layoutManager_prescription, layoutManager_condition;
    Recyclerle_Condition recyclerle_condition;
    Button btn_Save;
    SpeechRecognizer mSpeechRecognizer;
    SimpleDateFormat sdf;
    String mCurrentPhotoPath = "";
    Spinner spinnerotherpatient;
    private ArrayList<PatModel> Patientname_List = new ArrayList<PatModel>();
    private int mYear, mMonth, mDay;
    private int mHour, mMinute;
    private static final int PDF_File = 1;
    ArrayAdapter<String> adapter;
    ArrayList<String> testIds = new ArrayList<String>();
    ArrayList<String> testNames = new ArrayList<String>();
    ArrayList<String> testDates = new ArrayList<String>();
    ArrayList<String> testResults = new ArrayList<String>();
    String selectedFragment = "";
    String PDfcheck = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below needs this layout to be set first.
        setContentView(R.layout.activity_new__booking);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A private queue for the booking and invoice requests; onDestroy stops it. The lookup,
        // suggestion and ring requests go through VolleySingleton instead.
        queue = Volley.newRequestQueue(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.Today_Booking));
        // All values are read once as strings with "" as the default. Fees and discount are parsed
        // further down, and Is_videocalling picks between calling and the plan dialog.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        feess = sharedpreferences.getString("Fees", "");
        discount = sharedpreferences.getString("discount", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        clinic_timing = sharedpreferences.getString("timing", "");
        Is_videocalling = sharedpreferences.getString("is_videocalling", "");
        first_Name = sharedpreferences.getString("first_name", "");
        last_Name = sharedpreferences.getString("last_name", "");
        // The tracked radio texts start at the DOB, Male and Image labels until a listener or a
        // patient lookup changes them.
        typecheck = getString(R.string.DOB);
        typegender = getString(R.string.Male);
        PDfcheck = getString(R.string.Image);


        pDialog = new ProgressDialog(this);

        Et_phone = (EditText) findViewById(R.id.Et_phone);
        bt_dateofbirth = (RadioGroup) findViewById(R.id.bt_dateofbirth);
        ll_visible = (LinearLayout) findViewById(R.id.ll_visible);
        ll_condition = (LinearLayout) findViewById(R.id.ll_condition);
        Et_name = (EditText) findViewById(R.id.Et_name);
        Et_dob = (EditText) findViewById(R.id.Et_dob);
        Et_age = (EditText) findViewById(R.id.Et_age);
        Et_waight = (EditText) findViewById(R.id.Et_waight);
        bt_age = (RadioButton) findViewById(R.id.bt_age);
        bt_dob = (RadioButton) findViewById(R.id.bt_dob);
        bt_payment_mode = (RadioGroup) findViewById(R.id.bt_payment_mode);
        Et_height = (EditText) findViewById(R.id.Et_height);
        bt_videoCall = (TextView) findViewById(R.id.bt_videoCall);
        bt_office_call = (TextView) findViewById(R.id.bt_office_call);
        bt_stopMedical_Advice = (TextView) findViewById(R.id.bt_stopMedical_Advice);
        Et_email = (EditText) findViewById(R.id.Et_email);
        Et_adhar = (EditText) findViewById(R.id.Et_adhar);
        Et_Token = (EditText) findViewById(R.id.Et_Token);
        bt_unpaid = (RadioButton) findViewById(R.id.bt_unpaid);
        bt_paid = (RadioButton) findViewById(R.id.bt_paid);

        image_addcondition = (ImageView) findViewById(R.id.image_addcondition);
        bt_prscriptiontype = (RadioGroup) findViewById(R.id.bt_prscriptiontype);
        tv_logstatus = (ImageButton) findViewById(R.id.tv_logstatus);
        re_conditions = (RecyclerView) findViewById(R.id.re_conditions);
        Et_condition = (AutoCompleteTextView) findViewById(R.id.Et_condition);
        Et_result = (EditText) findViewById(R.id.Et_result);
        image_addcondition = (ImageView) findViewById(R.id.image_addcondition);
        Et_Complaint = (EditText) findViewById(R.id.Et_Complaint);
        bt_male = (RadioButton) findViewById(R.id.bt_male);
        bt_female = (RadioButton) findViewById(R.id.bt_female);
        myRadioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);


        linearlayoutspinner = (LinearLayout) findViewById(R.id.liearlayoutspinner);
        linearlayoutPatientname = findViewById(R.id.linearlayoutPatientname);
        linearlayoutAdhar = findViewById(R.id.linearlayoutAdhar);
        spinnerotherpatient = findViewById(R.id.spinnerotherpatient);
        et_discount = (TextView) findViewById(R.id.et_discount);
        et_total_amount = (TextView) findViewById(R.id.et_total_amount);
        bt_totalamount = (EditText) findViewById(R.id.bt_totalamount);
        Et_RecName = (EditText) findViewById(R.id.Et_RecName);
        re_prescription = (RecyclerView) findViewById(R.id.re_prescription);
        btn_Save = (Button) findViewById(R.id.btn_Save);
        Et_Date = (TextView) findViewById(R.id.Et_Date);
        Imageaddd = (ImageView) findViewById(R.id.Imageaddd);
        tv_conditionbutton = (ImageView) findViewById(R.id.tv_conditionbutton);
        bt_prescriptions = (RadioButton) findViewById(R.id.bt_prescriptions);
        bt_report = (RadioButton) findViewById(R.id.bt_report);
        bt_image = (RadioButton) findViewById(R.id.bt_image);
        // The form opens in age mode: the age field shows and the DOB field stays hidden until the
        // DOB button is checked.
        Et_age.setVisibility(View.VISIBLE);
        bt_age.setChecked(true);
        Et_dob.setVisibility(View.GONE);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // sdf later parses the attachment dates in Save_button. SimpleDateFormat ignores the
        // pattern's letter count when parsing non-adjacent fields, so an unpadded "5/3/2024" from
        // the pickers is read and re-formatted as "05/03/2024".
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date curDate = new Date();
        String date1 = formatter.format(curDate);
        Log.d("", "selectedDate_calendar " + date1);
        // The attachment date field is prefilled with today's date.
        Et_Date.setText(date1);
        //date of birth
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes the birth date as day/month/year without zero padding. The month is
                // shifted to 1-based because DatePicker months start at 0.
                Et_dob.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                // getAge also puts the age into Et_age, and the save handler later sends Et_age,
                // so picking a date fills the value that gets submitted.
                Age = getAge(year, (monthOfYear + 1), dayOfMonth);
            }
        }, mYear, mMonth, mDay);
        // Dates after today cannot be picked, so a birth date from this dialog never gives a
        // future year.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        //paid unpaid
        bt_payment_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) bt_payment_mode.findViewById(bt_payment_mode.getCheckedRadioButtonId());
                // The choice is made by comparing the checked button's visible text with the
                // localized Paid string. Any other label counts as unpaid.
                String payment_mode = checkedRadioButton.getText().toString();
                // Sets the paid and unpaid buttons explicitly from that text, so exactly one of
                // them stays checked.
                if (payment_mode.equalsIgnoreCase(getString(R.string.Paid))) {
                    bt_paid.setChecked(true);
                    bt_unpaid.setChecked(false);
                } else {
                    bt_paid.setChecked(false);
                    bt_unpaid.setChecked(true);
                }

                System.out.println("payment_mode" + payment_mode);

            }
        });

        //prescriptions
        bt_prscriptiontype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) bt_prscriptiontype.findViewById(bt_prscriptiontype.getCheckedRadioButtonId());
                // The checked label is not stored here. onActivityResult reads it again when a
                // file arrives and saves it as the attachment's type, and Save_button groups
                // uploads by that type.
                String payment_mode = checkedRadioButton.getText().toString();
                // Checks only the button whose label matches and unchecks the other two, for the
                // Prescription, Report and Image labels.
                if (payment_mode.equalsIgnoreCase(getString(R.string.Prescription))) {
                    bt_prescriptions.setChecked(true);
                    bt_report.setChecked(false);
                    bt_image.setChecked(false);
                } else if (payment_mode.equalsIgnoreCase(getString(R.string.Report))) {
                    bt_prescriptions.setChecked(false);
                    bt_report.setChecked(true);
                    bt_image.setChecked(false);
                } else if (payment_mode.equalsIgnoreCase(getString(R.string.Image))) {
                    bt_prescriptions.setChecked(false);
                    bt_report.setChecked(false);
                    bt_image.setChecked(true);
                }

            }
        });
        bt_dateofbirth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) bt_dateofbirth.findViewById(bt_dateofbirth.getCheckedRadioButtonId());
                // typecheck keeps the chosen mode for the rest of the activity.
                typecheck = checkedRadioButton.getText().toString();
                if (typecheck.equalsIgnoreCase(getString(R.string.DOB))) {
                    Et_age.setVisibility(View.GONE);
                    Et_dob.setVisibility(View.VISIBLE);
                    // In DOB mode the date field gets a touch listener that opens the picker.
                    // Returning false lets the EditText handle the touch as well. Each switch back
                    // to DOB sets the listener again, replacing the old one.
                    Et_dob.setClickable(false);
                    bt_dob.setChecked(true);
                    bt_age.setChecked(false);
                    Et_dob.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            datePickerDialog.show();
                            return false;
                        }
                    });
                } else {
                    // Age mode only swaps visibility. The DOB text stays, and the save validation
                    // checks the age field either way.
                    Et_dob.setVisibility(View.GONE);
                    Et_age.setVisibility(View.VISIBLE);
                    Et_age.setCursorVisible(true);
                    bt_dob.setChecked(false);
                    bt_age.setChecked(true);
                }

            }
        });
        // If the fee string does not parse, the exception skips the discount parse too, so both
        // stay 0.0. If only the discount fails, Fees keeps its parsed value.
        try {
            Fees = Double.valueOf(feess);
            Discount = Double.valueOf(discount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Example: Fees 500 and discount 10 give 50, so the fields show "500.0", "10.0" and
        // "450.0". String.valueOf on a Double always adds the decimal part.
        Double discount_amount = Fees / 100 * Discount;
        Double result = Fees - discount_amount;
        et_total_amount.setText(String.valueOf(Fees));
        et_discount.setText(String.valueOf(Discount));
        bt_totalamount.setText(String.valueOf(result));
        // The watcher is attached only after the initial amounts are set, so filling
        // bt_totalamount on create does not run calculateResult.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // An empty final amount is skipped here. Clearing the field leaves the discount as
                // it was until a digit is typed.
                if (edt.length() != 0) {
                    calculateResult();
                }
            }
        };
        // add the listener so it will tries to calculate as soon as the user types
        bt_totalamount.addTextChangedListener(textWatcher);
        tv_logstatus.setImageResource(R.drawable.ic_expand_more_black_24dp);
        //Expan option
        tv_logstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button toggles the section; the icon shows which way the next tap will go.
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

        //gender
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton) myRadioGroup.findViewById(myRadioGroup.getCheckedRadioButtonId());
                // The gender label is stored as typed text. Save_button maps the Male label to "M"
                // and any other label to "F".
                typegender = checkedRadioButton.getText().toString();
                if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
                    bt_male.setChecked(true);
                    bt_female.setChecked(false);
                } else {
                    bt_male.setChecked(false);
                    bt_female.setChecked(true);
                }

            }
        });


        bt_videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link speed is only checked to warn the user. A slow reading shows a toast
                // but does not stop the call.
                Integer checkNetworkSp = checkNetworkSpeed();
                if (checkNetworkSp < 700000) {
                    Toast.makeText(New_BookingActivity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + checkNetworkSp);
                } else {
                    System.out.println("YescheckNetworkSp" + checkNetworkSp);
                }
                // Only the stored value "1" lets a call start, through a ring request for the
                // current patient. Any other value, including the "" default, shows the plan
                // dialog.
                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Et_name.getText().toString());

                } else {

                    Not_Plan_Purchage();

                }
            }
        });

        //Start video call
        bt_office_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The office-call button runs the same steps as the video-call button: speed
                // warning, then ring request or plan dialog.
                Integer checkNetworkSp = checkNetworkSpeed();
                if (checkNetworkSp < 700000) {
                    Toast.makeText(New_BookingActivity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + checkNetworkSp);
                } else {
                    System.out.println("YescheckNetworkSp" + checkNetworkSp);
                }
                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Et_name.getText().toString());
                } else {
                    Not_Plan_Purchage();
                }
            }
        });
        //Search list
        Et_condition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit sends one suggestion request, so every keystroke posts the
                // current text. A failed connectivity check shows the connection prompt instead.
                if (s.length() > 0) {
                    if (isNetworkAvailable(New_BookingActivity.this)) {
                        setRecentTask(s.toString());
                    } else {
                        Internet_Connetction();
                    }

                }
            }
        });
//date
        Et_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The picker always opens on today's date, not on the date already in the field,
                // and it writes to the shared mYear/mMonth/mDay fields.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(New_BookingActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The leading unary plus keeps the int first, so the result is the
                                // same unpadded day/month/year text as the birth date picker.
                                Et_Date.setText(+ dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);


                            }
                        }, mYear, mMonth, mDay);
                // Attachment dates cannot be in the future.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        // Take image
        Imageaddd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a document starts with the choice between a cropped image and a PDF; the
                // pick is handled in onActivityResult.
                openCameraGalleryDialog();
            }
        });


        // Both lists are new field instances when the activity is created, so these clears only
        // matter if they already hold entries.
        if (!aray_prescription.isEmpty()) {
            aray_prescription.clear();
        }
        if (!aray_condition.isEmpty()) {
            aray_condition.clear();
        }


        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full form check runs first. Age is then re-read from the age field because
                // getAge and the server fill it while the DOB text may be shown instead.
                if (Validatiosn()) {
                    Age = Et_age.getText().toString();
                    // Without a connection nothing is sent and the connection prompt is shown.
                    if (isNetworkAvailable(New_BookingActivity.this)) {
                        Save_button();
                    } else {
                        Internet_Connetction();
                    }


                }

            }
        });

        Et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup runs when the number reaches exactly 10 characters, the same length
                // the save check requires.
                if (s.length() == 10) {
                    if (isNetworkAvailable(New_BookingActivity.this)) {
                        PatientName_method();
                    } else {
                        Internet_Connetction();
                    }
                } else if (s.length() == 9) {

                    // When the text length is exactly 9, for example after deleting one digit, the
                    // form goes back to new-patient mode. The identifiers are cleared so the next
                    // booking does not reuse a previous patient.
                    linearlayoutspinner.setVisibility(View.GONE);
                    bt_videoCall.setVisibility(View.GONE);
                    linearlayoutPatientname.setVisibility(View.VISIBLE);
                    linearlayoutAdhar.setVisibility(View.VISIBLE);
                    Et_name.setText("");
                    Et_age.setText("");
                    Et_dob.setText("");
                    Et_waight.setText("");
                    Et_height.setText("");
                    Et_email.setText("");
                    Et_age.setText("");
                    bt_age.setChecked(false);
                    bt_dob.setChecked(false);
                    bt_male.setChecked(false);
                    bt_female.setChecked(false);
                    // With these three empty, the booking is sent with empty patient_id,
                    // patient_hiddenid and patient_name.
                    spin_aspatient_id = "";
                    hiddenId = "";
                    patient_name = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // The spinner selection drives onItemSelected, which loads or clears patient details.
        spinnerotherpatient.setOnItemSelectedListener(New_BookingActivity.this);

        image_addcondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row records today's date, which Save_button sends as that row's test_date.
                if (Validations()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date curDate = new Date();
                    String date1 = formatter.format(curDate);
                    PostImageDataSet post = new PostImageDataSet();
                    post.setTest_condition(Et_condition.getText().toString());
                    // An empty result is stored as "" so the indexed test_result parameter is
                    // still sent for that row.
                    if (!Et_result.getText().toString().isEmpty()) {
                        post.setResult(Et_result.getText().toString());

                    } else {
                        post.setResult("");
                    }
                    post.setDates_cond(date1);
                    aray_condition.add(post);
                    re_conditions.setHasFixedSize(true);
                    // A new layout manager and adapter are built on every add. The adapter wraps
                    // aray_condition itself, so removing a row in the list also removes it from
                    // what gets submitted.
                    layoutManager_condition = new GridLayoutManager(New_BookingActivity.this, 1);
                    re_conditions.setLayoutManager(layoutManager_condition);
                    re_conditions.setItemAnimator(new DefaultItemAnimator());

                    recyclerle_condition = new Recyclerle_Condition(New_BookingActivity.this, aray_condition);
                    re_conditions.setAdapter(recyclerle_condition);
                    recyclerle_condition.notifyDataSetChanged();
                    // The inputs are cleared and their hints restored for the next condition.
                    Et_condition.setText("");
                    Et_result.setText("");
                    Et_condition.setHint(getString(R.string.Condition));
                    Et_result.setHint(getString(R.string.Result));
                }
            }
        });
        tv_conditionbutton.setImageResource(R.drawable.ic_expand_more_black_24dp);
        //Expan option
        tv_conditionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same open/closed toggle as the details section, for the condition list.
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

        // One recognizer is shared by the hold-to-talk button and the stop button, and onDestroy
        // destroys it.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);

        // Free-form speech in the device's default language.
        final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onResults(Bundle bundle) {
                // Only the first, highest-ranked match is used. It replaces the complaint text,
                // lower-cased, instead of being appended.
                ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (data != null) {
                    Et_Complaint.setText(data.get(0).toLowerCase());
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });

        // Hold to dictate: pressing starts listening and clears the complaint, releasing stops it
        // and restores the typing hint.
        findViewById(R.id.bt_voicerecording).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        mSpeechRecognizer.stopListening();
                        Et_Complaint.setHint(getString(R.string.Typing));

                    }
                    break;

                    case MotionEvent.ACTION_DOWN: {

                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                        Et_Complaint.setText("");
                        Et_Complaint.setHint(getString(R.string.Listening));
                    }
                    break;
                }
                // Returning false lets the button keep its normal touch handling.
                return false;
            }
        });
        // Stops listening without waiting for the release event; the recognizer still delivers
        // onResults for speech already heard.
        bt_stopMedical_Advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeechRecognizer.stopListening();
                Et_Complaint.setHint(getString(R.string.Typing));
            }
        });
    }

    /**
     * Reads the active network's downstream link bandwidth in Kbps as the platform reports it.
     * Returns 0 if there is no connectivity manager or no capabilities for the active network, so
     * the 700000 comparison in the call handlers then warns.
     */
    public Integer checkNetworkSpeed() {
        int speed = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                int dowanlod = networkCapabilities.getLinkDownstreamBandwidthKbps();
                int uploud = networkCapabilities.getLinkUpstreamBandwidthKbps();
                speed = dowanlod;
            }

        }

        return speed;


    }

    /**
     * Shows an information dialog with a custom centered title built from an HTML-coloured string
     * and an icon drawn below the text. The Ok button only cancels it.
     */
    private void Not_Plan_Purchage() {
        TextView title = new TextView(this);
// You Can Customise your Title here
        title.setText(Html.fromHtml("<font color='#1c8202'>" + getString(R.string.Premium_plan) + " </font>"));
        title.setPadding(20, 20, 20, 0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        title.setCompoundDrawablePadding(20);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(title);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Requires an attachment name and then a date, showing the first missing one as a toast.
     */
    private boolean Validates() {
        if (Et_RecName.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Enter_Test_name));
            return false;
        } else if (Et_Date.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Enter_test_date));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so only one toast shows.
     * Order: phone, name, age-mode choice, age text, gender, complaint, token. The phone must be
     * at least 10 characters and not ten zeros. Age is checked in the age field even in DOB mode,
     * which is filled when a birth date is picked.
     */
    private boolean Validatiosn() {
        //Match mobile
        String Et_phoneet = Et_phone.getText().toString();
        String Et_names = Et_name.getText().toString();
        String inputdob = Et_dob.getText().toString();
        String inputwaight = Et_waight.getText().toString();
        String Et_token = Et_Token.getText().toString();
        String Et_emails = Et_email.getText().toString();
        if (TextUtils.isEmpty(Et_phoneet)) {
            ToastMessage(getString(R.string.Enter_patient_mobile));
            return false;
        } else if (Et_phoneet.length() < 10 || Et_phoneet.equalsIgnoreCase("0000000000")) {
            ToastMessage(getString(R.string.Enter_valid_mobile));
            return false;
        } else if (TextUtils.isEmpty(Et_names)) {
            ToastMessage(getString(R.string.Enter_patient_name));
            return false;
        } else if (bt_dateofbirth.getCheckedRadioButtonId() == -1) {
            ToastMessage(getString(R.string.Select_age));

            return false;
        } else if (Et_age.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_age));

            return false;
        } else if (myRadioGroup.getCheckedRadioButtonId() == -1) {
            ToastMessage(getString(R.string.Please_Select_gender));

            return false;
        } else if (Et_Complaint.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_complaint));
            return false;
        } else if (TextUtils.isEmpty(Et_token)) {
            ToastMessage(getString(R.string.Enter_Token));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks patients up by phone number for this doctor and clinic. One match loads that patient's
     * details. Several fill the spinner. An empty list or a non-200 code returns the form to
     * new-patient entry, and 440 logs out.
     */
    private void PatientName_method() {
        final String inputpatientmobile = Et_phone.getText().toString();
        final String get_patientname_url = "https://www.clinicapp.example/prescription/getpatientlistapi";
        StringRequest postRequest = new StringRequest(Request.Method.POST, get_patientname_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The old list is emptied first so patients from an earlier number never
                        // stay in the spinner.
                        if (!Patientname_List.isEmpty()) {
                            Patientname_List.clear();
                        }

                        Log.e("getpatientlistapi;", "=" + response);

                        JSONObject rootObj;
                        try {
                            rootObj = new JSONObject(response);
                            String message = rootObj.getString("message");
                            // currToken is read before resultCode. A reply without it ends in the
                            // JSON catch and the form is left unchanged.
                            currToken = rootObj.getString("currToken");
                            String resultCode = rootObj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {



                                linearlayoutspinner.setVisibility(View.VISIBLE);
                                linearlayoutPatientname.setVisibility(View.GONE);
                                // The next token number from the server fills the token field,
                                // which Validatiosn requires.
                                Et_Token.setText(currToken);
                                JSONArray PatientName_List;
                                PatientName_List = rootObj.getJSONArray("patientData");
                                // An empty patient array is recognised by its "[]" text.
                                if (!PatientName_List.toString().equalsIgnoreCase("[]")) {
                                    Patientname_List.clear();
                                    for (int i = 0; i < PatientName_List.length(); i++) {
                                        JSONObject obj = PatientName_List.getJSONObject(i);
                                        String pat_id = obj.getString("id");
                                        PatientName_other = obj.getString("first_name");
                                        // Overwritten for every row, so after the loop it holds
                                        // the id of the last row. The one-patient branch relies on
                                        // that.
                                        spin_aspatient_id = pat_id;
                                        // Rows named "Select" or "other" keep their bare first
                                        // name. All other rows get "first last", which the spinner
                                        // adapter shows.
                                        if (PatientName_other.equalsIgnoreCase("Select") || PatientName_other.equalsIgnoreCase("other")) {
                                            PatientName_other = PatientName_other;
                                            System.out.println("PatientName_other1" + PatientName_other);
                                        } else {
                                            String lname = obj.getString("last_name");
                                            System.out.println("PatientName_other" + PatientName_other);
                                            PatientName_other = PatientName_other + " " + lname;
                                        }
                                        Patientname_List.add(new PatModel(pat_id, PatientName_other));
                                    }
                                    // With more than one row the choice is left to the spinner and
                                    // onItemSelected. With exactly one row, that patient's details
                                    // are loaded directly.
                                    if (Patientname_List.size() > 1) {
                                        linearlayoutPatientname.setVisibility(View.GONE);
                                        linearlayoutspinner.setVisibility(View.VISIBLE);
                                        SpinnertPatientNameAdapter adapter = new SpinnertPatientNameAdapter(New_BookingActivity.this, Patientname_List);
                                        spinnerotherpatient.setAdapter(adapter);

                                    } else {

                                        linearlayoutPatientname.setVisibility(View.VISIBLE);
                                        linearlayoutspinner.setVisibility(View.GONE);
                                        if (isNetworkAvailable(New_BookingActivity.this)) {
                                            PatientFullDetails_method();
                                        } else {
                                            Internet_Connetction();
                                        }
                                        // PatientFullDetails_method builds its request body,
                                        // including spin_aspatient_id, before these lines run. The
                                        // single patient's details are fetched, and the booking
                                        // later goes out with that patient's id as patient_id and
                                        // patient_hiddenid.
                                        hiddenId = patient_name = spin_aspatient_id;
                                    }

                                } else {
                                    // An empty array means no patient exists for this number: the
                                    // name and Aadhaar inputs show and earlier values and
                                    // identifiers are cleared.
                                    linearlayoutspinner.setVisibility(View.GONE);
                                    linearlayoutPatientname.setVisibility(View.VISIBLE);
                                    linearlayoutAdhar.setVisibility(View.VISIBLE);
                                    Et_name.setText("");
                                    Et_age.setText("");
                                    Et_dob.setText("");
                                    Et_waight.setText("");
                                    Et_height.setText("");
                                    Et_email.setText("");

                                    Et_age.setText("");
                                    spin_aspatient_id = "";
                                    hiddenId = "";
                                    patient_name = "";
                                }

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // The server marks an expired session with 440 and Logout is
                                // called.
                                Logout();
                            } else {
                                // Any other code clears the entered details but keeps the
                                // identifiers, and shows the server's message centered.
                                linearlayoutspinner.setVisibility(View.GONE);
                                linearlayoutPatientname.setVisibility(View.VISIBLE);
                                linearlayoutAdhar.setVisibility(View.VISIBLE);
                                Et_name.setText("");
                                Et_age.setText("");
                                Et_age.setText("");
                                Et_dob.setText("");
                                Et_waight.setText("");
                                Et_height.setText("");
                                Et_email.setText("");
                                Toast toast = Toast.makeText(New_BookingActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures only show a toast and leave the form as it is.
                        Toast.makeText(New_BookingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("patient_phone", inputpatientmobile);
                // The logged-in user id is sent both as user_id and as doctor_id.
                params.put("doctor_id", user_id);
                params.put("clinic_id", clinic_id);
                System.out.println("get_mobile_details" + params.keySet());

                return params;
            }

        };

        // Goes through the shared singleton queue with Volley's default retry policy, not the
        // 50-second policy used for the booking.
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Loads one patient's record by spin_aspatient_id as it is when the request is built, and
     * fills the form from it. A non-empty result shows the video call button. An empty list or
     * code 400 hides it, and 440 logs out.
     */
    public void PatientFullDetails_method() {

        // Uses the AndroidNetworking client rather than Volley; the module and action body fields
        // pick the operation on the server.
        AndroidNetworking.post("https://www.clinicapp.example/webservice-live/")
                .addBodyParameter("module", "getPatientDetails")
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("auth_key", auth_key)
                .addBodyParameter("user_type_id", usertypeid)
                .addBodyParameter("patient_id", spin_aspatient_id)
                .addBodyParameter("action", "patient_details")
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("checkPatient_all", "=" + response);

                        JSONObject rootObj;
                        try {
                            rootObj = new JSONObject(response);
                            String message = rootObj.getString("message");
                            String resultCode = rootObj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                JSONArray pat_list;
                                // Every element is applied to the same fields, so with more than
                                // one element the last one's values remain.
                                pat_list = rootObj.getJSONArray("PatientDetailsList");
                                if (!pat_list.toString().equalsIgnoreCase("[]")) {
                                    for (int i = 0; i < pat_list.length(); i++) {
                                        JSONObject obj = pat_list.getJSONObject(i);
                                        String patname = obj.getString("first_name");
                                        String gender = obj.getString("gender");
                                        String age = obj.getString("age");
                                        String weight = obj.getString("patient_weight");
                                        String height = obj.getString("patient_height");
                                        String email = obj.getString("email");
                                        bt_videoCall.setVisibility(View.VISIBLE);
                                        Et_name.setText(patname);
                                        Et_waight.setText(weight);
                                        Et_height.setText(height);
                                        Et_email.setText(email);
                                        String dob = obj.getString("dob");
                                        // JSON null comes back from getString as the text "null",
                                        // so that text means there is no birth date.
                                        if (!dob.equalsIgnoreCase("null")) {
                                            Et_dob.setText(dob);
                                            // Example: "07/04/1990" splits into day 07, month 04
                                            // and year 1990, and getAge receives (1990, 4, 7).
                                            String mySlittedString[] = dob.split("/");
                                            try {
                                                String day = mySlittedString[0];
                                                String mnth = mySlittedString[1];
                                                String year = mySlittedString[2];
                                                // dob is day/month/year; any other form skips getAge.
                                                // getAge also fills Et_age, and the server's age below
                                                // overwrites it when present.
                                                Age = getAge(Integer.parseInt(year), Integer.parseInt(mnth), Integer.parseInt(day));
                                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        System.out.println("CheckDateMont" + age);
                                        //Patient data details
                                        Et_dob.setVisibility(View.GONE);
                                        // The form is switched to age mode whatever the record
                                        // holds, since an age has just been filled in.
                                        Et_age.setVisibility(View.VISIBLE);
                                        bt_age.setChecked(true);
                                        // The server's age overrides the computed one when
                                        // present. A negative value is shown as "0", and an empty
                                        // or "null" age keeps what getAge wrote.
                                        if(!age.equalsIgnoreCase("") && !age.equalsIgnoreCase("null")) {
                                            if (Integer.valueOf(Integer.parseInt(age)) < 0) {
                                                Et_age.setText("0");
                                            } else {
                                                Et_age.setText(age);
                                            }
                                        }
                                        // "S" clears both gender buttons. "M" and "F" check one
                                        // and also set typegender, because Save_button maps only
                                        // the Male label to "M". Any other code changes nothing.
                                        if (gender.equalsIgnoreCase("S")) {
                                            bt_male.setChecked(false);
                                            bt_female.setChecked(false);

                                        }
                                        if (gender.equalsIgnoreCase("M")) {
                                            System.out.println("Checkgender" + gender);
                                            bt_male.setChecked(true);
                                            bt_female.setChecked(false);
                                            typegender = getString(R.string.Male);
                                        }
                                        if (gender.equalsIgnoreCase("F")) {
                                            System.out.println("CheckgenderF" + gender);
                                            bt_male.setChecked(false);
                                            bt_female.setChecked(true);
                                            typegender = getString(R.string.Female);

                                        }

                                    }
                                } else {
                                    // An empty detail list hides the video call button, so a call
                                    // needs a loaded patient.
                                    bt_videoCall.setVisibility(View.GONE);
                                }

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                bt_videoCall.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Failures show a toast and log the error body; the form is not changed.
                        ToastMessage(getString(R.string.Server_Error));
                        System.out.println("forgotresError" + anError.getErrorBody());
                    }
                });
    }

    /**
     * Posts the typed keyword with doc_id and type "f". test_name values from recentTest are
     * put in testNames in place of the old entries and bound with threshold 1, so suggestions show
     * after one character.
     * An empty array keeps the current adapter.
     */
    private void setRecentTask(final String input) {
        StringRequest postRequest = new StringRequest(Request.Method.POST,  "https://www.clinicapp.example/prescription/suggest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("setRecentTask", "=" + response);
                        JSONObject rootObj;
                        try {
                            rootObj = new JSONObject(response);
                            JSONArray contactArray;
                            contactArray = rootObj.getJSONArray("recentTest");
                            // An empty suggestion array leaves testNames and the adapter as they
                            // are.
                            if (contactArray.length() > 0) {
                                testNames.clear();
                                for (int i = 0; i < contactArray.length(); i++) {
                                    JSONObject obj = contactArray.getJSONObject(i);
                                    testNames.add(obj.getString("test_name"));
                                }
                                Log.e("setRecentTask", "=" + contactArray);
                                // A new adapter is built over the refreshed testNames list on
                                // every reply.
                                adapter = new ArrayAdapter<String>(New_BookingActivity.this, android.R.layout.simple_list_item_1, testNames);
                                Et_condition.setThreshold(1);
                                Et_condition.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(New_BookingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", input);
                params.put("doc_id", user_id);
                // The type value is fixed as "f" for every suggestion request.
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }

        };

        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Posts a prepared parameter map and reports the reply. 200 and 400 show the server message,
     * 440 logs out, and other codes only close the progress dialog. The same timeout policy as the
     * booking is used.
     */
    public void readPostSignin(String url, final HashMap<String, String> params) {
        Log.d("logger - Home", "Trying to home. Sending Request @ " + url + "\nParameters: " + params);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("ccbookingapi_responce", "=" + response);
                try {
                    // The progress dialog is closed before parsing, so a reply that does not parse
                    // still closes it.
                    pDialog.dismiss();
                    JSONObject obj = new JSONObject(response);
                    String message = obj.getString("message");
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        ToastMessage(message);
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ToastMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        // 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Builds and sends the booking as a multipart POST. Text fields come from the form and the
     * tracked state, attachment bytes from the picked URIs. A blocking progress dialog shows until
     * a reply or error arrives.
     */
    public void Save_button() {
        pDialog.setMessage(getString(R.string.Please_wait));
        pDialog.show();
        pDialog.setCancelable(false);
        // payment_status is "2" for the Paid label and "1" for anything else.
        RadioButton checkedRadioButton = (RadioButton) bt_payment_mode.findViewById(bt_payment_mode.getCheckedRadioButtonId());
        String payment_mode = checkedRadioButton.getText().toString();
        if (payment_mode.equalsIgnoreCase(getString(R.string.Paid))) {
            checsk = "2";
        } else {
            checsk = "1";
        }
        // These values are taken now, at click time, while getParams reads patient_name,
        // spin_aspatient_id, hiddenId and Age from the fields when Volley builds the body.
        final String inputPatientname = Et_name.getText().toString();
        final String inputphone = Et_phone.getText().toString();
        inputdob = Et_dob.getText().toString();
        final String inputcomplaint = Et_Complaint.getText().toString();
        final String inputToken = Et_Token.getText().toString();
        final String inputwaight = Et_waight.getText().toString();
        final String inputemail = Et_email.getText().toString();
        final String inputHeight = Et_height.getText().toString();
        final String inputadhaar = Et_adhar.getText().toString();
        String finalamount = bt_totalamount.getText().toString();
        String input_discount= et_discount.getText().toString();
        Age = Et_age.getText().toString();
        // Only the Male label maps to "M"; every other tracked label, including Female, maps to
        // "F".
        if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
            spin_gender = "M";
        } else {
            spin_gender = "F";

        }
        // The discount sent is an amount, not a percent. Example: total 500 and 20 in the discount
        // field give 500 / 100 * 20 = 100.0 as discount, and 400.0 as the net total.
        Double discount_amount = (Double.valueOf(et_total_amount.getText().toString()) / 100)*Double.valueOf(input_discount);
        Double result = Double.valueOf(et_total_amount.getText().toString()) - discount_amount;
        System.out.println("Invoice_responce" + discount_amount+"result" +result);

        final String plans_url = "https://www.clinicapp.example/cc/ccbookingapi";
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, plans_url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The raw reply bytes are turned into a string with the platform's default
                        // charset before JSON parsing.
                        String resultResponse = new String(response.data);
                        Log.e("ccbookingapi_responce", "=" + resultResponse);
                        JSONObject rootObj;
                        try {
                            pDialog.dismiss();
                            rootObj = new JSONObject(resultResponse);
                            String message = rootObj.getString("message");
                            String resultCode = rootObj.getString("resultCode");
                            // A 200 reply carries a result object with the new patient and booking
                            // ids, which the invoice needs.
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONObject result1 = rootObj.getJSONObject("result");
                                String patient_id = result1.getString("patient_id");
                                String bookingId = result1.getString("booking_id");

                                // The payment mode is read again from the group at reply time, so
                                // switching it while the request is in flight changes whether an
                                // invoice follows.
                                RadioButton checkedRadioButton = (RadioButton) bt_payment_mode.findViewById(bt_payment_mode.getCheckedRadioButtonId());
                                String payment_mode = checkedRadioButton.getText().toString();
                                System.out.println("tv_closed_sss " + checsk);
                                // A paid booking closes only after the invoice succeeds in
                                // readPostInvoice. An unpaid booking toasts and closes here.
                                if (payment_mode.equalsIgnoreCase(getString(R.string.Paid))) {
                                    Invoice_button(patient_id, bookingId);
                                } else {
                                    ToastMessage(getString(R.string.Appointment_Booked_Successfully));
                                    finish();

                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                ToastMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors close the progress dialog and show a toast, and the form keeps its values so
            // it can be sent again.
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
        }) {
            // Volley calls this when it builds the request body, so it sees the field values at
            // that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<>();
                params1.put("user_id", user_id);
                params1.put("user_type_id", usertypeid);
                params1.put("doctor_id", user_id);
                params1.put("auth_key", auth_key);
                params1.put("clinic_id", clinic_id);
                params1.put("patient_phone", inputphone);
                // patient_name carries an id or the "other" label set by the lookup or the
                // spinner; the typed name goes as patientname.
                params1.put("patient_name", patient_name);
                params1.put("patientname", inputPatientname);
                params1.put("token_no", inputToken);
                params1.put("patient_dob", inputdob);
                params1.put("patient_age", Age);
                params1.put("reason", inputcomplaint);
                params1.put("patient_weight", inputwaight);
                params1.put("patient_height", inputHeight);
                params1.put("patient_email", inputemail);
                params1.put("patient_aadhar", inputadhaar);
                params1.put("patient_gender", spin_gender);
                params1.put("patient_id", spin_aspatient_id);
                // The appointment date, booking id and dr_pt_id are always sent as empty strings.
                params1.put("appointment_date", "");
                params1.put("booking_id", "");
                params1.put("patient_hiddenid", hiddenId);
                params1.put("dr_pt_id", "");
                params1.put("discount", String.valueOf(discount_amount));
                params1.put("fees", et_total_amount.getText().toString());
                params1.put("payment_status", checsk);

                // Conditions go as parallel indexed keys, so test_name[i], test_result[i] and
                // test_date[i] describe the same row.
                if (aray_condition.size() > 0) {
                    for (int i = 0; i < aray_condition.size(); i++) {
                        params1.put("test_name[" + i + "]", aray_condition.get(i).getTest_condition());
                        params1.put("test_result[" + i + "]", aray_condition.get(i).getResult());
                        params1.put("test_date[" + i + "]", aray_condition.get(i).getDates_cond());
                    }
                }
                // Each of the three passes keeps its own counter, so indexes count only entries of
                // that type. Example: entries typed Prescription, Report, Prescription give
                // file_name[0], report_name[0] and file_name[1].
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        String input = aray_prescription.get(i).getDates();
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            // The stored date text is parsed with sdf and formatted again as
                            // dd/MM/yyyy, so unpadded picker dates go out zero-padded.
                            date = sdf.parse(input);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String output = outputFormat.format(date);
                        // The type stored with each entry is the prescription-type label checked
                        // when it was picked.
                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                            params1.put("file_name[" + x + "]", aray_prescription.get(i).getTest_name());
                            params1.put("file_name_date[" + x + "]", output);
                            x++;
                        }
                    }
                }
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        String input = aray_prescription.get(i).getDates();
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            date = sdf.parse(input);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String output = outputFormat.format(date);
                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                            params1.put("report_name[" + x + "]", aray_prescription.get(i).getTest_name());
                            params1.put("report_name_date[" + x + "]", output);
                            x++;
                        }
                    }
                }
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        String input = aray_prescription.get(i).getDates();
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = null;
                        try {
                            date = sdf.parse(input);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String output = outputFormat.format(date);
                        if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                            params1.put("image_name[" + x + "]", aray_prescription.get(i).getTest_name());
                            params1.put("image_name_date[" + x + "]", output);
                            x++;
                        }
                    }
                }

                Log.e("upload_documen_params", "==" + params1.keySet());
                return params1;
            }

            // Files to upload, grouped by prescription type
            @Override
            protected Map<String, DataPart> getByteData() {
                // The file part keys are the same indexed names used for the text entries in
                // getParams, so each file sits under the same index as its name and date.
                Map<String, DataPart> params = new HashMap<>();
                // Every entry is opened and read in full in each of the three loops, whatever its
                // type, and only the loop for its type keeps the bytes. If opening or reading one
                // file throws, that file is left out, but a file of the loop's type still moves x,
                // so later files keep the index of their name and date entries built in getParams.
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                                // Cropped images go up as .jpg with an image/jpeg type. PDFs go up
                                // as .pdf through the two-argument DataPart, which sets no content
                                // type here.
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    params.put("file_name[" + x + "]", new DataPart("clinicapp_prescription" + x + ".jpg", inputData, "image/jpeg"));
                                    x++;
                                } else {
                                    params.put("file_name[" + x + "]", new DataPart("clinicapp_prescription" + x + ".pdf", inputData));
                                    x++;

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Prescription))) {
                                x++;
                            }
                        }
                    }
                }
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    params.put("report_name[" + x + "]", new DataPart("clinicapp_report" + x + ".jpg", inputData, "image/jpeg"));
                                    x++;
                                } else {
                                    params.put("report_name[" + x + "]", new DataPart("clinicapp_report" + x + ".pdf", inputData));
                                    x++;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Report))) {
                                x++;
                            }
                        }
                    }
                }
                if (aray_prescription.size() > 0) {
                    int x = 0;
                    for (int i = 0; i < aray_prescription.size(); i++) {
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(aray_prescription.get(i).getImage_uri());
                            byte[] inputData;
                            try {
                                inputData = getBytes(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                                if (aray_prescription.get(i).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                                    params.put("image_name[" + x + "]", new DataPart("clinicapp_image" + x + ".jpg", inputData, "image/jpeg"));
                                    x++;
                                } else {
                                    params.put("image_name[" + x + "]", new DataPart("clinicapp_image" + x + ".pdf", inputData));
                                    x++;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (aray_prescription.get(i).getPrescription_type().equalsIgnoreCase(getString(R.string.Image))) {
                                x++;
                            }
                        }
                    }
                }

                System.out.println("dev_pdf_filesend" + params);
                return params;
            }


        };

        // Same 50-second policy as the other private-queue requests, since uploads can be large.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(multipartRequest);
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and returns all bytes in one array. The
     * stream is not closed here; callers close it in a finally block.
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
     * Turns a birth date with a 1-based month into whole years and writes the age field. A
     * negative age shows "0" in the field but the returned string keeps the negative number, and
     * Save_button sends the field's "0".
     */
    private String getAge(int year, int month, int day) {

        // The calendar starts from now, so its time of day stays as it is and only the date fields
        // are replaced.
        Calendar dateOfBirth = Calendar.getInstance();
        dateOfBirth.set(Calendar.YEAR, year);
        // month is 1-based here, Calendar months are 0-based
        dateOfBirth.set(Calendar.MONTH, month - 1);
        dateOfBirth.set(Calendar.DAY_OF_MONTH, day);
        int age = calculateAge(dateOfBirth.getTimeInMillis());
        String age1 = Integer.toString(age);
        if (age < 0) {
            System.out.println("BookingslotageAgezero" + age);
            Et_age.setText("0");

        } else {
            Et_age.setText(age1);

        }
        return age1;
    }

    /**
     * Whole years between the given time and today: the year difference, minus one if this year's
     * birthday has not come yet by month and day. Example: a difference of 30 with the birthday
     * month still ahead gives 29.
     */
    int calculateAge(long date_of_birth) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date_of_birth);
        Calendar today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }

        return age;
    }
    // Invoice button generate

    public void Invoice_button(final String patient_id, final String booking_id) {
        // Posts the invoice for a paid booking. sub_total is the fee text, total_discount the fee
        // times the discount percent, and final_amount the rest; for 500 and 20 these are 500,
        // 100.0 and 400.0. One fee line is keyed by the booking id with quantity 1.
        final String inputPatientname = Et_name.getText().toString();
        final String inputphone = Et_phone.getText().toString();
        final String inputemail = Et_email.getText().toString();
        String finalamount = et_total_amount.getText().toString();
        String inputdiscount = et_discount.getText().toString();
        String final_amount = bt_totalamount.getText().toString();
        // The bt_totalamount text read above is not used; the amounts are derived again from the
        // fee and the percent.
        Double discount_amount = (Double.valueOf(finalamount) / 100)* Double.valueOf(inputdiscount);
        Double result = Double.valueOf(finalamount) - discount_amount;
        System.out.println("Invoice_responce" + discount_amount+"result" +result);

        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("doc_id", user_id);
        map.put("auth_key", auth_key);
        map.put("clinic_id", clinic_id);
        // payment_mode is always sent as "1", and cc_id and doc_id both take the user id.
        map.put("payment_mode","1");
        map.put("patient_id", patient_id);
        map.put("cc_id", user_id);
        // The booking id from the booking reply is sent as prescription_id and also makes up the
        // item keys below.
        map.put("prescription_id", booking_id);
        map.put("sub_total", String.valueOf(finalamount));
        map.put("final_amount", String.valueOf(result));
        map.put("total_discount", String.valueOf(discount_amount));
        map.put("pt_name", inputPatientname);
        map.put("mobile_number", inputphone);
        map.put("pt_email", inputemail);
        map.put("item[fee][" + booking_id + "]", String.valueOf(result));
        map.put("item[fee_quantity][" + booking_id + "]", "1");
        System.out.println("send_param_today" + map.keySet());
        // The map is posted through the private queue with the 50-second policy.
        readPostInvoice("https://www.clinicapp.example/custominvoice/invoiceapi", map);


    }


    /**
     * Posts the invoice map. On 200 it reads invoice_id, confirms the booking and closes the
     * screen. 440 logs out, 400 shows the message, and other codes do nothing.
     */
    public void readPostInvoice(String url, final HashMap<String, String> params) {
        Log.d("logger - Home", "Trying to home. Sending Request @ " + url + "\nParameters: " + params.keySet());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.e("send_Invoice_responce", "=" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String message = obj.getString("message");
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        // invoice_id is read before the toast, so a 200 reply without it ends in
                        // the catch and the screen stays open.
                        String invoiceId = obj.getString("invoice_id");
                        ToastMessage(getString(R.string.Appointment_Booked_Successfully));
                        finish();
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ToastMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A failed invoice only shows a toast; the booking already exists and the screen stays
            // open.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }


    /**
     * Offers image, PDF or cancel, and compares the tapped item's text with the same localized
     * strings to decide.
     */
    public void openCameraGalleryDialog() {

        final CharSequence[] items = {getString(R.string.Open_Image), getString(R.string.Open_PDF_File),
                getString(R.string.Cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setText(getString(R.string.Select_an_option));
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(20F);
        title.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        title.setTextColor(Color.WHITE);
        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.Open_Image))) {
                    PDfcheck = getString(R.string.Image);
                    // Opens the crop screen with guidelines shown. Request code 203 is what
                    // onActivityResult checks for images.
                    Intent cropIntent = CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .getIntent(New_BookingActivity.this);
                    startActivityForResult(cropIntent, 203);
                } else if (items[item].equals(getString(R.string.Open_PDF_File))) {
                    // Asks for the write permission, then sets the PDF flag and opens the picker
                    // only if read permission is already granted.
                    ActivityCompat.requestPermissions(New_BookingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    PDfcheck = getString(R.string.pdf);
                    gallleryPermissionMethod();

                } else if (items[item].equals(getString(R.string.Cancel))) {
                    dialog.cancel();
                }
            }
        });

        builder.show();
    }


    /**
     * If read permission is already granted the file picker opens at once. If not, it is requested
     * with code 2 and this call returns without opening the picker.
     */
    private void gallleryPermissionMethod() {
        if (requestPermission(GALLERY_REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            GetFile();
        }
        return;
    }

    private void GetFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        String[] mimetypes = {"application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        // The result returns with request code PDF_File (1) and the PDF flag set.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.Choose_File_to_Upload)), PDF_File);
    }

    private final int GALLERY_REQUEST_CODE = 2;

    /**
     * Returns whether every permission is already granted, and starts the system request when one
     * is missing.
     */
    public boolean requestPermission(int requestCode, String... permissions) {
        boolean granted = checkPermission(permissions);
        if (!granted) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
        return granted;
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    protected boolean checkPermission(String[] permissions) {
        boolean isGranted = true;
        for (String permission : permissions) {
            isGranted = isGranted && (ContextCompat.checkSelfPermission(this,
                    permission) == PackageManager.PERMISSION_GRANTED);
        }
        return isGranted;
    }

    /**
     * The branch is chosen by PDfcheck, the last choice in the picker dialog, and then by request
     * code. A returned file becomes a PostImageDataSet with the entered name, the date field and
     * the checked prescription type, and is added to aray_prescription.
     */
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultcode, imageReturnedIntent);
        if (PDfcheck.equalsIgnoreCase(getString(R.string.Image))) {
            // Image path: only request 203 is handled. A success adds the cropped file's URI;
            // result code 204 shows the crop error.
            if (requestCode == 203) {
                CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
                if (resultcode == RESULT_OK) {
                    // The checked prescription-type label becomes the entry's type, which decides
                    // the file_name, report_name or image_name group.
                    RadioButton checkedRadioButton = (RadioButton) bt_prscriptiontype.findViewById(bt_prscriptiontype.getCheckedRadioButtonId());
                    String payment_mode = checkedRadioButton.getText().toString();
                    String date = Et_RecName.getText().toString();
                    String date1 = Et_Date.getText().toString();
                    System.out.println("Imagecheck" + payment_mode);
                    PostImageDataSet post = new PostImageDataSet();
                    uri_image = result.getUri();
                    post.setImage_uri(uri_image);
                    post.setDocument_type(PDfcheck);
                    post.setTest_name(date);
                    post.setPrescription_type(payment_mode);
                    post.setDates(date1);
                    // The adapter and layout manager are rebuilt over the same list, so the grid
                    // shows every added entry.
                    aray_prescription.add(post);
                    re_prescription.setHasFixedSize(true);
                    layoutManager_prescription = new GridLayoutManager(this, 1);
                    re_prescription.setLayoutManager(layoutManager_prescription);
                    re_prescription.setItemAnimator(new DefaultItemAnimator());
                    adapter_prescription = new Recyclerle_prescription(this, aray_prescription);
                    re_prescription.setAdapter(adapter_prescription);
                    adapter_prescription.notifyDataSetChanged();
                    Et_RecName.setText("");
                    // The name is cleared and the date reset to today for the next attachment.
                    Et_Date.setText("");
                    Et_RecName.setHint(getString(R.string.Name));
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date curDate = new Date();
                    String date11 = formatter.format(curDate);
                    Et_Date.setText(date11);
                } else if (resultcode == 204) {
                    Toast.makeText(this, getString(R.string.Cropping_failed) + result.getError(), Toast.LENGTH_LONG).show();
                }
            }
        } else if (resultcode == RESULT_OK) {
            // PDF path: only a successful result for request PDF_File is handled, and a null
            // intent returns.
            if (requestCode == PDF_File) {
                if (imageReturnedIntent == null) {
                    return;
                }
                try {
                    // If no prescription type is checked, the lookup gives null and the
                    // NullPointerException is caught, so nothing is added.
                    RadioButton checkedRadioButton = (RadioButton) bt_prscriptiontype.findViewById(bt_prscriptiontype.getCheckedRadioButtonId());
                    String payment_mode = checkedRadioButton.getText().toString();
                    String date = Et_RecName.getText().toString();
                    String date1 = Et_Date.getText().toString();
                    System.out.println("Imagecheck" + payment_mode);
                    PostImageDataSet post = new PostImageDataSet();
                    uri_image = imageReturnedIntent.getData();
                    post.setImage_uri(uri_image);
                    post.setTest_name(date);
                    // The entry's document type is the PDF label here, so the adapter shows the
                    // PDF icon and the upload uses the .pdf part.
                    post.setDocument_type(PDfcheck);
                    post.setPrescription_type(payment_mode);
                    post.setDates(date1);
                    aray_prescription.add(post);
                    re_prescription.setHasFixedSize(true);
                    layoutManager_prescription = new GridLayoutManager(this, 1);
                    re_prescription.setLayoutManager(layoutManager_prescription);
                    re_prescription.setItemAnimator(new DefaultItemAnimator());
                    adapter_prescription = new Recyclerle_prescription(this, aray_prescription);
                    re_prescription.setAdapter(adapter_prescription);
                    adapter_prescription.notifyDataSetChanged();
                    Et_RecName.setText("");
                    Et_Date.setText("");
                    Et_RecName.setHint(getString(R.string.Test_name));
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date curDate = new Date();
                    String date11 = formatter.format(curDate);
                    Et_Date.setText(date11);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException ex) {
                    ex.fillInStackTrace();
                }
            }

        }
    }

    /**
     * Handles a spinner pick. Id "0" opens new-patient entry with cleared fields. Any other id
     * loads that patient and hides the name and Aadhaar inputs. The booking identifiers are then
     * set from the row.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner's items are the PatModel rows built in PatientName_method.
        PatModel patModel = (PatModel) adapterView.getItemAtPosition(i);
        spin_aspatient_id = patModel.getPat_id();
        if (spin_aspatient_id.equalsIgnoreCase("0")) {
            linearlayoutPatientname.setVisibility(View.VISIBLE);
            linearlayoutAdhar.setVisibility(View.VISIBLE);
            Et_name.setText("");
            Et_dob.setText("");
            Et_waight.setText("");
            Et_height.setText("");
            Et_email.setText("");
            Et_age.setText("");
            bt_male.setChecked(false);
            bt_female.setChecked(false);
            bt_dob.setChecked(false);
            bt_age.setChecked(false);
        } else {
            System.out.println("spin_aspatient_id" + spin_aspatient_id);
            // The details request is built here with the current spin_aspatient_id, before the
            // "other" check below can clear it.
            if (isNetworkAvailable(this)) {
                PatientFullDetails_method();
            } else {
                Internet_Connetction();
            }

            linearlayoutPatientname.setVisibility(View.GONE);
            linearlayoutAdhar.setVisibility(View.GONE);
        }
        // By default both the hidden id and patient_name carry the selected patient's id.
        hiddenId = patient_name = patModel.getPat_id();
        // A row labelled "other" sends no patient id or hidden id, and sends the "other" label as
        // patient_name.
        if (patModel.getPat_name().equalsIgnoreCase(getString(R.string.other))) {
            hiddenId = "";
            spin_aspatient_id = "";
            patient_name = getString(R.string.other);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer and stops the private queue; requests still on it are not
        // handled after this.
        mSpeechRecognizer.destroy();
        queue.stop();
    }

    /**
     * The codes match the WebCall codes: 1 create-room, 2 get-room, 3 create-token. Each reply
     * starts the next step, and other codes are ignored.
     */
    @Override
    public void onWebResponse(String response, int requestCode) {
        switch (requestCode) {
            case 1:
                onCreateSuccess(response);
                break;
            case 2:
                onVaidateRoomIdSuccess(response);
                break;
            case 3:
                onGetTokenSuccess(response);
                break;

            default:
                break;
        }
    }

    /**
     * Errors at any step are only logged, so the chain stops there.
     */
    @Override
    public void onWebResponseError(String error, int requestCode) {
        Log.e("errorDashboard", error);
    }


    /**
     * Stores the user's full name and the current room id. commit writes them before the method
     * returns.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("name", first_Name + " " + last_Name);
        editor.putString("room_id", room_Id);
        editor.commit();
    }

    /**
     * Asks for a moderator token for room_Id, using the user's full name as both name and
     * reference. The call is sent only when the first name and the room id are non-empty.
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
     * Set by onCreateSuccess and read by the get-room and token steps.
     */
    String room_Id;

    /**
     * Starts the room chain by posting create-room with no body under request code 1. The name and
     * reference arguments are not used, and the details are only logged.
     */
    private void startEnablexVideo(String first_Name, String user_ref, String user_details) {
        System.out.println("yuweedata_details" + user_details);


        new WebCall(New_BookingActivity.this, New_BookingActivity.this, null, "create-room/", 1, false).execute();
    }

    /**
     * Looks up the created room by id under request code 2.
     */
    private void Get_RoomsCall() {
        new WebCall(this, New_BookingActivity.this, null, "get-room/?roomId=" + room_Id, 2, true).execute();
    }

    /**
     * Sends the token request body under request code 3.
     */
    private void Create_TonenCall(JSONObject jsonObject) {
        new WebCall(this, New_BookingActivity.this, jsonObject, "create-token/", 3, false).execute();
    }

    private void onVaidateRoomIdSuccess(String response) {
        Log.e("get_room_responce", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A result of "40001" shows the server's error and ends the chain. Any other reply
            // saves the preferences and asks for a token.
            if (jsonObject.optString("result").trim().equalsIgnoreCase("40001")) {
                Toast.makeText(this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
            } else {
                savePreferences();
                getRoomTokenWebCall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onGetTokenSuccess(String mString) {
        try {
            JSONObject jsonObject = new JSONObject(mString);
            // A result of "0" keeps the returned token in the token field; anything else shows the
            // error text.
            if (jsonObject.optString("result").equalsIgnoreCase("0")) {
                token = jsonObject.optString("token");
            } else {
                Toast.makeText(this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new room's id and then starts the get-room step. Without a "room" object,
     * optJSONObject returns null and reading from it throws before the room id is set.
     */
    private void onCreateSuccess(String response) {
        Log.e("create_rooms_response", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject room_jsonObject = jsonObject.optJSONObject("room");
            room_Id = room_jsonObject.optString("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The next web call is started on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Get_RoomsCall();
            }
        });
    }

    /**
     * Asks the server to ring the selected patient and to issue a call token. On success it stores
     * the token, name, patient id and an installed flag in preferences, then opens the conference
     * screen.
     */
    public void Send_Notification(String Patientname) {

        // This local dialog hides the field of the same name, so the booking's progress dialog is
        // not affected.
        ProgressDialog pDialog = new ProgressDialog(this);

        pDialog.setMessage("Please wait ...");
        pDialog.show();
        String get_patientname_url = "https://www.clinicapp.example/calling/ringapp";
        StringRequest postRequest = new StringRequest(Request.Method.POST, get_patientname_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        JSONObject rootObj;
                        try {
                            rootObj = new JSONObject(response);
                            String resultCode = rootObj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                // result comes as JSON text and is parsed separately. success "1"
                                // sets appinstallyes to "1", otherwise it stays "".
                                String result = rootObj.getString("result");
                                JSONObject object = new JSONObject(result);
                                Log.e("Send_Notification_Api", "=" + object);
                                String getSuccess = object.getString("success");
                                String appinstallyes = "";
                                if (getSuccess.equalsIgnoreCase("1")) {
                                    appinstallyes = "1";
                                }
                                // token is also JSON text, with its own result and token fields.
                                String token = rootObj.getString("token");

                                JSONObject jsonObject = new JSONObject(token);
                                if (jsonObject.optString("result").equalsIgnoreCase("0")) {
                                    String tok = jsonObject.optString("token");
                                    // The values are written with commit, which finishes before
                                    // the conference screen is started.
                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("Token", tok);
                                    editor.putString("Patient_Name", Patientname);
                                    editor.putString("spin_aspatient_id", spin_aspatient_id);
                                    editor.putString("appinstallyes", appinstallyes);
                                    editor.commit();
                                    startActivity(new Intent(New_BookingActivity.this, VideoConferenceActivity.class));

                                } else {
                                    Toast.makeText(New_BookingActivity.this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // 440 logs out. Other codes only close the dialog.
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failed ring request closes the dialog and is only logged, with no message
                    // to the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                // The patient is identified by spin_aspatient_id, so a call needs a patient chosen
                // by the lookup or the spinner. calling_type_id is fixed at "2" and call_type at
                // moderator.
                params.put("calling_id", spin_aspatient_id);
                params.put("calling_type_id", "2");
                params.put("call_type", "moderator");
                Log.d("Response_Param", "==" + params.keySet());

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    //For custom recyclerview adapter
    public class Recyclerle_prescription extends RecyclerView.Adapter<Recyclerle_prescription.ViewHolder> {
        /**
         * Holds the activity's own aray_prescription list, so removing a row here also drops that
         * file from the upload.
         */
        private ArrayList<PostImageDataSet> itemsData;
        Context context;

        public Recyclerle_prescription(Context context, ArrayList<PostImageDataSet> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, null);
            ViewHolder viewHolder = new Recyclerle_prescription.ViewHolder(layoutView);
            return viewHolder;
        }

        /**
         * The delete handler captures the position from bind time. notifyDataSetChanged after each
         * removal rebinds every row, so the captured positions match the list again.
         */
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row shows the attachment name and date as they were entered.
            holder.tv_date_name.setVisibility(View.VISIBLE);
            holder.tv_text_name.setText(itemsData.get(position).getTest_name());
            holder.tv_date_name.setText(itemsData.get(position).getDates());
            Log.v("CameraImageitemsData", "uri2" + itemsData.get(position).getImage_uri());
            // Image entries show the picked image from its URI; PDF entries show a fixed PDF icon.
            if (itemsData.get(position).getDocument_type().equalsIgnoreCase(getString(R.string.Image))) {
                holder.image_pdf.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageURI(itemsData.get(position).getImage_uri());
            } else {
                holder.image_pdf.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.image_pdf.setImageResource(R.drawable.pdf2);
            }
            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete the current item
                    deleteItem(position);
                    // After the row is removed, these calls refresh the adapter again; they change
                    // no data.
                    Delete_prescription(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Removes by index and announces the removal and the shifted range, so rows after it
         * animate into place.
         */
        private void deleteItem(int position) {
            // Remove the item on remove/button click
            itemsData.remove(position);

            // Inform the RecyclerView that the item has been removed.
            // This will ensure any items below animate properly
            // as the RecyclerView knows what changed.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView image, cancellimage, image_pdf;
            public TextView tv_text_name, tv_date_name;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                image = (ImageView) itemLayoutView.findViewById(R.id.image);
                //Remove image
                cancellimage = (ImageView) itemLayoutView
                        .findViewById(R.id.cancellimage);
                image_pdf = (ImageView) itemLayoutView
                        .findViewById(R.id.image_pdf);
                tv_text_name = (TextView) itemLayoutView.findViewById(R.id.tv_text_name);
                tv_date_name = (TextView) itemLayoutView.findViewById(R.id.tv_date_name);
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }


    }

    //Delete_prescription
    public void Delete_prescription(int position) {
        // Refreshes the adapter most recently set on the attachment list, which is the one showing
        // the rows.
        adapter_prescription.notifyDataSetChanged();
    }

    //For custom recyclerview adapter
    public class Recyclerle_Condition extends RecyclerView.Adapter<Recyclerle_Condition.ViewHolder> {
        /**
         * Holds the activity's own aray_condition list, so a removed row is no longer sent as a
         * test_name/test_result/test_date entry.
         */
        private ArrayList<PostImageDataSet> itemsData;
        Context context;

        public Recyclerle_Condition(Context context, ArrayList<PostImageDataSet> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Condition rows use their own layout with name, result and a delete icon.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.condition_names, null);
            ViewHolder viewHolder = new Recyclerle_Condition.ViewHolder(layoutView);
            return viewHolder;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_text_name.setText(itemsData.get(position).getTest_condition());
            holder.tv_result_name.setText(itemsData.get(position).getResult());
            // Same delete flow as the attachment list: remove by the position from bind time, then
            // rebind every row.
            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete the current item
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Same removal as in the attachment adapter, applied to the condition list.
         */
        private void deleteItem(int position) {
            // Remove the item on remove/button click
            itemsData.remove(position);

            // Inform the RecyclerView that the item has been removed.
            // This will ensure any items below animate properly
            // as the RecyclerView knows what changed.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView cancellimage;
            public TextView tv_text_name, tv_result_name;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                //Remove image
                cancellimage = (ImageView) itemLayoutView
                        .findViewById(R.id.cancellimage);
                tv_text_name = (TextView) itemLayoutView.findViewById(R.id.tv_text_name);
                tv_result_name = (TextView) itemLayoutView.findViewById(R.id.tv_result_name);
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }


    }

    //Delete_condtion
    public void Delete_condtion(int position) {
        // Refreshes the condition adapter set most recently, the one attached to the list.
        recyclerle_condition.notifyDataSetChanged();
    }

}
