/*
 * Lets a doctor book a clinic appointment for a patient by picking a date, loading that day's
 * slots from the server and filling the patient's details. onCreate reads the session from
 * SharedPreferences and then replaces auth_key and clinic_id with Intent extras. It loads today's
 * slots through setTimeSlotTask and readPostslot, which fill myTimeSlot_models and bind the inner
 * grid adapter. Tapping a slot asks the server for its 24-hour time and writes "calDate T time"
 * into tvDateTime. Typing a ten-digit phone number runs a patient lookup that either fills the
 * form or offers a spinner, and the booking button validates the form before Save_button posts it.
 * A resultCode of "440" from most endpoints leads to Logout, which clears the stored session and
 * returns to sign-in.
 */
package in.bribevex.spiralsdoctor.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.CustomAutoCompleteView;
import in.bribevex.spiralsdoctor.adapter.SpinnertPatientNameAdapter;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import in.bribevex.spiralsdoctor.enablex.WebCall;
import in.bribevex.spiralsdoctor.enablex.WebResponse;
import in.bribevex.spiralsdoctor.model.MyTimeSlot;
import in.bribevex.spiralsdoctor.model.My_Call;
import in.bribevex.spiralsdoctor.model.PatModel;
import in.bribevex.spiralsdoctor.model.calender_model;
import in.bribevex.spiralsdoctor.video.VideoActivity;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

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

public class BookingslotsActvity extends AppCompatActivity implements View.OnClickListener, WebResponse, AdapterView.OnItemSelectedListener {

    /**
     * Progress dialog for the ring-notification request; Send_Notification creates a new one on
     * each call.
     */
    ProgressDialog prDialog;

    Button btn_Save;
    SharedPreferences sharedpreferences;
    /**
     * c_start keeps the last appointment_time read by setCalenderListTask; Is_videocalling is
     * compared with "1" by both call buttons; first_Name and last_Name form the display name for
     * the room token.
     */
    String c_start, Is_videocalling, first_Name = "", last_Name = "";
    TextView tvDateTime, tv_list;
    TextView bt_videoCall, bt_office_call, bookcalender;
    Dialog mDialog;
    SpinnertPatientNameAdapter adapter1;
    /**
     * timeslot_change receives the 24-hour time returned for the tapped slot and is joined to
     * calDate to build tvDateTime.
     */
    String timeslot_selction, timeslot_change, selectColor;
    CustomAutoCompleteView customAutoCompleteView;
    SharedPreferences.Editor prefEditor;
    TextView mTitle;
    LinearLayout tv_patient_name, tv_spinnerselect;
    /**
     * clinicTimeId and clinicTestId come from the "CTimeId" and "Time" extras; time_date is copied
     * from tvDateTime in Save_button and sent as eventTimestart.
     */
    String clinicTimeId, clinicTestId, time_date;
    private RequestQueue queue;
    /**
     * user_id is also sent as doctor_id and docid, so the logged-in user is the doctor for every
     * slot and booking request.
     */
    String user_id, usertypeid, auth_key, clinic_id, clininame, pat_email;
    /**
     * Shared with BookAppTimeSlotAdapter by reference, so clearing or filling this list changes
     * what the grid shows after the next notify.
     */
    ArrayList<MyTimeSlot> myTimeSlot_models = new ArrayList<>();
    RecyclerView recylerviewtimeslot;
    Calendar c;
    ProgressDialog pDialog;
    /**
     * The slot grid uses five tiles per row.
     */
    int numberOfColumns = 5;
    BookAppTimeSlotAdapter timeSlotAdapter;
    /**
     * patient_name and hiddenId carry the spinner choice (a patient id, or the "other" label with
     * an empty hiddenId) into the booking body; typecheck and typegender hold the checked radio
     * labels, and typegender starts as the Male label.
     */
    String patient_name = "", token, typecheck = "", typegender = "", inputdob = "", month = "0", dd = "0", yer = "0";
    /**
     * sdf parses and formats the "dd/MM/yyyy" form of input_bookcalender; every conversion to
     * calDate goes through it.
     */
    SimpleDateFormat simpleDateFormat, sdf;
    DatePickerDialog datePickerDialog;
    CalendarView simpleCalendarView;
    /**
     * Appointments loaded by setCalenderListTask; handed to each new slot adapter.
     */
    ArrayList<calender_model> arrayList = new ArrayList<>();
    /**
     * Selected day as a day/month/year string, sent as check_date and dateSelect and parsed back
     * into calDate whenever slots load or a slot is tapped.
     */
    String input_bookcalender;
    Calendar calander;
    /**
     * calDate is the "yyyy-MM-dd" form of input_bookcalender; it is both the key looked up in the
     * slot response and the prefix of tvDateTime. currToken is read from the patient lookup.
     */
    String cal_slot, calDate, currToken;
    LinearLayout ll_bookslot;
    ProgressDialog progressDialog;
    /**
     * Set to false when a "notexist" entry is met and back to true when a slot is added, so it
     * reflects the last such entry in the loop.
     */
    boolean ischecked = true;
    EditText Et_name, Et_dob, Et_email, Et_Complaint, Et_height, Et_waight, Et_adhar, Et_age, Et_phone;
    RadioButton bt_male, bt_female, bt_dateofbirth, bt_age;
    RadioGroup bt_dateofbirthcheck, myRadioGroup;
    private int mYear, mMonth, mDay;
    String Age, time;
    Cursor managedCursor;
    /**
     * Request body; setTimeSlotTask and Save_button each assign a new HashMap before filling it.
     */
    private HashMap<String, String> map;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private final static int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Rows from the phone lookup, shown by the spinner when there are more than two.
     */
    ArrayList<PatModel> Patientname_List = new ArrayList<>();
    /**
     * spin_aspatient_id is the patient whose details are fetched and who is rung by
     * Send_Notification; spin_gender is "M" or "F" as sent in the booking.
     */
    String PatientName_other, hiddenId = "", spin_gender, spin_aspatient_id;
    Spinner sp_patient_list;
    AutoCompleteTextView Et_phonenumber;
    Button btn_booking_appointment;
    Button check;
    Context context;
    My_Call my_call;
    ArrayList<String> call_phone = new ArrayList<>();
    ArrayList<String> call_action = new ArrayList<>();
    long date;
    /**
     * checkdate is "" when the lookup found no stored patient and "one" after a non-empty lookup;
     * the booking button uses it to pick validation1 or validation2. room_Id is set by
     * onCreateSuccess.
     */
    String checkdate = "", room_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookingslots_actvity);
        context = BookingslotsActvity.this;
        Toolbar myToolbar = findViewById(R.id.toolbar);
        mTitle = myToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(myToolbar);
        // The toolbar's own title is hidden so only mTitle shows the screen name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Book_Appointment));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        map = new HashMap<>();

        // The activity's own Volley queue, used by readPostSignin and readPostslot and stopped in
        // onDestroy; the other requests go through VolleySingleton or AndroidNetworking.
        queue = Volley.newRequestQueue(context);
        progressDialog = new ProgressDialog(context);
        pDialog = new ProgressDialog(context);

        // All session values come from one private preferences file; Logout clears this same file.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        Is_videocalling = sharedpreferences.getString("is_videocalling", "");
        first_Name = sharedpreferences.getString("first_name", "");
        last_Name = sharedpreferences.getString("last_name", "");

        // Editor kept for later writes; the call paths below open their own editors instead.
        prefEditor = sharedpreferences.edit();
        // Starting labels match the radio texts, so Save_button sends "M" even before any gender
        // radio changes.
        typecheck = getString(R.string.DOB);
        typegender = getString(R.string.Male);

        // These extras replace the preference values of auth_key and clinic_id; getStringExtra
        // returns null for an extra that is not present.
        Intent i = getIntent();
        auth_key = i.getStringExtra("KEY");
        clinic_id = i.getStringExtra("CID");
        clininame = i.getStringExtra("CLINICNAME");
        clinicTestId = i.getStringExtra("Time");
        clinicTimeId = i.getStringExtra("CTimeId");
        Log.d("clinicTimeId", "" + clinic_id);

        tv_list = findViewById(R.id.tv_list);
        ll_bookslot = findViewById(R.id.ll_bookslot);
        Et_phonenumber = findViewById(R.id.Et_phonenumber);
        recylerviewtimeslot = findViewById(R.id.recylerviewtimeslot);
        tv_spinnerselect = findViewById(R.id.tv_spinnerselect);
        tv_patient_name = findViewById(R.id.tv_patient_name);
        sp_patient_list = findViewById(R.id.sp_patient_list);
        check = findViewById(R.id.check);

        Et_name = findViewById(R.id.Et_name);
        Et_dob = findViewById(R.id.Et_dob);
        Et_age = findViewById(R.id.Et_age);
        Et_Complaint = findViewById(R.id.Et_Complaint);
        bt_dateofbirthcheck = findViewById(R.id.bt_dateofbirthcheck);
        Et_email = findViewById(R.id.Et_email);
        bt_male = findViewById(R.id.bt_male);
        bt_female = findViewById(R.id.bt_female);
        bt_dateofbirth = findViewById(R.id.bt_dateofbirth);
        bt_age = findViewById(R.id.bt_age);
        myRadioGroup = findViewById(R.id.myRadioGroup);
        tvDateTime = findViewById(R.id.tvDateTime);
        bt_videoCall = findViewById(R.id.bt_videoCall);
        bt_office_call = findViewById(R.id.bt_office_call);
        btn_booking_appointment = findViewById(R.id.btn_booking_appointment);

        // Both inputs stay hidden until a DOB/Age radio is checked, since that radio decides which
        // one is shown.
        Et_age.setVisibility(View.GONE);
        Et_dob.setVisibility(View.GONE);

        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(null, 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Shows a slow-link warning first, then either rings the patient through Send_Notification
        // or shows the premium-plan dialog when Is_videocalling is not "1".
        bt_videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is downstream bandwidth in Kbps; for example 500000 is below 700000
                // and shows the toast. Both branches go on to the call check, so the warning never
                // blocks the call.
                Integer checkNetworkSp = checkNetworkSpeed();

                if (checkNetworkSp < 700000) {
                    Toast toast = Toast.makeText(BookingslotsActvity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG);
                    toast.show();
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

        // Runs the same speed check and call choice as the video-call button.
        bt_office_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer checkNetworkSp = checkNetworkSpeed();

                if (checkNetworkSp < 700000) {
                    Toast toast = Toast.makeText(BookingslotsActvity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG);
                    toast.show();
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

        // Today's date formatted "dd/MM/yyyy" becomes the first input_bookcalender, so
        // setTimeSlotTask below has a date to parse.
        date = System.currentTimeMillis();
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        input_bookcalender = sdf.format(date);
        Log.d("clinic_id", "" + clinic_id);
        // Loads today's slots at once, before any date is picked.
        setTimeSlotTask();

        recylerviewtimeslot.setHasFixedSize(true);
        recylerviewtimeslot.setLayoutManager(new GridLayoutManager(context, numberOfColumns));

        // Loads paid appointments for the selected day; setCalenderListTask then reloads the slots
        // whatever the outcome.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCalenderListTask();
            }
        });

        simpleCalendarView = findViewById(R.id.simpleCalendarView);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);
        long maxDate = startCalendar.getTimeInMillis();
        long minDate = endCalendar.getTimeInMillis();
        // Past days cannot be picked because the minimum is the current moment.
        simpleCalendarView.setMinDate(System.currentTimeMillis());
        String inputFormat = "dd/MM/yyyy";
        // Reformats the calendar's minimum date with Locale.US so the digits stay ASCII whatever
        // the device language, matching what sdf parses.
        String minDateString = new SimpleDateFormat(inputFormat, Locale.US).format(new Date(simpleCalendarView.getMinDate()));
        input_bookcalender = minDateString;
        Log.e("jsonslot_minDateString", "==" + minDateString);
        // CalendarView gives a 0-based month, hence month + 1; day 5 of month index 2 becomes
        // "5/3/" plus the year. sdf still parses it because numeric fields are not tied to the
        // count of pattern letters when parsing.
        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Log.e("jsonslot_minDateString", "==" + dayOfMonth + "/" + (month + 1) + "/" + year);
                input_bookcalender = dayOfMonth + "/" + (month + 1) + "/" + year;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(input_bookcalender);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calDate = dateFormat.format(date);

                // The old slot text belonged to the previous day, so it is cleared before the new
                // day's slots load; the booking validations then require a fresh pick.
                tvDateTime.setText("");
                setTimeSlotTask();

            }
        });

        // Exactly ten characters starts the lookup; any other length, such as deleting the tenth
        // digit, hides the call button and resets the patient form and radios.
        Et_phonenumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                if (str.length() == 10) {
                    PatientName_method();
                } else {
                    bt_videoCall.setVisibility(View.GONE);
                    tv_spinnerselect.setVisibility(View.GONE);
                    tv_patient_name.setVisibility(View.VISIBLE);
                    Et_name.setText("");
                    Et_dob.setText("");
                    Et_age.setText("");
                    Et_email.setText("");
                    bt_male.setChecked(false);
                    bt_female.setChecked(false);
                    bt_dateofbirth.setChecked(false);
                    bt_age.setChecked(false);
                }
            }
        });

        sp_patient_list.setOnItemSelectedListener(this);
        // Compares the checked label with the DOB string: DOB shows Et_dob, which opens the picker
        // on touch, while any other label shows Et_age for typing.
        bt_dateofbirthcheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup paramAnonymousRadioGroup, int paramAnonymousInt) {
                RadioButton localRadioButton = bt_dateofbirthcheck.findViewById(bt_dateofbirthcheck.getCheckedRadioButtonId());
                typecheck = localRadioButton.getText().toString();
                System.out.println("check_dateofbirth_button" + typecheck);
                if (typecheck.equalsIgnoreCase(getString(R.string.DOB))) {
                    Et_age.setVisibility(View.GONE);
                    Et_dob.setVisibility(View.VISIBLE);
                    Et_dob.setClickable(false);
                    bt_dateofbirth.setChecked(true);
                    bt_age.setChecked(false);
                    // Returning false lets the touch reach the EditText as well. datePickerDialog
                    // is assigned later in onCreate, but this listener only runs after a user
                    // touch, by which time it exists.
                    Et_dob.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint({"ClickableViewAccessibility"})
                        public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                            datePickerDialog.show();
                            return false;
                        }
                    });
                } else {
                    Et_dob.setVisibility(View.GONE);
                    Et_age.setVisibility(View.VISIBLE);
                    Et_age.setCursorVisible(true);
                    bt_dateofbirth.setChecked(false);
                    bt_age.setChecked(true);
                }
            }
        });

        // Today's date seeds the birth-date picker.
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so it is shifted to 1-based both for the text
                        // and for getAge, which also writes the computed age into Et_age.
                        Et_dob.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        Age = getAge(year, monthOfYear + 1, dayOfMonth);
                    }
                }, mYear, mMonth, mDay);

        // Birth dates after today cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

// Called every time a radio button is clicked.
        myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // typegender is what Save_button maps to "M" or "F"; the other radio is cleared so
                // only one shows as checked.
                RadioButton localRadioButton = myRadioGroup.findViewById(myRadioGroup.getCheckedRadioButtonId());
                typegender = localRadioButton.getText().toString();
                if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
                    bt_male.setChecked(true);
                    bt_female.setChecked(false);
                } else {
                    bt_male.setChecked(false);
                    bt_female.setChecked(true);

                }
            }
        });

        // Validations checks the phone first; then checkdate chooses validation1 for a new patient
        // (DOB/Age radio required) or validation2 for a looked-up one. Only when both pass is
        // Save_button called.
        btn_booking_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validations()) {
                    if (checkdate.equalsIgnoreCase("")) {
                        if (validation1()) {
                            System.out.println("Time_call_time_date3" + tvDateTime.getText().toString());
                            Save_button();
                        }

                    } else {
                        if (validation2()) {
                            System.out.println("Time_call_time_date2" + tvDateTime.getText().toString());
                            Save_button();
                        }
                    }

                }
            }

        });
    }


    /**
     * Reads bandwidth of the active network; it returns 0 when there is no ConnectivityManager or
     * no capabilities, which the callers treat as slow. Only the downstream value is returned.
     */
    public Integer checkNetworkSpeed() {

        Integer downSpeedBorder = 0;
        Integer upSpeedBorder = 0;

        // get Connectivity Manager object to check connection
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get network capabilities
        // for the active network
        if (connectivityManager != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            // get network bandwidth (in Kbps)
            if (networkCapabilities != null) {

                downSpeedBorder = networkCapabilities.getLinkDownstreamBandwidthKbps();

                upSpeedBorder = networkCapabilities.getLinkUpstreamBandwidthKbps();

            }
        }
        return downSpeedBorder;
    }

    /**
     * Builds a custom title: the premium-plan text in green, centred, with an info icon below it;
     * Ok simply cancels the dialog.
     */
    private void Not_Plan_Purchage() {
        TextView title = new TextView(this);
// You Can Customise your Title here
        title.setText(Html.fromHtml("<font color='#1c8202'>" + getString(R.string.Premium_plan) + "</font>"));
        // Padding is 20 on left, top and right and 0 at the bottom, leaving room for the icon
        // under the text.
        title.setPadding(20, 20, 20, 00);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        title.setCompoundDrawablePadding(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(BookingslotsActvity.this);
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
     * Only prints Purpose; the name and phone parameters are not read.
     */
    private void startDirectCall(String client_userName, String client_phone, String Purpose) {
        System.out.println("yuweedata_details" + Purpose);

    }

    /**
     * Starts VideoActivity with no extras.
     */
    private void startCallActivity(String Purpose) {
        Intent mainActivity = new Intent(BookingslotsActvity.this, VideoActivity.class);
        startActivity(mainActivity);
    }

    /**
     * Used after a lookup found stored patients. With no DOB/Age radio checked, Et_age and Et_dob
     * must both be filled. Gender and slot are always checked.
     */
    private boolean validation2() {

        System.out.println("Pleasec_date_ofbirth" + bt_dateofbirthcheck.getCheckedRadioButtonId());

        if (Et_name.getText().toString().isEmpty()) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_enter_patient_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (bt_dateofbirthcheck.getCheckedRadioButtonId() == -1) {
            if (Et_age.getText().toString().isEmpty() || Et_dob.getText().toString().isEmpty()) {
                Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_enter_dob_age), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Gender and slot are tested in a separate chain, so they are reached after the name and
        // DOB/Age checks pass.
        if (myRadioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_Select_gender), Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvDateTime.getText().toString().isEmpty()) {
            Toast toast = Toast.makeText(context, getString(R.string.Please_select_slots), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }

        return true;
    }

    /**
     * Checks in order name, DOB/Age radio, gender radio and picked slot; the first failure shows
     * its toast and returns false. Only the radio is required, not the text of Et_dob or Et_age.
     */
    private boolean validation1() {
        if (Et_name.getText().toString().isEmpty()) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_enter_patient_name), Toast.LENGTH_SHORT).show();
            return false;
        } else if (bt_dateofbirthcheck.getCheckedRadioButtonId() == -1) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_enter_dob_age), Toast.LENGTH_SHORT).show();
            return false;
        } else if (myRadioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_Select_gender), Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvDateTime.getText().toString().isEmpty()) {
            Toast toast = Toast.makeText(context, getString(R.string.Please_select_slots), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }

        return true;
    }

    /**
     * "12345" fails the length test and "0000000000" is refused; any text of ten or more
     * characters otherwise passes.
     */
    private boolean Validations() {
        if (Et_phonenumber.getText().toString().isEmpty()) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Please_enter_mobile_number), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!(Et_phonenumber.getText().toString().length() >= 10) || Et_phonenumber.getText().toString().equalsIgnoreCase("0000000000")) {
            Toast.makeText(BookingslotsActvity.this, getString(R.string.Valid_mobile_number), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                // For request code 100 a granted first result calls showContacts, which has an
                // empty body; a denial shows a toast.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContacts();
                } else {
                    Toast.makeText(this, getString(R.string.permission_checks), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Rings the patient held in spin_aspatient_id as moderator; on success it stores the token and
     * call details and opens VideoConferenceActivity, and on "440" it logs out.
     */
    public void Send_Notification(String patient_name) {
        prDialog = new ProgressDialog(this);
        prDialog.setMessage("Please wait ...");
        prDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicbooking.example/calling/ringapp", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                prDialog.dismiss();
                Log.e("Send_Notification_Api", "=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultcode = jsonObject.getString("resultCode");
                    if (resultcode.equalsIgnoreCase("200")) {
                        String success_notification = "";
                        String result = jsonObject.getString("result");
                        // "result" holds JSON text rather than a nested object, so it is parsed a
                        // second time.
                        JSONObject jsonObject1 = new JSONObject(result);
                        Log.e("Send_Notification_Api", "=" + jsonObject1);
                        String success = jsonObject1.getString("success");
                        // appinstallyes is stored as "1" when the ring succeeded and "" otherwise;
                        // the video screen still opens either way if the token is valid.
                        if (success.equalsIgnoreCase("1")) {
                            success_notification = "1";
                        } else {
                            success_notification = "";
                        }
                        String token = jsonObject.getString("token");
                        // "token" is JSON text too; its inner "result" of "0" means a token was
                        // issued, anything else shows its "error" text.
                        JSONObject jsonObject2 = new JSONObject(token);
                        if (jsonObject2.optString("result").equalsIgnoreCase("0")) {
                            String tokenValue = jsonObject2.optString("token");
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("Token", tokenValue);
                            editor.putString("Patient_Name", patient_name);
                            editor.putString("spin_aspatient_id", spin_aspatient_id);
                            editor.putString("appinstallyes", success_notification);

                            // commit writes the values synchronously before the conference screen
                            // starts.
                            editor.commit();
                            startActivity(new Intent(BookingslotsActvity.this, VideoConferenceActivity.class));
                        } else {
                            Toast.makeText(BookingslotsActvity.this, jsonObject2.optString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (resultcode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                prDialog.dismiss();
                Log.d("Response", "==" + error);
            }
        })

        {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("calling_id", spin_aspatient_id);
                params.put("calling_type_id", "2");
                params.put("call_type", "moderator");

                Log.d("Response_Param", "==" + params.keySet());


                return params;
            }
        };
        // Allows 50000 ms per attempt with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
        // Queued on the shared singleton, so onDestroy's queue.stop does not touch it.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Looks up stored patients for the typed phone; the number is captured now so edits during the
     * request do not change what is sent.
     */
    private void PatientName_method() {

        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        final String inputpatientmobile = Et_phonenumber.getText().toString();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.clinicbooking.example/prescription/getpatientlistapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The list is emptied before parsing so rows from an earlier number never
                        // mix with this one.
                        if (!Patientname_List.isEmpty()) {
                            Patientname_List.clear();
                        }

                        pDialog.cancel();
                        Log.e("getpatientgetils;", "=" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            String resultcode = jsonObj.getString("resultCode");
                            if (resultcode.equalsIgnoreCase("200")) {
                                currToken = jsonObj.getString("currToken");
                                JSONArray jsonArray = jsonObj.getJSONArray("patientData");
                                // The array is judged empty by comparing its JSON text with "[]".
                                if (!jsonArray.toString().equalsIgnoreCase("[]")) {
                                    tv_spinnerselect.setVisibility(View.VISIBLE);
                                    checkdate = "one";
                                    tv_patient_name.setVisibility(View.GONE);
                                    Patientname_List.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject temp = jsonArray.getJSONObject(i);
                                        String pat_id = temp.getString("id");
                                        PatientName_other = temp.getString("first_name");
                                        // Overwritten on each row, so after the loop it holds the
                                        // last row's id; with rows [A, B] it is B's id, which the
                                        // two-or-fewer branch then fetches.
                                        spin_aspatient_id = pat_id;
                                        // Placeholder rows named "Select" or "other" keep the bare
                                        // first name; real patients get first and last name joined
                                        // with a space.
                                        if (PatientName_other.equalsIgnoreCase("Select") || PatientName_other.equalsIgnoreCase("other")) {
                                            PatientName_other = PatientName_other;
                                        } else {
                                            String last_name = temp.getString("last_name");
                                            PatientName_other = PatientName_other + " " + last_name;
                                        }

                                        System.out.println("PatientName_other1" + PatientName_other);
                                        Patientname_List.add(new PatModel(pat_id, PatientName_other));
                                    }

                                    // Two or fewer rows, for example one placeholder plus one
                                    // patient, skip the spinner and fetch the last row's details
                                    // straight away.
                                    if (Patientname_List.size() <= 2) {

                                        tv_patient_name.setVisibility(View.VISIBLE);
                                        tv_spinnerselect.setVisibility(View.GONE);
                                        PatientFullDetails_method();
                                        // The spinner was not used, so the booking is sent with
                                        // empty patient_name and hiddenId.
                                        patient_name = "";
                                        hiddenId = "";
                                    } else {
                                        // More than two rows: the spinner takes over and
                                        // onItemSelected picks whose details to fetch.
                                        tv_patient_name.setVisibility(View.GONE);
                                        tv_spinnerselect.setVisibility(View.VISIBLE);
                                        adapter1 = new SpinnertPatientNameAdapter(context, Patientname_List);
                                        sp_patient_list.setAdapter(adapter1);
                                    }

                                } else {
                                    // No stored patient: checkdate "" makes booking use
                                    // validation1, and the form is cleared for manual entry.
                                    checkdate = "";
                                    checkdate = "";
                                    tv_spinnerselect.setVisibility(View.GONE);
                                    tv_patient_name.setVisibility(View.VISIBLE);
                                    Et_name.setText("");
                                    Et_dob.setText("");
                                    Et_age.setText("");
                                    Et_email.setText("");
                                }

                            } else if (resultcode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultcode.equalsIgnoreCase("400")) {
                                // On "400" the form is cleared for manual entry and the server
                                // message is shown.
                                checkdate = "";
                                tv_spinnerselect.setVisibility(View.GONE);
                                tv_patient_name.setVisibility(View.VISIBLE);
                                Et_name.setText("");
                                Et_dob.setText("");
                                Et_age.setText("");
                                Et_email.setText("");
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.cancel();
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
                // doctor_id is the logged-in user's id.
                params.put("doctor_id", user_id);
                params.put("clinic_id", clinic_id);
                return params;
            }

        };

        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * Gathers the form into the booking body and posts it; the dialog cannot be dismissed, so the
     * user cannot leave it while the booking is pending.
     */
    public void Save_button() {
        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        pDialog.setCancelable(false);
        String inputpatientname = Et_name.getText().toString();
        String inputpatientmobile = Et_phonenumber.getText().toString();
        inputdob = Et_dob.getText().toString();
        String inputComplaint = Et_Complaint.getText().toString();
        // Age is taken from Et_age as it now reads, whether typed, filled from details or computed
        // by getAge.
        Age = Et_age.getText().toString();
        String inputEmail = Et_email.getText().toString();
        // Only the Male label maps to "M"; every other value, including the Female label, sends
        // "F".
        if (typegender.equalsIgnoreCase(getString(R.string.Male))) {
            spin_gender = "M";
        } else {
            spin_gender = "F";
        }

        time_date = tvDateTime.getText().toString();
        Log.e("c_time_date", "" + time_date);

        // map gets a fresh HashMap here, so only the booking keys below go out with this booking,
        // and later slot requests do not change it.
        map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("docid", user_id);
        map.put("auth_key", auth_key);
        map.put("clinic_id", clinic_id);
        map.put("patient_phone", inputpatientmobile);
        // patient_name carries the spinner's id or "other" marker, while patientname below is the
        // typed name.
        map.put("patient_name", patient_name);
        map.put("patientname", inputpatientname);
        map.put("patient_dob", inputdob);
        map.put("patient_age", Age);
        // Weight, height, Aadhaar and dr_pt_id are always sent empty from this screen.
        map.put("patient_weight", "");
        map.put("patient_height", "");
        map.put("patient_aadhar", "");
        map.put("patient_email", inputEmail);
        map.put("patient_gender", spin_gender);
        map.put("patient_hiddenid", hiddenId);
        map.put("dr_pt_id", "");
        // eventTimestart is the tvDateTime text, calDate plus "T" plus the 24-hour time from
        // Timetask.
        map.put("eventTimestart", time_date);
        map.put("eventName", inputComplaint);

        System.out.println("Bookingslotsend" + map.keySet());
        String url = "https://www.clinicbooking.example/prescription/newbookingcalapi";
        readPostSignin(url, map);

    }
    /**
     * Posts the booking; on "200" it shows the message and closes the screen, on "440" it logs
     * out, on "400" it shows the message and stays.
     */
    public void readPostSignin(String url, final HashMap<String, String> params) {
        Log.d("logger - home", "Trying to home. Sending Request @ " + url + "\nParameters: " + params.keySet());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                Log.e("newbookingcalapi", "=" + response);
                try {
                    JSONObject jsObj = new JSONObject(response);
                    String message = jsObj.getString("message");
                    String resultcode = jsObj.getString("resultCode");
                    if (resultcode.equalsIgnoreCase("200")) {
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        finish();

                    } else if (resultcode.equalsIgnoreCase("440")) {
                        Logout();
                    } else if (resultcode.equalsIgnoreCase("400")) {
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // Zero retries means a timed-out booking is not sent again, so one tap cannot create two
        // bookings by retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Uses the activity's own queue, which onDestroy stops.
        queue.add(stringRequest);
    }

    /**
     * Empties the grid before loading so old slots are not shown under the spinner, converts
     * input_bookcalender to calDate and requests the day's slots.
     */
    public void setTimeSlotTask() {
        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        myTimeSlot_models.clear();
        if (timeSlotAdapter != null) {
            timeSlotAdapter.notifyDataSetChanged();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = sdf.parse(input_bookcalender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Day 5, month 3 in "dd/MM/yyyy" becomes "yyyy-03-05" with the year filled in; this key
        // must match how the server names days in "bookapptslot".
        calDate = dateFormat.format(date);
        map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        map.put("doctor_id", user_id);
        map.put("clinic_id", clinic_id);
        // check_date is sent in the day/month/year form, while the reply is looked up by calDate.
        map.put("check_date", input_bookcalender);
        System.out.println("data_send_param" + map.keySet());
        String url = "https://www.clinicbooking.example/booking/booktimeslot/";
        readPostslot(url, map);
    }

    /**
     * Parses the slot reply for calDate: a holiday message hides the grid, otherwise parallel
     * "slot" and "color" arrays become tiles, skipping "grey" ones.
     */
    public void readPostslot(String url, final HashMap<String, String> params) {
        Log.d("logger - BookAppAct", "Trying to BookAppAct. Sending Request @ " + url + "\nParameters: " + params.keySet());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url + "", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.cancel();
                Log.e("CheckTimeslot;", "=" + response);
                try {
                    JSONObject jsObj = new JSONObject(response);
                    String message = jsObj.getString("message");
                    String resultcode = jsObj.getString("resultCode");
                    if (resultcode.equalsIgnoreCase("200")) {

                        JSONObject jsObj2 = jsObj.getJSONObject("bookapptslot");
                        // The day's entry is first read as a string so a holiday message can be
                        // told apart from a slot object.
                        String getcalDate = jsObj2.getString(calDate);
                        if (!getcalDate.equalsIgnoreCase("Doctor is not available on this date due to holiday.")) {

                            System.out.println("check_color_jsObj" + getcalDate);
                            JSONObject jsonObject = jsObj2.getJSONObject(calDate);
                            // Cleared again because a second load may have finished in between.
                            if (!myTimeSlot_models.isEmpty()) {
                                myTimeSlot_models.clear();
                            }

                            // A day object with no keys means no slots; the grid is hidden and the
                            // server message is shown.
                            if (jsonObject == null || jsonObject.length() == 0) {
                                tv_list.setVisibility(View.VISIBLE);
                                recylerviewtimeslot.setVisibility(View.GONE);
                                ll_bookslot.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                tv_list.setVisibility(View.GONE);
                                // Both values are JSON array text parsed again; they are read
                                // index by index, so slot i has color i. A color array shorter
                                // than slot throws, and the catch below leaves the list as far as
                                // it got without binding it.
                                cal_slot = jsonObject.getString("slot");
                                String br_slotColor = jsonObject.getString("color");
                                JSONArray jormsAry = new JSONArray(cal_slot);
                                JSONArray color = new JSONArray(br_slotColor);
                                for (int i = 0; i < jormsAry.length(); i++) {
                                    // A "notexist" entry is a message, not a time: its text goes
                                    // into tv_list and the grid is hidden.
                                    if (color.getString(i).equals("notexist")) {
                                        tv_list.setVisibility(View.VISIBLE);
                                        tv_list.setText(jormsAry.getString(i));
                                        recylerviewtimeslot.setVisibility(View.GONE);
                                        ischecked = false;
                                    } else {

                                        // Grey slots are never added, so the grid only holds
                                        // green, yellow, red or other values sent by the server.
                                        if (!color.getString(i).equalsIgnoreCase("grey")) {
                                            myTimeSlot_models.add(new MyTimeSlot(jormsAry.getString(i), color.getString(i)));
                                            ischecked = true;
                                        }
                                    }
                                }

                                if (myTimeSlot_models.size() != 0) {
                                    tv_list.setVisibility(View.GONE);
                                    recylerviewtimeslot.setVisibility(View.VISIBLE);
                                    ll_bookslot.setVisibility(View.VISIBLE);
                                    // A new adapter is made each load, so selectedPosition starts
                                    // again at -1 and no tile looks selected.
                                    timeSlotAdapter = new BookAppTimeSlotAdapter(myTimeSlot_models, context, arrayList);
                                    recylerviewtimeslot.setAdapter(timeSlotAdapter);
                                    timeSlotAdapter.notifyDataSetChanged();
                                } else {
                                    tv_list.setVisibility(View.VISIBLE);
                                    recylerviewtimeslot.setVisibility(View.GONE);
                                    ll_bookslot.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            tv_list.setVisibility(View.VISIBLE);
                            recylerviewtimeslot.setVisibility(View.GONE);
                            ll_bookslot.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } else if (resultcode.equalsIgnoreCase("440")) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout,
                                findViewById(R.id.toast_layout_root));
                        TextView text = layout.findViewById(R.id.text_text);
                        text.setText(message);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.cancel();
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        findViewById(R.id.toast_layout_root));
                TextView text = layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // setTimeSlotTask builds a new map for each request, so this one does not change
                // after it is queued.
                return params;
            }


        };
        // 50000 ms per attempt with default retries; slot loading is a read, so repeats do no
        // harm.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Only bookcalender is handled: a picker from today onward writes the chosen day as
     * day/month/year into that view.
     */
    @Override
    public void onClick(View v) {
        if (v == bookcalender) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            bookcalender.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

            datePickerDialog.show();
        }


    }

    /**
     * Ends the session: on "200", "440" or "400" it clears all stored preferences, opens
     * SignInActivity and closes this screen, differing only in the toast text. Any other code or a
     * network error only shows a toast.
     */
    public void Logout() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.clinicbooking.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("logout_session", "=" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            String resultcode = jsonObj.getString("resultCode");
                            if (resultcode.equalsIgnoreCase("200")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        findViewById(R.id.toast_layout_root));
                                TextView text = layout.findViewById(R.id.text_text);
                                text.setText(message);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                // commit clears the file synchronously, so the sign-in screen
                                // starts with no stored session.
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultcode.equalsIgnoreCase("440")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        findViewById(R.id.toast_layout_root));
                                TextView text = layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Server_Error));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultcode.equalsIgnoreCase("400")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        findViewById(R.id.toast_layout_root));
                                TextView text = layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        findViewById(R.id.toast_layout_root));
                TextView text = layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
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
                params.put("module", "logout");
                System.out.println("checkLogout_value" + params.keySet());


                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);
    }

    /**
     * Loads the day's paid appointments into arrayList and then, on success, parse failure or
     * network error, reloads the slots so a new adapter receives the list.
     */
    public void setCalenderListTask() {
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        // Cleared before the request; the current adapter holds the same list, so it sees it empty
        // until the reply refills it.
        arrayList.clear();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date1 = null;
        try {
            date1 = sdf.parse(input_bookcalender);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.clinicbooking.example/cc/pastapptrecordsapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("allcalbookingapi;", "=" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            String resultcode = jsonObj.getString("resultCode");
                            if (resultcode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObj.getJSONArray("patientinfo");
                                // An empty array adds nothing, leaving arrayList empty for the
                                // next adapter.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonobject1 = jsonArray.getJSONObject(i);
                                        Log.w("Data1244", jsonobject1.toString());
                                        String appointment_date = jsonobject1.getString("appointment_date");
                                        String pt_name = jsonobject1.getString("pt_name");
                                        c_start = jsonobject1.getString("appointment_time");
                                        Log.e("allc_start", "=" + c_start);
                                        String ptmobile = jsonobject1.getString("ptmobile");
                                        String status = jsonobject1.getString("status");
                                        String payment_status = jsonobject1.getString("payment_status");
                                        String booking_confirmation = jsonobject1.getString("booking_confirmation");

                                        // Arguments follow calender_model's constructor order:
                                        // payment status, confirmation, date, name, time, mobile,
                                        // status.
                                        arrayList.add(new calender_model(payment_status, booking_confirmation, appointment_date, pt_name, c_start, ptmobile, status));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after any response, even one that failed to parse. A network error
                        // runs it too.
                        setTimeSlotTask();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        findViewById(R.id.toast_layout_root));
                TextView text = layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                Log.d("Response", "==" + error);
                progressDialog.dismiss();
                setTimeSlotTask();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Params are built when Volley sends the request, so they use input_bookcalender
                // as it reads then.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("doctor_id", user_id);
                params.put("dateSelect", input_bookcalender);
                params.put("clinic_id", clinic_id);
                params.put("paidbooking", "1");

                return params;
            }

        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow goes through onBackPressed, which just finishes.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressed() {

        finish();

    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the activity's own queue only; requests sent through
        // VolleySingleton or AndroidNetworking are outside it.
        queue.stop();
        super.onDestroy();
    }

    private void showContacts() {

    }

    /**
     * Id "0" means enter a patient by hand, so the form is cleared; any other id fetches that
     * patient's details.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PatModel dataModel = (PatModel) parent.getItemAtPosition(position);
        spin_aspatient_id = dataModel.getPat_id();
        if (spin_aspatient_id.equalsIgnoreCase("0")) {

            tv_patient_name.setVisibility(View.VISIBLE);
            Et_name.setText("");
            Et_dob.setText("");
            Et_age.setText("");
            Et_email.setText("");
            bt_male.setChecked(false);
            bt_female.setChecked(false);
            bt_dateofbirth.setChecked(false);
            bt_age.setChecked(false);


        } else {
            PatientFullDetails_method();
            System.out.println("check_responce" + spin_aspatient_id);
            tv_patient_name.setVisibility(View.GONE);
        }

        // Both fields get the chosen id, for example "57"; the "other" entry instead sends an
        // empty hiddenId and the "other" label as patient_name.
        hiddenId = patient_name = dataModel.getPat_id();
        if (dataModel.getPat_name().equalsIgnoreCase(getString(R.string.other))) {
            hiddenId = "";
            patient_name = getString(R.string.other);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fetches details for spin_aspatient_id and fills name, email, age, birth date and gender;
     * with several rows each one overwrites the form, so the last row stays.
     */
    public void PatientFullDetails_method() {
        AndroidNetworking.post("https://www.clinicbooking.example/webservice-live/")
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
                        Log.e("checkPatient", "=" + response);
                        try {
                            JSONObject jsObj = new JSONObject(response);
                            String message = jsObj.getString("message");
                            String resultcode = jsObj.getString("resultCode");
                            if (resultcode.equalsIgnoreCase("200")) {

                                JSONArray jsonArray = jsObj.getJSONArray("PatientDetailsList");

                                if (!jsonArray.toString().equalsIgnoreCase("[]")) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject temp = jsonArray.getJSONObject(i);

                                        String patient_name = temp.getString("first_name");
                                        String pat_dob = temp.getString("dob");
                                        String pat_age = temp.getString("age");
                                        String pat_gender = temp.getString("gender");
                                        String pat_weight = temp.getString("patient_weight");
                                        String pat_height = temp.getString("patient_height");

                                        bt_videoCall.setVisibility(View.VISIBLE);
                                        // findViewById on a view returns that view when its own id
                                        // matches, so this is bt_dateofbirth itself.
                                        RadioButton rb_gender = bt_dateofbirth.findViewById(R.id.bt_dateofbirth);
                                        rb_gender.setChecked(false);
                                        RadioButton dateofbirth = bt_age.findViewById(R.id.bt_age);
                                        // Checking the Age radio also fires the DOB/Age group
                                        // listener, which shows Et_age and hides Et_dob.
                                        dateofbirth.setChecked(true);
                                        pat_email = temp.getString("email");

                                        Et_name.setText(patient_name);
                                        // A JSON null read with getString comes back as the text
                                        // "null", so it is tested by name; a negative age is shown
                                        // as "0".
                                        if (!pat_age.equalsIgnoreCase("") && !pat_age.equalsIgnoreCase("null")) {
                                            Integer age = Integer.valueOf(Integer.parseInt(pat_age));
                                            if (age < 0) {
                                                Et_age.setText("0");
                                            } else {
                                                Et_age.setText(pat_age);
                                            }
                                        }

                                        Et_email.setText(pat_email);
                                        // A "dd/MM/yyyy" value splits into day, month and year;
                                        // getAge then overwrites Et_age, so a readable birth date
                                        // wins over the stored age. A malformed value is caught
                                        // and the stored age stays.
                                        if (!pat_dob.equalsIgnoreCase("null")) {
                                            Et_dob.setText(pat_dob);

                                            String[] order = pat_dob.split("/");
                                            try {
                                                String dd = order[0];
                                                String month = order[1];
                                                String yer = order[2];
                                                Age = getAge(Integer.parseInt(yer), Integer.parseInt(month), Integer.parseInt(dd));
                                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println("check_ratio_button" + typegender);
                                        }


                                        // "S" clears both gender radios; "M" and "F" check the
                                        // matching radio and set typegender so the booking sends
                                        // the same code back.
                                        if (pat_gender.equalsIgnoreCase("S")) {
                                            bt_male.setChecked(false);
                                            bt_female.setChecked(false);
                                        }

                                        if (pat_gender.equalsIgnoreCase("M")) {
                                            System.out.println("Checkgender" + pat_gender);
                                            RadioButton radiomale = bt_male.findViewById(R.id.bt_male);
                                            radiomale.setChecked(true);
                                            RadioButton radiofemale = bt_female.findViewById(R.id.bt_female);
                                            radiofemale.setChecked(false);
                                            typegender = getString(R.string.Male);
                                        }

                                        if (pat_gender.equalsIgnoreCase("F")) {
                                            System.out.println("CheckgenderF" + pat_gender);
                                            RadioButton radiomale = bt_male.findViewById(R.id.bt_male);
                                            radiomale.setChecked(false);
                                            RadioButton radiofemale = bt_female.findViewById(R.id.bt_female);
                                            radiofemale.setChecked(true);
                                            typegender = getString(R.string.Female);
                                        }

                                    }

                                } else {
                                    bt_male.setChecked(false);
                                    bt_female.setChecked(false);
                                    bt_dateofbirth.setChecked(false);
                                    bt_age.setChecked(false);
                                    Et_name.setText("");
                                    Et_dob.setText("");
                                    Et_email.setText("");
                                    Et_age.setText("");
                                    bt_videoCall.setVisibility(View.GONE);
                                }

                            } else if (resultcode.equalsIgnoreCase("440")) {
                                Logout();

                            } else if (resultcode.equalsIgnoreCase("400")) {
                                bt_videoCall.setVisibility(View.GONE);
                                bt_male.setChecked(false);
                                bt_female.setChecked(false);
                                bt_dateofbirth.setChecked(false);
                                bt_age.setChecked(false);
                                Et_name.setText("");
                                Et_dob.setText("");
                                Et_email.setText("");
                                Et_age.setText("");

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed details request is only printed; the form keeps whatever it
                        // held.
                        System.out.println("forgotresError" + anError.getErrorBody());
                    }
                });
    }

    // month is 1-based here, as entered by the user or read from "dd/MM/yyyy"
    private String getAge(int year, int month, int day) {

        Calendar dob = Calendar.getInstance();
        // Calendar months are 0-based, so the 1-based month is shifted back; the time of day stays
        // as now.
        dob.set(year, month - 1, day);
        Integer age = calculateAge(dob.getTimeInMillis());
        String convert_age = Integer.toString(age);
        System.out.println("BookingslotageAgezero" + convert_age);
        // Et_age shows "0" for zero or negative ages, but the returned string keeps the raw value,
        // for example "-1" for a date next year.
        if (age <= 0) {
            Et_age.setText("0");
        } else {
            Et_age.setText(convert_age);
        }
        return convert_age;
    }

    int calculateAge(long DOB) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(DOB);
        Calendar today = Calendar.getInstance();

        // Years are subtracted first: born on day 20 of a month, checked on day 10 of the same
        // month 30 years later, gives 30 and then 29.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // birthday not yet reached this year
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Shows the day's slots as coloured tiles and tracks the one tapped; the lists it receives are
     * the activity's own, not copies.
     */
    public class BookAppTimeSlotAdapter extends RecyclerView.Adapter<BookAppTimeSlotAdapter.ViewHolder> {

        Dialog mDialog;
        private LayoutInflater layoutInflater;
        private ArrayList<MyTimeSlot> myTimeSlot_s = new ArrayList<>();
        private ArrayList<String> val1 = new ArrayList<>();
        String val = "";
        private ArrayList<String> val2 = new ArrayList<>();
        /**
         * -1 means no tile selected.
         */
        private int selectedPosition = -1;

        ArrayList<calender_model> calender_modelArrayList = new ArrayList<>();
        calender_model model;
        Context context;

        /**
         * Stores the lists by reference, so later changes to the activity's lists show here after
         * a notify.
         */
        public BookAppTimeSlotAdapter(ArrayList<MyTimeSlot> myTimeSlot_models, Context context, ArrayList<calender_model> calender_modelArrayList) {
            this.myTimeSlot_s = myTimeSlot_models;
            this.context = context;
            this.calender_modelArrayList = calender_modelArrayList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public BookAppTimeSlotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.timeslot_item, parent, false);
            return new BookAppTimeSlotAdapter.ViewHolder(view);
        }

        /**
         * Colours tiles by status: grey light gray, green and yellow with a dark-green highlight
         * when selected, red disabled.
         */
        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(BookAppTimeSlotAdapter.ViewHolder holder, int position) {
            MyTimeSlot myTimeSlot_m = myTimeSlot_s.get(position);
            System.out.println("check_slot_pateint" + myTimeSlot_s.size());
            holder.slot.setText(myTimeSlot_m.getSlot());
            String slotcolor = myTimeSlot_m.getColor();

            // Enabled and clickable are reset each bind because a recycled view may have last
            // shown a disabled red slot.
            holder.slot.setEnabled(true);
            holder.slot.setClickable(true);
            if (slotcolor.equalsIgnoreCase("grey")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGray));
            } else if (slotcolor.equalsIgnoreCase("green")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appGreen));
                //  Selected item background color
                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (slotcolor.equalsIgnoreCase("yellow")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appYellow));
                //  Selected item background color
                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (slotcolor.equalsIgnoreCase("red")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appRed));
                holder.slot.setEnabled(false);
                holder.slot.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return myTimeSlot_s.size();
        }

        /**
         * Holds one tile and handles taps on it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView slot;

            public ViewHolder(View view) {
                super(view);
                slot = view.findViewById(R.id.value);

                slot.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

                // A color value of "2" shows the not-available dialog instead of selecting the
                // tile.
                if (myTimeSlot_s.get(getLayoutPosition()).getColor().equalsIgnoreCase("2")) {
                    booked();
                } else {
                    // The slot is highlighted at once, and notifyDataSetChanged redraws every row
                    // so the earlier highlight goes away. tvDateTime is set, or cleared on failure,
                    // when Timetask finishes.
                    selectedPosition = getLayoutPosition();


                    Timetask(myTimeSlot_s.get((selectedPosition)).getSlot());
                    notifyDataSetChanged();
                }
            }

            /**
             * Sends the tile's label to the server for a 24-hour time and joins it to the date; if
             * the server returns "14:30" for day "yyyy-03-05", tvDateTime becomes
             * "yyyy-03-05T14:30".
             */
            private void Timetask(String timeslot) {
                AndroidNetworking.post("https://www.clinicbooking.example/webservice-live/")
                        .addBodyParameter("module", "dateformat")
                        .addBodyParameter("time", timeslot)
                        .setTag("dateformat")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsObj = new JSONObject(response);
                                    String message = jsObj.getString("message");
                                    String resultcode = jsObj.getString("resultCode");
                                    timeslot_change = jsObj.getString("time_in_24_hour_format");
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = null;
                                    try {
                                        date = sdf.parse(input_bookcalender);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // calDate is re-derived here, so a date picked while the
                                    // request was pending is the one used.
                                    calDate = dateFormat.format(date);
                                    String dateTime = calDate + "T" + timeslot_change;
                                    tvDateTime.setText(dateTime);

                                    Log.e("timeslot_time_date", "=" + dateTime);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed reply clears the slot text so validation asks
                                    // for a slot again.
                                    tvDateTime.setText("");
                                }

                            }

                            @Override
                            public void onError(ANError anError) {
                                System.out.println("forgotresError" + anError.getErrorBody());
                                // A failed request also clears the slot, so no stale time can be
                                // booked.
                                tvDateTime.setText("");
                            }
                        });
            }
        }

        /**
         * Modal notice that the slot is taken; it can only be closed with OK.
         */
        public void booked() {
            try {
                new AlertDialog.Builder(context).setTitle(getString(R.string.Not_available))
                        .setMessage(getString(R.string.Sorry_available)).setCancelable(false)
                        .setPositiveButton(getString(R.string.OK),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the room chain: request type 1 creates a room, onCreateSuccess stores room_Id and
     * runs type 2 to read it back, then onVaidateRoomIdSuccess saves it and requests a token as
     * type 3.
     */
    private void startEnablexVideo(String client_userName, String client_phone, String Purpose) {
        System.out.println("yuweedata_details" + Purpose);
        new WebCall(BookingslotsActvity.this, BookingslotsActvity.this, null, "create-room/", 1, false).execute();
    }

    private void Get_RoomsCall() {
        // The room id set by onCreateSuccess is passed as the roomId query.
        new WebCall(BookingslotsActvity.this, BookingslotsActvity.this, null, "get-room/?roomId=" + room_Id, 2, true).execute();
    }

    private void Create_TonenCall(JSONObject create_tooken) {
        new WebCall(BookingslotsActvity.this, BookingslotsActvity.this, create_tooken, "create-token/", 3, false).execute();
    }

    /**
     * The int given to each WebCall picks the handler here: 1 room created, 2 room read back, 3
     * token issued; other values are ignored.
     */
    @Override
    public void onWebResponse(String response, int requestType) {
        switch (requestType) {
            case 1:
                onCreateSuccess(response);
                break;

            case 3:
                onGetTokenSuccess(response);
                break;
            case 2:
                onVaidateRoomIdSuccess(response);
                break;
            default:
                break;
        }
    }

    /**
     * Errors for any request type are only logged, so the chain stops at that step.
     */
    @Override
    public void onWebResponseError(String error, int requestType) {
        Log.e("errorDashboard", error);
    }

    /**
     * Saves the caller's full name and the current room id in the session preferences.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("name", first_Name + " " + last_Name);
        editor.putString("room_id", room_Id);
        editor.commit();
    }

    /**
     * Asks for a moderator token under the user's full name; nothing is sent when the first name
     * or the room id is empty.
     */
    private void getRoomTokenWebCall() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", first_Name + " " + last_Name);
            object.put("role", "moderator");
            object.put("user_ref", first_Name + " " + last_Name);
            object.put("roomId", room_Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!first_Name.isEmpty() && !room_Id.isEmpty()) {
            Create_TonenCall(object);
        }

    }

    private void onVaidateRoomIdSuccess(String Response) {
        Log.e("get_room_responce", Response);
        try {
            JSONObject json = new JSONObject(Response);
            String result = json.optString("result");
            // "40001" in result means the room read failed and its error text is shown; any other
            // result continues to the token step.
            if (result.trim().equalsIgnoreCase("40001")) {
                Toast.makeText(BookingslotsActvity.this, json.optString("error"), Toast.LENGTH_SHORT).show();
            } else {
                savePreferences();

                getRoomTokenWebCall();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onGetTokenSuccess(String Response) {
        Log.e("get_response_Token", Response);
        try {
            JSONObject json = new JSONObject(Response);
            String result = json.optString("result");
            // A result of "0" means success and the token is kept in the token field; otherwise
            // the server's error text is shown.
            if (result.equalsIgnoreCase("0")) {
                token = json.optString("token");
            } else {
                Toast.makeText(BookingslotsActvity.this, json.optString("error"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onCreateSuccess(String Response) {
        Log.e("create_rooms_response", Response);
        try {
            JSONObject json = new JSONObject(Response);
            JSONObject room = json.optJSONObject("room");
            // room_Id must be set before the read-back below, which builds its query from it.
            room_Id = room.optString("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Get_RoomsCall is posted to the UI thread and runs after room_Id has been assigned above.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Get_RoomsCall();
            }
        });

    }

}
