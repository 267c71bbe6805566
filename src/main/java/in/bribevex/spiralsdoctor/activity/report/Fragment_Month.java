/*
 * Shows two monthly line charts, one of per-week income for each doctor and one for each clinic,
 * each with its own month picker and a legend list below it. Each half keeps a Calendar and a
 * dd-MM-yyyy formatter. The previous and next buttons move that Calendar by one month, write the
 * formatted date into a TextView, and call that half's API method, which reads the month and year
 * back out of the TextView text. The API methods post the stored credentials with that month and
 * year. On a 200 result they rebuild the shared lists of beans, chart data sets and x-axis labels,
 * then hand them to a chart and a RecyclerView adapter. The next buttons refuse to move when the
 * shown date is not earlier than today.
 */
package in.bribevex.spiralsdoctor.activity.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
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
import com.github.mikephil.charting.components.XAxis;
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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Month extends Fragment {
    String accesstoken;
    private RequestQueue queue;
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;
    /**
     * A scratch reference to whichever chart's right axis is being turned off; only the left axis
     * is shown, with its minimum set to 0.
     */
    YAxis yAxisRight;
    private SharedPreferences sharedpreferences;
    /**
     * Filled from SharedPreferences in onCreateView, where a missing key becomes an empty string;
     * user_id, usertypeid and auth_key go into the body of every request.
     */
    String user_id, usertypeid, auth_key, authkey, clininame, clinic_timing;
    /**
     * lineChart1 draws the doctor series and tv_linegraph2 draws the clinic series.
     */
    LineChart lineChart1,tv_linegraph2;
    Doctor_Today doctor_today;
    Clinic_Today clinic_today;

    /**
     * Doctor state rebuilt by each doctor reply: dataSets holds one line per doctor, doctor_todays
     * holds the matching legend rows in the same order, and arrayList_date holds the dd/MM labels
     * indexed by x value. labels_array is filled only by printWorkWeeksOfMonth.
     */
    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
    ArrayList<String> labels_array = new ArrayList<String>();
    ArrayList<Doctor_Today> doctor_todays = new ArrayList<>();
    ArrayList arrayList_date = new ArrayList();

    /**
     * Clinic counterparts of the doctor lists, rebuilt by each clinic reply together with
     * arrayList_clinic; labels_clinic is filled only by printWorkWeeksOfclinic.
     */
    ArrayList<String> labels_clinic = new ArrayList<String>();
    ArrayList<Clinic_Today> clinic_todays = new ArrayList<>();
    ArrayList<ILineDataSet> dataSets_clinic = new ArrayList<>();
    /**
     * Filled 100 at a time by getRandomColor1 and searched by getCategoryPos; the API methods pick
     * their colors with getRandomColor instead.
     */
    List<Integer> colors = new ArrayList<Integer>();
    Dr_GraphAdapter dr_graphAdapter;
    clinic_adapter clinicgraphAdapter;
    RecyclerView re_drgraph,re_drgraph_clinic;
    /**
     * Each holds the data set built last by its loop, so settings applied after the loop reach
     * only that one line.
     */
    LineDataSet LineDataSet1_dr,lineDataSet1_clinic,lineDataSet2_clinic;
    ArrayList arrayList_clinic = new ArrayList();

    ImageView bt_previousmontdr, bt_nextmontdr,bt_clinic_next,bt_clinic_previous;
    TextView tv_dr_date, tv_doctor_error,tv_clinic_date,tv_clinic_error;
    ProgressBar tv_month_progress,tv_clinic_progress;

    /**
     * c and df track the doctor chart's month, and c_clinic and df_clinic track the clinic
     * chart's. Both formatters use dd-MM-yyyy, which the API methods split on '-' to get the month
     * and year.
     */
    Calendar c,c_clinic;
    SimpleDateFormat df,df_clinic;
    /**
     * formattedDate and outputDateStr_clinic hold the text last put into tv_dr_date and
     * tv_clinic_date. outputDateStr is scratch space shared by both next buttons.
     */
    String formattedDate,outputDateStr,outputDateStr_clinic;
    /**
     * Scratch yyyyMMdd integers for the next buttons, shared by both handlers: date1 is today and
     * date2 is the shown date.
     */
    int date1, date2;
    public Fragment_Month() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Fragment_Month.
     */
    public static Fragment_Month newInstance(String param1, String param2) {
        // Builds the fragment through the no-argument constructor and passes the two strings in
        // the arguments Bundle, which the system keeps when it recreates the fragment.
        Fragment_Month fragment = new Fragment_Month();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made without newInstance, and mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__month, container, false);
        // A new queue is made for each view and stopped in onDestroyView. The two API methods send
        // through VolleySingleton, not through this queue.
        queue = Volley.newRequestQueue(getContext());
        // The stored values are read once per view, so a later change to them is not seen until
        // the view is created again.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clininame = sharedpreferences.getString("clinic_name", "");
        clinic_timing = sharedpreferences.getString("timing", "");

        lineChart1 = (LineChart) view.findViewById(R.id.tv_lincart);
        tv_linegraph2 = (LineChart) view.findViewById(R.id.tv_linegraph2);
        re_drgraph = (RecyclerView) view.findViewById(R.id.re_drgraph);
        re_drgraph_clinic = (RecyclerView) view.findViewById(R.id.re_drgraph_clinic);
        bt_previousmontdr = (ImageView) view.findViewById(R.id.bt_previousmontdr);
        bt_nextmontdr = (ImageView) view.findViewById(R.id.bt_nextmontdr);
        tv_dr_date = (TextView) view.findViewById(R.id.tv_dr_date);
        tv_doctor_error = (TextView) view.findViewById(R.id.tv_doctor_error);
        tv_month_progress = (ProgressBar) view.findViewById(R.id.tv_month_progress);
        bt_clinic_previous = (ImageView) view.findViewById(R.id.bt_clinic_previous);
        bt_clinic_next = (ImageView) view.findViewById(R.id.bt_clinic_next);
        tv_clinic_date = (TextView) view.findViewById(R.id.tv_clinic_date);
        tv_clinic_error = (TextView) view.findViewById(R.id.tv_clinic_error);
        tv_clinic_progress = (ProgressBar) view.findViewById(R.id.tv_clinic_progress);
        //Todays date
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c.getTime());
        // The date must be in tv_dr_date before TodayWeekDoctorApi runs, because that method takes
        // the month and year from this text and not from c.
        tv_dr_date.setText(formattedDate);
        TodayWeekDoctorApi();

        bt_previousmontdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add keeps the day of month where it can and otherwise clamps it to the
                // last valid day. A 31st stepped back into a 30-day month becomes the 30th, and it
                // stays the 30th when stepped forward again.
                c.add(Calendar.MONTH, -1);
                formattedDate = df.format(c.getTime());
                System.out.println("CurrentformattedDate=> " + formattedDate);
                tv_dr_date.setText(formattedDate);
                TodayWeekDoctorApi();
            }
        });
        bt_nextmontdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns today and the shown date into yyyyMMdd integers. With the year first, a
                // later date always gives a larger number, and eight digits stay well below the
                // int limit.
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // year first, so the numeric comparison follows date order
                SimpleDateFormat currentDateformat = new SimpleDateFormat("yyyy-MM-dd");
                String currentDateTimeString = currentDateformat.format(date);// current date
                String current = currentDateTimeString.replaceAll("-", "");
                date1 = Integer.parseInt(current);
                try {
                    Date date_1 = df.parse(formattedDate);
                    outputDateStr = currentDateformat.format(date_1);
                    String equldate = outputDateStr.replaceAll("-", "");
                    date2 = Integer.parseInt(equldate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Moving forward is allowed only while the shown date is strictly before today.
                // Starting from today the button is refused at once; after one step back it moves
                // forward once and returns to today's day of month.
                if (date2 < date1) {
                    System.out.println("Current_timepast =>" + date1 + "date2" + date2);
                    c.add(Calendar.MONTH, 1);
                    formattedDate = df.format(c.getTime());
                    tv_dr_date.setText(formattedDate);
                    TodayWeekDoctorApi();
                } else {
                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //////// Clinic //////
        //Todays date
        c_clinic = Calendar.getInstance();
        df_clinic = new SimpleDateFormat("dd-MM-yyyy");
        outputDateStr_clinic = df_clinic.format(c_clinic.getTime());
        // Same order as the doctor half: tv_clinic_date must hold the date before
        // TodayWeekClinicApi reads it.
        tv_clinic_date.setText(outputDateStr_clinic);
        TodayWeekClinicApi();
        bt_clinic_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps only the clinic Calendar, so the two charts can show different months.
                c_clinic.add(Calendar.MONTH, -1);
                outputDateStr_clinic = df_clinic.format(c_clinic.getTime());
                System.out.println("CurrentformattedDate=> " + outputDateStr_clinic);
                tv_clinic_date.setText(outputDateStr_clinic);
                TodayWeekClinicApi();
            }
        });
        bt_clinic_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same yyyyMMdd comparison as the doctor next button, but made against
                // outputDateStr_clinic; it writes into the shared date1, date2 and outputDateStr
                // fields.
                Calendar calendar = Calendar.getInstance();
                Date date = calendar.getTime();
                // year first, so the numeric comparison follows date order
                SimpleDateFormat currentDateformat = new SimpleDateFormat("yyyy-MM-dd");
                String currentDateTimeString = currentDateformat.format(date);// current date
                String current = currentDateTimeString.replaceAll("-", "");
                date1 = Integer.parseInt(current);
                try {
                    Date date_1 = df_clinic.parse(outputDateStr_clinic);
                    outputDateStr = currentDateformat.format(date_1);
                    String equldate = outputDateStr.replaceAll("-", "");
                    date2 = Integer.parseInt(equldate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date2 < date1) {
                    System.out.println("Current_timepast =>" + date1 + "date2" + date2);
                    c_clinic.add(Calendar.MONTH, 1);
                    outputDateStr_clinic = df_clinic.format(c_clinic.getTime());
                    tv_clinic_date.setText(outputDateStr_clinic);
                    TodayWeekClinicApi();
                } else {
                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Builds one dd-MM label per week of the month of monthYear and installs the labels on
     * lineChart1's x axis. The walk starts in lastDay at day 1 and stops once it passes firstDay,
     * which holds the month's last day. Each pass adds the current day, then jumps to the
     * following Monday. For a 30-day month that starts on a Wednesday, the days are 01, 06, 13, 20
     * and 27, each followed by the month, which gives five labels for x values 0 to 4.
     */
    public void printWorkWeeksOfMonth(String monthYear) {
        // Clearing first stops labels from an earlier call from shifting the index-to-label
        // mapping.
        if (!labels_array.isEmpty()) {
            //clear array
            labels_array.clear();
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate date = LocalDate.parse(monthYear, formatter);
        LocalDate firstDay = date.with(TemporalAdjusters.lastDayOfMonth());
        LocalDate lastDay = date.withDayOfMonth(1);
        // The weekday tested is that of the given date, not that of day 1; when it is a Saturday
        // or Sunday, the walk starts at the first Monday after day 1.
        if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            lastDay = lastDay.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        while (!lastDay.isAfter(firstDay)) {
            LocalDate localDate = lastDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
            if(localDate.isAfter(firstDay)) {
            }
            System.out.println("OUTPUT_DATA_week :"+ lastDay.format(formatter));
            String getWeek_array = lastDay.format(formatter);
            // Keeps only the day and the month: dd-MM-yyyy splits into three parts and the year is
            // dropped.
            String dr_array[] = getWeek_array.split("-");
            getWeek_array = dr_array[0] + "-" + dr_array[1];
            labels_array.add(getWeek_array);

            //go to next week
            lastDay = lastDay.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }

        // IndexAxisValueFormatter shows labels_array.get(i) at x value i, so the label order must
        // match the x order of the entries.
        lineChart1.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels_array));

        yAxisRight = lineChart1.getAxisRight();
        yAxisRight.setEnabled(false);
        lineChart1.invalidate();

    }

    /**
     * Same week walk as printWorkWeeksOfMonth, but it writes into labels_clinic and tv_linegraph2;
     * a change to one method leaves the other as it was.
     */
    public void printWorkWeeksOfclinic(String monthYear) {
        if (!labels_clinic.isEmpty()) {
            //clear array
            labels_clinic.clear();
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        LocalDate date = LocalDate.parse(monthYear, formatter);
        LocalDate firstDay = date.with(TemporalAdjusters.lastDayOfMonth());
        LocalDate lastDay = date.withDayOfMonth(1);
        if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            lastDay = lastDay.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }
        while (!lastDay.isAfter(firstDay)) {
            LocalDate localDate = lastDay.with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
            if(localDate.isAfter(firstDay)) {
            }
            System.out.println("OUTPUT_DATA_week :"+ lastDay.format(formatter));
            String getWeek_array = lastDay.format(formatter);
            String dr_array[] = getWeek_array.split("-");
            getWeek_array = dr_array[0] + "-" + dr_array[1];
            labels_clinic.add(getWeek_array);

            //go to next week
            lastDay = lastDay.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        }

        tv_linegraph2.getXAxis().setValueFormatter(new IndexAxisValueFormatter(labels_clinic));

        yAxisRight = tv_linegraph2.getAxisRight();
        yAxisRight.setEnabled(false);
        tv_linegraph2.invalidate();

    }

    /**
     * Four fixed entries at x values 0 to 3; nothing here depends on server data.
     */
    private ArrayList<Entry> getDataset() {
        ArrayList<Entry> valueSet1 = new ArrayList<>();
        Entry v1e1 = new Entry(0, 20000);
        valueSet1.add(v1e1);
        Entry v1e2 = new Entry(1, 30000);
        valueSet1.add(v1e2);
        Entry v1e3 = new Entry(2, 40000);
        valueSet1.add(v1e3);
        Entry v1e4 = new Entry(3, 10000);
        valueSet1.add(v1e4);
        return valueSet1;
    }

    /**
     * A second fixed series over the same x values 0 to 3 as getDataset, with different heights.
     */
    private ArrayList<Entry> getDataset2() {
        ArrayList<Entry> valueSet2 = new ArrayList<>();
        Entry v2e1 = new Entry(0, 10000);
        valueSet2.add(v2e1);
        Entry v2e2 = new Entry(1, 35000);
        valueSet2.add(v2e2);
        Entry v2e3 = new Entry(2, 25000);
        valueSet2.add(v2e3);
        Entry v2e4 = new Entry(3, 30000);
        valueSet2.add(v2e4);
        return valueSet2;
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
        // Stops the queue made in onCreateView; a new one is made the next time the view is
        // created.
        queue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears mListener once the fragment is detached from its host.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Five fixed labels in dd/MM form, the same shape the API methods build from start_date.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> labels = new ArrayList<String>();
        labels.add("10/10");
        labels.add("15/10");
        labels.add("21/10");
        labels.add("22/10");
        labels.add("28/10");
        return labels;
    }


    /**
     * Requests the doctor income for the month shown in tv_dr_date and redraws lineChart1 and the
     * doctor legend from the reply. The month and year come from splitting the dd-MM-yyyy text, so
     * the text must keep that form. Volley delivers the listeners on the main thread, which is why
     * they can change views directly.
     */
    private void TodayWeekDoctorApi() {//api call
        tv_month_progress.setVisibility(View.VISIBLE);
        String dateval = tv_dr_date.getText().toString();
        // For a text in dd-MM-yyyy form, index 1 is the two-digit month and index 2 is the
        // four-digit year; both are sent as strings.
        String dr_array[] = dateval.split("-");
        String monthe = dr_array[1];
        String yeare = dr_array[2];
        // A POST whose form body comes from getParams below. The body uses the month and year
        // captured at this call, so a later button press does not change a request already made.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medportal.example/accounting/weekincomelistingapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ///////// doctor graph //////////
                        System.out.println("responce_doctor_week" + response);
                        // The adapter holds this same list, so it is told right after the clear;
                        // otherwise it could still report the old row count to the RecyclerView.
                        if (!doctor_todays.isEmpty()) {
                            //clear array
                            doctor_todays.clear();
                            if (dr_graphAdapter != null) {
                                dr_graphAdapter.notifyDataSetChanged();
                            }
                        }
                        // Data sets and labels are rebuilt from scratch on every reply, so nothing
                        // from the previous month stays in the lists.
                        if (!dataSets.isEmpty()) {
                            //clear array
                            dataSets.clear();
                        }

                        if (!arrayList_date.isEmpty()) {
                            //clear array
                            arrayList_date.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // resultCode is compared as text, and only "200" and "400" have
                            // branches below.
                            String status = jsonObject.getString("resultCode");
                            if (status.equalsIgnoreCase("200")) {
                                JSONObject resultObject = jsonObject.getJSONObject("result");
                                JSONArray array = resultObject.getJSONArray("doctor_listing");
                                String listvalue = array.toString();
                                // An empty listing is detected by comparing the array's JSON text
                                // with [].
                                if (!listvalue.equalsIgnoreCase("[]")) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject listArray = array.getJSONObject(i);

                                        doctor_today = new Doctor_Today();
                                        doctor_today.setId(listArray.getString("id"));
                                        doctor_today.setFirst_name(listArray.getString("first_name"));
                                        doctor_today.setToday_income(listArray.getString("total_income"));
                                        doctor_today.setTotal_patient(listArray.getString("total_patient"));

                                        ArrayList<Integer> someNumbers2 = new ArrayList<Integer>();
                                        ArrayList<Entry> valueSet1 = new ArrayList<>();

                                        // One random color per doctor goes to both the line and
                                        // the bean, so the legend swatch drawn by Dr_GraphAdapter
                                        // matches the line it names.
                                        int rand = getRandomColor();
                                        JSONArray per_week_income_array = listArray.getJSONArray("per_week_income");

                                        // Each per_week_income value becomes the y of an entry
                                        // whose x is its position; for [1200, 0, 3400] the entries
                                        // are (0,1200), (1,0) and (2,3400). getInt throws
                                        // JSONException for a value that is not a number, and that
                                        // ends the handling of the whole reply.
                                        for (int j = 0; j < per_week_income_array.length(); j++) {
                                            someNumbers2.add(per_week_income_array.getInt(j));
                                        }
                                        for (int k = 0; k < someNumbers2.size(); k++) {
                                            Entry v1e2 = new Entry(k, someNumbers2.get(k));
                                            valueSet1.add(v1e2);
                                        }

                                        // The doctor's first_name becomes the data set's label in
                                        // the chart legend.
                                        LineDataSet1_dr = new LineDataSet(valueSet1, listArray.getString("first_name"));

                                        System.out.println("LineDataSet1_dr" + rand);
                                        LineDataSet1_dr.setColor(rand);
                                        LineDataSet1_dr.setLineWidth(2f);
                                        LineDataSet1_dr.setCircleRadius(5f);
                                        LineDataSet1_dr.setCircleHoleRadius(3f);
                                        LineDataSet1_dr.setCircleColor(rand);
                                        doctor_today.setColor(rand);
                                        doctor_todays.add(doctor_today);
                                        dataSets.add(LineDataSet1_dr);
                                    }
                                    // One label per week: a start_date of the form YYYY-MM-DD
                                    // becomes DD/MM. Label i sits under x value i of every
                                    // doctor's line, so week_date and per_week_income need the
                                    // same week order.
                                    JSONArray week_date_array = resultObject.getJSONArray("week_date");

                                    for (int i = 0; i < week_date_array.length(); i++) {
                                        JSONObject weekArray = week_date_array.getJSONObject(i);
                                        String start_date = weekArray.getString("start_date");

                                        String dateArray[] = start_date.split("-");
                                        String charday = dateArray[2];
                                        String month = dateArray[1];
                                        String getyear = dateArray[0];
                                        arrayList_date.add(charday + "/" + month);
                                    }

                                    // Granularity 1 keeps ticks on whole x values, so each tick
                                    // maps to exactly one index in arrayList_date instead of
                                    // repeating or skipping labels.
                                    XAxis x = lineChart1.getXAxis();
                                    x.setValueFormatter(new IndexAxisValueFormatter(arrayList_date));
                                    x.setGranularity(1f); // minimum axis-step (interval) is 1
                                    x.setGranularityEnabled(true);
                                    System.out.println("arrayList_date" + arrayList_date);

                                    // A new adapter is built on every reply around the same
                                    // doctor_todays list and set on the RecyclerView, together
                                    // with a new vertical layout manager.
                                    dr_graphAdapter = new Dr_GraphAdapter(getActivity(), doctor_todays);
                                    re_drgraph.setHasFixedSize(true);
                                    re_drgraph.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    re_drgraph.setAdapter(dr_graphAdapter);
                                    dr_graphAdapter.notifyDataSetChanged();

                                    System.out.println("LineDataSet1_dr" + LineDataSet1_dr);
                                    // LineData wraps every doctor line in dataSets; the invalidate
                                    // call that follows makes the chart redraw with it.
                                    LineData data = new LineData(dataSets);


                                    lineChart1.setData(data);
                                    lineChart1.invalidate();


                                    // Only the left axis is kept, and its minimum is set to 0
                                    // below, so the lines start from zero income.
                                    yAxisRight = lineChart1.getAxisRight();
                                    yAxisRight.setEnabled(false);

                                    lineChart1.getDescription().setText("");

                                    // These settings run after the loop and so touch only
                                    // LineDataSet1_dr, the data set of the last doctor in the
                                    // listing; the other lines keep the library's default mode and
                                    // highlight settings.
                                    LineDataSet1_dr.setAxisDependency(YAxis.AxisDependency.LEFT);
                                    LineDataSet1_dr.setHighlightEnabled(true);
                                    LineDataSet1_dr.setDrawHighlightIndicators(true);
                                    LineDataSet1_dr.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                                    lineChart1.getAxisLeft().setAxisMinValue(0);
                                    tv_month_progress.setVisibility(View.GONE);
                                    tv_doctor_error.setVisibility(View.GONE);
                                } else {
                                    // An empty listing hides the progress bar and shows
                                    // tv_doctor_error; the no-data text and its paint set here
                                    // appear whenever the chart holds no data.
                                    tv_month_progress.setVisibility(View.GONE);
                                    tv_doctor_error.setVisibility(View.VISIBLE);
                                    System.out.println("nodate_found" + listvalue);
                                    lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                                    Paint p = lineChart1.getPaint(Chart.PAINT_INFO); // paint of the no-data text
                                    p.setTextSize(30f);
                                    p.setColor(Color.BLACK);
                                    lineChart1.invalidate();
                                }

                            } else if (status.equalsIgnoreCase("400")) {
                                // A 400 result is shown the same way as an empty listing.
                                tv_month_progress.setVisibility(View.GONE);
                                tv_doctor_error.setVisibility(View.VISIBLE);
                                lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                                Paint p = lineChart1.getPaint(Chart.PAINT_INFO); // paint of the no-data text
                                p.setTextSize(30f);
                                p.setColor(Color.BLACK);
                                lineChart1.invalidate();
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks an expected key ends here,
                            // and only the stack trace is printed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only the progress bar is hidden; the chart
                        // and legend keep what they last showed.
                        tv_month_progress.setVisibility(View.GONE);

                    }
                }) {
            // Volley calls this when it builds the POST body and sends the pairs form-encoded;
            // missing preference values go out as empty strings.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("year", yeare);
                params.put("month", monthe);
                System.out.println("month_doctor_param" + params);
                return params;
            }
        };
        // Queued on the VolleySingleton queue, which is not the queue that onDestroyView stops.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Legend list for the doctor chart: one row per Doctor_Today, showing the name, income,
     * patient count and a swatch in the line's color.
     */
    public class Dr_GraphAdapter extends RecyclerView.Adapter<Dr_GraphAdapter.ViewHolder> {
        Context context;
        ArrayList<Doctor_Today> doctor_todays;

        /**
         * Keeps a reference to the caller's list, not a copy; the fragment clears and refills that
         * same list, so each change must be followed by notifyDataSetChanged.
         */
        public Dr_GraphAdapter(Context mcontext, ArrayList<Doctor_Today> doctor_todays1) {
            this.context = mcontext;
            this.doctor_todays = doctor_todays1;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_doctor_list,
                    parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Income and patient count are shown as the strings the server sent, with no
            // formatting.
            holder.tv_dr_name.setText(doctor_todays.get(position).getFirst_name());
            holder.tv_amount.setText(doctor_todays.get(position).getToday_income());
            holder.tv_appointment.setText(doctor_todays.get(position).getTotal_patient());
            // getColor returns the int from getRandomColor, which already has full alpha, so it
            // goes straight to setBackgroundColor.
            holder.bt_colorchange.setBackgroundColor(doctor_todays.get(position).getColor());
        }

        @Override
        public int getItemCount() {
            return doctor_todays.size();
        }

        /**
         * Holds the views of one week_doctor_list row; they are looked up once when the row is
         * created, so binding does not search again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_appointment, tv_amount, tv_dr_name;
            ImageButton bt_colorchange;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_appointment = (TextView) itemView.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) itemView.findViewById(R.id.tv_dr_name);
                bt_colorchange = (ImageButton) itemView.findViewById(R.id.bt_colorchange);
            }
        }
    }

    /**
     * Clinic twin of TodayWeekDoctorApi: it takes the month and year from tv_clinic_date, reads
     * the same reply shape with clinic_listing in place of doctor_listing, and draws into
     * tv_linegraph2 and the clinic legend.
     */
    private void TodayWeekClinicApi() {//api call
        tv_clinic_progress.setVisibility(View.VISIBLE);
        String dateval = tv_clinic_date.getText().toString();
        String dr_array[] = dateval.split("-");
        String monthe = dr_array[1];
        String yeare = dr_array[2];
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medportal.example/accounting/weeklyclinicincomelistingapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ///////// clinic graph //////////
                        System.out.println("weeek_clinic_responce" + response);
                        // clinicgraphAdapter shares clinic_todays, so it is notified right after
                        // the clear.
                        if (!clinic_todays.isEmpty()) {
                            //clear array
                            clinic_todays.clear();
                            if (clinicgraphAdapter != null) {
                                clinicgraphAdapter.notifyDataSetChanged();
                            }
                        }
                        if (!dataSets_clinic.isEmpty()) {
                            //clear array
                            dataSets_clinic.clear();
                        }
                        if (!arrayList_clinic.isEmpty()) {
                            //clear array
                            arrayList_clinic.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("resultCode");
                            if (status.equalsIgnoreCase("200")) {

                                JSONObject resultObject = jsonObject.getJSONObject("result");

                                JSONArray array = resultObject.getJSONArray("clinic_listing");
                                String listvalue = array.toString();
                                if (!listvalue.equalsIgnoreCase("[]")) {


                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject listArray = array.getJSONObject(i);

                                        // Besides the fields a doctor bean takes, a clinic bean
                                        // also takes clinic_name and contact_person_name.
                                        clinic_today = new Clinic_Today();
                                        clinic_today.setId(listArray.getString("id"));
                                        clinic_today.setClinic_name(listArray.getString("clinic_name"));
                                        clinic_today.setContact_person_name(listArray.getString("contact_person_name"));
                                        clinic_today.setToday_income(listArray.getString("total_income"));
                                        clinic_today.setTotal_patient(listArray.getString("total_patient"));
                                        ArrayList<Integer> someNumbers2 = new ArrayList<Integer>();
                                        ArrayList<Entry> valueSet1 = new ArrayList<>();
                                        // One color per clinic, shared by its line and its legend
                                        // row.
                                        int rand = getRandomColor();
                                        JSONArray per_week_income_array = listArray.getJSONArray("per_week_income");
                                        for (int j = 0; j < per_week_income_array.length(); j++) {
                                            someNumbers2.add(per_week_income_array.getInt(j));
                                        }
                                        for (int k = 0; k < someNumbers2.size(); k++) {
                                            Entry v1e2 = new Entry(k, someNumbers2.get(k));
                                            valueSet1.add(v1e2);
                                        }
                                        // The clinic_name becomes the series label in the chart
                                        // legend.
                                        lineDataSet1_clinic = new LineDataSet(valueSet1, listArray.getString("clinic_name"));


                                        System.out.println("LineDataSet1_dr" + someNumbers2);
                                        clinic_today.setColor(rand);
                                        lineDataSet1_clinic.setColor(rand);
                                        lineDataSet1_clinic.setLineWidth(2f);
                                        lineDataSet1_clinic.setCircleRadius(5f);
                                        lineDataSet1_clinic.setCircleHoleRadius(3f);
                                        lineDataSet1_clinic.setCircleColor(rand);
                                        clinic_todays.add(clinic_today);
                                        dataSets_clinic.add(lineDataSet1_clinic);
                                    }

                                    // Week labels in dd/MM form, indexed the same way as the
                                    // per_week_income entries.
                                    JSONArray week_date_array = resultObject.getJSONArray("week_date");
                                    for (int i = 0; i < week_date_array.length(); i++) {
                                        JSONObject weekArray = week_date_array.getJSONObject(i);
                                        String start_date = weekArray.getString("start_date");

                                        String dateArray[] = start_date.split("-");
                                        String charday = dateArray[2];
                                        String month = dateArray[1];
                                        String getyear = dateArray[0];
                                        arrayList_clinic.add(charday + "/" + month);
                                    }


                                    tv_linegraph2.getXAxis().setValueFormatter(new IndexAxisValueFormatter(arrayList_clinic));

                                    tv_linegraph2.getXAxis().setGranularity(1f); // minimum axis-step (interval) is 1
                                    tv_linegraph2.getXAxis().setGranularityEnabled(true);

                                    // A new adapter over clinic_todays replaces the previous one
                                    // on each reply.
                                    clinicgraphAdapter = new clinic_adapter(getContext(), clinic_todays);
                                    re_drgraph_clinic.setHasFixedSize(true);
                                    re_drgraph_clinic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                    re_drgraph_clinic.setAdapter(clinicgraphAdapter);
                                    clinicgraphAdapter.notifyDataSetChanged();


                                    LineData data_clinic = new LineData(dataSets_clinic);
                                    tv_linegraph2.setData(data_clinic);
                                    tv_linegraph2.getDescription().setText("");
                                    tv_linegraph2.invalidate();


                                    yAxisRight = tv_linegraph2.getAxisRight();
                                    yAxisRight.setEnabled(false);

                                    // As in the doctor half, these settings reach only the data
                                    // set of the last clinic in the listing.
                                    lineDataSet1_clinic.setAxisDependency(YAxis.AxisDependency.LEFT);
                                    lineDataSet1_clinic.setHighlightEnabled(true);
                                    lineDataSet1_clinic.setDrawHighlightIndicators(true);
                                    lineDataSet1_clinic.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                                    tv_linegraph2.getAxisLeft().setAxisMinValue(0);
                                    tv_clinic_error.setVisibility(View.GONE);
                                    tv_clinic_progress.setVisibility(View.GONE);
                                } else {
                                    // An empty clinic listing hides the progress bar and shows
                                    // tv_clinic_error along with the no-data text.
                                    tv_clinic_progress.setVisibility(View.GONE);
                                    tv_clinic_error.setVisibility(View.VISIBLE);
                                    System.out.println("nodate_found" + listvalue);
                                    tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                                    Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO); // paint of the no-data text
                                    p.setTextSize(30f);
                                    p.setColor(Color.BLACK);
                                    tv_linegraph2.invalidate();
                                }
                            } else if (status.equalsIgnoreCase("400")) {
                                // A 400 result is handled the same way as an empty listing.
                                tv_clinic_progress.setVisibility(View.GONE);
                                tv_clinic_error.setVisibility(View.VISIBLE);
                                tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                                Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO); // paint of the no-data text
                                p.setTextSize(30f);
                                p.setColor(Color.BLACK);
                                tv_linegraph2.invalidate();

                            }
                        } catch (JSONException e) {
                            // A malformed reply ends here with only a printed stack trace.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the progress bar changes when the request fails.
                        tv_clinic_progress.setVisibility(View.GONE);

                    }
                }) {
            // Same body fields as the doctor request, carrying the clinic chart's month and year.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("year", yeare);
                params.put("month", monthe);
                System.out.println("month_clinic_param" + params);
                return params;
            }
        };
        // Sent through VolleySingleton, like the doctor request.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Legend list for the clinic chart; each row uses the same view ids as a doctor row.
     */
    public class clinic_adapter extends RecyclerView.Adapter<clinic_adapter.ViewHolder> {
        Context context;
        ArrayList<Clinic_Today> clinic_todays;

        /**
         * Shares clinic_todays with the fragment instead of copying it.
         */
        public clinic_adapter(Context mcontext, ArrayList<Clinic_Today> clinic_todays1) {
            this.context = mcontext;
            this.clinic_todays = clinic_todays1;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_clinic_list,
                    parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // tv_dr_name is also the id in week_clinic_list, and here it shows the clinic name.
            holder.tv_dr_name.setText(clinic_todays.get(position).getClinic_name());
            holder.tv_amount.setText(clinic_todays.get(position).getToday_income());
            holder.tv_appointment.setText(clinic_todays.get(position).getTotal_patient());
            // The swatch takes the color stored on the bean, the same int given to that clinic's
            // line.
            holder.bt_colorchange.setBackgroundColor(clinic_todays.get(position).getColor());
        }

        @Override
        public int getItemCount() {
            return clinic_todays.size();
        }

        /**
         * Views of one week_clinic_list row, found once for each created row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_appointment, tv_amount, tv_dr_name;
            ImageButton bt_colorchange;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_appointment = (TextView) itemView.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) itemView.findViewById(R.id.tv_dr_name);
                bt_colorchange = (ImageButton) itemView.findViewById(R.id.bt_colorchange);
            }
        }
    }

    /**
     * Each call appends 100 random opaque colors to colors, so the list grows by 100 per call and
     * keeps the earlier ones. Each channel comes from nextInt(255) and so ranges from 0 to 254.
     */
    private void getRandomColor1() {
        Random random = new Random();
        for (int i = 0; i < 100; i++) {
            int r = random.nextInt(255);
            int g = random.nextInt(255);
            int b = random.nextInt(255);
            int color = Color.rgb(r, g, b);
            colors.add(color);
        }
        System.out.println("colorcode" + colors);
    }

    /**
     * Returns the index of the first color equal to id, or -1 when there is none; Integer.equals
     * compares by value, so any boxed int with the same value matches.
     */
    private int getCategoryPos(Integer id) {
        return colors.indexOf(id);
    }

    /**
     * Each channel is drawn from 0 to 254 by nextInt(255), and Color.rgb sets alpha to 255, so the
     * result is always opaque. Two calls can return the same color, and nothing here keeps the
     * colors of different doctors or clinics apart.
     */
    private int getRandomColor() {
        Random random = new Random();
        int r = random.nextInt(255);
        int g = random.nextInt(255);
        int b = random.nextInt(255);
        int color = Color.rgb(r, g, b);
        return color;
    }
}
