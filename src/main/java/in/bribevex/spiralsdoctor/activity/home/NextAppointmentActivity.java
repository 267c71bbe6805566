/*
 * Lets the logged-in doctor choose a date and a time slot and book a follow-up appointment for the
 * patient named in the launching intent. onCreate loads today's slots and the patient's details.
 * Each date change reloads the slot grid from the booking service. Tapping a slot sends its label
 * to a formatting service, and the returned 24-hour time joined with the selected date is shown in
 * tvDateTime. Validateons requires that value before Save_button posts the booking. The
 * input_bookcalender and calDate fields and the shared map carry values between these steps, and a
 * resultCode of 440 in any reply calls Logout.
 */
package in.bribevex.spiralsdoctor.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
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

/**
 * Hosts the calendar, the five-column slot grid and the revisit button; all requests post form
 * parameters and read a JSON body with a resultCode string.
 */
public class NextAppointmentActivity extends BaseActivity {
    Toolbar toolbar;
    TextView toolbar_title, tvDateTime, tv_noslot;
    ImageView bt_back;
    Button btn_revisit;
    LinearLayout ll_bookslot;
    RecyclerView rv_slotlisting;
    BookTimeSlotAdapter timeSlotAdapter;
    /**
     * The adapter is given this same list object, so clearing or filling it here changes what the
     * grid shows after the next notify.
     */
    ArrayList<MyTimeSlot> myTimeSlot_models = new ArrayList<>();
    /**
     * Parses and formats the day/month/year form of input_bookcalender; local variables named sdf
     * shadow it, which is why the handlers reach it as NextAppointmentActivity.this.sdf.
     */
    SimpleDateFormat sdf;
    Calendar c;
    ProgressDialog pDialog;
    private int mYear, mMonth, mDay;
    /**
     * input_bookcalender holds the chosen day as d/M/yyyy and is sent as check_date; calDate is
     * the same day as yyyy-MM-dd, used as the key into the slot reply and as the prefix of the
     * booking time.
     */
    String user_id, usertypeid, auth_key, clinic_id, input_bookcalender, Token_no, cal_slot, name,
            timeslot_change, time_date, calDate, Patient_id, ptemail, fees, discountss, Reason, key, clininame;
    private RequestQueue queue;
    CalendarView simpleCalendarView;
    private SharedPreferences sharedpreferences;
    SharedPreferences.Editor prefEditor;
    long date;
    /**
     * One map serves both the slot query and the booking, and nothing removes entries, so the
     * booking request also carries the earlier doctor_id and check_date keys.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * The patient fields start as empty strings and are filled by PatientFullDetails_method; a
     * booking sent before that reply arrives posts the empty values.
     */
    String accesstoken,Mobile_number, spin_gender = "", Age = "", Dob = "", patient_weight = "", patient_height = "",booking_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_appointment);
        queue = Volley.newRequestQueue(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        tvDateTime = (TextView) findViewById(R.id.tvDateTime);

        tv_noslot = (TextView) findViewById(R.id.tv_noslot);
        btn_revisit = (Button) findViewById(R.id.btn_revisit);
        ll_bookslot = (LinearLayout) findViewById(R.id.ll_bookslot);
        rv_slotlisting = (RecyclerView) findViewById(R.id.rv_slotlisting);
        // getStringExtra returns null for an absent key instead of throwing, so any missing extra
        // leaves its field null and is later put into the booking map as null.
        try {
            Intent intent = getIntent();
            name = intent.getStringExtra("name");
            Patient_id = intent.getStringExtra("Patient_id");
            booking_id = intent.getStringExtra("booking_id");
            Mobile_number = intent.getStringExtra("Mobile_no");
            fees = intent.getStringExtra("Fees");
            discountss = intent.getStringExtra("Discount");
            ptemail = intent.getStringExtra("ptemail");
            Reason = intent.getStringExtra("Reason");
            Token_no = intent.getStringExtra("Token_no");
            key = intent.getStringExtra("key");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        simpleCalendarView = (CalendarView) findViewById(R.id.simpleCalendarView);
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(Calendar.DAY_OF_MONTH, maxCal.getActualMaximum(Calendar.DAY_OF_MONTH));

        // We set Date one on current month
        Calendar minCal = Calendar.getInstance();
        minCal.set(Calendar.DAY_OF_MONTH, 1);
        minCal.set(Calendar.HOUR_OF_DAY, 00);

        minCal.getTimeInMillis();
        minCal.getTimeInMillis();


        // we Set the minDate for the CalendarView
        simpleCalendarView.setMinDate(System.currentTimeMillis());


        // Seeds input_bookcalender from the calendar's minimum date, which was just set to the
        // current time, so the first slot query is for today.
        DateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = new Date(simpleCalendarView.getMinDate());
        input_bookcalender = dateFormat1.format(date1);

        // Missing login values read as empty strings; they are sent unchanged with every request.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        prefEditor = sharedpreferences.edit();

        date = System.currentTimeMillis();
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        c = Calendar.getInstance();


        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long
        // value of date formats as today in dd/MM/yyyy.
        input_bookcalender = sdf.format(date);
        toolbar_title.setText("Next Appointment ");
        // Loads today's slots immediately; without this the grid stays empty until the user taps a
        // date.
        if (isNetworkAvailable(NextAppointmentActivity.this)) {
            setTimeSlotTask();
        } else {
            Internet_Connetction();
        }

        rv_slotlisting.setHasFixedSize(true);
        // Five slot cells per row; setHasFixedSize is valid because slot changes never resize the
        // RecyclerView itself.
        rv_slotlisting.setLayoutManager(new GridLayoutManager(this, 5));

        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView reports month from zero, hence the +1: dayOfMonth 5 and month 2
                // give "5/3/" followed by the year.
                String minDateString = (dayOfMonth + "/" + (month + 1) + "/" + year);

                Log.e("jsonslot_minDateString", "==" + minDateString);


                // The day and month are not zero-padded, but dd/MM/yyyy parsing accepts one-digit
                // fields, so "5/3/" plus the year still parses and calDate formats it back padded
                // as "-03-05" after the year.
                input_bookcalender = dayOfMonth + "/" + (month + 1) + "/" + year;


                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String tday = input_bookcalender;
                Date date = null;


                try {
                    date = NextAppointmentActivity.this.sdf.parse(tday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calDate = sdf.format(date);

                // Clears the chosen time so Validateons blocks a booking until a slot on the newly
                // selected day is tapped.
                tvDateTime.setText("");
                if (isNetworkAvailable(NextAppointmentActivity.this)) {
                    setTimeSlotTask();
                } else {
                    Internet_Connetction();
                }
            }
        });

        btn_revisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Booking proceeds only when a time is shown and the network check passes;
                // otherwise the user gets a toast or the connection notice.
                if (Validateons()) {
                    if (isNetworkAvailable(NextAppointmentActivity.this)) {
                        Save_button();
                    } else {
                        Internet_Connetction();
                    }
                }
            }
        });

        // Patient details are fetched once, alongside the first slot query, and feed the booking
        // fields used by Save_button.
        PatientFullDetails_method();
    }

    /**
     * Only checks that tvDateTime is non-empty; the text is whatever Timetask last wrote there.
     */
    private boolean Validateons() {
        if (tvDateTime.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please select reschedule time", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity with a new intent instead of returning to whatever screen
        // launched this one; a successful booking uses the same path.
        Intent intent = new Intent(NextAppointmentActivity.this, MainActivity.class);
        startActivity(intent);
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate, which carries the slot and booking requests;
        // Timetask and PatientFullDetails_method use VolleySingleton instead.
        queue.stop();
    }

    public void setTimeSlotTask() {
        // A new spinner is made for each query and is dismissed by both the success and the error
        // listener of readPostslot.
        pDialog = new ProgressDialog(NextAppointmentActivity.this);
        pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
        pDialog.setMessage("Loading...");
        pDialog.show();

        // Empties the shared list and notifies the adapter before the request so slots of the
        // previous day are not shown, or tappable, while loading.
        myTimeSlot_models.clear();
        if (timeSlotAdapter != null) {
            timeSlotAdapter.notifyDataSetChanged();
        }

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String tday = input_bookcalender;
        Date date = null;


        try {
            date = NextAppointmentActivity.this.sdf.parse(tday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Recomputes calDate from input_bookcalender because readPostslot looks up this exact
        // yyyy-MM-dd key in the reply.
        calDate = sdf.format(date);

        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", auth_key);
        // The logged-in user id is also sent as doctor_id, so slots are always queried for the
        // current user's own schedule.
        map.put("doctor_id", user_id);
        map.put("clinic_id", clinic_id);
        map.put("check_date", input_bookcalender);

        System.out.println("check_doctor_timing" + map.keySet());

        String url = "https://www.clinicapp.example/booking/booktimeslot/";
        readPostslot(url, map);
    }

    /**
     * Expects bookapptslot to map calDate either to a plain holiday message or to an object whose
     * slot and color fields are strings holding parallel JSON arrays.
     */
    public void readPostslot(String url, final HashMap<String, String> map) {

        Log.d("logger - BookAppAct", "Trying to BookAppAct. Sending Request @ " + url + "\nParameters: " + map.keySet());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        pDialog.dismiss();
                        Log.e("CheckTimeslot;", "=" + s);
                        String message;

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                System.out.println("check_color_jsObj" + calDate);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("bookapptslot");
                                // getString returns the text form of whatever value the key holds,
                                // so this works whether the entry is a message or an object; only
                                // the exact holiday sentence takes the first branch.
                                String message_ch = jsonObject1.getString(calDate);
                                if (message_ch.equalsIgnoreCase("Doctor is not available on this date due to holiday.")) {
                                    tv_noslot.setVisibility(View.VISIBLE);
                                    rv_slotlisting.setVisibility(View.GONE);
                                    ll_bookslot.setVisibility(View.GONE);
                                    Toast toast = Toast.makeText(NextAppointmentActivity.this, message, Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                } else {
                                    // If the entry is some other plain string, getJSONObject
                                    // throws, the catch at the end swallows it, and the grid keeps
                                    // the empty state set in setTimeSlotTask.
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject(calDate);

                                    if (myTimeSlot_models.isEmpty()) {
                                        myTimeSlot_models.clear();
                                    }

                                    // An empty object for the day is treated like a holiday: the
                                    // no-slot text is shown and the server message is toasted.
                                    if (jsonObject2 == null || jsonObject2.length() == 0) {
                                        tv_noslot.setVisibility(View.VISIBLE);
                                        rv_slotlisting.setVisibility(View.GONE);
                                        ll_bookslot.setVisibility(View.GONE);
                                        Toast toast = Toast.makeText(NextAppointmentActivity.this, message, Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();

                                    } else {
                                        tv_noslot.setVisibility(View.GONE);
                                        // slot and color arrive as strings, so each is parsed a
                                        // second time into a JSONArray; index q of one matches
                                        // index q of the other.
                                        cal_slot = jsonObject2.getString("slot");
                                        String first_slot = cal_slot;
                                        String color1 = jsonObject2.getString("color");


                                        JSONArray jsonArray = new JSONArray(first_slot);
                                        JSONArray jsonArraynew = new JSONArray(color1);

                                        // Iterates by the slot array's length, so the color array
                                        // must be at least as long; a shorter one throws and the
                                        // whole reply is discarded by the catch.
                                        for (int q = 0; q < jsonArray.length(); q++) {
                                            String color2 = jsonArraynew.getString(q);

                                            // A "notexist" color marks an entry whose slot text is
                                            // a message for the user, shown in tv_noslot instead
                                            // of as a cell.
                                            if (color2.equals("notexist")) {
                                                tv_noslot.setVisibility(View.VISIBLE);
                                                tv_noslot.setText(jsonArray.getString(q));
                                                rv_slotlisting.setVisibility(View.GONE);

                                            } else if (!color2.equalsIgnoreCase("grey")) {

                                                MyTimeSlot myTimeSlot_model = new MyTimeSlot(jsonArray.getString(q), jsonArraynew.getString(q));

                                                myTimeSlot_models.add(myTimeSlot_model);
                                            }
                                        }

                                        // When only notexist or grey entries came back, the list
                                        // is empty and the grid and booking row are hidden,
                                        // leaving any notexist message visible.
                                        if (myTimeSlot_models.size() == 0) {
                                            tv_noslot.setVisibility(View.VISIBLE);
                                            rv_slotlisting.setVisibility(View.GONE);
                                            ll_bookslot.setVisibility(View.GONE);

                                        } else {
                                            tv_noslot.setVisibility(View.GONE);
                                            rv_slotlisting.setVisibility(View.VISIBLE);
                                            ll_bookslot.setVisibility(View.VISIBLE);
                                            // A fresh adapter per reply also resets
                                            // selectedPosition to -1, so no slot looks selected on
                                            // a newly loaded day.
                                            timeSlotAdapter = new BookTimeSlotAdapter(myTimeSlot_models, NextAppointmentActivity.this);
                                            rv_slotlisting.setAdapter(timeSlotAdapter);
                                            timeSlotAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // A 440 result hands control to Logout; other codes fall through
                                // with the spinner dismissed and the grid left as cleared.
                                Logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                        // On a network or HTTP error the spinner is dismissed and the grid stays
                        // empty from the clear in setTimeSlotTask.
                        ToastMessage("Something Error Occur..!");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        // Allows 50 seconds per attempt with Volley's default retry count and backoff; the slot
        // query is read-only, so repeating it is harmless.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

    /**
     * Shares the activity's slot list and tracks one selected index that bind draws dark green.
     */
    public class BookTimeSlotAdapter extends RecyclerView.Adapter<BookTimeSlotAdapter.ViewHolder> {
        private ArrayList<MyTimeSlot> myTimeSlot_s = new ArrayList<>();
        private int selectedPosition = -1;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView slot;
            LinearLayout linearlayoutbookappo;

            public ViewHolder(View view) {
                super(view);
                slot = (TextView) view.findViewById(R.id.value);
                linearlayoutbookappo = (LinearLayout) view.findViewById(R.id.linearlayoutbookappo);
                slot.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // A color of "2" shows the unavailable dialog; any other tapped slot becomes
                // selected and its label is sent to Timetask.
                if (myTimeSlot_s.get(getLayoutPosition()).getColor().equalsIgnoreCase("2")) {
                    booked();
                } else {
                    // getLayoutPosition indexes the shared list directly, which holds because the
                    // list is not changed between a full notify and the tap.
                    selectedPosition = getLayoutPosition();

                    // Timetask answers asynchronously; tvDateTime only changes once its reply
                    // arrives, so the highlight can appear before the time text.
                    Timetask(myTimeSlot_s.get(selectedPosition).getSlot());


                    // A full rebind is needed because both the old and the new selected cells
                    // change color.
                    notifyDataSetChanged();
                }
            }
        }

        public BookTimeSlotAdapter(ArrayList<MyTimeSlot> myTimeSlot_s, Context context) {
            this.myTimeSlot_s = myTimeSlot_s;
            this.context = context;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeslot_itemone, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MyTimeSlot list = myTimeSlot_s.get(position);

            System.out.println("check_slot_pateint" + myTimeSlot_s.size());

            holder.slot.setText(list.getSlot());
            String color = list.getColor();
            // Holders are recycled, and red cells disable their view, so every bind first restores
            // enabled and clickable.
            holder.slot.setEnabled(true);
            holder.slot.setClickable(true);
            if (color.equalsIgnoreCase("grey")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGray));

            } else if (color.equalsIgnoreCase("green")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appGreen));

                // The selected cell is drawn dark green only for green or yellow slots; other
                // colors never show a selection.
                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (color.equalsIgnoreCase("yellow")) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appYellow));

                if (position == selectedPosition) {
                    holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
                }
            } else if (color.equalsIgnoreCase("red")) {
                // Red slots are drawn disabled, so their click listener does not fire and they
                // cannot be selected.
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
         * Clears the list shared with the activity; callers must still notify the adapter for the
         * grid to update.
         */
        public void clearData() {
            if (!myTimeSlot_s.isEmpty()) {
                myTimeSlot_s.clear();
            }
        }

        /**
         * The dialog cannot be dismissed by back or by tapping outside; only Ok closes it, and a
         * failure to show it is only printed.
         */
        public void booked() {
            try {
                new AlertDialog.Builder(context)
                        .setTitle("Not available")
                        .setMessage("Sorry, the time slot you are looking for is not available!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the tapped slot label with module dateformat and expects the same time back in
     * time_in_24_hour_format.
     */
    private void Timetask(final String slot) {
        String url = "https://www.clinicapp.example/webservice-live/";

        StringRequest MyStringRequest5 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("reschedule_time", "=" + response);


                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {

                        // Only a 200 reply sets the time; any other code except 440 leaves
                        // tvDateTime as it was.
                        timeslot_change = jsonObject.getString("time_in_24_hour_format");

                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String tday = input_bookcalender;
                        Date date = null;

                        try {
                            date = NextAppointmentActivity.this.sdf.parse(tday);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calDate = sdf.format(date);
                        // Joins date and time with a T, so a time of 14:30 gives the calDate text
                        // followed by T14:30; Save_button sends this string unchanged as
                        // eventTimestart.
                        String t_time = calDate + "T" + timeslot_change;
                        tvDateTime.setText(t_time);

                        Log.e("reschedule_time_date", "=" + t_time);



                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Response", "==" + volleyError);
                // On failure the time is cleared so Validateons stops a booking that would carry a
                // time from an earlier tap.
                tvDateTime.setText("");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("module", "dateformat");
                params.put("time", slot);
                return params;
            }
        };


        VolleySingleton.getInstance(this).addToRequestQueue(MyStringRequest5);
    }

    /**
     * Stores gender, age, weight, height and date of birth for the booking; if the list has
     * several entries, each pass overwrites the fields, so the last entry's values are kept.
     */
    private void PatientFullDetails_method() {

        String url = "https://www.clinicapp.example/webservice-live/";

        StringRequest MyStringRequest6 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("PatientFullDetails_res", "=" + response);
                String message;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                     if (resultCode.equalsIgnoreCase("200")) {

                        String first_name, last_name;
                        JSONArray jsonArray = jsonObject.getJSONArray("PatientDetailsList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = jsonArray.getJSONObject(i);
                            first_name = js.getString("first_name");
                            last_name = js.getString("last_name");
                             spin_gender = js.getString("gender");
                             Age = js.getString("age");
                             patient_weight = js.getString("patient_weight");
                             patient_height = js.getString("patient_height");

                            // The email value is discarded, but getString still throws when the
                            // key is missing, which ends parsing before dob is read.
                            js.getString("email");
                             Dob = js.getString("dob");

                        }

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(NextAppointmentActivity.this, "Unable to send request. Please check your internet connection", Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + volleyError);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("module", "getPatientDetails");
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                // Patient_id comes from the intent; a null value is put into the parameters
                // unchanged.
                params.put("patient_id", Patient_id);
                params.put("action", "patient_details");

                Log.d("Responseparams", "==" + params.keySet());
                return params;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(MyStringRequest6);
    }

    /**
     * Adds the booking fields to the shared map on top of the keys left by the last slot query,
     * then posts it through readPostSignin.
     */
    public void Save_button() {
        pDialog = new ProgressDialog(NextAppointmentActivity.this);
        pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
        pDialog.setMessage("Please wait...");
        pDialog.show();
        pDialog.setCancelable(false);

        // The T-joined date and time written by Timetask; Validateons has already ensured it is
        // not empty.
        time_date = tvDateTime.getText().toString();


        Log.e("c_time_date", time_date + "");

        map.put("user_id", user_id);
        map.put("user_type_id", usertypeid);
        map.put("docid", user_id);
        map.put("auth_key", auth_key);
        map.put("clinic_id", clinic_id);
        map.put("patient_phone", Mobile_number);
        // patient_name carries the patient id, while patientname carries the display name taken
        // from the intent.
        map.put("patient_name", Patient_id);
        map.put("patientname", name);
        map.put("patient_dob", Dob);
        map.put("patient_age", Age);
        map.put("patient_weight", patient_weight);
        map.put("patient_height", patient_height);
        map.put("patient_aadhar", "");
        map.put("patient_email", ptemail);
        map.put("patient_gender", spin_gender);

        map.put("patient_hiddenid", Patient_id);
        map.put("dr_pt_id", "");
        map.put("eventTimestart", time_date);
        map.put("eventName", Reason);
        System.out.println("NextAppointmentActivity" + map.keySet());
        String url = "https://www.clinicapp.example/prescription/" + "newbookingcalapi";
        readPostSignin(url, map);
    }

    /**
     * A 200 reply toasts the message and leaves through onBackPressed to MainActivity; 400 only
     * toasts; 440 calls Logout.
     */
    public void readPostSignin(String url, final HashMap<String, String> map) {

        Log.d("logger - home", "Trying to home. Sending Request @ " + url + "\nParameters: " + map.keySet());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("new_future_booking_res", "=" + s);
                        String message;

                        try {
                            // The spinner is dismissed inside the try before parsing, so it closes
                            // even when the reply is not valid JSON.
                            pDialog.dismiss();

                            JSONObject jsonObject = new JSONObject(s);
                            message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                ToastMessage(message);
                                onBackPressed();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                ToastMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        try {
                            // When no HTTP response exists, as on a timeout, networkResponse is
                            // null; the resulting exception is caught and only logged, so the user
                            // sees no message.
                            Log.e("logger - home", "Error while calling Login API: " + new String(error.networkResponse.data));
                            JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data));
                            String toastMessage = jsonObject.getString("message");
                            Log.d("errormsg----", toastMessage);
                            Toast toast = Toast.makeText(NextAppointmentActivity.this, toastMessage, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } catch (Exception e) {
                            Log.d("logger - Home", "Error while parsing Login Error Response: " + e.toString());
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        int socketTimeout = 50000;
        // Zero retries, so a booking whose reply is slow is not posted a second time by Volley.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        queue.add(postRequest);
    }

}
