/*
 * Shows two income reports for one chosen day, one per doctor and one per clinic, each with its
 * own bar chart, row list, date label and previous/next buttons. Each section keeps its own
 * Calendar and dd-MM-yyyy label, and the click handlers move that calendar by one day, write the
 * label, and call the section's API method. TodayDoctorApi and TodayClinicApi read the label back,
 * convert it to yyyy-MM-dd, and POST it with the credentials loaded from shared preferences. Each
 * response clears and refills a bean list and a bar-entry list, then rebuilds the chart and a
 * fresh RecyclerView adapter over the same list. The two sections share currentdate and the axis
 * fields yAxisRight and xAxistop.
 */
package in.bribevex.spiralsdoctor.activity.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.bean.Clinic_Today;
import in.bribevex.spiralsdoctor.bean.Doctor_Today;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.security.SecureRandom;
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
 * Both report sections load once in onCreateView, then again on each date-button click; views and
 * state are fields because the Volley callbacks run later and reach them from anonymous classes.
 */
public class TodayFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must match for the
     * arguments to come back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    View view;
    /**
     * Created in onCreateView and stopped in onDestroyView; the report requests themselves are
     * added through VolleySingleton.
     */
    private RequestQueue queue;
    BarChart barchart_doctor, barchart_clinic;
    /**
     * Raw list of BarEntry for the doctor chart, cleared at the start of each doctor response and
     * refilled with one entry per doctor, the x value being the row index.
     */
    ArrayList barEntries_doctor = new ArrayList<>();
    BarDataSet barDataSet_doctor;
    BarDataSet barDataSet_clinic;
    BarData barData_doctor;
    BarData barData_clinic;
    RecyclerView re_drgraph, re_drgraph_clinic;
    Doctor_Today doctor_today;
    /**
     * Replaced by a new instance on each non-empty clinic response; it stays null until the first
     * one, which is why the clear step checks it first.
     */
    clinic_adapter clinicgraphAdapter;
    ImageView bt_todaydocprevous, bt_todaycdoctor, bt_clinicprevous, bt_nextclinic;
    TextView tv_date_today;
    /**
     * Both use dd-MM-yyyy, the same pattern the API methods use to parse the date labels back, so
     * the label text and this pattern must stay in step.
     */
    SimpleDateFormat df, dateFormat_clinic;
    /**
     * formattedDate and formattedDate_clinc hold each section's selected day as shown in its
     * label; outputDateStr and outputDateStr_clinc hold the yyyy-MM-dd form sent as report_date;
     * currentdate is the device's today, rewritten by both API methods.
     */
    String formattedDate, outputDateStr, formattedDate_clinc, outputDateStr_clinc, currentdate, clininame;
    String getOutputDateStr2;
    /**
     * Independent calendars, both starting at the moment the view is created, so each section can
     * browse days without moving the other.
     */
    Calendar c, calender_clinic;
    Dr_GraphAdapter dr_graphAdapter;
    /**
     * The same list object is handed to each new Dr_GraphAdapter, so clearing it here and
     * notifying empties the rows already on screen.
     */
    ArrayList<Doctor_Today> doctor_todays = new ArrayList<>();
    ArrayList barEntries_clinic = new ArrayList<>();
    ArrayList<Clinic_Today> clinic_todays = new ArrayList<>();
    Clinic_Today clinic_today;
    /**
     * yyyyMMdd integers built in the next-day handlers: date1 and date3 are today, date2 and date4
     * the selected day; date2 and date4 keep their old value if parsing fails.
     */
    int date1, date2, date3, date4;
    TextView tv_dateforclinic, tv_nodata_clinic, tv_nodata_doctor;
    ProgressBar bt_prpgress_clinc, bt_prpgress_doctor;
    /**
     * Filled from shared preferences in onCreateView, with an empty string when a key is missing;
     * auth_key, usertypeid and user_id go into every report request.
     */
    String auth_key, usertypeid, user_id, accesstoken, clinic_timing,authkey;
    private SharedPreferences sharedpreferences;
    private static final String TAG = "MainActivity";
    /**
     * Shared by both charts and reassigned each time a chart is set up; only used right after
     * assignment.
     */
    YAxis yAxisRight;
    XAxis xAxistop;


    public TodayFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2 so they come back in onCreate,
     * including when the fragment is recreated from its arguments.
     */
    public static TodayFragment newInstance(String param1, String param2) {
        TodayFragment fragment = new TodayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built through the empty constructor, so the
        // params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bar, container, false);
        queue = Volley.newRequestQueue(getContext());

        // Reads the same private preferences file under the app's package name; values are read
        // once per view creation, so later changes are seen only when the view is rebuilt.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        clinic_timing = sharedpreferences.getString("timing", "");

        tv_nodata_doctor = (TextView) view.findViewById(R.id.tv_nodata_doctor);
        tv_nodata_clinic = (TextView) view.findViewById(R.id.tv_nodata_clinic);

        barchart_doctor = (BarChart) view.findViewById(R.id.barchart);
        barchart_clinic = (BarChart) view.findViewById(R.id.barchart_clinic);
        re_drgraph = (RecyclerView) view.findViewById(R.id.re_drgraph);
        tv_date_today = (TextView) view.findViewById(R.id.tv_date_today);
        bt_todaydocprevous = (ImageView) view.findViewById(R.id.bt_todaydocprevous);
        bt_todaycdoctor = (ImageView) view.findViewById(R.id.bt_todaycdoctor);
        re_drgraph_clinic = (RecyclerView) view.findViewById(R.id.re_drgraph_clinic);
        bt_clinicprevous = (ImageView) view.findViewById(R.id.bt_clinicprevous);
        bt_nextclinic = (ImageView) view.findViewById(R.id.bt_nextclinic);
        tv_dateforclinic = (TextView) view.findViewById(R.id.tv_dateforclinic);
        bt_prpgress_clinc = (ProgressBar) view.findViewById(R.id.bt_prpgress_clinc);
        bt_prpgress_doctor = (ProgressBar) view.findViewById(R.id.bt_prpgress_doctor);


        // Both sections start on today; the labels set below are what TodayDoctorApi and
        // TodayClinicApi later parse, so they must be written before the first API call.
        c = Calendar.getInstance();
        calender_clinic = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        df = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat_clinic = new SimpleDateFormat("dd-MM-yyyy");
        // Get the date today using Calendar object.
        formattedDate = df.format(c.getTime());
        formattedDate_clinc = dateFormat_clinic.format(calender_clinic.getTime());
        tv_date_today.setText(formattedDate);
        tv_dateforclinic.setText(formattedDate_clinc);

        // Moving back has no lower bound: each click steps the calendar back one day, refreshes
        // the label, and reloads the doctor report.
        bt_todaydocprevous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls month and year as needed, so stepping back from the first of
                // a month lands on the previous month's last day.
                c.add(Calendar.DATE, -1);
                formattedDate = df.format(c.getTime());
                Log.v("PREVIOUS DATE : ", formattedDate);
                tv_date_today.setText(formattedDate);
                TodayDoctorApi();
            }
        });

        // Moves the doctor date forward one day, but only while the selected day is before today.
        bt_todaycdoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                String Current_timefuture = sdf2.format(currentTime);
                // Removing the dashes from yyyy-MM-dd gives an eight-digit number whose digits run
                // year, month, day, so a later day always gives a larger integer and plain int
                // comparison orders days correctly across month and year ends.
                String updatedCurentdate = Current_timefuture.replaceAll("-", "");
                date1 = Integer.parseInt(updatedCurentdate);

                try {
                    Date date = df.parse(formattedDate);
                    outputDateStr = sdf2.format(date);
                    String updatedSelecteddate = outputDateStr.replaceAll("-", "");
                    date2 = Integer.parseInt(updatedSelecteddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Strictly less than: once the selected day equals today the step is refused with
                // a toast, so the label can never pass today.
                if (date2 < date1) {
                    System.out.println("Current_timepast =>" + date1 + "date2" + date2);
                    c.add(Calendar.DATE, 1);
                    formattedDate = df.format(c.getTime());
                    tv_date_today.setText(formattedDate);
                    TodayDoctorApi();
                } else {
                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                    System.out.println("Current_timefuture =>" + date1 + "date2" + date2);
                }

            }
        });

        // First doctor load for today; it runs after the label is set, since TodayDoctorApi parses
        // that label.
        TodayDoctorApi();

/////=============================================================Clinic Api & click listeners==============================//

        bt_clinicprevous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calender_clinic.add(Calendar.DATE, -1);
                formattedDate_clinc = dateFormat_clinic.format(calender_clinic.getTime());
                tv_dateforclinic.setText(formattedDate_clinc);
                TodayClinicApi();
            }
        });

        // Same today-bounded forward step as the doctor handler, using date3 and date4 and the
        // clinic calendar.
        bt_nextclinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                String Current_timefuture = sdf3.format(currentTime);
                String updatedCurentdate = Current_timefuture.replaceAll("-", "");
                date3 = Integer.parseInt(updatedCurentdate);

                try {
                    Date date = dateFormat_clinic.parse(formattedDate_clinc);
                    getOutputDateStr2 = sdf3.format(date);
                    String updatedSelecteddate = getOutputDateStr2.replaceAll("-", "");
                    date4 = Integer.parseInt(updatedSelecteddate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (date4 < date3) {
                    System.out.println("Current_timepast =>" + date3 + "date2" + date4);
                    calender_clinic.add(Calendar.DATE, 1);
                    formattedDate_clinc = dateFormat_clinic.format(calender_clinic.getTime());
                    tv_dateforclinic.setText(formattedDate_clinc);
                    TodayClinicApi();
                } else {
                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                    System.out.println("Current_timefuture =>" + date3 + "date2" + date4);
                }

            }
        });

        // First clinic load for today; the two requests run independently and may finish in either
        // order.
        TodayClinicApi();


        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Stops the queue this fragment created, once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows the doctor progress bar, turns the shown label into report_date, and sends a form POST
     * whose response rebuilds the doctor chart and list. The progress bar is hidden on result
     * codes 200 and 400 and on network errors.
     */
    private void TodayDoctorApi() {
        bt_prpgress_doctor.setVisibility(View.VISIBLE);
        try {

            // The date comes from the label text rather than from c; the click handlers keep the
            // two equal by writing the label from c before calling here.
            String getDateStr = tv_date_today.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf.parse(getDateStr);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            outputDateStr = sdf2.format(date);

            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            Date todayDate = new Date();
            // today_date is the device's current day, not the selected one, so it can differ from
            // report_date when browsing past days.
            currentdate = sdf3.format(todayDate);
            Log.d(TAG, "selectedDate_calendar " + currentdate);

        } catch (ParseException e) {
            // On a parse failure outputDateStr keeps whatever it held before, and the request
            // still goes out with that value.
            e.printStackTrace();
        }

        String TodayDoctorUrl = "https://www.clinicapp.example/accounting/todaydoctorincomelistingapi";
        StringRequest strTodayDoctor = new StringRequest(Request.Method.POST, TodayDoctorUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                System.out.println("responce_doctor" + response);

                // Old rows are cleared before the new response is parsed; notifying the current
                // adapter makes the on-screen list match the emptied list right away.
                if (!doctor_todays.isEmpty()) {
                    doctor_todays.clear();
                    if (dr_graphAdapter != null) {
                        dr_graphAdapter.notifyDataSetChanged();
                    }
                }

                if (!barEntries_doctor.isEmpty()) {
                    barEntries_doctor.clear();
                }
                try {

                    JSONObject jobj = new JSONObject(response);
                    String result = jobj.getString("resultCode");
                    // resultCode is compared as a string; codes other than 200 and 400 change no
                    // view here.
                    if (result.equalsIgnoreCase("200")) {

                        // In this response, the doctor array sits inside the result object under
                        // doctor_listing.
                        JSONObject obj_time = jobj.getJSONObject("result");
                        JSONArray ar = obj_time.getJSONArray("doctor_listing");
                        String nodate_found = ar.toString();
                        // Empty is detected by the array's JSON text being exactly [].
                        if (!nodate_found.equalsIgnoreCase("[]")) {


                            System.out.println("nodate_found_ok" + nodate_found);
                            for (int i = 0; i < ar.length(); i++)
                            {

                                JSONObject jsondoctor = ar.getJSONObject(i);
                                doctor_today = new Doctor_Today();
                                doctor_today.setId(jsondoctor.getString("id"));
                                doctor_today.setFirst_name(jsondoctor.getString("first_name"));
                                doctor_today.setToday_income(jsondoctor.getString("today_income"));
                                doctor_today.setTotal_patient(jsondoctor.getString("total_patient"));
                                doctor_todays.add(doctor_today);
                                // Bar x is the loop index and y is today_income read as an int, so
                                // bar i and list row i describe the same doctor; a missing or
                                // non-numeric field throws JSONException, which goes to the catch
                                // below.
                                barEntries_doctor.add(new BarEntry(i, jsondoctor.getInt("today_income")));

                            }

                            // The data set is rebuilt from the refilled entry list on each
                            // response; JOYFUL_COLORS is cycled across bars by index.
                            barDataSet_doctor = new BarDataSet(barEntries_doctor, "");
                            barData_doctor = new BarData(barDataSet_doctor);
                            barchart_doctor.setData(barData_doctor);
                            barDataSet_doctor.setColors(ColorTemplate.JOYFUL_COLORS);
                            barDataSet_doctor.setValueTextColor(Color.BLACK);
                            barDataSet_doctor.setValueTextSize(18f);
                            yAxisRight = barchart_doctor.getAxisRight();
                            yAxisRight.setEnabled(false);
                            xAxistop = barchart_doctor.getXAxis();
                            xAxistop.setEnabled(false);
                            barchart_doctor.getAxisLeft().setAxisMinValue(0);
                            barchart_doctor.getDescription().setText("");
                            barchart_doctor.setFitBars(true);
                            // Fixing both the minimum and maximum visible x range to 5 shows five
                            // bar slots at a time; with more doctors the chart can be scrolled
                            // sideways.
                            barchart_doctor.setVisibleXRangeMaximum(5);
                            barchart_doctor.setVisibleXRangeMinimum(5);
                            barchart_doctor.invalidate();


                            // A new adapter is created and attached for each non-empty response,
                            // but it wraps the same doctor_todays list.
                            dr_graphAdapter = new Dr_GraphAdapter(getContext(), doctor_todays);
                            re_drgraph.setHasFixedSize(true);
                            re_drgraph.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph.setAdapter(dr_graphAdapter);
                            dr_graphAdapter.notifyDataSetChanged();
                            bt_prpgress_doctor.setVisibility(View.GONE);
                            tv_nodata_doctor.setVisibility(View.GONE);
                        }
                        else {

                            bt_prpgress_doctor.setVisibility(View.GONE);
                            tv_nodata_doctor.setVisibility(View.VISIBLE);

                            System.out.println("nodate_found" + nodate_found);
                            // Empty result: the chart shows the No_Data_Found text; PAINT_INFO is
                            // the chart paint used for that text, set here to size 30 and black.
                            barchart_doctor.setNoDataText(barchart_doctor.getContext().getString(R.string.No_Data_Found));
                            Paint p = barchart_doctor.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            barchart_doctor.invalidate();
                        }


                    }
                    else if (result.equalsIgnoreCase("400")){

                        bt_prpgress_doctor.setVisibility(View.GONE);
                        tv_nodata_doctor.setVisibility(View.VISIBLE);
                        barchart_doctor.setNoDataText(barchart_doctor.getContext().getString(R.string.No_Data_Found));
                        Paint p = barchart_doctor.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        barchart_doctor.invalidate();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Only hides the progress bar; rows were not cleared, since clearing happens in
            // onResponse, so the previous day's data stays on screen.
            @Override
            public void onErrorResponse(VolleyError error) {
                bt_prpgress_doctor.setVisibility(View.GONE);
            }
        }) {

            // Volley calls this when it builds the form body, so the field values are read at send
            // time rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("report_date", outputDateStr);
                params.put("today_date", currentdate);
                return params;
            }

        };

        // Queued on the shared VolleySingleton, not on the fragment's own queue.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(strTodayDoctor);

    }


    /**
     * Binds one doctor per row, with name, income and patient count as strings, in list order,
     * which matches the bar order in the chart.
     */
    public class Dr_GraphAdapter extends RecyclerView.Adapter<Dr_GraphAdapter.ViewHolder> {
        Context context;
        ArrayList<Doctor_Today> doctor_today;

        public Dr_GraphAdapter(Context context, ArrayList<Doctor_Today> doctor_today) {
            this.context = context;
            this.doctor_today = doctor_today;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dr_graph_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tv_dr_name.setText(doctor_today.get(position).getFirst_name());
            holder.tv_amount.setText(doctor_today.get(position).getToday_income());
            holder.tv_appointment.setText(doctor_today.get(position).getTotal_patient());

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows the fragment's clears and refills.
            return doctor_today.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_appointment, tv_amount, tv_dr_name;


            public ViewHolder(View v) {
                super(v);

                tv_appointment = (TextView) v.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) v.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) v.findViewById(R.id.tv_dr_name);
            }
        }
    }

    /**
     * Builds a color with alpha 150, full saturation and value, and a hue from 0 to 358, since
     * nextInt(359) excludes 359.
     */
    private int getRandomColor() {
        SecureRandom rgen = new SecureRandom();
        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }


    /**
     * Mirrors TodayDoctorApi for the clinic section, with three differences: it reads
     * tv_dateforclinic, the clinic array sits directly under result, and each entry also carries
     * contact_person_name.
     */
    private void TodayClinicApi() {
        bt_prpgress_clinc.setVisibility(View.VISIBLE);
        try {

            String getDateStr = tv_dateforclinic.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date date = sdf.parse(getDateStr);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            outputDateStr_clinc = sdf2.format(date);

            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
            Date todayDate = new Date();
            // Overwrites the shared currentdate; both sections compute the same device-today
            // value, so the order of the two calls does not matter.
            currentdate = sdf3.format(todayDate);
            Log.d(TAG, "selectedDate_calendar " + currentdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String TodayClinicUrl = "https://www.clinicapp.example/accounting/todayclinicincomelistingapi";
        StringRequest strTodayDoctor = new StringRequest(Request.Method.POST, TodayClinicUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                System.out.println("Today_clinic_responce" + response);

                // Clears the clinic rows before parsing, just as the doctor section does, so a
                // response never appends to an earlier day's rows.
                if (!clinic_todays.isEmpty()) {
                    clinic_todays.clear();
                    if (clinicgraphAdapter != null) {
                        clinicgraphAdapter.notifyDataSetChanged();
                    }
                }
                if (!barEntries_clinic.isEmpty()) {
                    barEntries_clinic.clear();
                }

                try {

                    JSONObject jobj = new JSONObject(response);
                    String result = jobj.getString("resultCode");
                    if (result.equalsIgnoreCase("200")) {

                        // Here result is the array itself, not an object wrapping it as in the
                        // doctor response.
                        JSONArray ar = jobj.getJSONArray("result");
                        String no_data = ar.toString();
                        if (!no_data.equalsIgnoreCase("[]")) {
                            for (int i = 0; i < ar.length(); i++) {

                                JSONObject jsondoctor = ar.getJSONObject(i);
                                clinic_today = new Clinic_Today();
                                clinic_today.setId(jsondoctor.getString("id"));
                                clinic_today.setClinic_name(jsondoctor.getString("clinic_name"));
                                clinic_today.setContact_person_name(jsondoctor.getString("contact_person_name"));
                                clinic_today.setToday_income(jsondoctor.getString("today_income"));
                                clinic_today.setTotal_patient(jsondoctor.getString("total_patient"));
                                clinic_todays.add(clinic_today);
                                // Bar x is the row index, so bar i matches clinic row i;
                                // today_income must be numeric for getInt.
                                barEntries_clinic.add(new BarEntry(i, jsondoctor.getInt("today_income")));
                                System.out.println("check_graph_clinic" + i);

                            }

                            barDataSet_clinic = new BarDataSet(barEntries_clinic, "");
                            barData_clinic = new BarData(barDataSet_clinic);
                            barchart_clinic.setData(barData_clinic);
                            barDataSet_clinic.setColors(ColorTemplate.JOYFUL_COLORS);
                            barDataSet_clinic.setValueTextColor(Color.BLACK);
                            barDataSet_clinic.setValueTextSize(18f);
                            yAxisRight = barchart_clinic.getAxisRight();
                            yAxisRight.setEnabled(false);
                            xAxistop = barchart_clinic.getXAxis();
                            xAxistop.setEnabled(false);
                            barchart_clinic.getAxisLeft().setAxisMinValue(0);
                            // Same fixed five-slot visible range as the doctor chart.
                            barchart_clinic.setVisibleXRangeMaximum(5);
                            barchart_clinic.setVisibleXRangeMinimum(5);
                            barchart_clinic.getDescription().setText("");
                            barchart_clinic.setFitBars(true);
                            barchart_clinic.invalidate();


                            // A fresh adapter over the same clinic_todays list, attached for each
                            // non-empty response.
                            clinicgraphAdapter = new clinic_adapter(getContext(), clinic_todays);
                            re_drgraph_clinic.setHasFixedSize(true);
                            re_drgraph_clinic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph_clinic.setAdapter(clinicgraphAdapter);
                            clinicgraphAdapter.notifyDataSetChanged();
                            bt_prpgress_clinc.setVisibility(View.GONE);
                            tv_nodata_clinic.setVisibility(View.GONE);


                        } else {
                            bt_prpgress_clinc.setVisibility(View.GONE);
                            tv_nodata_clinic.setVisibility(View.VISIBLE);
                            System.out.println("nodate_found" + no_data);
                            // Empty clinic result: shows the no-data text in the enlarged black
                            // info paint and the tv_nodata_clinic label.
                            barchart_clinic.setNoDataText(barchart_clinic.getContext().getString(R.string.No_Data_Found));
                            Paint p = barchart_clinic.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            barchart_clinic.invalidate();
                        }
                    } else if (result.equalsIgnoreCase("400")) {
                        bt_prpgress_clinc.setVisibility(View.GONE);
                        tv_nodata_clinic.setVisibility(View.VISIBLE);
                        barchart_clinic.setNoDataText(barchart_clinic.getContext().getString(R.string.No_Data_Found));
                        Paint p = barchart_clinic.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        barchart_clinic.invalidate();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides only the clinic progress bar; the rows already shown stay as they were.
                bt_prpgress_clinc.setVisibility(View.GONE);
            }
        }) {

            // Same credentials as the doctor request; report_date comes from the clinic section's
            // own date.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("report_date", outputDateStr_clinc);
                params.put("today_date", currentdate);
                return params;
            }

        };

        VolleySingleton.getInstance(getContext()).addToRequestQueue(strTodayDoctor);

    }

    /**
     * Binds one clinic per row: its name goes into the view named tv_dr_name, then income, patient
     * count, and a color swatch.
     */
    public class clinic_adapter extends RecyclerView.Adapter<clinic_adapter.ViewHolder> {
        Context context;
        ArrayList<Clinic_Today> clinic_todays;

        public clinic_adapter(Context context, ArrayList<Clinic_Today> clinic_todays) {
            this.context = context;
            this.clinic_todays = clinic_todays;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_today_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            holder.tv_dr_name.setText(clinic_todays.get(position).getClinic_name());
            holder.tv_amount.setText(clinic_todays.get(position).getToday_income());
            holder.tv_appointment.setText(clinic_todays.get(position).getTotal_patient());
            // The swatch background is the item's getColor value; this file never sets that value
            // on the bean.
            holder.bt_colorchange.setBackgroundColor(clinic_todays.get(position).getColor());

        }

        @Override
        public int getItemCount() {
            return clinic_todays.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_appointment, tv_amount, tv_dr_name;
            ImageButton bt_colorchange;

            /**
             * Looks up the row views once per holder, so binding only sets text and color.
             */
            public ViewHolder(View v) {
                super(v);
                tv_appointment = (TextView) v.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) v.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) v.findViewById(R.id.tv_dr_name);
                bt_colorchange = (ImageButton) v.findViewById(R.id.bt_colorchange);
            }
        }

    }

}
