/*
 * Lets a user define an appointment timing block for a clinic and submits it to a web service. The
 * block covers working days, a date range, start and end hours, a slot duration, a shift and a
 * doctor. On creation it posts a clinic-timing request. That response fills the clinic-hours
 * label, the weekday list and the duration spinner, then chains a doctor-list request that fills
 * the doctor spinner. Picker dialogs write both the visible text fields and numeric fields, which
 * the submit handler checks against the clinic's opening window in seconds before addTimming posts
 * the form. All requests share one Volley queue, one progress dialog and one parameter map that is
 * never cleared, and a 440 result on submit starts Logout.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddTimingActivity extends AppCompatActivity {

    RadioGroup rg_shift;
    /**
     * Only the morning button is read on submit, so an unchecked group counts the same as evening.
     */
    RadioButton morning, evening;
    EditText  input_title, input_s_date,input_e_date, input_s_hour, input_e_hour;
    Spinner sp_duration, sp_doctor;
    private int year;
    private  int day;
    private  int month;
    Calendar c;
    private RequestQueue queue;
    Button btn_add_timing;
    private ProgressDialog progressDialog;
    /**
     * Every request in this screen reuses this map. Keys are added with put and never removed, so
     * each request also carries keys left by earlier ones; the doctor-list call, for example,
     * still sends auth_key and user_type_id set by getClinicTiming.
     */
    private HashMap<String, String> map = new HashMap<>();
    private ArrayList<Doctor> doctorArrayList = new ArrayList<>();
    private ArrayList<AppointmentDuration> durationArrayList = new ArrayList<>();
    private ArrayList<WeekDays> daysArrayList = new ArrayList<>();
    ListView sp_days;
    /**
     * Comma-separated ids of the checked weekdays, built by the submit handler and sent as
     * working_days; null until the first submit click.
     */
    String days_id;
    WeekDaysAdapter adapter1=null;
    /**
     * Id of the doctor last chosen in the doctor spinner, stored by its selection listener and
     * sent as doctor_id.
     */
    String spin_asdoctor;
    /**
     * value holds the shift flag written on each submit; ct_stime keeps the weekly_start_time of
     * the last clinic-timing entry parsed.
     */
    String userid,usertypeid,accesstoken,value,ct_stime;
    private SharedPreferences sharedpreferences;
    TextView clinic_time;
    public static  ArrayList<Integer> tr = new ArrayList<>();
    /**
     * Times chosen in the two time pickers, in 24-hour hours and minutes. They stay 0 until a time
     * is picked or restored from saved state, and the submit handler turns them into seconds since
     * midnight.
     */
    int open_hourOfDay,open_seconds, open_minute,close_hourOfDay,close_seconds, close_minute;
    Context context;
    /**
     * clinic_id goes into every request; precall and precall1 come from the BACKSTATUS and
     * MAINSTAUTS extras and decide in onBackPressed whether MainActivity is reopened.
     */
    String clinic_id, precall,precall1;
    /**
     * spin_dur is the id of the chosen duration item. cl_start_sec and cl_end_sec are the server's
     * clinic opening and closing times in seconds since midnight, and they bound the chosen hours.
     * dsec ends as the seconds of the last duration parsed.
     */
    int spin_dur,cl_start_sec,cl_end_sec,dsec;
    TextView mTitle;

    /**
     * Year, 1-based month and day of the chosen start (c_) and end (d_) dates, kept as strings;
     * the submit handler rebuilds dates from them for the order check.
     */
    String c_day,c_month,c_year,d_year,d_month,d_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_timing);

        // The queue must exist before init runs, because init immediately posts the clinic-timing
        // request through it.
        queue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Add_Timing));
        context =this;

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // One dialog serves every request: each call sets its message and shows it, and the
        // response or error handlers dismiss or cancel it.
        progressDialog = new ProgressDialog(this);

        // Session values are read from the app's preferences file. Missing entries become empty
        // strings and are still sent as request parameters.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken  = sharedpreferences.getString("auth_key", "");

        // ADD_CID becomes clinic_id for every request; a missing extra leaves null in the map.
        Intent intent =getIntent();
        clinic_id = intent.getStringExtra("ADD_CID");
        precall = intent.getStringExtra("BACKSTATUS");
        precall1 = intent.getStringExtra("MAINSTAUTS");

        // The submit checks use these fields rather than the field texts, so restoring them before
        // init keeps earlier picks usable after recreation.
        if (savedInstanceState != null) {
            c_day = savedInstanceState.getString("c_day");
            c_month = savedInstanceState.getString("c_month");
            c_year = savedInstanceState.getString("c_year");
            d_day = savedInstanceState.getString("d_day");
            d_month = savedInstanceState.getString("d_month");
            d_year = savedInstanceState.getString("d_year");
            open_hourOfDay = savedInstanceState.getInt("open_hourOfDay");
            open_minute = savedInstanceState.getInt("open_minute");
            close_hourOfDay = savedInstanceState.getInt("close_hourOfDay");
            close_minute = savedInstanceState.getInt("close_minute");
        }

        // init runs on every creation, including recreation, so the clinic timing and doctor list
        // are fetched again each time.
        init();

    }

    public  void init(){

        // The request is posted before the views below are looked up. Its response arrives on the
        // main thread only after init has returned, so search finds clinic_time, sp_days and
        // sp_duration already assigned.
        getClinicTiming();

        // Dates shown initially by the start and end date pickers
        Calendar calendar = Calendar.getInstance();

        // Both pickers open on today's date. These values are captured once here, so reopening a
        // picker starts on today again rather than on the previous pick.
        int eYear = calendar.get(Calendar.YEAR);
        int eMonth = calendar.get(Calendar.MONTH);
        int eDay = calendar.get(Calendar.DAY_OF_MONTH);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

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

        // With no key listener and no focus, the four fields cannot be typed into. Their text
        // comes only from the picker dialogs opened by the click listeners below.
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

        sp_doctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                // Picking a doctor stores its id. The spinner also reports its initial selection
                // after search1 binds an adapter, so spin_asdoctor can be filled without a tap
                // when the list is not empty.
                Doctor spclobj = (Doctor) parent.getItemAtPosition(pos);
                spin_asdoctor = spclobj.getDoc_id();
                System.out.println("spin_asdoctor--"+spin_asdoctor);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        sp_duration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                AppointmentDuration dublobj = (AppointmentDuration) parent.getItemAtPosition(pos);
                // Passing through String.valueOf and parseInt turns the item's duration id into an
                // int whatever its declared type; a non-numeric id throws NumberFormatException
                // here.
                spin_dur = Integer.parseInt(String.valueOf(dublobj.getDur_id()));
                System.out.println("spin_dur--"+spin_dur);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // Opens a 24-hour time picker at the current time. The pick is stored numerically for
        // validation and shown as HH:MM text, which is what gets submitted.
        input_s_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                final int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(AddTimingActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        open_hourOfDay =selectedHour;
                        open_minute  = selectedMinute;
                        String tehour = selectedHour + "";
                        String teminute = selectedMinute + "";

                        // Zero padding keeps two digits per part: 9 and 5 become "09:05", while 14
                        // and 30 stay "14:30".
                        if (selectedHour < 10) {
                            tehour = "0" + selectedHour;
                        }

                        if (selectedMinute < 10) {
                            teminute = "0" + selectedMinute;
                        }

                        input_s_hour.setText(tehour + ":" + teminute );

                    }
                }, hour, minute, true);

                mTimePicker.show();

            }
        });

        // Mirrors the start-hour picker but writes the closing-time fields used by the end-hour
        // checks.
        input_e_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar myCalender = Calendar.getInstance();
                int hour = myCalender.get(Calendar.HOUR_OF_DAY);
                int minute = myCalender.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker = new TimePickerDialog(AddTimingActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        close_hourOfDay =selectedHour;
                        close_minute  = selectedMinute;
                        String tehour = selectedHour + "";
                        String teminute = selectedMinute + "";

                        if (selectedHour < 10) {
                            tehour = "0" + selectedHour;
                        }

                        if (selectedMinute < 10) {
                            teminute = "0" + selectedMinute;
                        }

                        input_e_hour.setText(tehour + ":" + teminute);

                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

            }
        });

        // The start-date listener records the pick as strings for the order check on submit and
        // shows it as day/month/year text.
        input_s_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePicker = new DatePickerDialog(AddTimingActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // This calendar is the same instance in both date listeners. Setting it
                        // here only feeds the log line below; the picker start values were already
                        // read from it in init.
                        calendar.set(Calendar.YEAR, selectedyear);
                        calendar.set(Calendar.MONTH, selectedmonth);
                        calendar.set(Calendar.DAY_OF_MONTH, selectedday);

                        c_year = String.valueOf(selectedyear);
                        // Stored 1-based to match the MM pattern used when comparing dates
                        c_month = String.valueOf(selectedmonth + 1);
                        c_day = String.valueOf(selectedday);

                        Log.e("c_year", "" + c_year);
                        Log.e("c_month",""+ c_month);
                        Log.e("c_day", "" + c_day);

                        Log.e("checkvalueVal", "" + calendar);
                        // The shown text has no zero padding and a 1-based month, and addTimming
                        // sends it unchanged as start_date.
                        input_s_date.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                    }
                }, mYear, mMonth, mDay);

                Log.e("vDate", "" + input_s_date);
                // Days before today are disabled. The floor is the current moment, so today itself
                // stays selectable.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                mDatePicker.show();

            }
        });

        input_e_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePicker = new DatePickerDialog(AddTimingActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {

                        calendar.set(Calendar.YEAR, selectedyear);
                        calendar.set(Calendar.MONTH, selectedmonth);
                        calendar.set(Calendar.DAY_OF_MONTH, selectedday);

                        d_year = String.valueOf(selectedyear);
                        // Stored 1-based to match the MM pattern used when comparing dates
                        d_month = String.valueOf(selectedmonth + 1);
                        d_day= String.valueOf(selectedday);

                        Log.e("d_day", "" + d_day);
                        Log.e("d_month",""+d_month);
                        Log.e("d_year", "" + d_year);


                        input_e_date.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);

                    }
                }, eYear, eMonth, eDay);
                Log.e("input_e_date", "" + input_e_date);
                // The end picker has the same floor of now rather than the chosen start date. An
                // end before the start is caught only by the date comparison in the submit
                // handler.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
                mDatePicker.show();

            }
        });

        // Gathers the picks, then runs a chain of checks in which the first failure shows a toast
        // or dialog and stops. Only when every check passes does it call addTimming.
        btn_add_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringBuffer responseText = new StringBuffer();
                // Each checked weekday appends a comma and its id, so checking days 2 and 5 builds
                // ",2,5".
                for(int j=0;j<daysArrayList.size();j++){
                    WeekDays daysid = daysArrayList.get(j);
                    if(daysid.isSelected()){
                        responseText.append(","+daysid.getId());
                    }
                }
                days_id = responseText.toString();
                // Removing the first comma turns ",2,5" into "2,5"; with nothing checked the
                // string stays empty.
                days_id = days_id.replaceFirst(",", "");
                System.out.println("days_id--"+days_id);
                String s_date = input_s_date.getText().toString().trim();
                String e_date = input_e_date.getText().toString().trim();
                String s_hour = input_s_hour.getText().toString().trim();
                String e_hour = input_e_hour.getText().toString().trim();

                // Seconds since midnight make the hours comparable with cl_start_sec and
                // cl_end_sec; 09:30 becomes 9*3600 + 30*60 = 34200.
                int  opens_time=open_hourOfDay*3600;
                int open_sum=opens_time+(open_minute*60);

                int close_times=close_hourOfDay*3600;
                int close_hm=close_times+(close_minute*60);

                // The pattern is month/day/year to match the c_ and d_ strings built below, not
                // the day/month/year text shown in the fields.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

                Date date1 = null,date2 = null;
                // DateFormat.parse(String) stops once the pattern is matched and ignores the
                // trailing " 00:00 AM". If the parts are still null the text begins with "null",
                // parsing throws and date1 stays null.
                String ssdate = c_month+"/"+c_day+"/"+c_year+" 00:00 AM";
                try {
                    date1 = sdf.parse(ssdate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String sedate = d_month+"/"+d_day+"/"+d_year+" 00:00 AM";
                try {
                    date2 = sdf.parse(sedate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Log.e("date1","=="+date1);
                Log.e("date2","=="+date2);

                // A checked morning button gives "1"; anything else, including no selection, gives
                // "0".
                if(morning.isChecked()) {
                    value = "1";
                }
                else {
                    value = "0";
                }

                // The checks run in a fixed order: weekdays, start date, end date, start hour, end
                // hour, the hours against each other, the hours against the clinic window, and
                // finally the date order.
                if(responseText.toString().isEmpty() || responseText.length() == 0){
                    Toast toast= Toast.makeText(AddTimingActivity.this, getString(R.string.Select_at_least), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0,0);
                    toast.show();

                }else {

                    if (s_date.equalsIgnoreCase("")) {
                        Toast toast = Toast.makeText(AddTimingActivity.this,  getString(R.string.Select_start_date), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();


                    } else if (e_date.equalsIgnoreCase("")) {

                        Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Select_end_date), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();


                    } else if (s_hour.equalsIgnoreCase("")) {


                        Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Select_start_hours), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else if (e_hour.equalsIgnoreCase("")) {

                        Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Select_end_hours), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else if (close_hm < open_sum) {


                        // Rejects an end hour earlier than the start; equal start and end seconds
                        // pass this check.
                        new AlertDialog.Builder(AddTimingActivity.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Working_end_hours))
                                .setPositiveButton(getString(R.string.OK),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                .show();

                    } else if (!(open_sum >= cl_start_sec && open_sum <= cl_end_sec)) {

                        // The start must fall inside the clinic window, both ends inclusive. With
                        // a window of 32400 to 46800 (09:00 to 13:00), an 08:45 start (31500) is
                        // refused.
                        new AlertDialog.Builder(AddTimingActivity.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Your_selected_start_hours))
                                .setPositiveButton(getString(R.string.OK),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                .show();


                    } else if (close_hm > (cl_end_sec-spin_dur)) {

                        // The end must leave room for one slot before closing. With cl_end_sec
                        // 46800 and spin_dur 900, any end later than 45900 (12:45) is refused.
                        new AlertDialog.Builder(AddTimingActivity.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Your_selected_end_hours_duration))
                                .setPositiveButton(getString(R.string.OK),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                .show();

                    } else if(date1.compareTo(date2)>0) {

                        // Reached only when both date fields are filled, so the date parts have
                        // been set by the pickers. A start after the end is refused; equal dates
                        // pass.
                        new AlertDialog.Builder(AddTimingActivity.this)
                                .setCancelable(false)
                                .setMessage(getString(R.string.Please_ensure_that_the_date))
                                .setPositiveButton(getString(R.string.OK),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i)
                                            {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                .show();
                    }
                    else {
                        // days_id and value, set above, are read by addTimming from the fields.
                        addTimming();
                    }
                }

            }
        });


    }


    /*getDoctorList*/
    public void getDoctorList(){
        // Second request of the start-up chain, called from search once the clinic timing is
        // parsed; search1 or the error handler closes the dialog shown here.
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        progressDialog.setCancelable(false);
        // clinics_id is added beside the clinic_id key already in the shared map from
        // getClinicTiming, so both keys go out.
        map.put("module", "ccDoctorslisting");
        map.put("user_id",userid);
        map.put("clinics_id",clinic_id);

        readPost1("https://service.example/webservice-live/", map);
    }

    /**
     * Posts the doctor-list form. A plain "400" body closes the dialog without parsing; any other
     * body goes to search1.
     */
    public void readPost1(String url, final HashMap<String, String> map) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equalsIgnoreCase("400")) {
                            Log.d("spinner AddTiming res", response.toString());
                            progressDialog.dismiss();
                        }else{
                            Log.d("spinner AddTiming res", response.toString());
                            search1(response);
                        }}
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)    {
                        // The dialog closes first. When the error has no network response, reading
                        // its data throws inside the try, the empty catch swallows it and no toast
                        // is shown.
                        progressDialog.dismiss();
                        try {
                            Log.e("erroresponse", new String(error.networkResponse.data));
                            Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception e) {

                        }
                    }
                }
        ) {
            // Volley reads the form body from this map when the request is sent, so it sees the
            // map's contents at that moment.
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        // Volley's DefaultRetryPolicy: a 300000 ms initial timeout and one retry, whose timeout
        // the multiplier 1.0 lengthens by the full current timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Expects a JSON object with message and resultCode. On "200" it rebuilds doctorArrayList from
     * the Doctors array and binds it to the doctor spinner; otherwise it shows the server's
     * message.
     */
    public void search1(String response){
        try {
            JSONObject jobj = new JSONObject(response);
            String msg = jobj.getString("message");
            String status = jobj.getString("resultCode");
            if (status.equalsIgnoreCase("200")) {
                progressDialog.cancel();
                JSONArray doctor_output = jobj.getJSONArray("Doctors");
                // Clearing first makes a repeated response replace the list instead of appending
                // to it.
                doctorArrayList.clear();
                for (int i = 0; i < doctor_output.length(); i++) {
                    JSONObject doctersobj = doctor_output.getJSONObject(i);
                    String doc_id = doctersobj.getString("doc_id");
                    String doc_name = doctersobj.getString("doctor_name");
                    System.out.println("spinner value--" + doc_name);
                    Doctor docs = new Doctor(doc_id, doc_name);
                    doctorArrayList.add(docs);
                  }
                System.out.println("spinner--" + doctorArrayList.size());
                DoctorSpinnerAdapter menuadapter = new DoctorSpinnerAdapter(AddTimingActivity.this, doctorArrayList);
                sp_doctor.setAdapter(menuadapter);
                progressDialog.dismiss();
            }else{
                progressDialog.cancel();
                Toast toast= Toast.makeText(this,msg,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }catch (Exception e){
            // A parse failure or missing key only closes the dialog, so the spinner keeps its
            // previous adapter, or none.
            progressDialog.cancel();
        }
    }

    /*getClinicTiming*/
    public void getClinicTiming(){
        // First request of the start-up chain; it identifies the signed-in user and the clinic.
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "getAddtimingtime");
        // doctor_id is the stored user id; the doctor spinner is not filled until the later
        // doctor-list response.
        map.put("doctor_id",userid);
        map.put("user_id",userid);
        map.put("clinic_id",clinic_id);
        map.put("user_type_id",usertypeid);
        map.put("auth_key",accesstoken);
        Log.d("ADDCMN",map.keySet().toString());
        readPost("https://service.example/webservice-live/", map);
    }

    /**
     * Same request shape as readPost1, but successful bodies go to search and a plain "400" body
     * cancels the dialog.
     */
    public void readPost(String url, final HashMap<String, String> map) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.equalsIgnoreCase("400")) {
                            Log.d("spinner AddTiming res", response.toString());
                            progressDialog.cancel();
                        }else{
                            Log.d("spinner AddTiming res", response.toString());
                            search(response);
                        }}
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)    {
                        // As in readPost1, a missing network response makes the data read throw,
                        // so only the dialog is closed.
                        progressDialog.dismiss();
                        try {
                            Log.e("spinnerresponse", new String(error.networkResponse.data));
                            Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception e) {

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Timing entries set the clinic window and label, days fill the weekday list and
     * appointment_duration fills the duration spinner. On success it starts getDoctorList.
     */
    public void search(String response){
        try {
            JSONObject jobj = new JSONObject(response);
            Log.d("ct_response", ""+response);
            String msg = jobj.getString("message");
            String status = jobj.getString("resultCode");
            if (status.equalsIgnoreCase("200")) {
                progressDialog.cancel();
                JSONArray clinictiming = jobj.getJSONArray("timing");

                // Each entry overwrites the label and cl_start_sec and cl_end_sec. With several
                // entries, the last one decides the window used by the submit checks.
                for (int i = 0; i < clinictiming.length(); i++) {
                    JSONObject ct_obj = clinictiming.getJSONObject(i);
                    ct_obj.getString("id");
                    String cl_name    = ct_obj.getString("clinic_name");
                    ct_stime    = ct_obj.getString("weekly_start_time");
                    Log.d("ct_stime", ""+ct_stime);
                    String ct_etime   = ct_obj.getString("weekly_end_time");
                    cl_end_sec  = ct_obj.getInt("cl_end_sec");
                    cl_start_sec  = ct_obj.getInt("cl_start_sec");
                    String week_off   = ct_obj.getString("week_off");

                    // An empty week_off leaves the bracketed off-days part out of the label.
                    if(week_off.equalsIgnoreCase("")) {
                        clinic_time.setText(cl_name + " (" + ct_stime + " - " + ct_etime + ") ");
                    }
                    else {
                        clinic_time.setText(cl_name + " (" + ct_stime + " - " + ct_etime + ") " + "[" + week_off + "]");
                    }

                }

                // An empty days array hides the weekday list; otherwise every day is added
                // unchecked and the list is shown.
                JSONArray clinicdays   = jobj.getJSONArray("days");
                if(clinicdays.length()>0) {

                    for (int d = 0; d < clinicdays.length(); d++) {
                        JSONObject days_obj = clinicdays.getJSONObject(d);
                        String days_id     = days_obj.getString("id");
                        String days_name   = days_obj.getString("day_name");
                        System.out.println("spinnerDays value--" + days_name);
                        WeekDays week = new WeekDays(days_id,days_name,false);
                        // The list is not cleared first, so entries from this response are added
                        // after any already present.
                        daysArrayList.add(week);
                        sp_days.setVisibility(View.VISIBLE);
                    }
                }else{
                    sp_days.setVisibility(View.GONE);
                }

                // Each duration keeps its seconds and its minutes label for the adapter.
                JSONArray duration = jobj.getJSONArray("appointment_duration");
                for (int j = 0; j < duration.length(); j++) {
                    JSONObject durn_obj = duration.getJSONObject(j);
                    dsec        = durn_obj.getInt("seconds");
                    String dmin        = durn_obj.getString("minutes");
                    System.out.println("spinnerDuration value--" + dsec);
                    AppointmentDuration appoint = new AppointmentDuration(dsec,dmin);
                    durationArrayList.add(appoint);

                }

                // Both adapters are bound only after all three arrays have parsed; a JSON error
                // earlier skips binding and goes to the catch.
                adapter1 = new WeekDaysAdapter(this, daysArrayList);
                sp_days.setAdapter(adapter1);

                AppointmentDurationAdapter menuadapter = new AppointmentDurationAdapter(AddTimingActivity.this, durationArrayList);
                sp_duration.setAdapter(menuadapter);

                progressDialog.cancel();
                // The doctor request is chained only after a successful timing response, so a
                // failed timing load leaves the doctor spinner empty.
                getDoctorList();
            }else{
                progressDialog.cancel();
                Toast toast= Toast.makeText(this,msg,Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }catch (Exception e){
            // Any JSON error, including a missing key in one entry, ends parsing here with a fixed
            // message. Items already added to the lists stay there, unbound to any adapter.
            Toast.makeText(getApplicationContext(),"There is Some issue talking to the server.", Toast.LENGTH_SHORT).show();
            progressDialog.cancel();
        }
    }

    /**
     * Called only after the submit checks pass. It sends the field texts as shown, plus the ids
     * and flags gathered by the listeners and the submit handler.
     */
    public void addTimming() {

        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        String title = input_title.getText().toString().trim();
        String s_date = input_s_date.getText().toString().trim();
        String e_date = input_e_date.getText().toString().trim();
        String s_hour = input_s_hour.getText().toString().trim();
        String e_hour = input_e_hour.getText().toString().trim();

        map.put("module", "addTiming");
        map.put("user_id",userid);
        map.put("user_type_id",usertypeid);
        map.put("clinic_id",clinic_id);
        // Holds whatever the doctor spinner listener last stored, or null if no doctor was ever
        // selected.
        map.put("doctor_id",spin_asdoctor);
        map.put("timing_id","");
        map.put("title",title);
        // Built by the submit handler that ran just before, e.g. "2,5".
        map.put("working_days",days_id);
        map.put("start_date",s_date);
        map.put("end_date",e_date);
        // Goes out as a decimal string, for example "900".
        map.put("duration_of_appointment",String.valueOf(spin_dur));
        map.put("working_start_hours",s_hour);
        map.put("working_end_hours",e_hour);
        // "1" for morning and "0" otherwise, as set by the submit handler.
        map.put("working_shift",value);
        map.put("auth_key",accesstoken);
        map.put("save","add");

        Log.d("response", ""+map.keySet());
        System.out.println("clinic_id--"+clinic_id);
        // The shared map still holds clinics_id and other keys from the start-up requests, so they
        // go out with this form too; keys put above replace their earlier values.
        readPostSignin("https://service.example/webservice-live/", map);
    }

    /**
     * Posts the timing form and acts on resultCode: 200 returns to MainActivity, 440 starts
     * Logout, and any other code shows the server's message.
     */
    public void readPostSignin(String url, final HashMap<String, String> map) {
        Log.d("logger - AddTimingAct", "Trying to AddTiming. Sending Request @ " + url + "\nParameters: " + map.keySet());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - AddTimingAct", "AddTiming API Response: " + response.toString());
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String msg = jobj.getString("message");
                            String status = jobj.getString("resultCode");
                            System.out.println("resultCode--"+status);
                            System.out.println("message--"+msg);
                            if (status.equalsIgnoreCase("200")) {
                                progressDialog.cancel();
                                Toast toast = Toast.makeText(AddTimingActivity.this, msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // The auth key goes along as the KEY extra, and finish removes
                                // this screen from the back stack.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("KEY",accesstoken);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            }
                            else if(status.equalsIgnoreCase("440"))
                            {
                                // For 440 the dialog is left up, and Logout shows it again for the
                                // logout request.
                                Toast toast = Toast.makeText(AddTimingActivity.this, msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                Logout();
                            }
                            else {
                                progressDialog.cancel();
                                Toast toast = Toast.makeText(AddTimingActivity.this, msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or lacks message or resultCode, ends here
                            // with the generic server-error toast.
                            Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                        // Runs after every branch of the try, whatever the result code.
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network failures and non-2xx HTTP replies; the form stays filled,
                        // so the user can submit again.
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(AddTimingActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(stringRequest);
    }


    /**
     * Saves only the numeric hour picks and date parts. The weekday list and spinner contents are
     * not saved; init fetches them again after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("c_day", c_day);
        outState.putString("c_month", c_month);
        outState.putString("c_year", c_year);
        outState.putString("d_day", d_day);
        outState.putString("d_month", d_month);
        outState.putString("d_year", d_year);
        outState.putInt("open_hourOfDay", open_hourOfDay);
        outState.putInt("open_minute", open_minute);
        outState.putInt("close_hourOfDay", close_hourOfDay);
        outState.putInt("close_minute", close_minute);
    }

    /**
     * The toolbar's up arrow calls onBackPressed, then applies the left-slide transition once
     * more.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reopens MainActivity when BACKSTATUS is "1" or, failing that, when MAINSTAUTS is "0"; in
     * every case this screen then finishes. The null checks keep missing extras from throwing.
     */
    @Override
    public void onBackPressed() {

        if (precall != null && precall.equalsIgnoreCase("1")) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);

        } else if(precall1 != null && precall1.equalsIgnoreCase("0")){
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }

    /**
     * Stops the queue's dispatcher threads as the activity goes away.
     */
    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    /**
     * Reached when the add-timing reply has resultCode 440, and posts a logout for the stored
     * user. This request uses the key userid, while other requests use user_id; both end up in the
     * shared map.
     */
    public void Logout() {

        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module", "logout");
        map.put("userid",userid);
        map.put("user_type_id",usertypeid);
        map.put("auth_key",accesstoken);

        System.out.println("user_id--"+userid);
        System.out.println("user_type_id--"+usertypeid);

        readPostLogout("https://service.example/webservice-live/", map);
    }

    /**
     * For resultCode 200, 440 and 400 it clears every stored preference, opens SignInActivity and
     * finishes this screen. Any other code only closes the dialog.
     */
    public void readPostLogout(String url, final HashMap<String, String> map) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + map.keySet());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed here and again at the end; dismissing a dialog
                        // that is already closed has no effect.
                        progressDialog.dismiss();
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        try {
                            JSONObject jobj = new JSONObject(response);

                            String msg = jobj.getString("message");
                            String status = jobj.getString("resultCode");

                            System.out.println("resultCode--"+status);
                            System.out.println("message--"+msg);
                            // Success shows the server's message before the session data is wiped.
                            if (status.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast= Toast.makeText(context,msg,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                SharedPreferences sharedPreferences=getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                sharedPreferences.edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            }
                            else if(status.equalsIgnoreCase("440"))
                            {
                                // 440 gets the same wipe and redirect as success, with the
                                // server's message.
                                Toast toast= Toast.makeText(context,msg,Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                                context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                Intent intent = new Intent(context, SignInActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                finish();
                            }
                            else if(status.equalsIgnoreCase("400"))
                            {
                                // 400 shows a long custom toast inflated from toast_layout, with a
                                // fixed expiry text instead of the server message, then wipes and
                                // redirects.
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
                            // A reply that is not JSON, or lacks the keys, leaves the stored
                            // session intact and the user on this screen.
                            progressDialog.dismiss();
                        }
                        progressDialog.dismiss();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)    {
                        // On network or HTTP failure the session is left intact and the user stays
                        // here.
                        Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(stringRequest);
    }


}
