/*
 * Shows one patient's profile, recent prescriptions and clinical conditions to a doctor, and
 * starts a call to that patient. onCreate reads the current user's ids from shared preferences and
 * the patient from the launching intent, then wires the date pickers, the tab buttons and the call
 * buttons. It then sends three POST requests on the activity's own Volley queue: profile details,
 * the prescription list and the conditions list. Each response handler parses JSON with a
 * resultCode of 200, 400 or 440 and fills plain views, or a RecyclerView through one of the two
 * inner adapters. The call buttons post a ring request and save its token to preferences before
 * VideoConferenceActivity opens. A separate room, room-check and token chain over WebCall reports
 * back through onWebResponse by request code.
 */
package in.bribevex.spiralsdoctor.activity.prescription;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.data.Condition_Model;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import in.bribevex.spiralsdoctor.enablex.WebCall;
import in.bribevex.spiralsdoctor.enablex.WebResponse;
import in.bribevex.spiralsdoctor.model.Pateint_Recent_Testlog;
import in.bribevex.spiralsdoctor.video.VideoActivity;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WebResponse so that the WebCall requests made here deliver their replies to
 * onWebResponse and their failures to onWebResponseError.
 */
public class PatientDetailsActivity extends BaseActivity implements WebResponse {
    Toolbar toolbar;
    TextView toolbar_title, tv_pateintName, tv_ages, tv_dobs, tv_recenttestlog, tv_clinicalcondition, tv_onclicktext, tv_email;
    TextView bt_enddate, et_startdate, tv_hights, tv_weights, tv_gendertype, bt_videoCall, bt_office_call, tv_complaint, et_startdate_condition, bt_enddate_condition;
    Button et_search, et_search_condition;
    LinearLayout ll_recenttestview, ll_clinicalview, bt_recenttestlog, bt_clinical_condition;
    /**
     * The ids and key read from shared preferences in onCreate are sent with every request.
     * Full_name, Patient_id, booking_id, Mobile_no and Complaint come from the launching intent
     * and stay null when an extra is missing.
     */
    String user_id, usertypeid, auth_key, clinic_id, Full_name, Patient_id, booking_id, Mobile_no, Complaint = "", Age = "";
    /**
     * Date range shared by both list loaders. Pateint_details and Condition_details overwrite
     * these only when called with key "1"; with any other key they send what the fields hold,
     * which is "" until a search has run. Is_videocalling must equal "1" for the call buttons to
     * ring the patient.
     */
    String to_date_one = "", from_date_two = "", Is_videocalling;
    TextView tv_phone;
    ProgressDialog pDialog,progressDialog,progressDialog1;
    /**
     * Static, so its value outlives this instance and can be set from any class. onCreate resets
     * it to false, and onResume reads it to decide whether the create-prescription text is shown.
     */
    public static boolean Value_send = false;
    SimpleDateFormat sdf;
    private RequestQueue queue;
    RecyclerView re_prescription, re_conditions;
    GridLayoutManager layoutManager_prescription, layoutManager_condition;
    Recyclerle_prescription adapter_prescription;
    Recyclerle_Condition recyclerle_condition;
    /**
     * Replaced by a fresh HashMap in each request builder. A request that is already queued keeps
     * the map it was handed through getParams, even after this field moves on to a newer map.
     */
    private HashMap<String, String> map = new HashMap<>();
    TextView tv_norecenttestlog, tv_noreconditions;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Backing list of the conditions adapter. ConditionPostReport clears and refills this same
     * list object, and the adapter reads it directly rather than a copy.
     */
    ArrayList<Condition_Model> aray_condition = new ArrayList<>();
    /**
     * Backing list of the prescription adapter. readPostReport clears and refills it on every
     * reply, so the adapter reads whatever the latest reply left in it.
     */
    ArrayList<Pateint_Recent_Testlog> recent_test_logs = new ArrayList<>();
    RelativeLayout tv_createPrescrpion;
    SharedPreferences sharedpreferences;
    Uri uri_image;
    String first_Name = "", last_Name = "";
    /**
     * Set by onCreateSuccess from the create-room reply. It is then read by Get_RoomsCall,
     * savePreferences and getRoomTokenWebCall, so it must be set before any of them runs.
     */
    String room_Id;
    /**
     * Filled only by onGetTokenSuccess, and only when the token reply carries a result of "0".
     */
    String token;
    /**
     * The setup order matters: the views are looked up before the initial requests are sent,
     * because the response handlers write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_onclicktext = (TextView) findViewById(R.id.tv_onclicktext);
        tv_createPrescrpion = (RelativeLayout) findViewById(R.id.tv_createPrescrpion);
        // Reset on every creation, so the create-prescription text starts out visible until
        // onResume sees the flag set to true.
        Value_send = false;
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        Is_videocalling = sharedpreferences.getString("is_videocalling", "");
        first_Name = sharedpreferences.getString("first_name", "");
        last_Name = sharedpreferences.getString("last_name", "");

        tv_createPrescrpion.setVisibility(View.VISIBLE);
        // getStringExtra returns null for a missing extra. The field then stays null, and the
        // later setText(null) calls on the phone and complaint views show empty text.
        try {
            Full_name = getIntent().getStringExtra("name");
            Patient_id = getIntent().getStringExtra("Patient_id");
            booking_id = getIntent().getStringExtra("booking_id");
            Mobile_no = getIntent().getStringExtra("Mobile_no");
            Complaint = getIntent().getStringExtra("Complaint");
            toolbar_title.setText("Patient Details");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        // Opens PrescriptionCreate and hands over this patient's intent extras. tobeCopy is passed
        // as the string "0", not as a number.
        tv_onclicktext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailsActivity.this, PrescriptionCreate.class);
                intent.putExtra("Full_name", Full_name);
                intent.putExtra("Patient_id", Patient_id);
                intent.putExtra("booking_id", booking_id);
                intent.putExtra("Mobile_no", Mobile_no);
                intent.putExtra("Complaint", Complaint);
                intent.putExtra("tobeCopy", "0");
                startActivity(intent);
            }
        });


        tv_complaint = (TextView) findViewById(R.id.tv_complaint);

        // Pattern shared by Pateint_details and Condition_details for reading the dd-MM-yyyy text
        // that the pickers write into the date fields.
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        pDialog = new ProgressDialog(this);
        queue = Volley.newRequestQueue(this);
        tv_recenttestlog = (TextView) findViewById(R.id.tv_recenttestlog);
        tv_clinicalcondition = (TextView) findViewById(R.id.tv_clinicalcondition);
        ll_recenttestview = (LinearLayout) findViewById(R.id.ll_recenttestview);
        bt_recenttestlog = (LinearLayout) findViewById(R.id.bt_recenttestlog);
        bt_clinical_condition = (LinearLayout) findViewById(R.id.bt_clinical_condition);
        ll_clinicalview = (LinearLayout) findViewById(R.id.ll_clinicalview);
        et_search = (Button) findViewById(R.id.et_search);
        et_search_condition = (Button) findViewById(R.id.et_search_condition);
        tv_norecenttestlog = (TextView) findViewById(R.id.tv_norecenttestlog);
        tv_noreconditions = (TextView) findViewById(R.id.tv_noreconditions);
        et_startdate_condition = (TextView) findViewById(R.id.et_startdate_condition);
        bt_enddate_condition = (TextView) findViewById(R.id.bt_enddate_condition);
        et_startdate = (TextView) findViewById(R.id.et_startdate);
        bt_enddate = (TextView) findViewById(R.id.bt_enddate);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_pateintName = (TextView) findViewById(R.id.tv_pateintName);
        tv_ages = (TextView) findViewById(R.id.tv_ages);
        tv_dobs = (TextView) findViewById(R.id.tv_dobs);
        tv_weights = (TextView) findViewById(R.id.tv_weights);
        tv_hights = (TextView) findViewById(R.id.tv_hights);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_gendertype = (TextView) findViewById(R.id.tv_gendertype);
        bt_videoCall = (TextView) findViewById(R.id.bt_videoCall);
        bt_office_call = (TextView) findViewById(R.id.bt_office_call);
        re_prescription = (RecyclerView) findViewById(R.id.re_prescription);
        re_conditions = (RecyclerView) findViewById(R.id.re_conditions);
        tv_phone.setText(Mobile_no);
        tv_complaint.setText(Complaint);
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        // The picker's month is zero-based, hence month + 1. Day and month are not zero-padded, so
        // day 5 of the third month is written as 5-3-year. The dd-MM-yyyy parser still reads that
        // form because the parts are separated by dashes.
        DatePickerDialog picker = new DatePickerDialog(PatientDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                et_startdate.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        // A maximum date of now keeps future days out of the date filter.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Returning false leaves the touch event unconsumed, so the field keeps its normal touch
        // handling after it asks the dialog to show.
        et_startdate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                picker.show();
                return false;
            }
        });

        DatePickerDialog pickerendate = new DatePickerDialog(PatientDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                bt_enddate.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        pickerendate.getDatePicker().setMaxDate(System.currentTimeMillis());
        bt_enddate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickerendate.show();
                return false;
            }
        });

        // Search for the prescription list. Both dates must be present, the start must not fall
        // after the end, and the two must not be the same day. Only then, and only with a network,
        // is the list reloaded for that range.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validation()) {
                    String start_date = et_startdate.getText().toString();
                    String end_date = bt_enddate.getText().toString();

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                    Date date1 = null, date2 = null;
                    try {
                        date1 = formatter.parse(start_date);
                        date2 = formatter.parse(end_date);
                        if (date1.after(date2)) {
                            ToastMessage(getString(R.string.Start_date_not_should));
                        } else {
                            System.out.println("start_datess111111" + date1 + "end_datess" + date2);
                            // Both texts come from the same picker format, so the same day always
                            // produces the same text. For example, 5-3-Y against 5-3-Y is rejected
                            // here as an empty range.
                            if (start_date.equalsIgnoreCase(end_date)) {
                                ToastMessage(getString(R.string.Start_date_End_date_Equal));
                            } else {
                                if (BaseActivity.isNetworkAvailable(PatientDetailsActivity.this)) {
                                    // The end date is passed first, to match the parameter order
                                    // of Pateint_details(end_date, start_date, key).
                                    Pateint_details(end_date, start_date, "1");
                                } else {
                                    Internet_Connetction();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // A text that fails to parse ends the search without a message; only the
                        // stack trace is printed.
                        e.printStackTrace();
                    }
                }
            }
        });


        // Initial load with no date filter. Key "2" skips the reformatting, so the server receives
        // empty from and to dates. The three requests run in parallel on the same queue; the two
        // list loaders each open a progress dialog, while the profile request shows none.
        if (isNetworkAvailable(this)) {
            PatientFullDetails_method(Patient_id);
            Pateint_details("", "", "2");
            Condition_details("", "", "2");
        } else {
            Internet_Connetction();
        }


        // Today is read again for the second pair of pickers, which feed the conditions search
        // instead of the prescription search.
        final Calendar c1 = Calendar.getInstance();
        int mDay1 = c1.get(Calendar.DAY_OF_MONTH);
        int mMonth1 = c1.get(Calendar.MONTH);
        int mYear1 = c1.get(Calendar.YEAR);

        // date picker dialog
        DatePickerDialog pickers = new DatePickerDialog(PatientDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                et_startdate_condition.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear1, mMonth1, mDay1);
        pickers.getDatePicker().setMaxDate(System.currentTimeMillis());
        et_startdate_condition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickers.show();
                return false;
            }
        });


        // date picker dialog
        DatePickerDialog pickerendates = new DatePickerDialog(PatientDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                bt_enddate_condition.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear1, mMonth1, mDay1);
        pickerendates.getDatePicker().setMaxDate(System.currentTimeMillis());
        bt_enddate_condition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickerendates.show();

                return false;
            }
        });


        // Same checks as the prescription search, but using Validation1 and the two condition date
        // fields. On success it reloads the conditions list for the chosen range.
        et_search_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validation1()) {
                    String start_date = et_startdate_condition.getText().toString();
                    String end_date = bt_enddate_condition.getText().toString();

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                    Date date1 = null, date2 = null;
                    try {
                        date1 = formatter.parse(start_date);
                        date2 = formatter.parse(end_date);
                        if (date1.after(date2)) {
                            ToastMessage(getString(R.string.Start_date_not_should));
                        } else {
                            System.out.println("start_datess111111" + date1 + "end_datess" + date2);
                            if (start_date.equalsIgnoreCase(end_date)) {
                                ToastMessage(getString(R.string.Start_date_End_date_Equal));
                            } else {
                                if (BaseActivity.isNetworkAvailable(PatientDetailsActivity.this)) {
                                    Condition_details(end_date, start_date, "1");
                                } else {
                                    Internet_Connetction();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Starts on the recent-test tab. A white background marks the active tab and grey the
        // inactive one; the two buttons below swap these colours and which panel is visible.
        ll_recenttestview.setVisibility(View.VISIBLE);
        ll_clinicalview.setVisibility(View.GONE);
        tv_recenttestlog.setBackgroundColor(Color.parseColor("#ffffffff"));
        tv_clinicalcondition.setBackgroundColor(Color.parseColor("#dadada"));

        bt_recenttestlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_recenttestlog.setBackgroundColor(Color.parseColor("#ffffffff"));
                tv_clinicalcondition.setBackgroundColor(Color.parseColor("#dadada"));
                ll_recenttestview.setVisibility(View.VISIBLE);
                ll_clinicalview.setVisibility(View.GONE);
            }
        });
        bt_clinical_condition.setOnClickListener(new View.OnClickListener() {
             @Override
                    public void onClick(View v) {
                        tv_clinicalcondition.setBackgroundColor(Color.parseColor("#ffffffff"));
                        tv_recenttestlog.setBackgroundColor(Color.parseColor("#dadada"));
                        ll_recenttestview.setVisibility(View.GONE);
                        ll_clinicalview.setVisibility(View.VISIBLE);
                    }
                });
        // Both call buttons run the same steps. They first warn, without blocking, when
        // checkNetworkSpeed returns less than 700000. They then ring the patient if the
        // is_videocalling preference is "1", and otherwise show the plan dialog.
        bt_videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer checkSpeed=checkNetworkSpeed();

                if(checkSpeed < 700000) {
                    Toast.makeText(PatientDetailsActivity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + checkSpeed);
                }else{
                    System.out.println("YescheckNetworkSp" + checkSpeed);
                }
                // An absent preference reads as "" and counts as not enabled, so the plan dialog
                // appears.
                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Full_name);
                } else {
                    Not_Plan_Purchage();
                }
            }
        });
        // Same flow as bt_videoCall, so either button sends the same ring request.
        bt_office_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer checkSpeed=checkNetworkSpeed();

                if(checkSpeed < 700000) {
                    Toast.makeText(PatientDetailsActivity.this, "Your internet speed is slow it may impact your call", Toast.LENGTH_LONG).show();
                    System.out.println("checkNetworkSp" + checkSpeed);
                }else{
                    System.out.println("YescheckNetworkSp" + checkSpeed);
                }
                if (Is_videocalling.equalsIgnoreCase("1")) {
                    Send_Notification(Full_name);
                } else {
                    Not_Plan_Purchage();
                }
            }
        });
    }

    /**
     * Returns the downstream bandwidth in Kbps that the active network reports. It returns 0 when
     * either the connectivity service or the network capabilities are unavailable. For example, a
     * link reporting 50000 Kbps returns 50000, which the call buttons treat as slow; a result of 0
     * also triggers the warning.
     */
    public Integer checkNetworkSpeed() {
        Integer netDownSpeed=0;
        // Get a reference to the ConnectivityManager object
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // If the connectivity manager is not null, then proceed
        if (connectivityManager!= null) {
            // Get the active network
            android.net.Network network = connectivityManager.getActiveNetwork();
            // Get the network capabilities object for the active network
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            // If the capabilities object is not null, then proceed
            if (capabilities!= null) {
                // Get the download speed and upload speed in kilobits per second
                int downSpeed = capabilities.getLinkDownstreamBandwidthKbps();
                capabilities.getLinkUpstreamBandwidthKbps();
                netDownSpeed=downSpeed;
            }
        }
      return netDownSpeed;
    }

    /**
     * Shows the Premium_plan string in a dialog. The message is a centred TextView used as the
     * dialog's custom title, coloured through an HTML font tag, with an info icon drawn beneath
     * the text. Ok only cancels the dialog.
     */
    private void Not_Plan_Purchage() {
        TextView myMsg = new TextView(this);
        myMsg.setText(Html.fromHtml(("<font color=" + '\'' + "#1c8202" + '\'' + ">" + getString(R.string.Premium_plan) + " </font>")));
        myMsg.setPadding(20, 20, 20, 0); //set padding for message
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextSize(17f);
        myMsg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        myMsg.setCompoundDrawablePadding(20);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCustomTitle(myMsg);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

            }
        });

        alert.create().show();
    }


    /**
     * Back starts MainActivity and then calls BaseActivity's finishActivity, instead of using the
     * default back behaviour.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finishActivity();
    }

    public void startDirectCall(String to, String name, String data) {
        System.out.println("yuweedata_details" + data);
    }

    private void startCallActivity(String call_id) {
        startActivity(new Intent(this, VideoActivity.class));
    }

    /**
     * Checks only that both prescription date fields have text, and toasts for the first one that
     * is empty. The order and same-day checks are done in the click handler.
     */
    private boolean Validation() {
        if (et_startdate.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_start_date));
            return false;
        } else if (bt_enddate.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_end_date));
            return false;
        } else
            return true;
    }

    /**
     * Same emptiness check, applied to the two condition date fields.
     */
    private boolean Validation1() {
        if (et_startdate_condition.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_start_date));
            return false;
        } else if (bt_enddate_condition.getText().toString().isEmpty()) {
            ToastMessage(getString(R.string.Please_enter_end_date));
            return false;
        } else
            return true;
    }

    /**
     * Builds a Calendar for the birth date and writes the result to tv_ages, showing "0" for zero
     * or negative ages. The Calendar keeps the current time of day; only the year, month and day
     * are replaced. calculateAge then turns it into whole years. The returned string is not
     * clamped, so a future birth date returns a negative number while the view shows 0.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        dob.set(Calendar.YEAR, year);
        dob.set(Calendar.MONTH, month);
        dob.set(Calendar.DAY_OF_MONTH, day);
        Integer age = Integer.valueOf(calculateAge(dob.getTimeInMillis()));
        String Spliolage = Integer.toString(age);
        System.out.println("BookingslotageAgezero" + Spliolage);
        if (age <= 0) {
            tv_ages.setText("0");
        } else {
            tv_ages.setText(Spliolage);
        }
        return Spliolage;
    }

    /**
     * This counts whole calendar years, minus one when this year's birthday has not come yet. For
     * example, a year difference of 34 with today on 10 March and birth on 20 March gives 33.
     */
    int calculateAge(long date) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Loads the prescription list for this patient. With key "1" it converts both picker texts
     * from dd-MM-yyyy to dd/MM/yyyy, so 5-3-Y becomes 05/03/Y. With any other key the stored range
     * is sent unchanged. The dialog shown here is dismissed by readPostReport's listeners.
     */
    public void Pateint_details(String end_date, String start_date, String key) {
        progressDialog = new ProgressDialog(PatientDetailsActivity.this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();

        if (key.equalsIgnoreCase("1")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            Date enddates = null, startdates = null;
            // to_date_one carries the start date and is sent as "fromdate"
            try {
                startdates = sdf.parse(start_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The search handler has already parsed these same texts with the same pattern, so on
            // that path the parse here succeeds.
            to_date_one = sdf1.format(startdates);

            try {
                enddates = sdf.parse(end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            from_date_two = sdf1.format(enddates);
        }
        // A new map for each call, so this request's parameters are separate from those of any
        // request still in flight.
        map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("is_public", "1");
        map.put("patient_id", Patient_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        map.put("fromdate", to_date_one);
        map.put("todate", from_date_two);
        map.put("keyword", "");
        map.put("type", "");
        System.out.println("Report_pateint_param" + map);
        String Pateint_report = "https://www.app-server.example//patient/bookpreslistapi";
        readPostReport(Pateint_report, map);
    }

    /**
     * Posts the parameters and rebuilds the prescription list from the reply. resultCode 200 with
     * items fills recent_test_logs and installs a new adapter. 200 with an empty result, or 400,
     * shows the no-data text. 440 calls Logout. Any other code, or a parse error, leaves the views
     * as they were after the list has been cleared.
     */
    public void readPostReport(String Pateint_report, HashMap<String, String> hashMap) {
        // 1 is the value of Volley's Request.Method.POST.
        StringRequest sr = new StringRequest(1, Pateint_report, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first means each reply replaces the earlier list rather than adding to
                // it.
                if (!recent_test_logs.isEmpty()) {
                    recent_test_logs.clear();
                }
                // The dialog is dismissed before parsing, so it also closes when the reply cannot
                // be read.
                progressDialog.dismiss();
                Log.d("Report_pateint_responce", response.toString() + "");
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray array = obj.getJSONArray("result");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Every key is read with getString. An entry that lacks any key
                                // throws, and the catch below ends the loop, leaving the entries
                                // already added in the list.
                                JSONObject data = array.getJSONObject(i);
                                String ptid = data.getString("ptid");
                                String is_verified = data.getString("is_verified");
                                String booking_id = data.getString("booking_id");
                                String reason = data.getString("reason");
                                String doc_notes = data.getString("doc_notes");
                                String payment_status = data.getString("payment_status");
                                String appointment_date = data.getString("appointment_date");
                                String appointment_time = data.getString("appointment_time");
                                String recadddate = data.getString("recadddate");
                                String dt_name = data.getString("dt_name");
                                String clinic_name = data.getString("clinic_name");
                                String doctype = data.getString("doctype");
                                String url = data.getString("url");
                                String extension = data.getString("extension");
                                String document_type = data.getString("document_type");
                                System.out.println("doctype_getDocument_type" + url);

                                recent_test_logs.add(new Pateint_Recent_Testlog(ptid, is_verified, booking_id, reason, doc_notes, payment_status, appointment_date, appointment_time,
                                        recadddate, dt_name, clinic_name, doctype, url, extension, document_type, ""));

                            }
                            // A new single-column GridLayoutManager and a new adapter are created
                            // on each successful reply, replacing the previous ones.
                            re_prescription.setHasFixedSize(true);
                            layoutManager_prescription = new GridLayoutManager(PatientDetailsActivity.this, 1);
                            re_prescription.setLayoutManager(layoutManager_prescription);
                            re_prescription.setItemAnimator(new DefaultItemAnimator());

                            adapter_prescription = new Recyclerle_prescription(PatientDetailsActivity.this, recent_test_logs);
                            re_prescription.setAdapter(adapter_prescription);
                            re_prescription.setNestedScrollingEnabled(false);
                            adapter_prescription.notifyDataSetChanged();
                            // The no-data text and the list are toggled as a pair, so exactly one
                            // of them is visible after a reply.
                            tv_norecenttestlog.setVisibility(View.GONE);
                            re_prescription.setVisibility(View.VISIBLE);

                        } else {
                            tv_norecenttestlog.setVisibility(View.VISIBLE);
                            re_prescription.setVisibility(View.GONE);
                        }
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        tv_norecenttestlog.setVisibility(View.VISIBLE);
                        re_prescription.setVisibility(View.GONE);
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and a generic error toast
                // appears; the list is left untouched.
                try {
                    progressDialog.dismiss();
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // The body is read from the hashMap argument when Volley builds the request.
            @Override
            protected Map<String, String> getParams() {
                return hashMap;
            }
        };
        // The later setRetryPolicy call replaces this one. The request therefore waits up to
        // 300000 ms per attempt, with Volley's default retry count and backoff.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }


    /**
     * Shows each recent test or prescription entry with doctor, clinic, reason and date. Each row
     * also shows either a PDF icon or an image thumbnail, and tapping it opens the document. The
     * adapter holds the activity's list object itself, so it reads whatever that list contains
     * when it binds rows.
     */
    public class Recyclerle_prescription extends RecyclerView.Adapter<Recyclerle_prescription.ViewHolder> {
        private ArrayList<Pateint_Recent_Testlog> itemsData;
        /**
         * Scratch value reused by every bind; it only ever holds the most recently formatted date.
         */
        String datrformate;
        Context context;

        public Recyclerle_prescription(Context context, ArrayList<Pateint_Recent_Testlog> recent_test_logs) {
            this.itemsData = recent_test_logs;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());
        }

        @Override
        public Recyclerle_prescription.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with a null root drops the width and height set on the row's root element
            // in its layout file.
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_items_testlog, null);
            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final Pateint_Recent_Testlog view_doc = itemsData.get(position);
            holder.tv_dctorname.setText((view_doc.getDt_name()));
            // The server sends the text "false" when there is no clinic name. In that case the
            // field is cleared.
            if (!view_doc.getClinic_name().equalsIgnoreCase("false"))
                holder.tv_lab_clinic_name.setText(view_doc.getClinic_name());
            else
                holder.tv_lab_clinic_name.setText("");
            // "&nbsp" and empty text count as no reason. Excluding empty text also keeps
            // capitalize from indexing an empty string.
            if (!view_doc.getReason().equalsIgnoreCase("&nbsp") && !view_doc.getReason().equalsIgnoreCase("")) {
                holder.tv_illness.setText(capitalize(view_doc.getReason()));
            } else {
                holder.tv_illness.setText("");
            }
            try {
                // The date is split on "-" and the parts are reversed, so a server value of the
                // form Y-03-05 shows as 05/03/Y.
                String data = view_doc.getAppointment_date();
                String[] array = data.split("-");
                String part1 = array[0];
                String part2 = array[1];
                String part3 = array[2];
                datrformate = part3 + "/" + part2 + "/" + part1;
                holder.tv_date.setText(datrformate);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Rows with a doctype choose their preview by extension. pdf shows the PDF icon; jpg
            // and png load the picture from the server; any other extension only hides the preview
            // area. Rows without a doctype are treated as a PDF when they have a url, and hide
            // everything when they do not.
            if (!view_doc.getDoctype().equalsIgnoreCase("")) {
                if (view_doc.getExtension().equalsIgnoreCase("pdf")) {
                    holder.img_doc1.setVisibility(View.VISIBLE);
                    holder.tv_imageshow.setVisibility(View.VISIBLE);
                    holder.img_doc.setVisibility(View.GONE);
                    holder.img_doc1.setImageResource(R.drawable.pdf2);
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The stored url is relative and is appended to the server base.
                                // Open_Pdf comes from the base class, and the catch shows an
                                // install prompt when no app can open the file.
                                String url = "https://www.app-server.example/" + view_doc.getUrl();

                                Open_Pdf(url);

                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context, context.getString(R.string.Please_install_application), Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }
                    });

                } else if (view_doc.getExtension().equalsIgnoreCase("jpg")) {
                    if (view_doc.getUrl().equalsIgnoreCase("")) {
                        holder.img_doc.setVisibility(View.GONE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.GONE);

                        // The placeholder is loaded into a view that is already hidden, so a
                        // recycled row does not keep an earlier row's picture.
                        Picasso.with(context).load(R.drawable.hospital).into(holder.img_doc);
                    } else {
                        holder.img_doc.setVisibility(View.VISIBLE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.VISIBLE);

                        // Loads the full picture from the server base plus the stored relative
                        // url.
                        Picasso.with(context).load("https://www.app-server.example/" + view_doc.getUrl()).into(holder.img_doc);
                        holder.img_doc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Zoom_Imae receives the relative url, not the full address built
                                // for Picasso above.
                                Zoom_Imae(view_doc.getUrl());
                            }
                        });
                    }
                } else if (view_doc.getExtension().equalsIgnoreCase("png")) {
                    if (view_doc.getUrl().equalsIgnoreCase("")) {
                        holder.img_doc.setVisibility(View.GONE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.GONE);

                        Picasso.with(context).load(R.drawable.hospital).into(holder.img_doc);
                    } else {
                        holder.img_doc.setVisibility(View.VISIBLE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.VISIBLE);

                        // Unlike the jpg branch, this branch shows the hospital placeholder while
                        // the picture loads.
                        Picasso.with(context).load("https://www.app-server.example/" + view_doc.getUrl()).placeholder(R.drawable.hospital).into(holder.img_doc);

                        holder.img_doc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Zoom_Imae(view_doc.getUrl());
                            }
                        });
                    }
                } else {
                    holder.tv_imageshow.setVisibility(View.GONE);
                }
            } else {
                if (view_doc.getUrl().equalsIgnoreCase("")) {
                    holder.img_doc1.setVisibility(View.GONE);
                    holder.tv_imageshow.setVisibility(View.GONE);
                    holder.img_doc.setVisibility(View.GONE);
                } else {
                    holder.img_doc1.setVisibility(View.VISIBLE);
                    holder.tv_imageshow.setVisibility(View.VISIBLE);
                    holder.img_doc.setVisibility(View.GONE);
                    // With no doctype, any non-empty url is treated as a PDF, whatever its
                    // extension.
                    holder.img_doc1.setImageResource(R.drawable.pdf2);
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String url = "https://www.app-server.example/" + view_doc.getUrl();
                                Open_Pdf(url);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context, context.getString(R.string.Please_install_application), Toast.LENGTH_SHORT).show();
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        }

        /**
         * Upper-cases only the first character and keeps the rest, so "fever" becomes "Fever". It
         * needs a non-empty string; the reason check in onBindViewHolder ensures this.
         */
        private String capitalize(String capString) {
            return Character.toUpperCase(capString.charAt(0)) + capString.substring(1);
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * The view lookups are field initializers. Java runs them right after
         * super(itemLayoutView), so itemView is already set when findViewById is called.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            TextView tv_test_diag_name, tv_doctor, tv_locality, tv_lab_clinic_name = (TextView) itemView.findViewById(R.id.tv_lab_clinic_name),
                    tv_dctorname = (TextView) itemView.findViewById(R.id.tv_dctorname), tv_illness = (TextView) itemView.findViewById(R.id.tv_illness);
            ImageView  img_doc = (ImageView) itemView.findViewById(R.id.img_doc), img_doc1 = (ImageView) itemView.findViewById(R.id.img_doc1);
            LinearLayout tv_imageshow = (LinearLayout) itemView.findViewById(R.id.tv_imageshow);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

            }
        }
    }

    /**
     * Lists clinical-condition entries as test name, result and date, reading the activity's
     * aray_condition list directly.
     */
    public class Recyclerle_Condition extends RecyclerView.Adapter<Recyclerle_Condition.ViewHolder> {
        private ArrayList<Condition_Model> itemsData;
        Context context;

        public Recyclerle_Condition(Context context, ArrayList<Condition_Model> array_conditions) {
            this.itemsData = array_conditions;
            this.context = context;
        }

        @Override
        public Recyclerle_Condition.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // A null root here also drops the row root's layout width and height.
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_conditions, null);
            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(final Recyclerle_Condition.ViewHolder holder, final int position) {
            holder.tv_text_name.setText((itemsData.get(position).getTest_name()));
            holder.tv_result_name.setText(itemsData.get(position).getTest_result());
            SimpleDateFormat input = new SimpleDateFormat("yyyy-mm-dd");
            SimpleDateFormat output = new SimpleDateFormat("dd-mm-yyyy");
            Date oneWayTripDate = null;
            try {
                oneWayTripDate = input.parse(itemsData.get(position).getTest_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When parsing fails, the raw server text is shown instead, so an unreadable date
            // still appears.
            String strOneWayTime = oneWayTripDate != null ? output.format(oneWayTripDate) : itemsData.get(position).getTest_date();
            holder.tv_result_date.setText(strOneWayTime);
        }


        // Return the size arraylist
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            // init the item view's
            public TextView tv_text_name, tv_result_name, tv_result_date;

            public ViewHolder(View itemView) {
                super(itemView);
                // Get the widget reference from xml layout
                this.tv_text_name = (TextView) itemView.findViewById(R.id.tv_text_name);
                this.tv_result_name = (TextView) itemView.findViewById(R.id.tv_result_name);
                this.tv_result_date = (TextView) itemView.findViewById(R.id.tv_result_date);
            }
        }
    }

    /**
     * Loads the clinical conditions for this patient. Key "1" converts the picker texts to
     * yyyy-MM-dd, so 5-3-Y becomes Y-03-05; other keys send the stored range. The server keys here
     * are from_date and to_date, not the fromdate and todate used by Pateint_details.
     */
    public void Condition_details(String end_date, String start_date, String key) {
        progressDialog1 = new ProgressDialog(PatientDetailsActivity.this);
        progressDialog1.setMessage(getString(R.string.Please_wait));
        progressDialog1.show();
        if (key.equalsIgnoreCase("1")) {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date enddates = null, startdates = null;
            // to_date_one carries the start date and is sent as "from_date"
            try {
                startdates = sdf.parse(start_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            to_date_one = sdf1.format(startdates);

            try {
                enddates = sdf.parse(end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            from_date_two = sdf1.format(enddates);
        }

        // A fresh map again, so this request does not share parameters with the prescription
        // request that onCreate sends just before it.
        map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("patient_id", Patient_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        map.put("from_date", to_date_one);
        map.put("to_date", from_date_two);
        System.out.println("condition_send_param" + map);
        String Pateint_condition = "https://www.app-server.example//doctor/clinicalcondition";
        ConditionPostReport(Pateint_condition, map);
    }

    /**
     * Same flow as readPostReport, but it reads the test_logs array into Condition_Model objects
     * and closes progressDialog1 instead of progressDialog.
     */
    public void ConditionPostReport(String Pateint_condition, HashMap<String, String> hashMap) {
        StringRequest sr = new StringRequest(1, Pateint_condition, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!aray_condition.isEmpty()) {
                    aray_condition.clear();
                }
                progressDialog1.dismiss();
                Log.d("condition_responce", response.toString() + "");
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String resultCode = obj.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray array = obj.getJSONArray("test_logs");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                String id = data.getString("id");
                                String booking_id = data.getString("booking_id");
                                String test_name = data.getString("test_name");
                                String test_result = data.getString("test_result");
                                String test_date = data.getString("test_date");
                                Condition_Model condition_model = new Condition_Model();
                                condition_model.setId(id);
                                condition_model.setBooking_id(booking_id);
                                condition_model.setTest_name(test_name);
                                condition_model.setTest_result(test_result);
                                condition_model.setTest_date(test_date);
                                aray_condition.add(condition_model);
                            }
                            re_conditions.setHasFixedSize(true);
                            layoutManager_condition = new GridLayoutManager(PatientDetailsActivity.this, 1);
                            re_conditions.setLayoutManager(layoutManager_condition);
                            re_conditions.setItemAnimator(new DefaultItemAnimator());
                            // The list is reversed after being refilled, so rows appear in the
                            // opposite order to the server's. The list is cleared first, so each
                            // reply is reversed exactly once.
                            Collections.reverse(aray_condition);
                            recyclerle_condition = new Recyclerle_Condition(PatientDetailsActivity.this, aray_condition);
                            re_conditions.setAdapter(recyclerle_condition);
                            re_conditions.setNestedScrollingEnabled(false);
                            recyclerle_condition.notifyDataSetChanged();
                            tv_noreconditions.setVisibility(View.GONE);
                            re_conditions.setVisibility(View.VISIBLE);

                        } else {
                            tv_noreconditions.setVisibility(View.VISIBLE);
                            re_conditions.setVisibility(View.GONE);
                        }
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        tv_noreconditions.setVisibility(View.VISIBLE);
                        re_conditions.setVisibility(View.GONE);
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On failure only the dialog and a toast react; the conditions list keeps its
                    // current rows.
                    progressDialog1.dismiss();
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return hashMap;
            }
        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        // This second call takes effect, giving a 300000 ms timeout per attempt, as in the other
        // list request.
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(sr);
    }


    /**
     * Runs after onCreate and on every return to this screen, so a flag set while another screen
     * was in front takes effect here. When the flag is true, the create-prescription text is
     * hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Value_send) {
            tv_onclicktext.setVisibility(View.GONE);
        } else {
            tv_onclicktext.setVisibility(View.VISIBLE);
        }System.out.println("Value_send" + Value_send);
    }

    /**
     * Stops only this activity's own queue. The ring request in Send_Notification goes through
     * VolleySingleton and is not stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * First step of the room chain: asks WebCall to create a room under request code 1. uid and
     * name are not used, and data is only printed.
     */
    private void startEnablexVideo(String uid, String name, String data) {
        System.out.println("yuweedata_details" + data);
        WebCall webCall = new WebCall(this, this, null, "create-room/",1, false);
        webCall.execute();
    }



    /**
     * Builds the query string by hand as get-room/?roomId= followed by the id, so room_Id must
     * already hold the value set by onCreateSuccess.
     */
    private void Get_RoomsCall() {
        WebCall webCall = new WebCall(this, this, null, "get-room/" + "?" + "roomId" + "=" + room_Id,2, true);
        webCall.execute();
    }
    /**
     * Sends the body built by getRoomTokenWebCall under request code 3, whose reply goes to
     * onGetTokenSuccess.
     */
    private void Create_TonenCall(JSONObject jsonObject) {
        WebCall webCall = new WebCall(this, this, jsonObject, "create-token/",3, false);
        webCall.execute();
    }

    /**
     * Routes each WebCall reply by the request code it was created with: 1 for create room, 2 for
     * the room check, 3 for the token. Each success handler starts the next step, so code 3 only
     * follows a code 2 reply that passed the check. Unknown codes are ignored.
     */
    @Override
    public void onWebResponse(String response,int requestCode) {
        switch (requestCode){
            case 1:
                onCreateSuccess(response);
                break;
            case 2:
                onVaidateRoomIdSuccess(response);
                break;
            case 3:
                onGetTokenSuccess(response);
                break;
        }

    }

    /**
     * A failure at any step is only logged, so the chain stops at that step with nothing shown to
     * the user.
     */
    @Override
    public void onWebResponseError(String response,int requestCode) {
        Log.e("errorDashboard", response);
    }
    /**
     * Stores the user's full name and the room id. commit writes them synchronously, before the
     * token request is started.
     */
    private void savePreferences() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("name", first_Name + " " + last_Name);
        editor.putString("room_id", room_Id);
        editor.commit();
    }
    /**
     * Asks for a moderator token for the room, using the user's full name as both name and
     * user_ref. No request is sent when the first name or the room id is empty.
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
     * A result of "40001" counts as a failed check, and the reply's error text is toasted. Any
     * other value, including a missing result that optString reads as "", counts as success and
     * moves on to the token request.
     */
    private void onVaidateRoomIdSuccess(String response) {
        Log.e("get_room_responce", response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.optString("result").trim().equalsIgnoreCase("40001")) {
                Toast.makeText(PatientDetailsActivity.this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
            } else {
                savePreferences();
                getRoomTokenWebCall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only a result of "0" counts as success and stores the token. Any other value, or a missing
     * result, toasts the reply's error text.
     */
    private void onGetTokenSuccess(String response) {
        Log.e("get_response_Token", response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.optString("result").equalsIgnoreCase("0")) {
                token = jsonObject.optString("token");
                Log.e("token", token);
            } else {
                 Toast.makeText(PatientDetailsActivity.this, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes room_id from the nested room object, then posts the room check to the UI thread
     * through runOnUiThread.
     */
    private void onCreateSuccess(String response) {
        Log.e("create_rooms_response", response);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONObject roomObject = jsonObject.optJSONObject("room");
            room_Id = roomObject.optString("room_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Get_RoomsCall();
            }
        });
    }


    /**
     * Rings the patient and prepares the call screen in a single request. The reply carries two
     * JSON documents as strings: result, whose success of "1" is recorded as appinstallyes, and
     * token, whose result of "0" carries the call token. Those values, plus the patient's name and
     * id, go into shared preferences before VideoConferenceActivity starts. resultCode 440 calls
     * Logout; other codes and errors only close the dialog.
     */
    public void Send_Notification(String FullName_Paitent){


        final ProgressDialog prDialog = new ProgressDialog(PatientDetailsActivity.this);
        prDialog.setMessage("Please wait ...");
        prDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/calling/ringapp",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {


                        prDialog.dismiss();
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            String resultCode = jsonObject1.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                String rings_app = jsonObject1.getString("result");
                                // result is a JSON string rather than an object, so it is parsed a
                                // second time here.
                                JSONObject jsonObject = new JSONObject(rings_app);
                                Log.e("Send_Notification_Api", "=" + jsonObject);
                                String success = jsonObject.getString("success");
                                String appinstallyes="";
                                // appinstallyes stays "" unless success is exactly "1", and that
                                // value is saved as it is.
                                if(success.equalsIgnoreCase("1")){
                                     appinstallyes="1";

                                }

                                String Response_token = jsonObject1.getString("token");
                                JSONObject jsonObject_Token = new JSONObject(Response_token);


                                if ( jsonObject_Token.optString("result").equalsIgnoreCase("0")) {
                                    String Token = jsonObject_Token.optString("token");

                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                    editor.putString("Token", Token);
                                    editor.putString("Patient_Name", FullName_Paitent);
                                    editor.putString("spin_aspatient_id",Patient_id);
                                    editor.putString("appinstallyes",appinstallyes);
                                    // commit rather than apply, so the values are written before
                                    // the next activity starts and reads them.
                                    editor.commit();

                                    Intent intent = new Intent(PatientDetailsActivity.this, VideoConferenceActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(PatientDetailsActivity.this, jsonObject_Token.optString("error"), Toast.LENGTH_SHORT).show();
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        prDialog.dismiss();
                        Log.d("Response", "==" + error);
                    }

                }
        ) {

            // calling_id is the patient id, sent with calling_type_id "2" and call_type
            // "moderator". getParams runs when Volley builds the body, so it reads the fields as
            // they are at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("calling_id", Patient_id);
                params.put("calling_type_id", "2");
                params.put("call_type", "moderator");

                Log.d("Response_Param", "==" + params);
                return params;
            }

        };
        // Waits 50000 ms and retries once; the backoff multiplier of 1.0 keeps the same timeout on
        // the retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }



    /**
     * Requests the patient's profile through a module and action pair. readPostReport_Details
     * fills the header views from the reply.
     */
    public void PatientFullDetails_method(String getPatientID) {
        map = new HashMap<>();
        map.put( "module" ,"getPatientDetails");
        map.put( "user_id" , user_id);
        map.put("auth_key", auth_key);
        map.put( "user_type_id" , usertypeid);
        map.put( "patient_id" , getPatientID);
        map.put( "action" , "patient_details");
        System.out.println("Report_pateint_param" + map);
        String Pateint_report = "https://www.app-server.example/webservice-live/";
        readPostReport_Details(Pateint_report, map);

    }

    /**
     * resultCode 200 fills name, weight, height, email, date of birth, age and gender from each
     * entry of PatientDetailsList. Later entries overwrite earlier ones, so the last entry's
     * values remain. 440 calls Logout, other codes change nothing, and unlike the list requests no
     * dialog is shown.
     */
    public void readPostReport_Details(String Pateint_report, HashMap<String, String> hashMap) {
        StringRequest sr = new StringRequest(Request.Method.POST, Pateint_report, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("checkPatient_all", "=" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The value of message is not used, but reading it makes the parse fail at
                    // once when the key is absent.
                    jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    if ( resultCode.equalsIgnoreCase("200")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("PatientDetailsList");
                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String PatientName = jsonObject1.getString("first_name");
                            String Last_Name = jsonObject1.getString("last_name");
                            String Gender = jsonObject1.getString("gender");
                            String DOB = jsonObject1.getString("age");
                            String weight = jsonObject1.getString("patient_weight");
                            String Height = jsonObject1.getString("patient_height");
                            String Email_mein = jsonObject1.getString("email");

                            tv_pateintName.setText(PatientName+" "+Last_Name);
                            tv_weights.setText(weight);
                            tv_hights.setText(Height);
                            tv_email.setText(Email_mein);

                            String dob=jsonObject1.getString("dob");
                            // org.json turns a JSON null into the text "null", so that text marks
                            // a missing birth date and leaves the date of birth view unchanged.
                            if(!dob.equalsIgnoreCase("null")){
                                tv_dobs.setText(dob);
                                // dob is read as day/month/year, and the month is lowered by one
                                // for Calendar, so 20/03/Y gives month index 2. A value without
                                // three parts, or with non-digits, is caught, and only the age
                                // computation is skipped.
                                String[] myDate = dob.split("/");
                                try {
                                    String Date = myDate[0];
                                    String Month = myDate[1];
                                    String Year = myDate[2];
                                    Age = getAge(Integer.parseInt(Year), Integer.parseInt(Month) - 1, Integer.parseInt(Date));

                                    System.out.println("CheckDateMont" + Date+""+Month + "part3" + Year);
                                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // When present, the server's age replaces the age that getAge has just
                            // written, and negative values show as 0.
                            if(!DOB.equalsIgnoreCase("") && !DOB.equalsIgnoreCase("null")) {

                                Integer checkAge = Integer.valueOf(DOB);
                                if (checkAge < 0) {
                                    tv_ages.setText("0");
                                } else {
                                    tv_ages.setText(DOB);
                                }
                            }
                            // Any gender other than M or F, in either case, leaves the gender view
                            // as it was.
                            if (Gender.equalsIgnoreCase("M")) {
                                tv_gendertype.setText(getString(R.string.Male));
                            }
                            if (Gender.equalsIgnoreCase("F")) {
                                tv_gendertype.setText(getString(R.string.Female));
                            }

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
                try {
                    ToastMessage(getString(R.string.Server_Error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return hashMap;
            }
        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes onto the activity's own queue, so onDestroy's queue.stop also stops this request.
        queue.add(sr);

    }
}
