/*
 * Shows two yearly income charts, one with a line per doctor and one with a line per clinic, each
 * with its own year label and previous/next buttons. onCreateView sets each label to today's date
 * in dd-MM-yyyy form and fires that chart's request. Each button click moves its own Calendar by
 * one year, rewrites the label and fires the request again. Each request method reads the year
 * back out of the label text, posts it through Volley with credentials from SharedPreferences, and
 * on success rebuilds a shared bean list and a shared data-set list. Each bean and its chart line
 * get the same random color, so the RecyclerView rows under a chart work as its legend, and
 * forward moves stop once the shown year reaches the current year.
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
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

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
 * The doctor half and the clinic half keep mostly separate fields (c, df, tv_dr_date against
 * c_clinic, df_clinic, tv_clinic_year). They share yAxisRight, date1, date2 and outputDateStr, and
 * each click or response writes these before reading them.
 */
public class Year_Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments Bundle in onCreate; they stay null when the fragment is built with
     * the empty constructor and no arguments are set.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set to null in onDetach so the fragment holds no reference to its host once detached.
     */
    private OnFragmentInteractionListener mListener;

    public Year_Fragment() {
        // Required empty public constructor
    }

    /**
     * lineChart1 draws the doctor lines and tv_linegraph2 draws the clinic lines.
     */
    LineChart lineChart1;

    LineChart tv_linegraph2;
    RecyclerView re_drgraph,re_drgraph_clinic;
    ImageView bt_previousmontdr, bt_nextmontdr,bt_previousclnic,bt_clinic_nextyear,bt_clinic_next,bt_clinic_previous;
    /**
     * Loaded from SharedPreferences in onCreateView and sent as POST parameters by both request
     * methods.
     */
    String auth_key,usertypeid,accesstoken;
    SimpleDateFormat df,df_clinic;
    /**
     * c holds the doctor year and c_clinic the clinic year; each is moved only by its own pair of
     * buttons.
     */
    Calendar c,c_clinic;
    /**
     * formattedDate is c printed as dd-MM-yyyy and is the text of the doctor label;
     * outputDateStr_clinic plays the same role for c_clinic. outputDateStr is a scratch year
     * string that both next-year handlers overwrite before use.
     */
    String formattedDate,outputDateStr,outputDateStr_clinic;
    TextView tv_dr_date, tv_doctor_error,tv_clinic_error,tv_clinic_year,tv_clinic_date;
    ProgressBar tv_progressbar,tv_clinic_progress;
    private RequestQueue queue;
    private SharedPreferences sharedpreferences;
    String user_id;
    /**
     * Rebuilt after each successful non-empty response. It is kept in a field so the next response
     * can notify it after the shared list is cleared.
     */
    Dr_GraphAdapter dr_graphAdapter;
    clinic_adapter clinicgraphAdapter;
    /**
     * Scratch integers for the next-year check: date1 is today's year and date2 is the shown year.
     * Both next-year handlers write them.
     */
    int date1, date2;
/**
 * Hold the bean being filled in the current loop pass of the matching response handler.
 */
Doctor_Today doctor_today;
Clinic_Today clinic_today;
/**
 * Each points at the data set built last in its loop, which is the only set the styling calls
 * after the loop reach.
 */
LineDataSet LineDataSet1_dr,lineDataSet1_clinic,lineDataSet2_clinic;
    YAxis yAxisRight;


    /**
     * dataSets and doctor_todays grow in step, one data set and one bean per doctor per loop pass,
     * so position i in one list matches position i in the other; the two clinic lists follow the
     * same rule.
     */
    ArrayList<ILineDataSet> dataSets=new ArrayList<>();
    ArrayList<Doctor_Today> doctor_todays=new ArrayList<>();
    ArrayList<Clinic_Today> clinic_todays=new ArrayList<>();
    ArrayList<ILineDataSet> dataSets_clinic=new ArrayList<>();
    private final int[] colors = new int[] {
            ColorTemplate.VORDIPLOM_COLORS[0]
    };
    ArrayList<String> labels_array=new ArrayList<String>();

    String clininame,clinic_timing,authkey;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Year_Fragment.
     */
    public static Year_Fragment newInstance(String param1, String param2) {
        Year_Fragment fragment = new Year_Fragment();
        // Values go into the arguments Bundle so they are still there when the framework recreates
        // the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created directly rather than through
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_year, container, false);
        // The queue built here is the one stopped in onDestroyView; both request methods add their
        // requests to VolleySingleton's queue instead.
        queue = Volley.newRequestQueue(getContext());
        // Every key is read with "" as its default, so a missing value is sent as an empty
        // parameter instead of throwing.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");

        clininame=sharedpreferences.getString("clinic_name", "");
        clinic_timing=sharedpreferences.getString("timing", "");

        lineChart1 = (LineChart) view. findViewById(R.id.tv_lincart);
        tv_linegraph2 = (LineChart) view. findViewById(R.id.tv_linegraph2);

        re_drgraph = (RecyclerView) view. findViewById(R.id.re_drgraph);
        re_drgraph_clinic = (RecyclerView) view. findViewById(R.id.re_drgraph_clinic);
        bt_previousmontdr = (ImageView) view. findViewById(R.id.bt_previousmontdr);
        bt_nextmontdr = (ImageView) view. findViewById(R.id.bt_nextmontdr);
        tv_dr_date = (TextView) view. findViewById(R.id.tv_dr_date);
        tv_doctor_error = (TextView) view. findViewById(R.id.tv_doctor_error);
        tv_progressbar = (ProgressBar) view. findViewById(R.id.tv_progressbar);
        tv_clinic_error = (TextView) view. findViewById(R.id.tv_clinic_error);
        tv_clinic_year=(TextView) view. findViewById(R.id.tv_clinic_year);
        tv_clinic_progress = (ProgressBar) view. findViewById(R.id.tv_progressbar_clinic);
        bt_previousclnic=(ImageView) view. findViewById(R.id.bt_previousclnic);
        bt_clinic_nextyear =(ImageView) view. findViewById(R.id.bt_clinic_nextyear);


        // The label has to hold the date before TodayWeekDoctorApi runs, because that method takes
        // the year from the label text, not from c.
        c = Calendar.getInstance();
        df = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = df.format(c.getTime());
        // formattedDate have current date/time
        tv_dr_date.setText(formattedDate);
        TodayWeekDoctorApi();

        bt_previousmontdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no lower bound: each click subtracts one year from c, refreshes the
                // label from c, and then refetches.
                c.add(Calendar.YEAR, -1);
                formattedDate = df.format(c.getTime());
                System.out.println("CurrentformattedDate=> " + formattedDate);


                tv_dr_date.setText(formattedDate);

                TodayWeekDoctorApi();

            }
        });
        bt_nextmontdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both years are printed with the pattern "yyyy", so they compare as plain
                // four-digit integers.
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdff = new SimpleDateFormat("yyyy");
                String formattedDate1 = sdff.format(currentTime);

                // date1 is today's year read as an integer. date2 below is built the
                // same way from the shown date, and the two are then compared as plain numbers.
                date1 = Integer.parseInt(formattedDate1.replaceAll("-", ""));

                //Convert the user added date into Date type

                try {
                    // The label string is parsed back with df to recover its year. On a
                    // ParseException, date2 keeps the value from an earlier click, which is 0
                    // before any click.
                    Date dateObj = df.parse(formattedDate);

                    outputDateStr = sdff.format(dateObj);

                    date2 = Integer.parseInt(outputDateStr.replaceAll("-", ""));


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only a shown year strictly below today's year may move forward. If today's year
                // is Y and the label shows Y-1, then date2 < date1 and c moves to Y. With the
                // label at Y the two are equal and the toast is shown instead.
                if (date2 < date1) {
                    System.out.println("Current_timepast =>" + date1 + "date2" + date2);

                    c.add(Calendar.YEAR, 1);
                    formattedDate = df.format(c.getTime());
                    tv_dr_date.setText(formattedDate);
                    TodayWeekDoctorApi();
                } else {


                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                }

            }
        });
        //=================Past next clinic=============================

        c_clinic = Calendar.getInstance();
        // The clinic half repeats the doctor setup with its own Calendar, formatter and label, so
        // the two charts can show different years.
        df_clinic = new SimpleDateFormat("dd-MM-yyyy");
        outputDateStr_clinic = df_clinic.format(c_clinic.getTime());
        // outputDateStr_clinic have current date/time
        tv_clinic_year.setText(outputDateStr_clinic);
        // As with the doctor chart, the label is written before the request because
        // TodayWeekClinicApi reads the year from tv_clinic_year.
        TodayWeekClinicApi();


        bt_previousclnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the doctor back button, there is no lower limit; the year only goes down by
                // one per click.
                c_clinic.add(Calendar.YEAR, -1);
                outputDateStr_clinic = df_clinic.format(c_clinic.getTime());
                System.out.println("CurrentformattedDate=> " + outputDateStr_clinic);


                tv_clinic_year.setText(outputDateStr_clinic);



                TodayWeekClinicApi();

            }
        });
        bt_clinic_nextyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the doctor next-year handler, but parses outputDateStr_clinic with
                // df_clinic and moves c_clinic.
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat sdff = new SimpleDateFormat("yyyy");
                String formattedDate1 = sdff.format(currentTime);

                date1 = Integer.parseInt(formattedDate1.replaceAll("-", ""));

                //Convert the user added date into Date type

                try {
                    // If parsing fails, date2 keeps its earlier value, and the comparison below
                    // uses that stale year.
                    Date dateObj = df_clinic.parse(outputDateStr_clinic);

                    outputDateStr = sdff.format(dateObj);

                    date2 = Integer.parseInt(outputDateStr.replaceAll("-", ""));


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The same rule as the doctor chart: the clinic year moves forward only while it
                // is below today's year.
                if (date2 < date1) {
                    System.out.println("Current_timepast =>" + date1 + "date2" + date2);

                    c_clinic.add(Calendar.YEAR, 1);
                    outputDateStr_clinic = df_clinic.format(c_clinic.getTime());

                    tv_clinic_year.setText(outputDateStr_clinic);


                    TodayWeekClinicApi();


                } else {


                    Toast.makeText(getContext(), getString(R.string.Disable_future_dates_after_today), Toast.LENGTH_SHORT).show();
                }

            }
        });



        return view;
    }



    /**
     * Returns twelve labels at indices 0 to 11. IndexAxisValueFormatter maps an x value to the
     * label at that index, so x=0 reads "Jan" and x=11 reads "Dec".
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add("Jan");
        xAxis.add("Feb");
        xAxis.add("Mar");
        xAxis.add("Apr");
        xAxis.add("May");
        xAxis.add("Jun");
        xAxis.add("Jul");
        xAxis.add("Aug");
        xAxis.add("Sep");
        xAxis.add("Oct");
        xAxis.add("Nov");
        xAxis.add("Dec");




        return xAxis;

    }


    /**
     * Returns twelve fixed entries at x 0, 1, 2 and 4 through 12, with y values from 10000 to
     * 80000.
     */
    private ArrayList<Entry> getDataset() {
        ArrayList<Entry> dataset = new ArrayList<Entry>();
        dataset.add(new Entry( 0f, 20000f));
        dataset.add(new Entry( 1f, 30000f));
        dataset.add(new Entry( 2f, 40000f));
        dataset.add(new Entry( 4f, 10000f));
        dataset.add(new Entry( 5f, 50000f));
        dataset.add(new Entry( 6f, 10000f));
        dataset.add(new Entry( 7f, 15000f));
        dataset.add(new Entry( 8f, 60000f));
        dataset.add(new Entry( 9f, 80000f));
        dataset.add(new Entry( 10f, 60000f));
        dataset.add(new Entry( 11f, 40000f));
        dataset.add(new Entry( 12f, 10000f));








        return dataset;

    }
    /**
     * Returns twelve fixed entries at the same x positions as getDataset, with y values from 10000
     * to 80000.
     */
    private ArrayList<Entry> getDataset2() {
        ArrayList<Entry> dataset = new ArrayList<Entry>();
        dataset.add(new Entry(0f, 24000f));
        dataset.add(new Entry(1f, 35000f));
        dataset.add(new Entry(2f, 30000f));
        dataset.add(new Entry(4f, 16000f));
        dataset.add(new Entry(5f, 60000f));
        dataset.add(new Entry(6f, 10600f));
        dataset.add(new Entry(7f, 10000f));
        dataset.add(new Entry(8f, 69000f));
        dataset.add(new Entry(9f, 40000f));
        dataset.add(new Entry(10f, 67000f));
        dataset.add(new Entry(11f, 80000f));
        dataset.add(new Entry(12f, 18000f));


        return dataset;

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in onCreateView when the view goes away.
        queue.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callback type a host activity can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * nextInt(255) returns 0 to 254, so each channel stops one short of full; for example, pure
     * white (255, 255, 255) cannot come out. A new Random is made on each call.
     */
    private int getRandomColor() {
        Random rnd = new Random();
        return Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
    }


    /**
     * Splits the label, held as dd-MM-yyyy, on "-" into three parts and sends part 2 as "year". A
     * label without two dashes throws ArrayIndexOutOfBoundsException before any request is made.
     * The spinner shown here is hidden by the response branches and by the error listener.
     */
    private void TodayWeekDoctorApi() {

        tv_progressbar.setVisibility(View.VISIBLE);
        String dr_date=tv_dr_date.getText().toString();
        String[] separated = dr_date.split("-");
       String month=separated[1];
       String yeare=separated[2];

        // Volley calls getParams when it builds the form body, after this method has returned, so
        // the year is captured from the local yeare.
        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.health-reports.example/accounting/yearincomelistingapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("responce_doctor_year" + response);

                // The lists are emptied before parsing, so a 400 code or bad JSON also drops the
                // previous year's rows. The old adapter is notified because it holds this same
                // list object.
                if(!doctor_todays.isEmpty()){

                    doctor_todays.clear();
                    if (dr_graphAdapter != null) {
                        dr_graphAdapter.notifyDataSetChanged();
                    }

                }
                // Cleared so the LineData built below holds only the lines from this response.
                if(!dataSets.isEmpty()){
                    dataSets.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode=jsonObject.getString("resultCode");
                    // resultCode is compared as a string, ignoring case; only "200" and "400" have
                    // branches.
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONObject jsonObject1=jsonObject.getJSONObject("result");

                        // In the doctor response the rows sit under result.doctor_listing. The
                        // clinic response puts its rows directly in result.
                        JSONArray jsonArray_doctor_listing = jsonObject1.getJSONArray("doctor_listing");

                        String nodata_found = jsonArray_doctor_listing.toString();
                        // Comparing the serialized array with "[]" tests for an empty array, the
                        // same result as a length of zero.
                        if (!nodata_found.equalsIgnoreCase("[]")) {


                            for (int i = 0; i < jsonArray_doctor_listing.length(); i++) {

                               JSONObject j = jsonArray_doctor_listing.getJSONObject(i);

                                doctor_today=new Doctor_Today();


                                doctor_today.setId(j.getString("id"));
                                doctor_today.setFirst_name(j.getString("first_name"));

                                doctor_today.setToday_income(j.getString("total_income"));
                                doctor_today.setTotal_patient(j.getString("total_patient"));


                                ArrayList<Integer> datavals=new ArrayList<>();

                                ArrayList<Entry> values = new ArrayList<>();

                                // The color is drawn once per doctor and given to both the bean
                                // and the line, so the legend swatch matches the line.
                                int color = getRandomColor();

                                // Each value's array position becomes its x value. For example,
                                // [100, 250] gives the points (0, 100) and (1, 250), which the
                                // month formatter labels Jan and Feb.
                                JSONArray jsonArray=j.getJSONArray("per_month_income");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                     // getInt throws JSONException on a value that is not a
                                     // number. The outer catch then drops the whole response, and
                                     // the error text is shown.
                                     datavals.add((jsonArray.getInt(index)));
                                }

                                for(int index=0;index<datavals.size();index++)
                                {

                                    values.add(new Entry(index, datavals.get(index)));

                                }








                                // The doctor's first_name becomes the data-set label in the chart
                                // legend.
                                LineDataSet1_dr = new LineDataSet(values, j.getString("first_name"));

                                doctor_today.setColor(color);

                                LineDataSet1_dr.setColor(color);
                                System.out.println("LineDataSet1_dr"+color);
                                LineDataSet1_dr.setCircleColor(color);
                                LineDataSet1_dr.setCircleRadius(5f);
                                LineDataSet1_dr.setLineWidth(2f);
                                LineDataSet1_dr.setCircleHoleRadius(3f);



                                // The bean and the data set are added together, which keeps the
                                // two lists at matching positions.
                                doctor_todays.add(doctor_today);

                                dataSets.add(LineDataSet1_dr);







                            }

                            // A new adapter is bound to the doctor_todays list object itself, so
                            // later clears of that list show up in it.
                            dr_graphAdapter=new Dr_GraphAdapter(getActivity(),doctor_todays);
                            re_drgraph.setHasFixedSize(true);
                            re_drgraph.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph.setAdapter(dr_graphAdapter);
                            dr_graphAdapter.notifyDataSetChanged();
                            System.out.println("LineDataSet1_dr"+dataSets.size());
                            // The chart draws whatever dataSets holds at this point, which is one
                            // line per doctor from this response.
                            LineData data = new LineData(dataSets);
                            lineChart1.setData(data);
                            lineChart1.invalidate();
                            // Maps each x index to a month name through getXAxisValues.
                            lineChart1.getXAxis().setValueFormatter(new IndexAxisValueFormatter(getXAxisValues()));
                            lineChart1.getDescription().setText("");
                            // With the right axis off, values are labelled only on the left.
                            yAxisRight = lineChart1.getAxisRight();
                            yAxisRight.setEnabled(false);
                             // These four calls reach only LineDataSet1_dr, the data set built
                             // last in the loop; the other lines keep the chart library's default
                             // settings.
                             LineDataSet1_dr.setAxisDependency(YAxis.AxisDependency.LEFT);
                         LineDataSet1_dr.setHighlightEnabled(true);
                          LineDataSet1_dr.setDrawHighlightIndicators(true);
                       LineDataSet1_dr.setMode(LineDataSet.Mode.CUBIC_BEZIER);


                       lineChart1.invalidate();
                       // Pins the left axis at zero, so the y scale starts from a zero baseline.
                       lineChart1.getAxisLeft().setAxisMinValue(0);
tv_progressbar.setVisibility(View.GONE);
                            tv_doctor_error.setVisibility(View.GONE);
                        } else {
                            // With an empty listing, the error text appears and the chart's
                            // no-data message is set to the string resource.
                            tv_progressbar.setVisibility(View.GONE);
                            tv_doctor_error.setVisibility(View.VISIBLE);
                            System.out.println("nodate_found"+nodata_found);
                            lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                            // The info paint draws the no-data message; this sets it to 30 px,
                            // black.
                            Paint p = lineChart1.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            lineChart1.invalidate();

                        }
                    } else if (resultCode.equalsIgnoreCase("400")){
                        // A "400" result is handled like an empty listing: the spinner is hidden
                        // and the error text and no-data message are shown.
                        tv_progressbar.setVisibility(View.GONE);
                        tv_doctor_error.setVisibility(View.VISIBLE);
                        lineChart1.setNoDataText(lineChart1.getContext().getString(R.string.No_Data_Found));
                        Paint p = lineChart1.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        lineChart1.invalidate();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_progressbar.setVisibility(View.GONE);
                    tv_doctor_error.setVisibility(View.VISIBLE);
                    // Setting the data to null makes the chart show its no-data message instead of
                    // the previous year's lines.
                    lineChart1.setData(null);
                    lineChart1.invalidate();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden. The chart and the list keep
                // whatever the last response produced, because clearing happens only in
                // onResponse.
                tv_progressbar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // All four values go as form fields of the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key",auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("year", yeare);
                System.out.println("year_doctor_param" + params);


                return params;
            }
        };

        VolleySingleton.getInstance(getContext()).addToRequestQueue(postrequest);
    }

    /**
     * Binds one legend row per doctor: name, yearly income, patient count and a swatch in the
     * doctor's line color.
     */
    public class Dr_GraphAdapter extends RecyclerView.Adapter<Dr_GraphAdapter.ViewHolder> {

        ArrayList<Doctor_Today> doctor_todays;
        Context context;

        public Dr_GraphAdapter(Context context, ArrayList<Doctor_Today> attributesList) {
            this.context=context;

            // Keeps a reference to the list it is given, so the fragment's clear and add calls
            // change what this adapter shows.
            this.doctor_todays = attributesList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Setting the xml design file to the row
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_doctor_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {




                    // Income and patient count are shown as the strings the server sent, with no
                    // number formatting.
                    holder.tv_dr_name.setText(doctor_todays.get(position).getFirst_name());
                    holder.tv_amount.setText(doctor_todays.get(position).getToday_income());
                    holder.tv_appointment.setText(doctor_todays.get(position).getTotal_patient());
                    // The swatch background uses the color that was drawn for this doctor's line.
                    holder.bt_colorchange.setBackgroundColor(doctor_todays.get(position).getColor());



               }


        @Override
        public int getItemCount() {
            //The size of our arrayList
            return doctor_todays.size();
        }

        /**
         * Caches the row views from week_doctor_list so each bind skips the findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_dr_name,tv_amount,tv_appointment;
            ImageButton bt_colorchange;


            public ViewHolder(View v) {
                super(v);
                tv_appointment = (TextView) v.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) v.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) v.findViewById(R.id.tv_dr_name);
             bt_colorchange = (ImageButton) v.findViewById(R.id.bt_colorchange);

            }
        }
    }

    /**
     * Follows the same steps as TodayWeekDoctorApi, with its own endpoint, label, spinner, lists
     * and chart. The year comes from part 2 of tv_clinic_year's dd-MM-yyyy text.
     */
    private void TodayWeekClinicApi() {
        tv_clinic_progress.setVisibility(View.VISIBLE);
        String clinc_date=tv_clinic_year.getText().toString();
        String[] separated = clinc_date.split("-");
        String month=separated[1];
        String yeare=separated[2];


        StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.health-reports.example/accounting/yearclinicincomelistingapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("year_clinic_responce" + response);

                // As in the doctor handler, the lists are emptied before parsing, and the old
                // adapter is notified because it shares clinic_todays.
                if(!clinic_todays.isEmpty()){

                    clinic_todays.clear();
                    if (clinicgraphAdapter != null) {
                        clinicgraphAdapter.notifyDataSetChanged();
                    }

                }
                if(!dataSets_clinic.isEmpty()){
                    dataSets_clinic.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode=jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {


                          // Here the rows are the result array itself, with no nested listing
                          // object.
                          JSONArray jsonArrayresult = jsonObject.getJSONArray("result");

                        String nodata_found = jsonArrayresult.toString();
                        if (!nodata_found.equalsIgnoreCase("[]")) {


                            for (int i = 0; i < jsonArrayresult.length(); i++) {

                                JSONObject j = jsonArrayresult.getJSONObject(i);

                                clinic_today =new Clinic_Today();


                                clinic_today.setId(j.getString("id"));
                                clinic_today.setClinic_name(j.getString("clinic_name"));
                                clinic_today.setContact_person_name(j.getString("contact_person_name"));
                                clinic_today.setToday_income(j.getString("total_income"));
                                clinic_today.setTotal_patient(j.getString("total_patient"));


                                ArrayList<Integer> datavals=new ArrayList<>();

                                ArrayList<Entry> values = new ArrayList<>();

                                int color = getRandomColor();

                                // per_year_income values become points with their array position
                                // as x, and they are labelled with the same month names as the
                                // doctor chart.
                                JSONArray jsonArray=j.getJSONArray("per_year_income");
                                for(int index=0;index<jsonArray.length();index++)
                                {
                                    datavals.add((jsonArray.getInt(index)));
                                }

                                for(int index=0;index<datavals.size();index++)
                                {

                                    values.add(new Entry(index, datavals.get(index)));

                                }





                                // The clinic_name becomes the legend label. contact_person_name is
                                // stored on the bean, but the row layout does not show it.
                                lineDataSet1_clinic = new LineDataSet(values, j.getString("clinic_name"));

                                clinic_today.setColor(color);

                                lineDataSet1_clinic.setColor(color);
                                lineDataSet1_clinic.setLineWidth(2f);
                                lineDataSet1_clinic.setCircleRadius(5f);
                                lineDataSet1_clinic.setCircleHoleRadius(3f);
                                System.out.println("LineDataSet1_dr"+color);
                                lineDataSet1_clinic.setCircleColor(color);



                                // Bean and data set are added in the same pass, so their positions
                                // match.
                                clinic_todays.add(clinic_today);

                                dataSets_clinic.add(lineDataSet1_clinic);







                            }

                            // A new adapter is bound to the shared clinic_todays list after each
                            // non-empty response.
                            clinicgraphAdapter=new clinic_adapter(getContext(),clinic_todays);
                            re_drgraph_clinic.setHasFixedSize(true);
                            re_drgraph_clinic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            re_drgraph_clinic.setAdapter(clinicgraphAdapter);
                            clinicgraphAdapter.notifyDataSetChanged();
                            LineData data = new LineData(dataSets_clinic);
                            tv_linegraph2.setData(data);
                            tv_linegraph2.invalidate();
                            tv_linegraph2.getXAxis().setValueFormatter(new IndexAxisValueFormatter(getXAxisValues()));

                            yAxisRight = tv_linegraph2.getAxisRight();

                            tv_linegraph2.getDescription().setText("");

                            yAxisRight.setEnabled(false);
                            // As in the doctor chart, these settings reach only the data set built
                            // last.
                            lineDataSet1_clinic.setAxisDependency(YAxis.AxisDependency.LEFT);
                            lineDataSet1_clinic.setHighlightEnabled(true);
                            lineDataSet1_clinic.setDrawHighlightIndicators(true);
                            lineDataSet1_clinic.setMode(LineDataSet.Mode.CUBIC_BEZIER);


                             // Pins the clinic chart's left axis at zero.
                             tv_linegraph2.getAxisLeft().setAxisMinValue(0);
                            tv_clinic_error.setVisibility(View.GONE);
                            tv_clinic_progress.setVisibility(View.GONE);
                        } else {
                            tv_clinic_progress.setVisibility(View.GONE);
                            tv_clinic_error.setVisibility(View.VISIBLE);
                            System.out.println("nodate_found"+nodata_found);
                            tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                            Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO);
                            p.setTextSize(30);
                            p.setColor(Color.BLACK);
                            tv_linegraph2.invalidate();

                        }
                    } else if (resultCode.equalsIgnoreCase("400")){
                        // A "400" result shows the same no-data state as an empty result array.
                        tv_clinic_progress.setVisibility(View.GONE);
                        tv_clinic_error.setVisibility(View.VISIBLE);
                        tv_linegraph2.setNoDataText(tv_linegraph2.getContext().getString(R.string.No_Data_Found));
                        Paint p = tv_linegraph2.getPaint(Chart.PAINT_INFO);
                        p.setTextSize(30);
                        p.setColor(Color.BLACK);
                        tv_linegraph2.invalidate();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv_clinic_progress.setVisibility(View.GONE);
                    tv_clinic_error.setVisibility(View.VISIBLE);
                    // Removing the data lets the chart show its no-data message instead of the
                    // last year's lines.
                    tv_linegraph2.setData(null);
                    tv_linegraph2.invalidate();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner is hidden; the clinic chart and list stay as
                // the last response left them.
                tv_clinic_progress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("auth_key",auth_key);
                params.put("user_type_id", usertypeid);
                params.put("user_id", user_id);
                params.put("year", yeare);
                System.out.println("year_clinic_param" + params);


                return params;
            }
        };

        VolleySingleton.getInstance(getContext()).addToRequestQueue(postrequest);
    }

    /**
     * Binds one legend row per clinic from the shared clinic_todays list, using the
     * week_clinic_list layout.
     */
    public class clinic_adapter extends RecyclerView.Adapter<clinic_adapter.ViewHolder> {

        ArrayList<Clinic_Today> clinic_todays;
        Context context;

        public clinic_adapter(Context context, ArrayList<Clinic_Today> attributesList) {
            this.context=context;
            this.clinic_todays = attributesList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Setting the xml design file to the row
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_clinic_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {




            // The clinic name goes into the view with id tv_dr_name, the same id the doctor rows
            // use for the doctor name.
            holder.tv_dr_name.setText(clinic_todays.get(position).getClinic_name());
            holder.tv_appointment.setText(clinic_todays.get(position).getTotal_patient());
            holder.tv_amount.setText(clinic_todays.get(position).getToday_income());
            // The swatch uses the color drawn for this clinic's line, which ties each row to its
            // line in the chart.
            holder.bt_colorchange.setBackgroundColor(clinic_todays.get(position).getColor());



        }


        @Override
        public int getItemCount() {
            //The size of our arrayList
            return clinic_todays.size();
        }

        /**
         * Caches the four row views so each bind skips the findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public TextView tv_dr_name,tv_amount,tv_appointment;
            ImageButton bt_colorchange;


            public ViewHolder(View v) {
                super(v);
                tv_appointment = (TextView) v.findViewById(R.id.tv_appointment);
                tv_amount = (TextView) v.findViewById(R.id.tv_amount);
                tv_dr_name = (TextView) v.findViewById(R.id.tv_dr_name);
                bt_colorchange = (ImageButton) v.findViewById(R.id.bt_colorchange);

            }
        }
    }

    public void onButtonPressed(Uri uri) {
    }
}
