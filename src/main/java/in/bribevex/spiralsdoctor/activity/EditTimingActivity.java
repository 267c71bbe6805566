/*
 * Loads one stored doctor timing into a form, lets the user change it, and posts the edited timing
 * back to the clinic web service. Loading is a chain of three POST requests. The saved timing
 * fills the form and the hour, date and duration fields. Its response then fetches the clinic's
 * hours, week days and appointment lengths, and that response in turn fetches the clinic's doctors
 * and reselects the saved one. The update button checks the form against the clinic hours from the
 * second request before it sends anything. Every request except logout reuses one shared parameter
 * map, and result code 440 from the first or last request starts a logout that clears the stored
 * login and opens the sign-in screen.
 */
package in.bribevex.spiralsdoctor.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.AppointmentDurationAdapter;
import in.bribevex.spiralsdoctor.adapter.DoctorSpinnerAdapter;
import in.bribevex.spiralsdoctor.adapter.WeekDaysAdapter;
import in.bribevex.spiralsdoctor.model.AppointmentDuration;
import in.bribevex.spiralsdoctor.model.Doctor;
import in.bribevex.spiralsdoctor.model.WeekDays;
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

/**
 * All form state lives in fields so that the three load responses, the picker dialogs and the
 * update check can share it. The loading responses write these fields and the update handler reads
 * them back, so the order in which the responses arrive matters.
 */
public class EditTimingActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private SharedPreferences sharedpreferences;
    /**
     * c_day, c_month and c_year hold the start date, and d_day, d_month and d_year hold the end
     * date, as unpadded numbers with a one-based month. They are first filled from the stored
     * timing and then overwritten by the date pickers, and the update check rebuilds both dates
     * from them. value carries the shift sent to the server: "1" for morning and "0" otherwise.
     */
    String clinic_id, spin_asdoctor,doctor_id,timing_id,userid, usertypeid, s_date,value,selected_timing_id,selected_doctor_id,ct_stime,c_day,c_month,c_year,d_day,d_month,d_year;
    /**
     * days_id is the comma-joined list of selected week-day ids, rebuilt on each update tap.
     * s_hour, e_hour, s_date and e_date are first set from the stored timing, then reread from the
     * text fields before validation and again just before sending.
     */
    String accesstoken,e_date,s_hour, e_hour,days_id;
    /**
     * open_/close_ hour and minute hold the chosen working hours; cl_start_sec and cl_end_sec are
     * the clinic's hours as seconds since midnight, and spin_dur is the appointment length in
     * seconds; selected_duration is the stored timing's, in seconds.
     */
    int spin_dur, selected_duration, open_minute, open_seconds,open_hourOfDay, close_minute, close_seconds, close_hourOfDay, cl_end_sec, cl_start_sec, dsec;
    /**
     * Created in onCreate and stopped in onDestroy. Every request of this screen goes through this
     * queue except Logout, which uses the shared VolleySingleton queue.
     */
    private RequestQueue queue;
    /**
     * Refilled by search1 from the doctor listing; it is cleared before each fill, so the spinner
     * shows only the latest response.
     */
    private ArrayList<Doctor> ccDoctorArrayList = new ArrayList<>();
    /**
     * Appended to by search with one entry per appointment length; sp_duration shows this list.
     */
    private ArrayList<AppointmentDuration> durationArrayList = new ArrayList<>();
    /**
     * Appended to by search with one entry per week day. The update tap reads isSelected on each
     * entry to build days_id.
     */
    private ArrayList<WeekDays> daysArrayList = new ArrayList<>();
    /**
     * One map instance is passed to every request, so keys put by an earlier step stay in it and
     * are sent with later requests unless overwritten. The module key is overwritten each time and
     * selects the server operation.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Stays null until search has built the day list and attached it to sp_days.
     */
    WeekDaysAdapter adapter1 = null;
    EditText input_title,input_s_date, input_e_date, input_s_hour, input_e_hour;
    Spinner  sp_doctor, sp_duration;
    ListView sp_days;
    RadioGroup rg_shift;
    RadioButton morning,evening;
    TextView clinic_time;
    Button btn_add_timing,btn_update_timing;
    /**
     * Every request, logout included, posts to this single endpoint and picks the operation
     * through the module parameter.
     */
    private static final String WEBSERVICE_URL = "https://api.clinic-portal.example/webservice-live/";
    TextView mTitle;
    Calendar c;
    /**
     * Comma-separated day ids of the stored timing. The load response sets it, and search uses it
     * to tick those days once the day list exists.
     */
    String working_days;
    /**
     * Today's date, taken in init; the start-date picker opens on it.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timing);
        // The queue must exist before init runs, because the first thing init does is queue the
        // load request.
        queue = Volley.newRequestQueue(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The title is shown in the toolbar's own TextView, so the default action bar title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Edit Timing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);

        // Reads the login state from the same preferences file that Logout clears; a missing key
        // becomes an empty string.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        Intent intent = getIntent();
        // The three extras name the clinic, the doctor and the timing being edited. doctor_id is
        // sent with the clinic-hours request, and timing_id drives the load request and is sent
        // again with the update.
        clinic_id = intent.getStringExtra("CLINIC_ID");
        doctor_id = intent.getStringExtra("DOCTOR_ID");
        timing_id = intent.getStringExtra("TIMING_ID");
        Log.e("timing_id","=="+timing_id);
        init();
    }
    /**
     * Queues the load request, finds the views, and wires the pickers, spinners and update button.
     */
    public void init() {

        // This call only queues the request. Volley delivers the response on the main thread after
        // init returns, so the views found below are already set when the response handler writes
        // to them.
        getTiming();
        // year, month and day take today's values, with the month zero-based as Calendar returns
        // it, for the start-date picker.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // A second snapshot of today opens the end-date picker. Both pickers open on today even
        // when the fields show stored dates.
        final Calendar cal = Calendar.getInstance();
        final int year_m = cal.get(Calendar.YEAR);
        final int month_m = cal.get(Calendar.MONTH);
        final int day_m = cal.get(Calendar.DAY_OF_MONTH);

        clinic_time = (TextView) findViewById(R.id.clinic_time);
        input_title = (EditText) findViewById(R.id.input_title);
        input_s_date = (EditText) findViewById(R.id.input_s_date);
        input_e_date = (EditText) findViewById(R.id.input_e_date);
        input_s_hour = (EditText) findViewById(R.id.input_s_hour);
        input_e_hour = (EditText) findViewById(R.id.input_e_hour);
        rg_shift = (RadioGroup) findViewById(R.id.rg_shift);
        morning = (RadioButton) findViewById(R.id.radio_morning);
        evening = (RadioButton) findViewById(R.id.radio_evening);
        btn_add_timing = (Button) findViewById(R.id.btn_add_timing);
        btn_update_timing = (Button) findViewById(R.id.btn_update_timing);
        // In this layout only the update button is shown; the add button stays hidden.
        btn_add_timing.setVisibility(View.GONE);
        btn_update_timing.setVisibility(View.VISIBLE);
        // The four date and hour fields accept no typing or focus. Their text changes only through
        // the picker dialogs opened by their click listeners, or through the load response.
        input_s_date.setKeyListener(null);
        input_s_date.setCursorVisible(false);
        input_s_date.setPressed(false);
        input_s_date.setFocusable(false);

        input_e_date.setKeyListener(null);
        input_e_date.setCursorVisible(false);
        input_e_date.setPressed(false);
        input_e_date.setFocusable(false);
        input_s_hour.setKeyListener(null);
        input_s_hour.setCursorVisible(false);
        input_s_hour.setPressed(false);
        input_s_hour.setFocusable(false);
        input_e_hour.setKeyListener(null);
        input_e_hour.setCursorVisible(false);
        input_e_hour.setPressed(false);
        input_e_hour.setFocusable(false);
        sp_doctor = (Spinner) findViewById(R.id.sp_doctor);
        sp_days = (ListView) findViewById(R.id.sp_days);
        sp_duration = (Spinner) findViewById(R.id.sp_duration);

        // The chosen doctor's id becomes doctor_id in the update request. It changes on every
        // selection, including the one search1 makes after the list loads.
        sp_doctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Doctor  category = (Doctor) parent.getItemAtPosition(position);
                spin_asdoctor = category.getDoc_id();
                System.out.println("spin_asdoctor--"+spin_asdoctor);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // spin_dur follows the chosen duration entry. It is used both in the close-hour check and
        // as duration_of_appointment in the update request.
        sp_duration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AppointmentDuration  category = (AppointmentDuration) parent.getItemAtPosition(position);
                spin_dur = Integer.parseInt(String.valueOf(category.getDur_id()));
                System.out.println("spin_dur--"+spin_dur);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Opens a 24-hour time picker that starts at the current time. It stores the chosen start
        // hour and minute for the seconds check in the update handler.
        input_s_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditTimingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        open_hourOfDay = selectedHour;
                        open_minute = selectedMinute;
                        // Pads each part to two digits, so hour 9 and minute 5 show as "09:05".
                        // This matches the HH:mm form that the load response writes into the same
                        // field.
                        String dateString1 = "" + selectedHour;
                        if (selectedHour < 10) {
                            dateString1 = "0" + selectedHour;
                        }
                        String dateString2 = "" + selectedMinute;
                        if (selectedMinute < 10) {
                            dateString2 = "0" + selectedMinute;
                        }
                        input_s_hour.setText(dateString1 + ":" + dateString2);
                    }
                }, hour, minute, true);
                mTimePicker.show();

            }
        });

        // Works like the start-hour picker but fills close_hourOfDay and close_minute, which
        // become closesec in the update check.
        input_e_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog  mTimePicker = new TimePickerDialog(EditTimingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        close_hourOfDay = selectedHour;
                        close_minute = selectedMinute;

                        String dateString1 = "" + selectedHour;
                        if (selectedHour < 10) {
                            dateString1 = "0" + selectedHour;
                        }
                        String dateString2 = "" + selectedMinute;
                        if (selectedMinute < 10) {
                            dateString2 = "0" + selectedMinute;
                        }
                        input_e_hour.setText(dateString1 + ":" + dateString2);
                    }
                }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });


        // The start-date picker opens on today and cannot go earlier, even when the stored start
        // date is in the past.
        input_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog dialog = new DatePickerDialog(EditTimingActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                                // Store the values in calendar object
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                // The picker's month is zero-based, so it is raised by one before
                                // it is stored and shown. Picking the fifth day of the third month
                                // stores c_month "3" and c_day "5" and shows "5/3/" followed by
                                // the year, with no zero padding.
                                c_year=  String.valueOf(year);
                                monthOfYear = monthOfYear+1;
                                c_month=  String.valueOf(monthOfYear);
                                c_day=  String.valueOf(dayOfMonth);

                                Log.e("c_year",""+c_year);
                                Log.e("c_month",""+c_month);
                                Log.e("c_day",""+c_day);
                                Log.e("checkvalueVal",""+String.valueOf(c));

                                input_s_date.setText(dayOfMonth + "/" + monthOfYear + "/" + year);

                            }
                        }, year, month, day);
                Log.e("vDate",""+input_s_date);

                // Using the current time as the minimum makes today the earliest day that can be
                // selected.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis()); //get the current day

                dialog.show();


            }
        });
        // The end-date picker works like the start one but writes d_day, d_month and d_year, which
        // the update check compares with the start date.
        input_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog dialog = new DatePickerDialog(EditTimingActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,int dayOfMonth) {


                                // Store the values in calendar object
                                c.set(Calendar.YEAR, year);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                d_year=  String.valueOf(year);
                                monthOfYear = monthOfYear+1;
                                d_month=  String.valueOf(monthOfYear);
                                d_day=  String.valueOf(dayOfMonth);

                                Log.e("d_day",""+d_day);
                                Log.e("d_month",""+d_month);
                                Log.e("d_year",""+d_year);

                                input_e_date.setText(dayOfMonth + "/" + monthOfYear + "/" + year);

                            }
                        }, year_m, month_m, day_m);

                Log.e("input_e_date",""+input_e_date);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());  //get the current day
                dialog.show();

            }
        });
        // Validates the form in a fixed order and sends the update only when every check passes.
        // The first failing check shows its message and nothing is sent.
        btn_update_timing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A spinner with no items returns null here. That becomes an empty string, which
                // trips the duration check below.
                Object durItem = sp_duration.getSelectedItem();
                String dur = durItem == null ? "" : durItem.toString();
                s_date = input_s_date.getText().toString().trim();
                e_date = input_e_date.getText().toString().trim();
                s_hour = input_s_hour.getText().toString().trim();
                e_hour = input_e_hour.getText().toString().trim();

                // Each selected day id is added with a leading comma. For days 2 and 5 the buffer
                // holds ",2,5", and removing the first comma gives "2,5".
                StringBuffer daysBuffer = new StringBuffer();
                for(int i=0; i<daysArrayList.size();i++){
                    WeekDays days = daysArrayList.get(i);
                    if(days.isSelected()){
                        daysBuffer.append(","+days.getId());
                    }
                    System.out.println("days_id--"+days_id);
                }
                days_id = daysBuffer.toString();
                days_id = days_id.replaceFirst(",","");

                // Hours become seconds since midnight to match cl_start_sec and cl_end_sec; for
                // example, 09:30 gives 9*3600 + 30*60 = 34200.
                int opensec =  open_hourOfDay*3600+open_minute*60;
                int closesec =  close_hourOfDay*3600+close_minute*60;
                Log.e("opensec","+"+opensec);
                Log.e("closesec","+"+closesec);
                Log.e("open_hourOfDay","+"+open_hourOfDay);
                Log.e("close_hourOfDay","+"+close_hourOfDay);

                // The pattern reads only month, day and year. parse(String) stops where the
                // pattern ends, so the trailing time text added below is ignored. A failed parse
                // leaves the date null.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date date1= null,date2=null;

                String data1 =c_month+"/"+c_day+"/"+c_year+" 00:00 AM";
                try {
                    date1 = sdf.parse(data1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String data2 = d_month+"/"+d_day+"/"+d_year+" 00:00 AM";
                try {
                    date2 = sdf.parse(data2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.e("date1","=="+date1);
                Log.e("date2","=="+date2);

                // Any state other than morning being checked sends "0".
                if(morning.isChecked()){
                    value="1";
                } else {
                    evening.isChecked();
                    value="0";
                }
                // Checks run in this order: days, start date, end date, duration, start hour, end
                // hour, hour order, start within clinic hours, end leaving room for one
                // appointment, and finally date order.
                if(daysBuffer.toString().isEmpty() || daysBuffer.length()==0){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select atleast one working day from list!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if(s_date.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select start date!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }  else if(e_date.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select end date!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if(dur.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select duration of appointment!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }else if(s_hour.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select start hours!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else if(e_hour.equalsIgnoreCase("")){
                    Toast toast = Toast.makeText(EditTimingActivity.this, "Select end hours!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }  else if(closesec<opensec){
                    new AlertDialog.Builder(EditTimingActivity.this) .setCancelable(false)
                            .setMessage("Working end hours must be greater than working start hours .")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }else if(opensec<cl_start_sec || opensec>cl_end_sec){
                    new AlertDialog.Builder(EditTimingActivity.this) .setCancelable(false)
                            .setMessage("Your selected start hours must be in between clinic start time and clinic close time")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }else if(closesec>cl_end_sec-spin_dur){
                    new AlertDialog.Builder(EditTimingActivity.this) .setCancelable(false)
                            .setMessage("Your selected end hours + duration of appointment must be less then or equal to clinic close time")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();

                } else {

                    // Dates are checked last. A start date after the end date is rejected, and
                    // equal dates are accepted.
                    if(date1.compareTo(date2) > 0) {
                        new AlertDialog.Builder(EditTimingActivity.this) .setCancelable(false)
                                .setMessage("Please ensure that the date & getter then or equal to the end date  !.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }
                    else {
                        // Reached only when every check has passed; the request it sends closes
                        // the screen on success.
                        updateTimming();
                    }
                }

            }
        });



    }
    /**
     * The last loading step, called from search once the clinic data is in place. It puts the
     * listing module and clinics_id into the shared map and posts it.
     */
    @SuppressLint("ShowToast")
    public void getDoctorList() {
        progressDialog.setMessage("Fetching doctor list...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module","ccDoctorslisting");
        map.put("user_id",userid);
        map.put("clinics_id", clinic_id);

        readPost1(WEBSERVICE_URL,map);
    }
    /**
     * Posts the doctor-listing request. A bare "400" body is shown as a toast and closes the
     * dialog; any other body goes to search1 for parsing.
     */
    public void readPost1(String url, HashMap<String, String> map) {
        final HashMap<String, String> params = map;
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equalsIgnoreCase("400")){
                    Log.d("spinner EditTiming res", response.toString());
                    Toast toast = Toast.makeText(EditTimingActivity.this, response.toString(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    progressDialog.dismiss();
                }else {
                    Log.d("spinner EditTiming res", response.toString());
                    search1(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and the chain ends, so the doctor spinner
                // stays empty.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(EditTimingActivity.this, "error response--"+error, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // networkResponse is null when no response came back at all. The catch keeps that
                // case from crashing.
                try {
                    Log.e("EditTimingresponse",new String(error.networkResponse.data));
                } catch (Exception e) {
                }
            }
        })
        { @Override
        protected Map<String, String> getParams() {
            // Hands the shared map to Volley as form fields when the request body is built.
            return params;
        }};
        //Volley Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 5 *60 * 1000, 1, 1.0f));
        // Per the retry policy above, each try waits up to five minutes (5*60*1000 ms) and is
        // retried once. Because the backoff multiplier is 1.0, the retry gets the same timeout.
        queue.add(jsObjRequest);
    }
    /**
     * Builds the doctor list when the result code is 200. Any other code only shows the server
     * message, and a parse error just closes the progress dialog.
     */
    public void search1(String requestResponse) {
        try {
            JSONObject object = new JSONObject(requestResponse);
            String message = object.getString("message");
            if (object.getString("resultCode").equalsIgnoreCase("200")) {
                progressDialog.cancel();
                Toast toast = Toast.makeText(EditTimingActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                JSONArray jsonArray = object.getJSONArray("Doctors");
                ccDoctorArrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("doc_id");
                    String name = jsonObject.getString("doctor_name");
                    System.out.println("spinner value--"+name);
                    ccDoctorArrayList.add(new Doctor(id, name));
                }
                System.out.println("spinner--"+ccDoctorArrayList.size());
                // Setting a new adapter replaces the spinner contents with the refilled list.
                DoctorSpinnerAdapter arrayAdapter1 = new DoctorSpinnerAdapter(EditTimingActivity.this, ccDoctorArrayList);
                sp_doctor.setAdapter(arrayAdapter1);
                progressDialog.cancel();
                // The saved doctor is reselected one second later on the main thread. The loop
                // keeps the last matching index, so if nothing matches, position 0 is chosen. A
                // null or "0" saved doctor leaves the selection as it is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(selected_doctor_id != null && !selected_doctor_id.equalsIgnoreCase("0")) {
                            int spinnerPosition = 0;
                            for (int i = 0; i < ccDoctorArrayList.size(); i++) {
                                if (selected_doctor_id.equals(ccDoctorArrayList.get(i).getDoc_id())) {
                                    spinnerPosition = i;
                                }
                            }
                            sp_doctor.setSelection(spinnerPosition);
                        }
                    }
                }, 1000);

            } else {
                progressDialog.cancel();
                Toast toast = Toast.makeText(EditTimingActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        } catch (Exception e) {
            progressDialog.cancel();
        }
    }
    /**
     * The second loading step, called by the load response. It adds the clinic-hours module and
     * its keys to the shared map and posts it.
     */
    @SuppressLint("ShowToast")
    public void getClinicTiming() {
        progressDialog.setMessage("Fetching...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module","getAddtimingtime");
        map.put("doctor_id",doctor_id);
        map.put("user_id",userid);
        map.put("clinic_id", clinic_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        Log.d("getAddtimingtime",""+map.keySet());
        readPost(WEBSERVICE_URL,map);
    }
    /**
     * Works like readPost1, except that a bare "400" body only closes the dialog without a
     * message. Any other body goes to search.
     */
    public void readPost(String url, HashMap<String, String> map) {
        final HashMap<String, String> params = map;
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equalsIgnoreCase("400")){
                    Log.d("response", response.toString());
                    progressDialog.cancel();
                }else {
                    Log.d("res", response.toString());
                    search(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(EditTimingActivity.this, "error response--"+error, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {
                    Log.e("time",new String(error.networkResponse.data));
                } catch (Exception e) {
                }
            }
        })
        { @Override
        protected Map<String, String> getParams() {
            return params;
        }};
        //Volley Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 5 *60 * 1000, 1, 1.0f));
        queue.add(jsObjRequest);
    }
    /**
     * Reads the timing, days and appointment_duration arrays in that order, fills the lists and
     * the clinic label, then starts the doctor request. A 400 code stops the chain after the
     * message toast.
     */
    public void search(String requestResponse) {
        try {
            JSONObject object = new JSONObject(requestResponse);
            Log.d("editres_time",""+requestResponse);
            String message = object.getString("message");
            String resultCode = object.getString("resultCode");
            // The server message is shown for every parsed response, before the result code is
            // checked.
            Toast toast = Toast.makeText(EditTimingActivity.this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (resultCode.equalsIgnoreCase("400")) {
                progressDialog.cancel();
            } else {
                // Each timing entry overwrites the clinic hours and the label, so with several
                // entries the last one wins.
                JSONArray jsonArray = object.getJSONArray("timing");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String clinic_name = jsonObject.getString("clinic_name");
                    ct_stime = jsonObject.getString("weekly_start_time");
                    String weekly_end_time = jsonObject.getString("weekly_end_time");
                    String week_off = jsonObject.getString("week_off");
                    // These bound the start and end checks in the update handler. Until this
                    // response arrives, both are zero.
                    cl_end_sec = jsonObject.getInt("cl_end_sec");
                    cl_start_sec = jsonObject.getInt("cl_start_sec");
                    clinic_time.setText(clinic_name +" ("+ ct_stime+" - "+weekly_end_time+") ["+week_off+"]");

                }
                // Every day starts unselected; the stored working days are ticked further down.
                JSONArray jsonArray1 = object.getJSONArray("days");
                for (int i = 0; i < jsonArray1.length(); i++) {

                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("day_name");
                    System.out.println("spinnerDays value--"+jsonObject.toString());
                    daysArrayList.add(new WeekDays(id, name, false));
                }
                // Pre-select the working days of the timing being edited
                if(!TextUtils.isEmpty(working_days)){
                    // Spaces are removed first, so "2, 5" splits into "2" and "5" and each
                    // compares equal to a day id.
                    working_days = working_days.replaceAll(" ", "");
                    String[] days_id = working_days.split(",");

                    for (String s : days_id){
                        try {

                            for(int i=0; i<daysArrayList.size();i++){
                                WeekDays days = daysArrayList.get(i);
                                if(days.getId().equalsIgnoreCase(s)){
                                    days.setSelected(true);
                                    daysArrayList.set(i, days);
                                }
                            }
                        }catch ( Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                JSONArray jsonArray2 = object.getJSONArray("appointment_duration");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    // Each duration is stored with its seconds value and its minutes text, keeping
                    // the same unit as spin_dur and selected_duration.
                    int id = jsonObject.getInt("seconds");
                    String name = jsonObject.getString("minutes");
                    System.out.println("spinnerDuration value--"+id);
                    durationArrayList.add(new AppointmentDuration(id, name));
                }
                // The adapters are attached only after the stored days are ticked, so the list
                // shows the saved selection on first display.
                adapter1 = new WeekDaysAdapter(EditTimingActivity.this, daysArrayList);
                sp_days.setAdapter(adapter1);

                AppointmentDurationAdapter arrayAdapter2 =new AppointmentDurationAdapter(EditTimingActivity.this, durationArrayList);
                sp_duration.setAdapter(arrayAdapter2);
                // Keeps the stored timing's duration chosen.
                for (int i = 0; i < durationArrayList.size(); i++) {
                    // The saved length is selected by comparing seconds. If no entry matches, the
                    // spinner keeps its first item.
                    if (durationArrayList.get(i).getDur_id() == selected_duration) {
                        sp_duration.setSelection(i);
                    }
                }
                progressDialog.cancel();
                // Doctors are fetched only after this response has been handled, so the spinners
                // fill in a fixed order.
                getDoctorList();

            }
        } catch (Exception e) {
            // Any parse failure, such as a missing array, shows a generic message and stops the
            // chain here, so the doctor list is not fetched.
            Toast.makeText(getApplicationContext(), "There is some issue talking to the server.", Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        }
    }
    /**
     * The first loading step. save "edit" with timing_id asks for the stored timing, and the map
     * built here is reused by every later request.
     */
    public void getTiming() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module","addTiming");
        map.put("user_id",userid);
        map.put("user_type_id", usertypeid);
        map.put("timing_id",timing_id);
        map.put("save","edit");
        map.put("auth_key", accesstoken);
        Log.d("addTiming",""+map.keySet());
        System.out.println("userid--"+userid);
        readPostsetProfile(WEBSERVICE_URL,map);
    }
    /**
     * Posts the load request. It fills the form from EdittimingDetail and then always starts the
     * clinic-hours request.
     */
    public void readPostsetProfile(String url, HashMap<String, String> map) {
        final HashMap<String, String> params = map;

        Log.d("EditTimingAct", "Trying to EditTiming. Sending Request @ "+url+"\nParameters: "+map.keySet());
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("logger - EditTimingAct", "EditTimingAct API Response: " + response.toString());
                Log.e("editresponse",""+response);
                try{
                    JSONObject object =new JSONObject(response);
                    String message=object.getString("message");
                    String resultCode=object.getString("resultCode");
                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);
                    // 400 only closes the dialog, while 440 starts a logout; in both cases the
                    // clinic request below still runs.
                    if (resultCode.equalsIgnoreCase("400")){

                        progressDialog.dismiss();

                    }else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();

                        progressDialog.dismiss();
                    } else {
                        // Each entry overwrites the same fields, so with more than one entry the
                        // last one fills the form.
                        JSONArray jsonArray = object.getJSONArray("EdittimingDetail");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            selected_timing_id = jsonObject.getString("timing_id");
                            selected_doctor_id = jsonObject.getString("doctor_id");
                            // optInt yields 0 when the key is missing or not numeric. In that case
                            // no duration entry matches and the spinner keeps its first item.
                            selected_duration = jsonObject.optInt("duration_of_appointment");
                            String clinic_id = jsonObject.getString("clinic_id");
                            String title = jsonObject.getString("title");
                            s_hour = jsonObject.getString("working_start_hours");
                            e_hour = jsonObject.getString("working_end_hours");
                            s_date = jsonObject.getString("start_date");
                            e_date = jsonObject.getString("end_date");
                            working_days = jsonObject.getString("working_days");
                            String working_shift = jsonObject.getString("working_shift");
                            // Parsing and reformatting with HH:mm normalises the stored hour, so
                            // "9:05" or "09:05:00" both become "09:05". The parsed hour and minute
                            // fill the open and close fields, so an unchanged form passes the
                            // seconds checks.
                            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm", Locale.UK);
                            Date date = displayFormat.parse(s_hour);

                            open_hourOfDay = date.getHours();
                            open_minute = date.getMinutes();
                            s_hour = displayFormat.format(date);

                            Date date1 = displayFormat.parse(e_hour);
                            close_hourOfDay = date1.getHours();
                            close_minute = date1.getMinutes();
                            e_hour = displayFormat.format(date1);

                            // Stored dates are read as day/month/year. For day 5 of month 3,
                            // Calendar returns month 2, and adding one gives c_month "3" with
                            // c_day "5". Reformatting also zero-pads the shown text.
                            SimpleDateFormat displayFormat2 = new SimpleDateFormat("dd/MM/yyyy");

                            Date date2 = displayFormat2.parse(s_date);
                            Calendar cal_s = Calendar.getInstance();
                            cal_s.setTime(date2);
                            c_month=  String.valueOf(cal_s.get(Calendar.MONTH) + 1);
                            c_day =    String.valueOf(cal_s.get(Calendar.DAY_OF_MONTH));
                            c_year =  String.valueOf(cal_s.get(Calendar.YEAR));
                            s_date = displayFormat2.format(date2);

                            Date date3 = displayFormat2.parse(e_date);
                            Calendar cal_e = Calendar.getInstance();
                            cal_e.setTime(date3);
                            d_month =  String.valueOf(cal_e.get(Calendar.MONTH) + 1);
                            d_day =   String.valueOf(cal_e.get(Calendar.DAY_OF_MONTH));
                            d_year =   String.valueOf(cal_e.get(Calendar.YEAR));
                            e_date = displayFormat2.format(date3);

                            // The text fields get the normalised values; the update handler reads
                            // them back from here.
                            input_title.setText(title);
                            input_s_hour.setText(s_hour);
                            input_e_hour.setText(e_hour);
                            input_s_date.setText(s_date);
                            input_e_date.setText(e_date);

                            // Any working_shift other than "1" selects evening and sends "0".
                            if(working_shift.equalsIgnoreCase("1")){
                                rg_shift.check(R.id.radio_morning);
                                value="1";
                            } else {
                                rg_shift.check(R.id.radio_evening);
                                value="0";
                            }

                        }
                    }

                }catch (Exception e){
                    // An exception, such as an unparseable hour, leaves the form only partly
                    // filled, but loading continues below.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                // Runs after every response from this request, whatever its result code or parse
                // outcome.
                getClinicTiming();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the clinic request is not sent, so the chain stops here. A
                // JSON message in the error body is shown when present; otherwise the parse
                // failure is only logged.
                Toast toast = Toast.makeText(EditTimingActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {

                    String errorMsg = new String(error.networkResponse.data);
                    String errorMsgjson = new JSONObject(errorMsg).getString("message");
                    Log.d("errormsg----", errorMsgjson);
                    Toast toast1 = Toast.makeText(EditTimingActivity.this, errorMsgjson, Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    progressDialog.dismiss();
                } catch (Exception ev) {
                    Log.d("logger - EditTiming", "Error while parsing EditTiming Error Response: " + ev.toString());
                }
                progressDialog.dismiss();
            }
        })
        { @Override
        protected Map<String, String> getParams() {
            return params;
        }};
        //Volley Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 5 *60 * 1000, 1, 1.0f));
        queue.add(jsObjRequest);
    }
    /**
     * Reads the text fields again and puts every update field into the shared map. doctor_id and
     * duration come from the spinners, working_days from days_id built in the click handler, and
     * timing_id identifies the timing sent with save "add".
     */
    @SuppressLint("ShowToast")
    public void updateTimming() {
        progressDialog.setMessage("loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        String title = input_title.getText().toString().trim();
        s_date = input_s_date.getText().toString().trim();
        e_date = input_e_date.getText().toString().trim();
        s_hour = input_s_hour.getText().toString().trim();
        e_hour = input_e_hour.getText().toString().trim();

        map.put("module","addTiming");
        map.put("user_id",userid);
        map.put("user_type_id", usertypeid);
        map.put("clinic_id", clinic_id);
        map.put("doctor_id", spin_asdoctor);
        map.put("timing_id",timing_id);
        map.put("title",title);
        map.put("working_days",days_id);
        map.put("start_date",s_date);
        map.put("end_date",e_date);
        // The duration is sent in seconds, the same unit the server listed the durations in.
        map.put("duration_of_appointment",String.valueOf(spin_dur));
        map.put("working_start_hours",s_hour);
        map.put("working_end_hours",e_hour);
        map.put("working_shift",value);
        map.put("auth_key", accesstoken);
        map.put("save","add");

        Log.d("editDeBUG",""+map.keySet());
        System.out.println("clinic_id--"+clinic_id);

        readPostSignin(WEBSERVICE_URL,map);
    }
    /**
     * Posts the update. Every parsed response shows its message. 400 keeps the screen open, 440
     * starts a logout, and any other code closes the screen.
     */
    public void readPostSignin(String url, HashMap<String, String> map) {
        final HashMap<String, String> params = map;

        Log.d("EditTiming", "Trying to EditTiming. Sending Request @ "+url+"\nParameters: "+map.keySet());
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("EditTimingAct", "EditTiming API Response: " + response.toString());
                try{
                    JSONObject object =new JSONObject(response);
                    String message=object.getString("message");
                    String resultCode=object.getString("resultCode");
                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);
                    Toast toast1 = Toast.makeText(EditTimingActivity.this, message, Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    if (resultCode.equalsIgnoreCase("400")){

                        progressDialog.dismiss();

                    }
                    else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                        progressDialog.dismiss();
                    }  else {
                        // Finishing returns to the previous screen with the right-side slide
                        // animation.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }

                }catch (Exception e){

                }
                // A body that is not JSON skips the result handling above; the user then only sees
                // the dialog close.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The generic error toast comes first. A second toast shows the server's JSON
                // message when the error body has one.
                Toast toast = Toast.makeText(EditTimingActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                progressDialog.dismiss();

                try {
                    Log.e("logger - EditTimingAct", "Error while calling EditTiming API: " + new String(error.networkResponse.data));
                    String errorMsg = new String(error.networkResponse.data);
                    String errorMsgjson = new JSONObject(errorMsg).getString("message");
                    Log.d("errormsg----", errorMsgjson);
                    Toast toast1 = Toast.makeText(EditTimingActivity.this, errorMsgjson, Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                } catch (Exception ev) {
                    Log.d("logger - EditTimingAct", "Error while parsing EditTiming Error Response: " + ev.toString());
                }
            }
        })
        { @Override
        protected Map<String, String> getParams() {
            return params;
        }};
        //Volley Retry policy
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy( 5 *60 * 1000, 1, 1.0f));
        queue.add(jsObjRequest);
    }
    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back always finishes the screen with the left-side slide, discarding any unsent edits.
     */
    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts this activity's pending requests. Logout goes through the
        // singleton queue, so this does not affect it.
        queue.stop();
    }
    /**
     * Posts the logout module through the shared singleton queue. It builds its own parameter map
     * rather than the shared one and uses a 50-second timeout with the default retry count and
     * backoff.
     */
    public void Logout() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, WEBSERVICE_URL,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("getdoctorlist_APi;","="+response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");

                            // Result codes 200, 440 and 400 all clear the stored login, open
                            // sign-in and close this screen; 400 first shows the session-expired
                            // toast. Any other code, or a body that is not JSON, leaves the user
                            // on this screen.
                            if (resultCode.equalsIgnoreCase("200")) {
                                SharedPreferences editor = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                // commit writes synchronously, so the cleared login is saved
                                // before the sign-in screen starts.
                                editor.edit().clear().commit();
                                startActivity(new Intent(EditTimingActivity.this, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                SharedPreferences editor = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                editor.edit().clear().commit();
                                startActivity(new Intent(EditTimingActivity.this, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            }
                            else if (resultCode.equalsIgnoreCase("400")) {
                                // The toast uses a custom layout inflated here, with its text
                                // taken from a string resource.
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);

                                text.setText(getString(R.string.Your_seesion_has_expired));

                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                SharedPreferences editor = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                editor.edit().clear().commit();
                                startActivity(new Intent(EditTimingActivity.this, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the stored login in place and the user on this
                        // screen.
                        Toast toast = Toast.makeText(EditTimingActivity.this, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("userid", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("module", "logout");

                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }
}
