/*
 * Lets a doctor move a patient's booking to a new revisit time. It loads the open time slots for a
 * chosen day, lets one be picked, and then sends two requests in turn: one closes the current
 * booking and one reschedules it. The chosen day is kept in input_bookcalender as day/month/year
 * text and turned into calDate (yyyy-MM-dd), which both keys the slot data in the server reply and
 * starts the revisit timestamp. Tapping a slot in the inner adapter calls Timetask, which has the
 * server convert the slot label and writes the date and time into tvDateTime; that text is both
 * what Validateons checks and what Save_button sends. Session values come from shared preferences
 * read in onCreate, and a resultCode of 440 from the patient, close-booking or reschedule calls
 * leads to Logout.
 */
package in.bribevex.spiralsdoctor.activity;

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

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.model.MyTimeSlot;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.DateFormat;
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

public class RevisitActivity extends AppCompatActivity {
    /**
     * check_slot reloads the slots for the day shown in bookcalender; btn_revisit starts the
     * close-then-reschedule sequence.
     */
    Button check_slot,btn_revisit;
    CalendarView simpleCalendarView;
    /**
     * One request body shared by the slot lookup and the reschedule call. It is never cleared, so
     * keys put by one (check_date, doctor_id and clinic_id from the slot lookup) are still present
     * when the other is sent, and each request's getParams hands Volley this same live map rather
     * than a snapshot.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Created in onCreate and stopped in onDestroy; only readPostslot and readPostSignin add to
     * it, while the other requests go through VolleySingleton.
     */
    private RequestQueue queue;
    long date;
    /**
     * input_bookcalender is the selected day as day/month/year text, unpadded when it comes from a
     * picker; calDate is the same day as yyyy-MM-dd and is recomputed from input_bookcalender
     * before each use. The patient fields and Age are filled only by PatientFullDetails_method.
     */
    String cal_slot, clininame, clinic_id, name, booking_id, input_bookcalender, calDate, email, Patient_id, time_date, first_name, timeslot_change, dob, gender, patient_height, patient_weight, Age, accesstoken;
    /**
     * tvDateTime holds the chosen revisit timestamp; empty text means no slot has been converted
     * for the current day.
     */
    TextView toolbar_title, tv_noslot,tvDateTime;
    /**
     * Pattern dd/MM/yyyy; when parsing, SimpleDateFormat also accepts one-digit day and month
     * fields, so the unpadded text built by the pickers still parses.
     */
    SimpleDateFormat sdf;
    TextView bookcalender;
    RecyclerView rv_slotlisting;
    ProgressDialog pDialog;
    LinearLayout ll_bookslot, imge_phn;
    /**
     * Rebuilt on every successful slot load, which also resets its selected position.
     */
    BookTimeSlotAdapter timeSlotAdapter;
    /**
     * Passed by reference to each new timeSlotAdapter, so clearing it here also empties the
     * adapter's data.
     */
    ArrayList<MyTimeSlot> myTimeSlot_models = new ArrayList<>();
    String user_id, usertypeid, auth_key;
    SharedPreferences.Editor prefEditor;
    private int mYear, mMonth, mDay;
    /**
     * Taken once in onCreate, so the date picker always opens on the day the screen was created,
     * not on the last day picked.
     */
    Calendar c;
    private SharedPreferences sharedpreferences;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisit);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because toolbar_title carries the "Revisit" heading set
        // below; the home arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The queue must exist before setTimeSlotTask runs further down, because readPostslot adds
        // to it.
        queue = Volley.newRequestQueue(this);
        toolbar_title = findViewById(R.id.toolbar_title);
        tvDateTime = findViewById(R.id.tvDateTime);
        RevisitActivity.this.bookcalender = findViewById(R.id.bookcalender);
        tv_noslot = findViewById(R.id.tv_noslot);
        imge_phn = findViewById(R.id.imge_phn);
        btn_revisit = findViewById(R.id.btn_revisit);
        ll_bookslot = findViewById(R.id.ll_bookslot);
        rv_slotlisting = findViewById(R.id.rv_slotlisting);
        check_slot = findViewById(R.id.check_slot);

        simpleCalendarView = findViewById(R.id.simpleCalendarView); // get the reference of CalendarView
        Calendar fDate = Calendar.getInstance();
        fDate.set(Calendar.DAY_OF_MONTH, fDate.getActualMaximum(Calendar.DAY_OF_MONTH)); // change the day on the calendar
        Calendar sDate = Calendar.getInstance();
        sDate.set(Calendar.DAY_OF_MONTH, 1); // change the day on the calendar
        sDate.set(Calendar.HOUR_OF_DAY, 0);

        long minD = sDate.getTimeInMillis();
        long maxD = sDate.getTimeInMillis();

        // Setting the minimum to the current instant blocks past days in the calendar; reading
        // getMinDate back gives today, which becomes the starting day.
        simpleCalendarView.setMinDate(System.currentTimeMillis());
        RevisitActivity.this.input_bookcalender = new SimpleDateFormat("dd/MM/yyyy").format(new Date(simpleCalendarView.getMinDate()));
        Log.e("jsonslot_minDateString", "==" + input_bookcalender);

        // These session values go into every request body; a missing key reads as an empty string,
        // not null.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        prefEditor = sharedpreferences.edit();
        // input_bookcalender is formatted again from this same instant, so the screen and the
        // first slot query start on today.
        date = System.currentTimeMillis();
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        c = Calendar.getInstance();
        input_bookcalender = sdf.format(date);
        // Intent extras: name for the toolbar heading, Patient_id for the patient lookup, and
        // booking_id for the close and reschedule calls; each is null when the starter did not
        // supply it.
        name = getIntent().getStringExtra("name");
        Patient_id = getIntent().getStringExtra("Patient_id");
        booking_id = getIntent().getStringExtra("booking_id");
        RevisitActivity.this.bookcalender.setText(input_bookcalender);
        toolbar_title.setText("Revisit  " + name);


        // The label opens a date picker. A pick only changes the label text; input_bookcalender
        // and the slot grid follow it only when check_slot copies the label.
        RevisitActivity.this.bookcalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                RevisitActivity.this.mYear = RevisitActivity.this.c.get(Calendar.YEAR);
                // Pre-fills the picker from c, the calendar captured in onCreate.
                RevisitActivity.this.mMonth = RevisitActivity.this.c.get(Calendar.MONTH);
                RevisitActivity.this.mDay = RevisitActivity.this.c.get(Calendar.DAY_OF_MONTH);


                // Launch Date Picker Dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(RevisitActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1, and no zero padding is
                                // added: day 5 with month index 2 gives "5/3/" followed by the
                                // year, which sdf still parses.
                                RevisitActivity.this.bookcalender.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);


                            }
                        }, RevisitActivity.this.mYear, RevisitActivity.this.mMonth, RevisitActivity.this.mDay);

                // Days before the current instant cannot be chosen in the picker either.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }

        });

        // Loads today's slots at start. It has to run after sdf, input_bookcalender and the
        // session values above are set, since it reads all of them.
        setTimeSlotTask();


        check_slot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the day picked in the dialog the working date; without pressing this
                // button the slots stay on the previous day.
                RevisitActivity.this.input_bookcalender = RevisitActivity.this.bookcalender.getText().toString();
                DateFormat calDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date convertedCalCurrentDate = null;
                try {
                    convertedCalCurrentDate = RevisitActivity.this.sdf.parse(RevisitActivity.this.input_bookcalender);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // setTimeSlotTask recomputes calDate from the same text, so both values agree.
                RevisitActivity.this.calDate = calDateFormat.format(convertedCalCurrentDate);

                setTimeSlotTask();
            }
        });

        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // month is zero-based as in the picker, so the text is built the same unpadded way
                // and goes through sdf below.
                String minDateString = dayOfMonth + "/" + (month + 1) + "/" + year;
                Log.e("jsonslot_minDateString", "==" + minDateString);
                RevisitActivity.this.input_bookcalender = dayOfMonth + "/" + (month + 1) + "/" + year;


                DateFormat calDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date convertedCalCurrentDate = null;
                try {
                    convertedCalCurrentDate = RevisitActivity.this.sdf.parse(RevisitActivity.this.input_bookcalender);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                RevisitActivity.this.calDate = calDateFormat.format(convertedCalCurrentDate);

                // The slot list is about to change, so the old pick is cleared; Validateons then
                // blocks the revisit until a slot for the new day is converted.
                tvDateTime.setText("");
                setTimeSlotTask();


            }
        });

        btn_revisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consulted closes the current booking first; the reschedule is sent only from its
                // success branch.
                if (Validateons()) {
                    Consulted(booking_id);
                }

            }
        });

    }


    /**
     * Returns false with a toast while tvDateTime is empty, which stays true until a slot tap and
     * a successful Timetask reply fill it.
     */
    private boolean Validateons() {
        if (tvDateTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please select revisit time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts module getPatientDetails for Patient_id and copies each entry of PatientDetailsList
     * into the patient fields, so with several entries the last one wins; each entry's dob is
     * handed to getAge, which sets Age.
     */
    private void PatientFullDetails_method() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicbook.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("checkPatient_revist", "=" + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            String result = jObj.getString("resultCode");

                            if (result.equalsIgnoreCase("200")) {

                                JSONArray tagvalues6 = jObj.getJSONArray("PatientDetailsList");


                                // An empty array prints as [] and skips the loop entirely, leaving
                                // the patient fields as they were.
                                if (!tagvalues6.toString().equalsIgnoreCase("[]")) {
                                    for (int i = 0; i < tagvalues6.length(); i++) {
                                        JSONObject objName = tagvalues6.getJSONObject(i);
                                        first_name = objName.getString("first_name");
                                        dob = objName.getString("dob");
                                        gender = objName.getString("gender");
                                        patient_weight = objName.getString("patient_weight");
                                        patient_height = objName.getString("patient_height");
                                        email = objName.getString("email");

                                        // dob is taken as three slash-separated parts in day,
                                        // month, year order, and each part must be numeric for
                                        // parseInt below.
                                        String[] separated_newbookingSlot = dob.split("/");
                                        String Birth_day = separated_newbookingSlot[0]; // this will contain "DD"
                                        String Birth_month = separated_newbookingSlot[1]; // this will contain "MM"
                                        String Birth_year = separated_newbookingSlot[2]; // this will contain "YYYY"

                                        // Calendar months are zero-based
                                        getAge(Integer.parseInt(Birth_year), Integer.parseInt(Birth_month) - 1, Integer.parseInt(Birth_day));

                                    }

                                }
                            } else if (result.equalsIgnoreCase("440")) {
                                // A 440 reply ends the session through Logout; a 400 reply changes
                                // nothing.
                                Logout();
                            } else if (result.equalsIgnoreCase("400")) {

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
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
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

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Computes whole years from the given birth date to today, stores the result in Age as text
     * and also returns it.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // The year difference counts one too many while this year's birthday is still ahead,
        // judged by day of year: a birthday on day 200 and today on day 100 turn a difference of
        // 30 into an age of 29.
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        Integer ageInt = new Integer(age);
        Age = ageInt.toString();

        System.out.println("BookingslotageAge" + Age);

        return Age;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home arrow takes the same path as the back button.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, returning to the previous activity on the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops only the queue built in onCreate; requests added through VolleySingleton are not
        // on it.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    /**
     * Shows a spinner, derives calDate, puts the slot query for input_bookcalender into the shared
     * map and posts it; readPostslot's callbacks dismiss the spinner and fill or empty the grid.
     */
    public void setTimeSlotTask() {
        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Loading...");
        pDialog.show();


        DateFormat calDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedCalCurrentDate = null;
        try {
            convertedCalCurrentDate = sdf.parse(input_bookcalender);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // calDate has to be set before the reply arrives, because readPostslot looks up the day
        // inside the reply by this yyyy-MM-dd key.
        calDate = calDateFormat.format(convertedCalCurrentDate);
        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        // The signed-in user is sent both as requester and as doctor_id.
        map.put("doctor_id", user_id);
        map.put("clinic_id", clinic_id);
        // check_date goes out as the day/month/year text, while the reply is keyed by the
        // yyyy-MM-dd form in calDate.
        map.put("check_date", input_bookcalender);

        System.out.println("check_date" + input_bookcalender);

        readPostslot("https://www.clinicbook.example/booking/booktimeslot/", map);

    }


    /**
     * Posts the slot query and renders the reply. Under resultCode 200, bookapptslot maps each
     * yyyy-MM-dd day either to a holiday message or to an object whose slot and color fields are
     * parallel arrays, one color per slot label.
     */
    public void readPostslot(String url, final HashMap<String, String> map) {
        Log.d("logger - BookAppAct", "Trying to BookAppAct. Sending Request @ " + url);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Emptying the shared list first keeps slots from the previous day out of the new
                // grid, including on the error paths below.
                if (!myTimeSlot_models.isEmpty()) {
                    myTimeSlot_models.clear();
                }
                // The spinner is dismissed before parsing, so every branch below, including the
                // catch, leaves no spinner showing.
                pDialog.dismiss();

                Log.e("CheckTimeslot;", "=" + response);
                try {
                    JSONObject jObj = new JSONObject(response);

                    String message = jObj.getString("message");
                    String result = jObj.getString("resultCode");

                    if (result.equalsIgnoreCase("200")) {


                        JSONObject tagvalues6 = jObj.getJSONObject("bookapptslot");


                        // The holiday text under the day shows the empty state. A missing day key
                        // makes getString throw, which the catch below turns into the same empty
                        // state.
                        if (!tagvalues6.getString(calDate).equalsIgnoreCase("Doctor is not available on this date due to holiday.")) {

                            // A day that is not a holiday must map to an object; anything else
                            // makes getJSONObject throw and lands in the catch.
                            JSONObject arr1 = tagvalues6.getJSONObject(calDate);

                            if (!myTimeSlot_models.isEmpty()) {
                                myTimeSlot_models.clear();
                            }


                            if (arr1 == null || arr1.length() == 0) {
                                tv_noslot.setVisibility(View.VISIBLE);
                                rv_slotlisting.setVisibility(View.GONE);
                                ll_bookslot.setVisibility(View.GONE);

                            } else {

                                cal_slot = arr1.getString("slot");
                                String colorslot = arr1.getString("color");

                                // slot and color are read as text and parsed again, so each may
                                // arrive as a JSON array or as a string containing one.
                                JSONArray slotName = new JSONArray(cal_slot);
                                JSONArray Colarray = new JSONArray(colorslot);

                                // Walks the labels by index into the color array; a color array
                                // shorter than the label array throws into the catch. "notexist"
                                // sets the empty state but the loop goes on, and grey slots are
                                // dropped, so colors notexist, green, grey keep one slot and the
                                // check below shows the grid again.
                                for (int i = 0; i < slotName.length(); i++) {

                                    if (Colarray.getString(i).equals("notexist")) {
                                        tv_noslot.setVisibility(View.VISIBLE);
                                        ll_bookslot.setVisibility(View.GONE);
                                        rv_slotlisting.setVisibility(View.GONE);
                                    } else if (!Colarray.getString(i).equalsIgnoreCase("grey")) {
                                        MyTimeSlot timeSlot = new MyTimeSlot(slotName.getString(i), Colarray.getString(i));
                                        myTimeSlot_models.add(timeSlot);

                                    }
                                }


                                // Visibility after the loop depends only on how many slots
                                // survived, overriding any empty state set inside it.
                                if (myTimeSlot_models.size() != 0) {


                                    rv_slotlisting.setVisibility(View.VISIBLE);
                                    ll_bookslot.setVisibility(View.VISIBLE);
                                    tv_noslot.setVisibility(View.GONE);
                                    // Each load builds a fresh adapter over the same list,
                                    // starting with no selection, laid out in five columns.
                                    timeSlotAdapter = new BookTimeSlotAdapter(myTimeSlot_models, RevisitActivity.this);
                                    rv_slotlisting.setAdapter(timeSlotAdapter);
                                    rv_slotlisting.setLayoutManager(new GridLayoutManager(RevisitActivity.this, 5));
                                    timeSlotAdapter.notifyDataSetChanged();
                                } else {
                                    tv_noslot.setVisibility(View.VISIBLE);
                                    rv_slotlisting.setVisibility(View.GONE);
                                    ll_bookslot.setVisibility(View.GONE);
                                }

                            }
                        } else {
                            tv_noslot.setVisibility(View.VISIBLE);
                            rv_slotlisting.setVisibility(View.GONE);
                            ll_bookslot.setVisibility(View.GONE);
                        }


                    } else if (result.equalsIgnoreCase("400")) {
                        // A 400 reply shows the empty state and the server's message.
                        tv_noslot.setVisibility(View.VISIBLE);
                        rv_slotlisting.setVisibility(View.GONE);
                        ll_bookslot.setVisibility(View.GONE);

                        Toast toast = Toast.makeText(RevisitActivity.this, message,
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (result.equalsIgnoreCase("440")) {
                        // A 440 reply here only shows the server message in the custom toast
                        // layout; unlike the other calls it does not call Logout, and the grid
                        // keeps whatever it showed.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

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
                    // Any failure in parsing, such as a missing day or a short color array, clears
                    // the shared list and notifies the existing adapter so the grid cannot draw
                    // rows from the old day, then shows the empty state.
                    e.printStackTrace();
                    myTimeSlot_models.clear();
                    if (timeSlotAdapter != null) {
                        timeSlotAdapter.notifyDataSetChanged();
                    }
                    tv_noslot.setVisibility(View.VISIBLE);
                    rv_slotlisting.setVisibility(View.GONE);
                    ll_bookslot.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the grid is left as it was; only the spinner goes and a
                // server-error toast appears.
                pDialog.dismiss();
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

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
                return map;
            }


        };
        // 50-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Asks the server (module dateformat) to convert a slot label into 24-hour time, then writes
     * calDate, "T" and that time into tvDateTime; a reply time of 14:30 gives the yyyy-MM-dd day
     * followed by T14:30.
     */
    private void Timetask(String timenew) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicbook.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Timetask_time", "=" + response);

                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            String result = jObj.getString("resultCode");

                            // If time_in_24_hour_format is missing, getString throws and the catch
                            // clears tvDateTime, so Validateons blocks the revisit again.
                            timeslot_change = jObj.getString("time_in_24_hour_format");

                            DateFormat calDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            Date convertedCalCurrentDate = null;
                            try {
                                // The day comes from input_bookcalender as it stands when the
                                // reply arrives, not when the slot was tapped.
                                convertedCalCurrentDate = sdf.parse(input_bookcalender);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            calDate = calDateFormat.format(convertedCalCurrentDate);

                            String dateTime = calDate + "T" + timeslot_change;

                            tvDateTime.setText(dateTime);
                            Log.e("timeslot_time_date", "=" + dateTime);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            tvDateTime.setText("");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response", "==" + error);
                // A failed conversion also clears the field, so a time from an earlier tap cannot
                // be submitted.
                tvDateTime.setText("");


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "dateformat");
                params.put("time", timenew);
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Sends the reschedule with booking_id and the tvDateTime text as eventTimestart, added to the
     * shared map, so the slot-query keys put there earlier go out as well. In this class it runs
     * only from Consulted's success branch.
     */
    public void Save_button() {

        time_date = tvDateTime.getText().toString();
        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Not cancelable, so the spinner stays up until the reschedule reply or error dismisses
        // it.
        pDialog.setCancelable(false);

        Log.e("c_time_date", "" + time_date);
        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        map.put("booking_id", booking_id);
        map.put("eventTimestart", time_date);
        System.out.println("Bookings_revisit" + booking_id);
        readPostSignin("https://www.clinicbook.example/prescription/reschedulebookingapi", map);
    }

    /**
     * Posts the reschedule. A 200 reply shows the message and closes the screen, 440 logs out, 400
     * shows the server message, and any other code only dismisses the spinner.
     */
    public void readPostSignin(String url, final HashMap<String, String> map) {
        Log.d("logger - home", "Trying to home. Sending Request @ " + url);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();


                Log.e("newbookingcalapi", "=" + response);
                try {


                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("message");
                    String result = jObj.getString("resultCode");
                    if (result.equalsIgnoreCase("200")) {


                        Toast toast = Toast.makeText(RevisitActivity.this, message,
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Leaves the screen once the booking has been moved.
                        onBackPressed();

                    } else if (result.equalsIgnoreCase("440")) {

                        Logout();

                    } else if (result.equalsIgnoreCase("400")) {
                        Toast toast = Toast.makeText(RevisitActivity.this, message,
                                Toast.LENGTH_SHORT);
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

                // A generic toast is always shown first; a second toast with the server's message
                // follows only when the error carries a readable body.
                pDialog.dismiss();

                Toast toast = Toast.makeText(RevisitActivity.this, "Server Error! Try again after some time.",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // When networkResponse is null, as with a timeout or no connection, this
                // dereference throws and the catch only logs, leaving the generic toast as the
                // only message.
                try {
                    Log.e("logger - home", "Error while calling Login API: " + new String(error.networkResponse.data));
                    String responseBody = new String(error.networkResponse.data);
                    JSONObject errorResponse = new JSONObject(responseBody);
                    String errorMsg = errorResponse.getString("message");
                    Log.d("errormsg----", errorMsg);
                    Toast toast1 = Toast.makeText(RevisitActivity.this, errorMsg,
                            Toast.LENGTH_LONG);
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
                return map;
            }


        };
        // Zero retries: a timed-out reschedule is not sent again by Volley, unlike the slot lookup
        // and the logout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Closes the current booking (status 1, completed 1, the signed-in user as doc_id). The
     * parameter shadows the field and is what the request body captures; only a 200 reply leads on
     * to Save_button.
     */
    private void Consulted(String booking_id) {

        pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Loading...");
        pDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicbook.example/prescription/closebooking",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("closed_items", "=" + response);
                        // This spinner is dismissed before Save_button shows its own.
                        pDialog.dismiss();

                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            String Resultcode = jObj.getString("resultCode");

                            if (Resultcode.equalsIgnoreCase("200")) {

                                Toast.makeText(RevisitActivity.this, message, Toast.LENGTH_SHORT).show();

                                // The reschedule is chained here, so it is never sent for a
                                // booking whose close was not accepted.
                                Save_button();


                            } else if (Resultcode.equalsIgnoreCase("400")) {

                                // On 400 the message is shown and the reschedule is not attempted.
                                Toast.makeText(RevisitActivity.this, message, Toast.LENGTH_SHORT).show();

                            } else if (Resultcode.equalsIgnoreCase("440")) {
                                Logout();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only logs; the booking is neither closed by this screen nor
                // rescheduled.
                pDialog.dismiss();
                Log.d("Response", "==" + error);


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("booking_id", booking_id);
                params.put("status", "1");
                params.put("completed", "1");
                params.put("doc_id", user_id);


                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Grid adapter over the filtered slots; it keeps one selected position and redraws the grid so
     * only that slot is highlighted.
     */
    public class BookTimeSlotAdapter extends RecyclerView.Adapter<BookTimeSlotAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView slot;
            LinearLayout linearlayoutbookappo;

            public ViewHolder(View itemView) {
                super(itemView);
                this.slot = itemView.findViewById(R.id.value);
                this.linearlayoutbookappo = itemView.findViewById(R.id.linearlayoutbookappo);

                slot.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                // Color "2" marks a slot that cannot be taken and opens the dialog in booked. Any
                // other color becomes the selection, is sent through Timetask, and the whole grid
                // is redrawn so the previous selection loses its highlight.
                if (myTimeSlot_s.get(getLayoutPosition()).getColor().equalsIgnoreCase("2")) {
                    booked();

                } else {
                    BookTimeSlotAdapter.this.selectedPosition = getLayoutPosition();
                    Timetask(myTimeSlot_s.get(BookTimeSlotAdapter.this.selectedPosition).getSlot());
                    notifyDataSetChanged();
                }
            }


        }

        Context context;
        private ArrayList<MyTimeSlot> myTimeSlot_s = new ArrayList<>();
        /**
         * -1 means no slot is selected, so no row matches it in onBindViewHolder.
         */
        private int selectedPosition = -1;

        public BookTimeSlotAdapter(ArrayList<MyTimeSlot> myTimeSlot_s, Context context) {
            // Keeps the caller's list itself, not a copy, so here it is the same object as
            // myTimeSlot_models.
            this.myTimeSlot_s = myTimeSlot_s;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching; RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.timeslot_itemone, parent, false));
        }

        @Override
        public void onBindViewHolder(BookTimeSlotAdapter.ViewHolder holder, int position) {
            MyTimeSlot timeSlot_model = this.myTimeSlot_s.get(position);


            System.out.println("check_slot_pateint" + this.myTimeSlot_s.size());


            holder.slot.setText(timeSlot_model.getSlot());

            String value = timeSlot_model.getColor();

            // Enabled and clickable are reset on every bind because rows are recycled; without
            // this a row last bound to a red slot would stay disabled for a green one.
            holder.slot.setEnabled(true);
            holder.slot.setClickable(true);
            // Grey rows get no selection highlight; readPostslot drops grey slots, so they only
            // appear if the list is filled elsewhere.
            if (value.equalsIgnoreCase("grey")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.lightGray));
            }
            else if (value.equalsIgnoreCase("green")) {


                holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.appGreen));


                // Green and yellow slots turn dark green when selected; red slots are disabled
                // below, so they can never become the selection.
                if (position == this.selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.appDaGreen));

                }
            } else if (value.equalsIgnoreCase("yellow")) {


                holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.appYellow));


                if (position == this.selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.appDaGreen));

                }
            } else if (value.equalsIgnoreCase("red")) {


                holder.slot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.appRed));

                holder.slot.setEnabled(false);
                holder.slot.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return this.myTimeSlot_s.size();
        }

        /**
         * Empties the list shared with the activity, so the activity's myTimeSlot_models is
         * emptied too.
         */
        public void clearData() {
            if (!this.myTimeSlot_s.isEmpty()) {
                this.myTimeSlot_s.clear();
            }
        }

        public void booked() {
            try {
                // A non-cancelable dialog whose only button closes it; an exception while building
                // or showing it is printed and otherwise ignored.
                new AlertDialog.Builder(this.context).setTitle("Not available").setMessage("Sorry, the time slot you are looking for is not available!").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    //Logout
    public void Logout() {
        // Posts module logout with the stored session. Replies 200, 440 and 400 each show a toast,
        // clear all stored preferences, open SignInActivity with a slide animation and finish this
        // screen; 400 shows the session-expired text instead of the server message. Other codes
        // and JSON errors change nothing.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicbook.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("logout;", "=" + response);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            String result = jObj.getString("resultCode");


                            if (result.equalsIgnoreCase("200")) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);
                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                // commit writes synchronously, so the cleared session is saved
                                // before SignInActivity starts.
                                SharedPreferences.Editor editor = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();
                                Intent startintent = new Intent(RevisitActivity.this, SignInActivity.class);
                                startActivity(startintent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();


                            } else if (result.equalsIgnoreCase("440")) {

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(message);
                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                SharedPreferences.Editor editor = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();
                                Intent startintent = new Intent(RevisitActivity.this, SignInActivity.class);
                                startActivity(startintent);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();


                            } else if (result.equalsIgnoreCase("400")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));

                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                Context context = getApplicationContext();
                                Toast toast = new Toast(context);
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                SharedPreferences.Editor editor = getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();

                                Intent startintent = new Intent(RevisitActivity.this, SignInActivity.class);
                                startActivity(startintent);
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

                // A network failure only shows the server-error toast; the stored session stays
                // and the screen stays open.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        (ViewGroup) findViewById(R.id.toast_layout_root));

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
        // Same 50-second timeout and default retries as the slot lookup.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }
}
