/*
 * Moves an existing booking to a new slot. It loads the free slots for a chosen day, turns the
 * tapped slot into a date-and-time text, and posts that with the booking id. onCreate reads the
 * session values from shared preferences and the booking from the intent, then fetches today's
 * slots. The calendar view, or the date text picked in its dialog and confirmed with the check
 * button, sets input_bookcalender and reruns setTimeSlotTask, whose reply fills the slot list
 * shown through the inner adapter. Tapping a slot makes Timetask ask the server for its 24-hour
 * form and write the text that btn_revisit requires before Save_button posts it. The slot lookup
 * and the reschedule post share one parameter map, and a 440 result on several calls leads to
 * Logout, which wipes the preferences and returns to sign-in.
 */
package in.bribevex.spiralsdoctor.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import in.bribevex.spiralsdoctor.model.MyTimeSlot;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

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
 * Keeps the screen's state in fields that the click listeners and network callbacks read and write
 * directly, so the order in which they run decides which day and time are sent.
 */
public class RescheduleActivity extends AppCompatActivity {

    /**
     * Session values come from shared preferences and booking values from the intent extras; the
     * patient detail fields are filled only by PatientFullDetails_method's reply, and Age also by
     * getAge.
     */
    String Patient_id,first_name,dob,gender,patient_weight,patient_height,
            Age,user_id,auth_key,usertypeid,booking_id,name,clininame,email,accesstoken;

    /**
     * Opened on the same file name that Logout clears, so a logout also removes the user_id,
     * auth_key and clinic_id read here.
     */
    private SharedPreferences sharedpreferences;
    SharedPreferences.Editor prefEditor;

    TextView bookcalender,tv_noslot,toolbar_title;
    Toolbar toolbar;
    CalendarView simpleCalendarView;
    RecyclerView rv_slotlisting;
    ProgressDialog pDialog;
    Button check_slot,btn_revisit;
    LinearLayout imge_phn,ll_bookslot;

    /**
     * Filled by readPostslot. The adapter receives this same list object, not a copy, so the clear
     * in setTimeSlotTask also empties what the adapter holds.
     */
    ArrayList<MyTimeSlot> myTimeSlot_models = new ArrayList<MyTimeSlot>();
    BookTimeSlotAdapter timeSlotAdapter;
    /**
     * Activity-owned Volley queue used by the slot lookup and the reschedule post; onDestroy stops
     * only this queue, not the requests handed to VolleySingleton.
     */
    private RequestQueue queue;

    /**
     * One map reused by the slot lookup and the reschedule post. Keys are only added or
     * overwritten, never removed, so once both have run each request also carries the other's
     * keys, such as check_date or booking_id.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * input_bookcalender holds the day as day/month/year text and is the source every date
     * conversion reads; calDate is the same day as yyyy-MM-dd and is the key looked up in the slot
     * reply.
     */
    String clinic_id,input_bookcalender,cal_slot,calDate;
    SimpleDateFormat sdf;
    /**
     * Set once in onCreate and never moved, so the date dialog always opens on the day the screen
     * was created, not on the last day picked.
     */
    Calendar c;
    private int mYear, mMonth, mDay;
    long date;

    TextView tvDateTime;

    /**
     * time_date is the text read from tvDateTime when saving; timeslot_change is the 24-hour time
     * returned by the dateformat call.
     */
    String time_date,timeslot_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because toolbar_title shows the heading with the
        // patient's name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        queue = Volley.newRequestQueue(RescheduleActivity.this);

        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        tvDateTime=(TextView)findViewById(R.id.tvDateTime);
        bookcalender=(TextView)findViewById(R.id.bookcalender);
        tv_noslot=(TextView)findViewById(R.id.tv_noslot);
        imge_phn=(LinearLayout) findViewById(R.id.imge_phn);
        btn_revisit = (Button) findViewById(R.id.btn_revisit);
        ll_bookslot=(LinearLayout)findViewById(R.id.ll_bookslot);
        rv_slotlisting=(RecyclerView)findViewById(R.id.rv_slotlisting);
        check_slot=(Button)findViewById(R.id.check_slot);
        simpleCalendarView = (CalendarView) findViewById(R.id.simpleCalendarView);

        Calendar cr = Calendar.getInstance();
        cr.set(Calendar.DATE, cr.getActualMaximum(Calendar.DATE));

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        long minDate = cal.getTimeInMillis();
        long maxDate = cal.getTimeInMillis();

        // The calendar view cannot go before the current moment; its minimum is also formatted
        // below as the first day for the lookup.
        simpleCalendarView.setMinDate(System.currentTimeMillis());

        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        String format = s.format(new Date(simpleCalendarView.getMinDate()));
        input_bookcalender=format;

        // Missing keys read as empty strings, and those empty strings are then sent unchanged in
        // every request.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");

        prefEditor = sharedpreferences.edit();

        date = System.currentTimeMillis();
        // sdf parses every day/month/year text on this screen, whether zero-padded or not.
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        // default calendar
        c = Calendar.getInstance();
        // The first lookup uses today's zero-padded date, e.g. day 5 of month 3 gives 05/03/
        // followed by the year.
        input_bookcalender = sdf.format(date);

        // Extras from the starting intent. A missing name prints as the text null in the title,
        // and booking_id is the value the reschedule post sends.
        name = getIntent().getStringExtra("name");
        Patient_id= getIntent().getStringExtra("Patient_id");
        booking_id = getIntent().getStringExtra("booking_id");

        bookcalender.setText(input_bookcalender);
        toolbar_title.setText(getString(R.string.Reschedule)+" " +name);

        bookcalender.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The dialog starts on c's fields, and its minimum is the current moment so
                // earlier days cannot be picked.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(RescheduleActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Only the text changes. The month is zero-based and so shifted by
                                // one, and nothing is padded, e.g. day 5 of month index 2 gives
                                // 5/3/ followed by the year. The new day takes effect only when
                                // check_slot copies this text into input_bookcalender.
                                bookcalender.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, mYear, mMonth, mDay) ;
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Loads today's slots at once, before any listener has fired.
        setTimeSlotTask();

        check_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When fields are split by separators, SimpleDateFormat parsing ignores the
                // pattern's digit counts, so the unpadded picker text parses as well as the padded
                // default.
                input_bookcalender=bookcalender.getText().toString();
                SimpleDateFormat viewSdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateinput=input_bookcalender;
                Date date = null;
                try {
                    date = sdf.parse(dateinput);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calDate = viewSdf.format(date);

                setTimeSlotTask();
            }
        });

        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // store the selected day, month and year
                int months=month+1;
                Log.e("jsonslot_minDateString", "==" + dayOfMonth + "/" + months + "/" + year);
                // This day becomes both the lookup day and the day Timetask later puts into the
                // timestamp.
                input_bookcalender=dayOfMonth + "/" + months + "/" + year;

                SimpleDateFormat viewSdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateinput=input_bookcalender;
                Date date = null;
                try {
                    date = sdf.parse(dateinput);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calDate = viewSdf.format(date);

                // Clears the time chosen for the previous day, so btn_revisit cannot send an old
                // time once a new calendar day is shown.
                tvDateTime.setText("");
                setTimeSlotTask();
            }
        });

        btn_revisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save_button runs only once a slot time has been converted into tvDateTime.
                if (Validateons()) {
                   Save_button(booking_id);
                }
            }
        });

    }

    /**
     * Returns false and shows a toast when tvDateTime is empty; any non-empty text passes.
     */
    private boolean Validateons() {
        boolean check = true;

        if(tvDateTime.getText().toString().isEmpty()){
            Toast.makeText(RescheduleActivity.this, getString(R.string.Please_select_revisit_time), Toast.LENGTH_SHORT).show();
            return false;
        }

        return  check;
    }

    /**
     * Posts module getPatientDetails for Patient_id and keeps the fields of the last array entry;
     * a 440 result runs Logout and a 400 result does nothing.
     */
    private void PatientFullDetails_method() {

        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.clinic-portal.example/webservice-live/",
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("checkPatient_revist","=" + response);

                        try {
                            // Creating JsonObjecy from response String
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");

                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray json_array = jsonObject.getJSONArray("PatientDetailsList");

                                // An empty array leaves the patient fields as they were.
                                if (json_array.toString().equalsIgnoreCase("[]")) {

                                } else {
                                    for (int i = 0; i < json_array.length(); i++) {
                                        // Getting every element in Array
                                        jsonObject = json_array.getJSONObject(i);

                                        first_name = jsonObject.getString("first_name");
                                        dob = jsonObject.getString("dob");
                                        gender = jsonObject.getString("gender");
                                        patient_weight = jsonObject.getString("patient_weight");
                                        patient_height = jsonObject.getString("patient_height");
                                        email = jsonObject.getString("email");

                                        String delims = "/";
                                        // dob is read as day/month/year: tokens0 is the day,
                                        // tokens1 the month and tokens2 the year, passed to getAge
                                        // in reverse order.
                                        String[] tokens = dob.split(delims);
                                        String tokens0 = tokens[0];
                                        String tokens1 = tokens[1];
                                        String tokens2 = tokens[2];

                                        Age = getAge(Integer.parseInt(tokens2), Integer.parseInt(tokens1), Integer.parseInt(tokens0));


                                    }
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response", "==" + error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "getPatientDetails");
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("patient_id", Patient_id);
                params.put("action", "patient_details");
                return params;
            }
        };

        VolleySingleton.getInstance(RescheduleActivity.this).addToRequestQueue(postrequest);

    }


    /**
     * Age is the difference of the calendar years, reduced by one when today's day of year comes
     * before the birth date's; e.g. a birth year 30 years back gives 30, or 29 if that day has not
     * yet come. The result is also stored in the Age field.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);


        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        Integer ageInt = new Integer(age);
        Age = ageInt.toString();

        System.out.println("BookingslotageAge" + Age);
        return Age;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // app icon in action bar clicked; go back
            case android.R.id.home:
                // The toolbar's up arrow acts as back, which only finishes this screen.
                onBackPressed();
                return true;

            default:{

                return super.onOptionsItemSelected(item);
            }
        }

    }

    @Override
    public void onBackPressed()
    {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }



    /**
     * Shows a spinner, empties the slot list, derives calDate from input_bookcalender and posts
     * the lookup; readPostslot's reply or error handler dismisses the spinner.
     */
    public void setTimeSlotTask() {

        // pDialog points to the newest dialog, and each reply dismisses whichever dialog the field
        // holds when that reply arrives.
        pDialog = new ProgressDialog(this,R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();

        myTimeSlot_models.clear();

        SimpleDateFormat viewSdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateinput=input_bookcalender;
        Date date = null;
        try {
            date = sdf.parse(dateinput);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, 07/09/ followed by a year gives that year followed by -09-07. This form has
        // to match the key under bookapptslot in the reply.
        calDate = viewSdf.format(date);


        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        // The signed-in user's id is also sent as the doctor id.
        map.put("doctor_id", user_id);
        map.put("clinic_id", clinic_id);
        // check_date goes out in the day/month/year text form, not in the yyyy-MM-dd form used to
        // read the reply.
        map.put("check_date", input_bookcalender);
        System.out.println("check_date" + map);
        String BookTimeSlotPostUrl = "https://www.clinic-portal.example/booking/booktimeslot/";

        readPostslot(BookTimeSlotPostUrl, map);

    }
    /**
     * Posts the lookup and rebuilds the slot grid from the reply. The day's entry is either a
     * holiday text, an empty object, or an object whose slot and color lists run in parallel.
     */
    public void readPostslot(final String mUrl, final HashMap<String, String> map) {

        Log.d("logger - BookAppAct", "Trying to BookAppAct. Sending Request @ " + mUrl + "\nParameters: " + map);

        StringRequest postrequest = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        if (myTimeSlot_models.isEmpty()) {
                            myTimeSlot_models.clear();
                        }
                        // The spinner is dismissed before any parsing. A missing date key or a
                        // malformed body then drops into the catch with the dialog already gone
                        // and the slot list hidden in favour of the no-slot notice.
                        pDialog.dismiss();
                        Log.e("CheckTimeslot;", "=" + response);

                        try {
                            // Creating JsonObjecy from response String
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");

                            String resultCode = jsonObject.getString("resultCode");

                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONObject jsonObject_inner = jsonObject.getJSONObject("bookapptslot");

                                // Read first as a string so that the holiday text can be
                                // recognised by exact, case-insensitive match; any other value is
                                // read again as an object below.
                                String check_color_jsObj = jsonObject_inner.getString(calDate);
                                if (check_color_jsObj.equalsIgnoreCase("Doctor is not available on this date due to holiday.")) {

                                    tv_noslot.setVisibility(View.VISIBLE);
                                    rv_slotlisting.setVisibility(View.GONE);
                                    ll_bookslot.setVisibility(View.GONE);

                                } else {
                                    System.out.println("check_color_jsObj" + check_color_jsObj);

                                    JSONObject jsonObject_inner_sec = jsonObject_inner.getJSONObject(calDate);

                                    if (myTimeSlot_models.isEmpty()) {
                                        myTimeSlot_models.clear();
                                    }

                                    // An empty object for the day means no slots at all, shown
                                    // with the no-slot notice.
                                    if (jsonObject_inner_sec.length() == 0 || jsonObject_inner_sec == null) {
                                        tv_noslot.setVisibility(View.VISIBLE);
                                        rv_slotlisting.setVisibility(View.GONE);
                                        ll_bookslot.setVisibility(View.GONE);
                                    } else {
                                        // slot and color are read as JSON text and parsed again as
                                        // arrays, so index i4 in one list belongs to index i4 in
                                        // the other.
                                        cal_slot = jsonObject_inner_sec.getString("slot");

                                        String check_call_test = jsonObject_inner_sec.getString("color");

                                        JSONArray json_array_test = new JSONArray(cal_slot);
                                        JSONArray jsonArray_test = new JSONArray(check_call_test);

                                        // The loop runs over the slot count; a color list shorter
                                        // than that throws at getString and lands in the catch
                                        // below.
                                        for (int i4 = 0; i4 < json_array_test.length(); i4++) {
                                            // notexist only shows the notice and the loop goes on,
                                            // so the size check after it can show the list again.
                                            // For example colors notexist, grey, green over three
                                            // slots keep one green slot, and the list is shown.
                                            if (jsonArray_test.getString(i4).equals("notexist")) {
                                                tv_noslot.setVisibility(View.VISIBLE);
                                                ll_bookslot.setVisibility(View.GONE);
                                                rv_slotlisting.setVisibility(View.GONE);
                                            } else if (jsonArray_test.getString(i4).equalsIgnoreCase("grey")) {

                                            } else {
                                                MyTimeSlot myTimeSlot_model = new MyTimeSlot(json_array_test.getString(i4), jsonArray_test.getString(i4));
                                                myTimeSlot_models.add(myTimeSlot_model);
                                            }
                                        }

                                        // A new adapter and a five-column grid are set on every
                                        // successful lookup, which also resets the chosen slot to
                                        // none.
                                        if (myTimeSlot_models.size() != 0) {
                                            rv_slotlisting.setVisibility(View.VISIBLE);
                                            ll_bookslot.setVisibility(View.VISIBLE);
                                            tv_noslot.setVisibility(View.GONE);

                                            timeSlotAdapter = new BookTimeSlotAdapter(myTimeSlot_models, RescheduleActivity.this);
                                            rv_slotlisting.setAdapter(timeSlotAdapter);
                                            rv_slotlisting.setLayoutManager(new GridLayoutManager(RescheduleActivity.this, 5));
                                            timeSlotAdapter.notifyDataSetChanged();
                                        } else {
                                            tv_noslot.setVisibility(View.VISIBLE);
                                            rv_slotlisting.setVisibility(View.GONE);
                                            ll_bookslot.setVisibility(View.GONE);
                                        }
                                    }
                                }

                            } else if (resultCode.equalsIgnoreCase("400")) {
                                // A 400 result hides the list and shows the server's message in a
                                // centred toast.
                                tv_noslot.setVisibility(View.VISIBLE);
                                rv_slotlisting.setVisibility(View.GONE);
                                ll_bookslot.setVisibility(View.GONE);
                                Toast toast = Toast.makeText(RescheduleActivity.this, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (resultCode.equalsIgnoreCase("440")) {

                                // Here a 440 result only shows the message in the custom toast
                                // layout; unlike the other calls, it does not run Logout.
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);

                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();



                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while reading the reply, such as a missing key or an
                            // index past the color list, ends with the no-slot notice.
                            tv_noslot.setVisibility(View.VISIBLE);
                            rv_slotlisting.setVisibility(View.GONE);
                            ll_bookslot.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows the generic server error and leaves the
                // visibility of the list and notice as it was.
                pDialog.dismiss();
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));

                Context context = getApplicationContext();
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the shared map itself, so the body carries every key the map holds when
                // Volley builds the request.
                return map;
            }
        };

        // Gives each attempt a 50-second timeout, with Volley's default retry count and backoff
        // multiplier.
        postrequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postrequest);


    }

    /**
     * Draws the slots as colored cells, tracks the one tapped, and turns a tap into a Timetask
     * call.
     */
    public class BookTimeSlotAdapter extends RecyclerView.Adapter<BookTimeSlotAdapter.ViewHolder> {

        /**
         * Replaced in the constructor by the activity's own list, so this initial empty list is
         * never used.
         */
        private ArrayList<MyTimeSlot> myTimeSlot_s = new ArrayList<MyTimeSlot>();
        Context context;

        /**
         * -1 means no slot is chosen; set on tap and compared in onBindViewHolder to draw the
         * chosen cell in dark green.
         */
        private int selectedPosition = -1;

        public BookTimeSlotAdapter(ArrayList<MyTimeSlot> myTimeSlot_s, Context context) {

            this.myTimeSlot_s = myTimeSlot_s;
            this.context = context;
        }

        @Override
        public BookTimeSlotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeslot_itemone, parent, false);
            BookTimeSlotAdapter.ViewHolder Vh = new BookTimeSlotAdapter.ViewHolder(view);
            return Vh;
        }

        @Override
        public void onBindViewHolder(BookTimeSlotAdapter.ViewHolder holder, final int position) {
            MyTimeSlot myTimeSlot_model = myTimeSlot_s.get(position);// Getting every Items from ModelClass
            System.out.println("check_slot_pateint" + myTimeSlot_s.size());

            holder.slot.setText(myTimeSlot_model.getSlot());
            String color = myTimeSlot_model.getColor();
            // Recycled rows may have been disabled for a red slot, so each bind enables them again
            // before applying this slot's color.
            holder.slot.setEnabled(true);
            holder.slot.setClickable(true);

            // Green and yellow slots turn dark green when chosen; red slots are disabled so their
            // taps never reach onClick.
            if (color.equalsIgnoreCase("grey")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGray));
            } else if (color.equalsIgnoreCase("green")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appGreen));
                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (color.equalsIgnoreCase("yellow")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appYellow));
                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (color.equalsIgnoreCase("red")) {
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
         * Empties the list shared with the activity without telling the RecyclerView.
         */
        public void clearData() {
            // clear the data
            if (!myTimeSlot_s.isEmpty()) {
                myTimeSlot_s.clear();
            }

        }



        /**
         * Shows a non-cancelable alert that closes only through its OK button.
         */
        public void booked() {

            try {
                AlertDialog.Builder dlgAlertPopup = new AlertDialog.Builder(context);
                dlgAlertPopup.setTitle(getString(R.string.Not_available));
                dlgAlertPopup.setMessage(getString(R.string.Sorry_available));
                dlgAlertPopup.setCancelable(false);

                dlgAlertPopup.setPositiveButton(getString(R.string.OK),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                dlgAlertPopup.show();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView slot;
            LinearLayout linearlayoutbookappo;

            public ViewHolder(View itemView) {
                super(itemView);
                slot = (TextView) itemView.findViewById(R.id.value);
                linearlayoutbookappo = (LinearLayout) itemView.findViewById(R.id.linearlayoutbookappo);
                // Only the slot text reacts to taps, not the surrounding row.
                slot.setOnClickListener(this);


            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row as currently drawn, which is used directly as
                // the list index.
                String colorcode = myTimeSlot_s.get(getLayoutPosition()).getColor();

                // A color of 2 marks a taken slot, and the tap only shows the not-available alert.
                if (colorcode.equalsIgnoreCase("2")) {
                    booked();
                } else {
                    // The choice is stored before Timetask is called, and notifyDataSetChanged
                    // redraws every row so the old highlight goes and the new one appears;
                    // tvDateTime only changes later, when the dateformat reply comes back.
                    selectedPosition = getLayoutPosition();

                    Timetask(myTimeSlot_s.get(selectedPosition).getSlot());

                    notifyDataSetChanged();
                }
            }


        }


    }

    /**
     * Sends the tapped slot label to the server, which converts it to 24-hour time. Nothing is
     * shown on an error, and tvDateTime is cleared.
     */
    private void Timetask(String slot) {

        String old_Time = slot;

        // Sent through AndroidNetworking rather than the activity's queue, so the stop in
        // onDestroy does not touch it.
        AndroidNetworking.post("https://www.clinic-portal.example/webservice-live/")
                .addBodyParameter("module", "dateformat")
                .addBodyParameter("time", old_Time)
                .setTag("dateformat")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // Creating JsonObjecy from response String
                            JSONObject jsonObject = new JSONObject(s);

                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");

                            // resultCode and message are read but not checked; the outcome depends
                            // only on whether time_in_24_hour_format is present.
                            timeslot_change = jsonObject.getString("time_in_24_hour_format");

                            SimpleDateFormat viewSdf = new SimpleDateFormat("yyyy-MM-dd");
                            // The day is taken from input_bookcalender when the reply arrives, so
                            // a day picked in the dialog but not confirmed with check_slot is not
                            // the one used.
                            String dateinput=input_bookcalender;
                            Date date = null;
                            try {
                                date = sdf.parse(dateinput);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            calDate = viewSdf.format(date);

                            String Timevalue = timeslot_change;
                            // The day as yyyy-MM-dd, a T, then the returned time text unchanged;
                            // Save_button sends this text as eventTimestart.
                            String fullTimeStamp = calDate+"T"+Timevalue;
                            tvDateTime.setText(fullTimeStamp);
                            Log.e("reschedule_time_date", "=" + fullTimeStamp);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            tvDateTime.setText("");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        System.out.println("forgotresError" + anError.getErrorBody());
                        tvDateTime.setText("");
                    }
                });
    }


    /**
     * Copies tvDateTime into time_date, adds the booking id and the new start to the shared map
     * and posts it; readPostSignin handles the reply.
     */
    public void Save_button(String id) {

        time_date = tvDateTime.getText().toString();

        pDialog = new ProgressDialog(this,R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        // The spinner cannot be cancelled, so the screen waits for the reply or error handler to
        // dismiss it.
        pDialog.setCancelable(false);
        Log.e("c_time_date", ""+time_date);


        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        map.put("booking_id", id);
        map.put("doctor_id", user_id);
        map.put("eventTimestart", time_date);
        System.out.println("Bookings_reschedule" + map);

        String RescheduleUrl = "https://www.clinic-portal.example/prescription/rescheduleapi";
        readPostSignin(RescheduleUrl, map);
    }

    /**
     * Posts the reschedule: 200 shows the message and closes the screen, 440 runs Logout, 400
     * shows the message, and anything unreadable is only logged.
     */
    public void readPostSignin(final String mUrl, final HashMap<String, String> params) {

        Log.d("logger - home", "Trying to home. Sending Request @ " + mUrl + "\nParameters: " + params);

        StringRequest postrequest = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();
                        Log.e("reschedule_time", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");

                            if (resultCode.equalsIgnoreCase("200")) {
                                Toast toast = Toast.makeText(RescheduleActivity.this, message, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Closing the screen is the only way a successful reschedule is
                                // reported back; no result is set for the caller.
                                onBackPressed();


                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                Toast toast = Toast.makeText(RescheduleActivity.this, message, Toast.LENGTH_SHORT);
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
                // The generic toast is shown first, then the server's own message when the error
                // carries a JSON body with one.
                Toast toast = Toast.makeText(RescheduleActivity.this, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                try {
                    // A timeout or lost connection has no networkResponse, so this line throws and
                    // only the generic toast remains.
                    Log.e("logger - home", "Error while calling Login API: " + new String(error.networkResponse.data));

                    String data = new String(error.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(data);
                    String message = jsonObject.getString("message");
                    Log.d("errormsg----", message);

                    Toast toast1 = Toast.makeText(RescheduleActivity.this, message, Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        postrequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postrequest);


    }

    /**
     * Marks the booking closed by posting status 1 and completed 1; 200 and 400 show the server
     * message and 440 runs Logout.
     */
    private void Consulted(String id) {

        pDialog = new ProgressDialog(RescheduleActivity.this,R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();
        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.clinic-portal.example/prescription/closebooking",
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("closed_items", "=" + response);
                        pDialog.dismiss();

                        try {
                            // Creating JsonObjecy from response String
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                Toast.makeText(RescheduleActivity.this,message,Toast.LENGTH_SHORT).show();

                            }
                            else if(resultCode.equalsIgnoreCase("400")){
                                Toast.makeText(RescheduleActivity.this,message,Toast.LENGTH_SHORT).show();
                            }
                            else if(resultCode.equalsIgnoreCase("440")){
                                Logout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("booking_id", id);
                params.put("status", "1");
                params.put("completed", "1");
                return params;
            }
        };
        VolleySingleton.getInstance(RescheduleActivity.this).addToRequestQueue(postrequest);
    }

    /**
     * Posts module logout with the session values. On 200, 440 or 400 it clears every saved
     * preference, opens SignInActivity and finishes this screen.
     */
    public void Logout() {

        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.clinic-portal.example/webservice-live/",
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.e("logout;", "=" + response);
                        try {
                            // Creating JsonObjecy from response String
                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");


                            String resultCode = jsonObject.getString("resultCode");

                            if (resultCode.equalsIgnoreCase("200")) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);

                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();


                                // commit writes synchronously, so the saved session is gone before
                                // SignInActivity starts.
                                SharedPreferences preferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                preferences.edit().clear().commit();

                                Intent openloadingtwo = new Intent(RescheduleActivity.this, SignInActivity.class);
                                startActivity(openloadingtwo);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            } else if (resultCode.equalsIgnoreCase("440")) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);

                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();



                                SharedPreferences preferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                preferences.edit().clear().commit();

                                Intent openloadingtwo = new Intent(RescheduleActivity.this, SignInActivity.class);
                                startActivity(openloadingtwo);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();
                            } else if (resultCode.equalsIgnoreCase("400")) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                // A 400 result shows the session-expired text instead of the
                                // server's message, but still signs out locally.
                                text.setText(getString(R.string.Your_seesion_has_expired));

                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                SharedPreferences preferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                                preferences.edit().clear().commit();

                                Intent openloadingtwo = new Intent(RescheduleActivity.this, SignInActivity.class);
                                startActivity(openloadingtwo);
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

                // On a failed request only the error toast shows; the preferences stay and the
                // screen stays open.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView text = (TextView) layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));

                Context context = getApplicationContext();
                Toast toast = new Toast(context);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);

                params.put("module", "logout");
                return params;
            }
        };
        // The same 50-second timeout and default retry settings as the slot and reschedule posts.
        postrequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(RescheduleActivity.this).addToRequestQueue(postrequest);

    }
}
