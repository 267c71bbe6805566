/*
 * Shows two weekly income reports, one for doctors and one for clinics. Each report is a line
 * chart with one line per returned entry, plus a list of matching colored rows. Each report keeps
 * its own seven-day window as a pair of Calendars and shows the two ends as dd-MM-yyyy text. Its
 * Previous and Next buttons move the window by seven days, and Next is refused while the window
 * already ends on today. The first display and every move call the report's API method. That
 * method reads the window back out of the TextViews, posts it with the stored user fields, and on
 * resultCode 200 rebuilds the chart and list from the response.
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
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.bean.Clinic_Today;
import in.bribevex.spiralsdoctor.bean.Doctor_Today;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields, so the click listeners and the Volley callbacks below read
 * and write the same calendars, lists and views. The views they touch are the ones looked up in
 * onCreateView.
 */
public class Week_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "MainActivity";
    /**
     * Start of the doctor window: today minus six days at first, then moved in steps of seven. Its
     * weekday also chooses the first x-axis label of the doctor chart.
     */
    Calendar cal;
    ImageView bt_previous_week_dr, bt_nextmont_week_dr;
    LineDataSet LineDataSet1_dr, lineDataSet2_clinic;
    LineDataSet lineDataSet2_dr;
    /**
     * Today's date as yyyy-MM-dd, sent as today_date. Both API methods overwrite it before
     * sending, each with the same current-day value.
     */
    String fromdate_today, currentdate;
    TextView tv_set_date_next, tv_previous_date;
    YAxis yAxisRight;
    String check = "";
    ProgressBar dr_progressbar, tv_clinic_progress;
    /**
     * One LineDataSet per doctor for the doctor chart. It is emptied at the start of every doctor
     * response so lines from an earlier window are not drawn again.
     */
    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    /**
     * Filled from SharedPreferences in onCreateView and sent with every request of both reports.
     */
    String usertypeid, auth_key, user_id, authkey;
    private SharedPreferences sharedpreferences;
    SimpleDateFormat dateFormat;
    LineChart lineChart1, tv_linegraph2;
    RequestQueue queue;
    RecyclerView re_drgraph, re_drgraph_clinic;
    Dr_GraphAdapter dr_graphAdapter;
    /**
     * Source list for the doctor rows. Each new Dr_GraphAdapter is handed this same list object,
     * so clearing it here also empties what the adapter shows after a notify.
     */
    ArrayList<Doctor_Today> doctor_todays = new ArrayList<>();
    Doctor_Today doctor_today;
    /**
     * Doctor window ends in yyyy-MM-dd form, sent as to_date and from_date. If parsing the
     * TextViews throws, they keep the values from the previous call.
     */
    String todate, fromdate;
    /**
     * temp is the end of the doctor window as a Date, carrying the time of day at which the view
     * was created. The Next button compares it with today's midnight.
     */
    Date todate2, temp;
    String accesstoken;
    clinic_adapter clinicgraphAdapter;
    /**
     * End of the doctor window, starting at the current moment. It always moves by seven days
     * together with cal, so the two stay six days apart.
     */
    Calendar cal1;
    ImageView bt_clinic_previous, bt_clinic_next;
    TextView tv_clinic_today, tv_clinic_frome, tv_nodata_clinic, tv_nodata_doctor;
    SimpleDateFormat dateFormat_clinci;
    String fromdate_clinic_today, fromdate_clinic_fromdate, fromdate_clinic, todate_clinic, clinic_timing, clininame;
    /**
     * temp2 is the clinic counterpart of temp: the clinic window's end, compared against today's
     * midnight by the clinic Next button.
     */
    Date todate2_clinic, temp2;
    /**
     * Start (cal_clinic) and end (cal_clinic2) of the clinic window, kept six days apart like cal
     * and cal1. cal_clinic also picks the first weekday label of the clinic chart.
     */
    Calendar cal_clinic, cal_clinic2;
    /**
     * One line per clinic, plus the rows behind the clinic list. Both are cleared at the start of
     * each clinic response.
     */
    ArrayList<ILineDataSet> dataSets_clinic = new ArrayList<>();
    ArrayList<Clinic_Today> clinic_todays = new ArrayList<>();
    Clinic_Today clinic_today;
    LineDataSet lineDataSet1_clinic;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    public Week_Fragment() {
    }

    /**
     * Stores the two strings in the argument Bundle under param1 and param2, and onCreate reads
     * them back into mParam1 and mParam2. Arguments set this way are restored when the framework
     * re-creates the fragment.
     */
    public static Week_Fragment newInstance(String param1, String param2) {
        Week_Fragment fragment = new Week_Fragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor rather than
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up the doctor report and then the clinic report in the same order: read the stored
        // fields, find the views, set the initial window of today minus six through today, attach
        // Previous and Next, then send the first request. Each window's TextViews are filled
        // before its API call because that call parses the dates back out of them.
        View view = inflater.inflate(R.layout.fragment_week, container, false);
        queue = Volley.newRequestQueue(getContext());
        // Each key falls back to an empty string when absent, so a request still goes out with
        // that parameter blank.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        //get user Id
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        clinic_timing = sharedpreferences.getString("timing", "");
        //chart
        lineChart1 = view.findViewById(R.id.tv_lincart);
        tv_linegraph2 = view.findViewById(R.id.tv_linegraph2);
        re_drgraph = view.findViewById(R.id.re_drgraph);
        re_drgraph_clinic = view.findViewById(R.id.re_drgraph_clinic);
        bt_previous_week_dr = view.findViewById(R.id.bt_previous_week_dr);
        bt_nextmont_week_dr = view.findViewById(R.id.bt_nextmont_week_dr);
        tv_set_date_next = view.findViewById(R.id.tv_dr_date);
        tv_previous_date = view.findViewById(R.id.tv_weekdate_todr);
        tv_nodata_doctor = view.findViewById(R.id.tv_nodata_doctor);
        dr_progressbar = view.findViewById(R.id.dr_progressbar);
        bt_clinic_previous = view.findViewById(R.id.bt_clinic_previous);
        bt_clinic_next = view.findViewById(R.id.bt_clinic_next);
        tv_clinic_today = view.findViewById(R.id.tv_clinic_previous);
        tv_clinic_frome = view.findViewById(R.id.tv_clinic_next);
        tv_nodata_clinic = view.findViewById(R.id.tv_nodata_clinic);
        tv_clinic_progress = view.findViewById(R.id.tv_clinic_progress);
        dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // The doctor window's end goes into tv_previous_date and its start into tv_set_date_next.
        // TodayWeekDoctorApi relies on exactly that pairing when it builds to_date and from_date.
        todate2 = new Date();  // get Currunt Date
        fromdate_today = (dateFormat.format(todate2));
        tv_previous_date.setText(fromdate_today);
        //get previous date is 7 days
        cal = Calendar.getInstance();
        // Minus six rather than seven, so the window covers seven days counting today. If today is
        // a Wednesday, the window starts on the previous Thursday.
        cal.add(Calendar.DATE, -6);
        Date newDate = cal.getTime();
        fromdate_from_date = (dateFormat.format(newDate));
        tv_set_date_next.setText(fromdate_from_date);
        cal1 = Calendar.getInstance();
        // Adding zero leaves cal1 at the current moment, time of day included, and temp takes that
        // same instant. This is what makes the Next check refuse on first display.
        cal1.add(Calendar.DATE, 0);
        newDate = cal1.getTime();
        temp = cal1.getTime();
        fromdate_from_date = (dateFormat.format(newDate));
        // Previous has no lower limit; each press moves the window a further seven days back and
        // requests that week.
        bt_previous_week_dr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends move back seven days, keeping the six-day gap. The new texts are set
                // before TodayWeekDoctorApi runs because that call reads the dates from them.
                cal.add(Calendar.DATE, -7);
                Date newDate = cal.getTime();
                fromdate_today = (dateFormat.format(newDate));
                tv_set_date_next.setText(fromdate_today);

                cal1.add(Calendar.DATE, -7);
                newDate = cal1.getTime();
                temp = cal1.getTime();
                fromdate_from_date = (dateFormat.format(newDate));
                tv_previous_date.setText((fromdate_from_date));
                TodayWeekDoctorApi();
            }
        });
        bt_nextmont_week_dr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting the current time as dd-MM-yyyy and parsing it back drops the time of
                // day, so cdate is midnight at the start of today.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);
                try {
                    Date cdate = df.parse(formattedDate);
                    System.out.println("current_date" + cdate);
                    System.out.println("frome_temp_date" + temp);
                    // Moves forward only when the current end is not after today's midnight. On
                    // first display temp is a moment later today, so the toast shows. After one
                    // Previous press temp lies seven days back, so Next moves both ends forward
                    // seven days, returning the end to today, and then blocks again.
                    if (!temp.after(cdate)) {
                        cal1.add(Calendar.DATE, 7);
                        Date newDate1 = cal1.getTime();
                        temp = cal1.getTime();
                        fromdate_from_date = (dateFormat.format(newDate1));
                        tv_previous_date.setText(fromdate_from_date);
                        cal.add(Calendar.DATE, 7);
                        Date newDate = cal.getTime();
                        fromdate_today = (dateFormat.format(newDate));
                        tv_set_date_next.setText(fromdate_today);
                        TodayWeekDoctorApi();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // First doctor request, for the initial window ending today.
        TodayWeekDoctorApi();
        //Clinci Graph
        dateFormat_clinci = new SimpleDateFormat("dd-MM-yyyy");
        todate2_clinic = new Date();  // get Currunt Date
        fromdate_clinic_today = (dateFormat_clinci.format(todate2_clinic));
        tv_clinic_today.setText(fromdate_clinic_today);
        //get previous date is 7 days
        cal_clinic = Calendar.getInstance();
        // Six days back for a seven-day window that includes today, as on the doctor side.
        cal_clinic.add(Calendar.DATE, -6);
        Date newDate_clinic = cal_clinic.getTime();
        fromdate_clinic_fromdate = (dateFormat_clinci.format(newDate_clinic));
        tv_clinic_frome.setText(fromdate_clinic_fromdate);

        // cal_clinic2 and temp2 start at the current moment, so the clinic Next button is refused
        // until Previous has been pressed at least once.
        cal_clinic2 = Calendar.getInstance();
        cal_clinic2.add(Calendar.DATE, 0);
        newDate_clinic = cal_clinic2.getTime();
        temp2 = cal_clinic2.getTime();
        fromdate_clinic_fromdate = (dateFormat_clinci.format(newDate_clinic));
        // Steps both clinic ends back seven days, rewrites the two texts, then requests that week.
        bt_clinic_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal_clinic.add(Calendar.DATE, -7);
                Date newDate = cal_clinic.getTime();
                fromdate_clinic_today = (dateFormat_clinci.format(newDate));
                tv_clinic_frome.setText(fromdate_clinic_today);

                cal_clinic2.add(Calendar.DATE, -7);
                newDate = cal_clinic2.getTime();
                temp2 = cal_clinic2.getTime();
                fromdate_clinic_fromdate = (dateFormat_clinci.format(newDate));
                tv_clinic_today.setText((fromdate_clinic_fromdate));
                TodayWeekClinicApi();
            }
        });
        // Same forward rule as the doctor Next button, applied to temp2 and the clinic calendars.
        bt_clinic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Date c_clinic = Calendar.getInstance().getTime();
                SimpleDateFormat df_clinic = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate_clinic = df_clinic.format(c_clinic);
                try {
                    Date cdate_clinic = df_clinic.parse(formattedDate_clinic);
                    System.out.println("current_date" + cdate_clinic);
                    System.out.println("frome_temp_date" + temp2);
                    // temp2 is compared with today's midnight, built by the same format-and-parse
                    // step as the doctor check. Only a window ending before today can move
                    // forward.
                    if (!temp2.after(cdate_clinic)) {
                        cal_clinic2.add(Calendar.DATE, 7);
                        Date newDate2 = cal_clinic2.getTime();
                        temp2 = cal_clinic2.getTime();
                        fromdate_clinic_fromdate = (dateFormat_clinci.format(newDate2));
                        tv_clinic_today.setText(fromdate_clinic_fromdate);

                        cal_clinic.add(Calendar.DATE, 7);
                        Date newDate = cal_clinic.getTime();
                        fromdate_clinic_today = (dateFormat_clinci.format(newDate));
                        tv_clinic_frome.setText(fromdate_clinic_today);
                        TodayWeekClinicApi();
                    } else {
                        Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        //clinic api
        TodayWeekClinicApi();
        return view;
    }

    //Add XY Axis Value
    private ArrayList<String> getXAxisValues() {
        // Weekday labels in Monday-first order; the overload below rotates this list.
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("MON");
        labels.add("TUE");
        labels.add("WED");
        labels.add("THU");
        labels.add("FRI");
        labels.add("SAT");
        labels.add("SUN");
        return labels;
    }

    /**
     * Rotates the Monday-first labels so that index 0 names the weekday of start. Calendar numbers
     * Sunday as 1 through Saturday as 7, and adding five modulo seven maps Monday to 0 and Sunday
     * to 6. For a Thursday start, (5 + 5) % 7 = 3, giving THU, FRI, SAT, SUN, MON, TUE, WED. The
     * result always has seven labels.
     */
    private ArrayList<String> getXAxisValues(Calendar start) {
        ArrayList<String> week = getXAxisValues();
        ArrayList<String> labels = new ArrayList<String>();
        int first = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < week.size(); i++) {
            labels.add(week.get((first + i) % 7));
        }
        return labels;
    }

    /**
     * Five fixed values from 10000 to 50000 in steps of 10000.
     */
    private ArrayList<Float> setXAxisValues() {
        ArrayList<Float> xAxis = new ArrayList<>();
        xAxis.add(10000f);
        xAxis.add(20000f);
        xAxis.add(30000f);
        xAxis.add(40000f);
        xAxis.add(50000f);
        return xAxis;
    }

    public void onButtonPressed(Uri uri) {
      }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the RequestQueue created in onCreateView when the fragment's view is torn down.
        queue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Binds one row per doctor: name, income, patient count, and a swatch in the same color as
     * that doctor's chart line. The constructor keeps a reference to the list it is given, so it
     * shows the fragment's doctor_todays as that list changes, once notified.
     */
    public class Dr_GraphAdapter extends RecyclerView.Adapter<Dr_GraphAdapter.ViewHolder> {
        Context context;
        ArrayList<Doctor_Today> doctor_todays = new ArrayList<>();

        public Dr_GraphAdapter(Context context, ArrayList<Doctor_Today> doctor_todays) {
            this.context = context;
            this.doctor_todays = doctor_todays;
        }
        @Override
        public Dr_GraphAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_doctor_list, parent, false);
            Dr_GraphAdapter.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions match the order of doctor_listing in the response, which is also the order
            // of the chart's data sets.
            holder.tv_dr_name.setText(doctor_todays.get(position).getFirst_name());
            holder.tv_amount.setText(doctor_todays.get(position).getToday_income());
            holder.tv_appointment.setText(doctor_todays.get(position).getTotal_patient());
            // The color was stored from the same random value used for the line, which ties each
            // row to its line.
            holder.bt_colorchange.setBackgroundColor(doctor_todays.get(position).getColor());
         }

        @Override
        public int getItemCount() {
            return doctor_todays.size();
        }

        /**
         * Looks up the row views once when the holder is created, so onBindViewHolder only sets
         * values on them.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_appointment, tv_amount, tv_dr_name;
            ImageButton bt_colorchange;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_appointment = itemView.findViewById(R.id.tv_appointment);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_dr_name = itemView.findViewById(R.id.tv_dr_name);
                bt_colorchange = itemView.findViewById(R.id.bt_colorchange);
            }
        }
    }

    /**
     * Formatted end date of the doctor window, kept in step with tv_previous_date. The requests
     * read the TextViews, not this field.
     */
    String fromdate_from_date;

    //Api calling Doctor Graph
    private void TodayWeekDoctorApi() {

        // The spinner is hidden again on a network error, on an empty listing, on resultCode 400,
        // and after the chart is drawn.
        dr_progressbar.setVisibility(View.VISIBLE);
        try {
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
            // The TextViews are where the window dates come from. The end text becomes to_date and
            // the start text becomes from_date, both reordered from day-month-year to
            // year-month-day.
            Date date = sdfSource.parse(tv_previous_date.getText().toString());
            Date date2 = sdfSource.parse(tv_set_date_next.getText().toString());
            todate = sdfDestination.format(date);
            fromdate = sdfDestination.format(date2);
            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
            // currentdate is taken from the device clock on every call, independent of the
            // selected window.
            Date date1 = new Date();
            currentdate = formate.format(date1);
            Log.d(TAG, "selectedDate_calendar " + currentdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Volley delivers this callback on the main thread, so the handler can update the chart
        // and list directly.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinic-reports.example/accounting/manydaysdoctorincomelistingapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("responce_doctor_week" + response);
                // Clears the shared list and notifies the old adapter before any parsing, so the
                // list never keeps rows from an earlier window. dataSets is cleared for the same
                // reason on the chart side.
                if (!doctor_todays.isEmpty()) {
                    doctor_todays.clear();
                    if (dr_graphAdapter != null) {
                        dr_graphAdapter.notifyDataSetChanged();
                    }
                }
                if (!dataSets.isEmpty()) {
                    dataSets.clear();
                }

                try {

                    // A missing resultCode or a response that is not JSON throws here and lands in
                    // the catch below.
                    JSONObject obj = new JSONObject(response);
                    String postiveresult = obj.getString("resultCode");
                    // The result code is compared as text; only 200 and 400 have branches.
                    if (postiveresult .equalsIgnoreCase("200")) {
                        JSONObject jsono = obj.getJSONObject("result");

                        // Doctors are nested under result.doctor_listing, while the clinic
                        // response puts its array directly under result.
                        JSONArray array = jsono.getJSONArray("doctor_listing");
                        String emptyarray = array.toString();
                        // An empty JSONArray serialises as [], so this test sends an empty listing
                        // to the no-data branch.
                        if (!emptyarray.equalsIgnoreCase("[]")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                doctor_today = new Doctor_Today();
                                doctor_today.setId(object1.getString("id"));
                                doctor_today.setFirst_name(object1.getString("first_name"));
                                doctor_today.setToday_income(object1.getString("total_income"));
                                doctor_today.setTotal_patient(object1.getString("total_patient"));
                                // The values of per_day_income are copied into score1 as ints.
                                // getInt throws on a non-numeric entry, which ends parsing in the
                                // catch before the list or chart is rebuilt.
                                ArrayList<Integer> score1 = new ArrayList<Integer>();
                                ArrayList<Entry> yVals = new ArrayList<Entry>();
                                // Drawn once per doctor and used for the line, its circles and the
                                // row swatch.
                                int colorRandom = getRandomColor();
                                JSONArray array1 = object1.getJSONArray("per_day_income");
                                for (int j1 = 0; j1 < array1.length(); j1++) {
                                    int score = (array1.getInt(j1));
                                    score1.add(score);
                                }

                                // Each day's value becomes a point at x = 0, 1, 2 and so on, in
                                // array order. Because x later picks a weekday label, the first
                                // value is shown under the window's first day.
                                for (int k = 0; k < score1.size(); k++) {
                                    int S1 = score1.get(k);
                                    yVals.add(new Entry(k, S1));
                                }

                                // The doctor's first_name becomes the data set's label in the
                                // chart legend.
                                LineDataSet1_dr = new LineDataSet(yVals, object1.getString("first_name"));
                                System.out.println("LineDataSet1_dr" + score1);
                                doctor_today.setColor(colorRandom);
                                LineDataSet1_dr.setColor(colorRandom);
                                LineDataSet1_dr.setLineWidth(2f);
                                LineDataSet1_dr.setCircleRadius(5f);
                                LineDataSet1_dr.setCircleHoleRadius(3f);
                                LineDataSet1_dr.setCircleColor(colorRandom);


                                doctor_todays.add(doctor_today);
                                dataSets.add(LineDataSet1_dr);
                           }
                            // A new adapter is attached each time over the same list object, so
                            // the list shows exactly the doctors parsed from this response.
                            dr_graphAdapter = new Dr_GraphAdapter(getActivity(), doctor_todays);
                            re_drgraph.setHasFixedSize(true);
                            re_drgraph.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph.setAdapter(dr_graphAdapter);
                            dr_graphAdapter.notifyDataSetChanged();

                            System.out.println("LineDataSet1_dr" + LineDataSet1_dr);
                            // LineData takes every doctor's data set, so the chart draws one line
                            // per doctor.
                            LineData data = new LineData(dataSets);

                            lineChart1.setData(data);
                            lineChart1.invalidate();
                            // cal holds the window start, so label 0 is the start's weekday.
                            // IndexAxisValueFormatter turns each x index into the label at that
                            // position of the list.
                            lineChart1.getXAxis().setValueFormatter(new IndexAxisValueFormatter(getXAxisValues(cal)));
                            yAxisRight = lineChart1.getAxisRight();
                            yAxisRight.setEnabled(false);
                            lineChart1.getDescription().setText("");
                            LineDataSet1_dr.setAxisDependency(YAxis.AxisDependency.LEFT);
                                             LineDataSet1_dr.setHighlightEnabled(true);
                            LineDataSet1_dr.setDrawHighlightIndicators(true);
                               LineDataSet1_dr.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                            // Fixes the left axis minimum at zero, so lines are measured from zero
                            // rather than from the week's lowest value.
                            lineChart1.getAxisLeft().setAxisMinValue(0);
                            dr_progressbar.setVisibility(View.GONE);
                            tv_nodata_doctor.setVisibility(View.GONE);

                        } else {
                            // An empty listing hides the spinner and shows the no-data label. The
                            // chart's info paint is set to size 30 in black for the chart's own
                            // no-data text.
                            dr_progressbar.setVisibility(View.GONE);
                            tv_nodata_doctor.setVisibility(View.VISIBLE);
                            System.out.println("nodate_found" + emptyarray);
                             lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                            Paint p = lineChart1.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            lineChart1.invalidate();
                        }
                    }else if(postiveresult .equalsIgnoreCase("400")){
                        // resultCode 400 gets the same no-data display as an empty listing.
                        dr_progressbar.setVisibility(View.GONE);
                        tv_nodata_doctor.setVisibility(View.VISIBLE);
                        lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                        Paint p = lineChart1.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        lineChart1.invalidate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only hides the spinner; the lists were not cleared, so
                // the last result stays on screen.
                dr_progressbar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the date fields are read
                // at send time. The logged copy has auth_key removed, while the returned map still
                // contains it.
                Map<String, String> params = new HashMap<String, String>();
                  params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("to_date", todate);
                params.put("from_date", fromdate);
                params.put("today_date", currentdate);
                // the auth key is left out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("auth_key");
                System.out.println("week_doctor_param"+loggedParams);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }
    private int getRandomColor() {
        // nextInt's bound is exclusive, so each channel ranges from 0 to 254. A new Random is made
        // on every call.
        Random rnd = new Random();
        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
        return color;
    }
    //Clinci Graph Week
    private void TodayWeekClinicApi() {
        // Works the same way as TodayWeekDoctorApi but for the clinic window: tv_clinic_today
        // supplies to_date, tv_clinic_frome supplies from_date, and currentdate is rewritten with
        // today's date.
        tv_clinic_progress.setVisibility(View.VISIBLE);
        try {
            SimpleDateFormat sdfSource = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdfDestination = new SimpleDateFormat("yyyy-MM-dd");
            // Parses both clinic texts back from dd-MM-yyyy; a failure keeps the clinic dates from
            // the previous call.
            Date date = sdfSource.parse(tv_clinic_today.getText().toString());
            Date date2 = sdfSource.parse(tv_clinic_frome.getText().toString());
            todate_clinic = sdfDestination.format(date);
            fromdate_clinic = sdfDestination.format(date2);

            SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = new Date();
            currentdate = formate.format(date1);
            Log.d(TAG, "selectedDate_calendar " + currentdate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs on the main thread like the doctor callback and rebuilds only the clinic chart and
        // list.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinic-reports.example/accounting/manydaysclinicincomelistingapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("weeek_clinic_responce" + response);
                // Clears the clinic rows and lines before parsing, for the same reason as on the
                // doctor side.
                if (!clinic_todays.isEmpty()) {
                    clinic_todays.clear();
                    if (clinicgraphAdapter != null) {
                        clinicgraphAdapter.notifyDataSetChanged();
                    }
                }
                if (!dataSets_clinic.isEmpty()) {
                    dataSets_clinic.clear();
                }

                try {
                    JSONObject obj = new JSONObject(response);
                    String postiveresult = obj.getString("resultCode");
                    if (postiveresult .equalsIgnoreCase("200")) {
                        // result itself is the array of clinics here, with no nested listing key.
                        JSONArray array = obj.getJSONArray("result");
                        String emptyarray = array.toString();
                        // An empty result array is written as [], and that case shows the clinic
                        // no-data label.
                        if (!emptyarray.equalsIgnoreCase("[]")) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.getJSONObject(i);
                                clinic_today = new Clinic_Today();
                                clinic_today.setId(object1.getString("id"));
                                 clinic_today.setClinic_name(object1.getString("clinic_name"));
                                clinic_today.setContact_person_name(object1.getString("contact_person_name"));
                                clinic_today.setToday_income(object1.getString("total_income"));
                                 clinic_today.setTotal_patient(object1.getString("total_patient"));
                                ArrayList<Integer> score1 = new ArrayList<Integer>();
                                ArrayList<Entry> yVals = new ArrayList<Entry>();
                                int colorRandom = getRandomColor();
                                // Each clinic's per_day_income becomes points at x = 0 upward, so
                                // its first value sits under the weekday of cal_clinic.
                                JSONArray array1 = object1.getJSONArray("per_day_income");
                                 for (int j1 = 0; j1 < array1.length(); j1++) {
                                    int score = (array1.getInt(j1));
                                    score1.add(score);
                                }

                                for (int k = 0; k < score1.size(); k++) {
                                    int S1 = score1.get(k);
                                    yVals.add(new Entry(k, S1));
                                }
                                // The clinic_name field labels the line, while contact_person_name
                                // is only stored on the Clinic_Today object.
                                lineDataSet1_clinic = new LineDataSet(yVals, object1.getString("clinic_name"));
                                System.out.println("LineDataSet1_dr" + score1);
                                clinic_today.setColor(colorRandom);
                                lineDataSet1_clinic.setColor(colorRandom);
                                lineDataSet1_clinic.setLineWidth(2f);
                                lineDataSet1_clinic.setCircleRadius(5f);
                                lineDataSet1_clinic.setCircleHoleRadius(3f);
                                lineDataSet1_clinic.setCircleColor(colorRandom);


                                clinic_todays.add(clinic_today);
                                dataSets_clinic.add(lineDataSet1_clinic);

                            }
                            // A new adapter over the same clinic_todays object, so the rows match
                            // this response's clinics in order.
                            clinicgraphAdapter = new clinic_adapter(getContext(), clinic_todays);
                            re_drgraph_clinic.setHasFixedSize(true);
                            re_drgraph_clinic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph_clinic.setAdapter(clinicgraphAdapter);
                            clinicgraphAdapter.notifyDataSetChanged();

                            // One line per clinic, each in the color also stored for its row.
                            LineData data = new LineData(dataSets_clinic);

                            tv_linegraph2.setData(data);
                            tv_linegraph2.invalidate();
                            // Labels start at the weekday of the clinic window's first day,
                            // indexed by position in per_day_income.
                            tv_linegraph2.getXAxis().setValueFormatter(new IndexAxisValueFormatter(getXAxisValues(cal_clinic)));
                            yAxisRight = tv_linegraph2.getAxisRight();
                            yAxisRight.setEnabled(false);
                            lineDataSet1_clinic.setAxisDependency(YAxis.AxisDependency.LEFT);
                            lineDataSet1_clinic.setHighlightEnabled(true);
                            lineDataSet1_clinic.setDrawHighlightIndicators(true);
                            lineDataSet1_clinic.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                            tv_linegraph2.getDescription().setText("");
                            tv_linegraph2.getAxisLeft().setAxisMinValue(0);
                            tv_clinic_progress.setVisibility(View.GONE);
                            tv_nodata_clinic.setVisibility(View.GONE);

                        } else {
                            // An empty clinic result hides the spinner and shows both the clinic
                            // no-data label and the chart's no-data text.
                            tv_clinic_progress.setVisibility(View.GONE);
                            tv_nodata_clinic.setVisibility(View.VISIBLE);
                            System.out.println("nodate_found" + emptyarray);
                            tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                            Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            tv_linegraph2.invalidate();
                        }
                    } else if (postiveresult.equalsIgnoreCase("400")) {
                        // resultCode 400 is treated the same as an empty clinic result.
                        tv_clinic_progress.setVisibility(View.GONE);
                        tv_nodata_clinic.setVisibility(View.VISIBLE);
                        tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                        Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        tv_linegraph2.invalidate();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed clinic request leaves the last clinic chart and rows on screen.
                tv_clinic_progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Like the doctor parameters, these are read when Volley builds the body, and only
                // the logged copy drops auth_key.
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("to_date", todate_clinic);
                params.put("from_date", fromdate_clinic);
                params.put("today_date", currentdate);
                // the auth key is left out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("auth_key");
                System.out.println("weekclinic_param"+loggedParams);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Same row binding as Dr_GraphAdapter, but it reads Clinic_Today objects and inflates
     * week_clinic_list. The clinic name goes into the view with id tv_dr_name.
     */
    public class clinic_adapter extends RecyclerView.Adapter<clinic_adapter.ViewHolder> {
        Context context;
        ArrayList<Clinic_Today> clinic_todays = new ArrayList<>();

        /**
         * Keeps a reference to the fragment's clinic_todays, so clearing that list and notifying
         * empties these rows.
         */
        public clinic_adapter(Context context, ArrayList<Clinic_Today> clinic_todays) {
            this.context = context;
            this.clinic_todays = clinic_todays;
        }

        @Override
        public clinic_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_clinic_list, parent, false);
             clinic_adapter.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(clinic_adapter.ViewHolder holder, int position) {
            // Row order follows the result array, which is also the order of the clinic chart's
            // lines.
            holder.tv_dr_name.setText(clinic_todays.get(position).getClinic_name());
            holder.tv_appointment.setText(clinic_todays.get(position).getTotal_patient());
            holder.tv_amount.setText(clinic_todays.get(position).getToday_income());
            holder.bt_colorchange.setBackgroundColor(clinic_todays.get(position).getColor());
         }

        @Override
        public int getItemCount() {
            return clinic_todays.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_appointment, tv_amount, tv_dr_name;
            ImageButton bt_colorchange;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_appointment = itemView.findViewById(R.id.tv_appointment);
                tv_amount = itemView.findViewById(R.id.tv_amount);
                tv_dr_name = itemView.findViewById(R.id.tv_dr_name);
                bt_colorchange = itemView.findViewById(R.id.bt_colorchange);
            }
        }
    }
}
