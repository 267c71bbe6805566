/*
 * Searches a clinic's past prescription records and shows a patient's documents, all through
 * form-encoded Volley POST requests. onCreate reads the user's credentials from shared
 * preferences, wires the date-range dialog, the keyword and phone mode buttons and the search
 * button, then runs one search at once with empty filters. The chosen range, the keyword text and
 * patient_id (set by a 10-digit phone lookup, cleared in keyword mode) are sent together by
 * setSearchPreTask, which fills the list behind SearchPrrscriptionAdapter. DialogBottom opens an
 * alert that Bottam_Listing fills with documents through the inner ViewPresceptionAdapter. A
 * resultCode of 440 from any request calls Logout().
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.squareup.picasso.Picasso;
import com.squareup.timessquare.CalendarPickerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.adapter.SearchPrrscriptionAdapter;
import in.bribevex.spiralsdoctor.adapter.SpinnerPhonesearch;
import in.bribevex.spiralsdoctor.model.My_PatientsModel;
import in.bribevex.spiralsdoctor.model.SearchModel;
import in.bribevex.spiralsdoctor.model.ViewPrescreptionArray;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logout(), Open_Pdf and Zoom_Imae are called here without being defined in this class, so they
 * come from BaseActivity or one of its ancestors.
 */
public class ViewSearchActivity extends BaseActivity {

    /**
     * Set to this activity first thing in onCreate; the request callbacks, the dialogs and both
     * adapters are built with it.
     */
    Context context;
    RecyclerView search_recyler;
    SearchPrrscriptionAdapter searchPrrscriptionAdapter;
    /**
     * This same list object is handed to SearchPrrscriptionAdapter, so setSearchPreTask clears and
     * refills it in place and then notifies the adapter.
     */
    private ArrayList<SearchModel> searchModelArrayList = new ArrayList<>();

    /**
     * Shown once a date range has been confirmed; clicking it removes the range again.
     */
    TextView tv_dateclosed;
    TextView to_date;
    Button ImgDateSearch;
    TextView mTitle, tv_prscription;

    RadioButton radioKeyword, radiophone;
    ImageView btn_prescrptionSearch;

    /**
     * Replaced by a new dialog at the start of setSearchPreTask and Bottam_Listing; each response
     * or error callback dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;

    EditText search_keywordPrescription, search_phone;
    LinearLayout Keyword_linear, Phone_linear, linear_keyword, linear_phone, lineardate;
    RecyclerView search_recyler_phone;
    TextView tv_patientslist;

    SharedPreferences sharedpreferences;
    /**
     * userid, usertypeid, accesstoken and clinic_id are read once in onCreate from the private
     * preferences file, and a missing key becomes an empty string. The first three go with every
     * request; clinic_id goes only with the record search.
     */
    String userid, usertypeid, accesstoken, clininame, c_day, c_year, c_month, d_day, d_year, d_month, clinic_id;

    Dialog mDialog;

    /**
     * The range bounds as dd/MM/yyyy text, written by the date dialog and sent as from_date and
     * to_date. Both stay empty until a range is confirmed, and again after tv_dateclosed is
     * clicked.
     */
    String t_selectReport = "";
    String f_selectReport = "";
    /**
     * keywords is a snapshot of the keyword field taken each time setSearchPreTask starts, and it
     * is null before the first call. patient_id starts empty, is set by setPhonesearch and is
     * cleared by the keyword radio button.
     */
    String keywords, patient_id = "";


    TextView search_date;

    /**
     * One formatter serves both range labels; its time zone is set again each time dates are
     * confirmed.
     */
    SimpleDateFormat sdf;

    /**
     * Rows for the phone-number spinner, filled by setPhonesearch in the same order as its local
     * patientIds list.
     */
    ArrayList<My_PatientsModel> my_patientsModels = new ArrayList<>();

    Spinner spin_phoneNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_search_main);
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Search_Prescription));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This first dialog does not last, because setSearchPreTask, run later in onCreate, puts a
        // new one in the field.
        progressDialog = new ProgressDialog(context);
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        search_keywordPrescription = (EditText) findViewById(R.id.search_keywordPrescription);
        search_recyler = (RecyclerView) findViewById(R.id.search_recyler);
        ImgDateSearch = (Button) findViewById(R.id.ImgDateSearch);
        tv_dateclosed = (TextView) findViewById(R.id.tv_dateclosed);

        btn_prescrptionSearch = (ImageView) findViewById(R.id.btn_prescrptionSearch);

        search_date = (TextView) findViewById(R.id.from_date);
        to_date = (TextView) findViewById(R.id.to_date);

        radioKeyword = (RadioButton) findViewById(R.id.radioKeyword);
        radiophone = (RadioButton) findViewById(R.id.radiophone);

        Phone_linear = (LinearLayout) findViewById(R.id.Phone_linear);
        Keyword_linear = (LinearLayout) findViewById(R.id.Keyword_linear);

        search_recyler_phone = (RecyclerView) findViewById(R.id.search_recyler_phone);
        tv_patientslist = (TextView) findViewById(R.id.tv_patientslist);

        tv_prscription = (TextView) findViewById(R.id.tv_prscription);

        search_phone = (EditText) findViewById(R.id.search_phone);
        search_keywordPrescription = (EditText) findViewById(R.id.search_keywordPrescription);
        // keywords has not been assigned yet, so TextUtils.isEmpty(null) is true and the field
        // starts empty.
        search_keywordPrescription.setText((!TextUtils.isEmpty(keywords)) ? keywords : "");
        linear_keyword = (LinearLayout) findViewById(R.id.linear_keyword);
        linear_phone = (LinearLayout) findViewById(R.id.linear_phone);

        spin_phoneNo = (Spinner) findViewById(R.id.spin_phoneNo);

        // The values are read here once and are not reloaded while the activity stays open.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");

        Log.e("user_id", "==" + userid);
        accesstoken = sharedpreferences.getString("auth_key", "");


        searchPrrscriptionAdapter = new SearchPrrscriptionAdapter(searchModelArrayList, context);
        search_recyler.setLayoutManager(new LinearLayoutManager(context));
        search_recyler.setAdapter(searchPrrscriptionAdapter);

        // Each click builds a new date dialog. Confirming a selection writes the range into
        // f_selectReport, t_selectReport and both labels, but it does not start a search.
        ImgDateSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(context);
                mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                mDialog.getWindow().setGravity(Gravity.CENTER);
                // wlmp is the window's own attributes object. dimAmount is written into it and
                // pushed back with setAttributes, and FLAG_DIM_BEHIND makes the 0.75 dim take
                // effect.
                WindowManager.LayoutParams wlmp = mDialog.getWindow().getAttributes();
                wlmp.dimAmount = 0.75f;
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
                mDialog.getWindow();
                mDialog.getWindow().setAttributes(wlmp);
                mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                View viewDialog = inflater.inflate(R.layout.datepicker, null);
                mDialog.setContentView(viewDialog);
                final CalendarPickerView calendar_view = (CalendarPickerView) mDialog.findViewById(R.id.calendar_view);
                // Despite its name, nextYear is one day ahead of now and last is 50 years back.
                // With today as day N, the calendar spans from N minus 50 years to N plus one day.
                final Calendar nextYear = Calendar.getInstance();
                nextYear.add(Calendar.DATE, 1);
                Calendar last = Calendar.getInstance();
                last.add(Calendar.YEAR, -50);
                // Range selection from 50 years back up to tomorrow
                calendar_view.init(last.getTime(), nextYear.getTime())
                        .inMode(CalendarPickerView.SelectionMode.RANGE)
                        .withSelectedDate(new Date());
                // The returned list is not used; the selection is read again when the button is
                // clicked.
                calendar_view.getSelectedDates();

                Button btn_show = (Button) mDialog.findViewById(R.id.btn_show_dates);
                btn_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If nothing is selected the loop below does not run, so the labels keep
                        // their old text and the dialog stays open.
                        ArrayList<Date> dateArrayList = (ArrayList<Date>) calendar_view.getSelectedDates();
                        // The zone is set before formatting, so the labels show calendar days in
                        // that zone rather than the device's.
                        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                        // First selected date is the start of the range, the last one its end
                        for (int i = 0; i < dateArrayList.size(); i++) {
                            // Each pass overwrites both labels with setText, so after the loop
                            // search_date and f_selectReport hold the first date and to_date and
                            // t_selectReport hold the last.
                            Date f_date = dateArrayList.get(0);
                            f_selectReport = sdf.format(f_date);
                            search_date.append(f_selectReport);
                            search_date.setText(f_selectReport);

                            Date t_date = dateArrayList.get(i);
                            t_selectReport = sdf.format(t_date);
                            to_date.append(t_selectReport);
                            to_date.setText(t_selectReport);

                            // A comma appended on a non-final pass is wiped by the next pass's
                            // setText. With three selected dates, pass one leaves search_date as
                            // the first date followed by a comma, and pass three resets it to the
                            // first date with no comma.
                            if (i != dateArrayList.size() - 1) {
                                search_date.append(",");
                            }
                            if (i != dateArrayList.size() - 1) {
                                to_date.append(",");
                            }
                            // dismiss runs on every pass, but the dialog is already gone after the
                            // first.
                            mDialog.dismiss();
                            Log.d("f_selectReport", "" + f_selectReport);
                            Log.d("t_selectReport", "" + t_selectReport);

                            // Makes the clear control visible so the range can be removed.
                            tv_dateclosed.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mDialog.show();
            }
        });

        // The first search runs at start-up, before anything has been entered, so the dates, the
        // keyword and patient_id are all empty.
        setSearchPreTask();

        tv_dateclosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The labels and the stored range are cleared here, so the next search sends
                // empty dates.
                f_selectReport = "";
                t_selectReport = "";
                to_date.setText("");
                search_date.setText("");
                // The control stays hidden until a new range is confirmed.
                tv_dateclosed.setVisibility(View.GONE);
            }
        });

        // The button does not check that any filter is set; it re-reads the keyword text and sends
        // the stored range and patient_id as they are.
        btn_prescrptionSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                setSearchPreTask();
            }
        });

        // Only a change that leaves search_phone at exactly 10 characters does anything, so typing
        // an 11th character or deleting one starts no lookup.
        search_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Look up patients once a full 10-digit number is entered
                if (charSequence.length() == 10) {
                    // A new lookup starts every time the length returns to 10, so deleting a digit
                    // and typing it again looks the number up once more.
                    setPhonesearch();
                    spin_phoneNo.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Phone mode reuses the keyword field: it switches the field to numeric input capped at 10
        // characters, and whatever is typed is sent as keyword. patient_id is left as it was.
        radiophone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Phone_linear.setVisibility(View.GONE);
                Keyword_linear.setVisibility(View.VISIBLE);
                spin_phoneNo.setVisibility(View.GONE);
                search_keywordPrescription.setText("");
                search_keywordPrescription.setHint(getString(R.string.Please_enter_phone));
                search_keywordPrescription.setInputType(InputType.TYPE_CLASS_NUMBER);
                // setFilters replaces the field's whole filter list, so the 10-character cap here
                // and the 100-character cap in keyword mode each undo the other.
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(10);
                search_keywordPrescription.setFilters(filterArray);
            }
        });

        radioKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both modes hide Phone_linear and show Keyword_linear. They differ only in the
                // hint, the input type, the length cap and whether patient_id is cleared.
                Phone_linear.setVisibility(View.GONE);
                Keyword_linear.setVisibility(View.VISIBLE);
                spin_phoneNo.setVisibility(View.GONE);
                // Clearing this stops a patient from an earlier phone lookup being sent with later
                // keyword searches.
                patient_id = "";
                search_keywordPrescription.setText("");
                search_keywordPrescription.setHint(getString(R.string.Type_keywords));
                search_keywordPrescription.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(100);
                search_keywordPrescription.setFilters(filterArray);

            }
        });
    }

    /**
     * The up arrow goes through onBackPressed, which finishes the activity with the slide
     * animation, and the same animation is then set once more.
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
     * Closes the activity with finish() and does not call the superclass, using a slide-in-left,
     * slide-out-left transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }


    /**
     * Looks up the patients registered under the number in search_phone and offers them in
     * spin_phoneNo. The spinner list is emptied at once, before the request goes out, and is
     * refilled only on a 200 result.
     */
    public void setPhonesearch() {
        my_patientsModels.clear();

        // The number is captured now, so the request body uses this value even if the field
        // changes while the request waits in the queue.
        final String et_phone = search_phone.getText().toString();
        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.clinic.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("setTomorrowTask;", "=" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The value is discarded, but getString throws when "message" is
                            // missing, so such a response goes to the catch block and only prints
                            // the trace.
                            jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                spin_phoneNo.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = jsonObject.getJSONArray("Patient_list");
                                final ArrayList<String> patientIds = new ArrayList<>();
                                // Each row must have both patient_id and patient_name. A missing
                                // key throws JSONException, which skips the rest of this branch,
                                // so no new spinner adapter is set.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonClListObject = jsonArray.getJSONObject(i);
                                    // patient_id follows the spinner selection, starting at the
                                    // first patient. setSearchPreTask sends this value. An empty
                                    // list or a non-200 code leaves the previous value in place.
                                    String pt_id = jsonClListObject.getString("patient_id");
                                    patientIds.add(pt_id);
                                    String patient_name = jsonClListObject.getString("patient_name");
                                    my_patientsModels.add(new My_PatientsModel(pt_id, patient_name));
                                }
                                if (!patientIds.isEmpty()) {
                                    patient_id = patientIds.get(0);
                                }

                                // A new spinner adapter is built on each successful lookup and
                                // replaces the previous one.
                                SpinnerPhonesearch flexibleGridViewSelectingDemo = new SpinnerPhonesearch(context, my_patientsModels);
                                spin_phoneNo.setAdapter(flexibleGridViewSelectingDemo);
                                spin_phoneNo.setSelection(0);
                                // position indexes patientIds, which lines up with
                                // my_patientsModels because both lists are appended in the same
                                // loop.
                                spin_phoneNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        patient_id = patientIds.get(position);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error, a timeout included, shows the server-error toast in the centre
                // of the screen.
                Toast toast = Toast.makeText(context,getString(R.string.Server_Error) , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Response", "==" + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("module", "getpatientlist");
                params.put("pt_mobile", et_phone);
                return params;
            }
        };
        // The first attempt waits 50000 ms. Volley's default of one retry with backoff multiplier
        // 1 raises the timeout to 50000 + 50000 × 1 = 100000 ms for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Posts the record search with the current range, keyword, patient_id and clinic_id and shows
     * the rows in search_recyler. It runs from onCreate and from the search button.
     */
    public void setSearchPreTask() {
        // A fresh dialog is made on each call; only the one in the field when the response arrives
        // gets dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();

        // The list is emptied and notified before the request. It is refilled only when a
        // non-empty result comes back.
        searchModelArrayList.clear();
        searchPrrscriptionAdapter.notifyDataSetChanged();
        // getParams reads this field when Volley builds the request body, so a later search that
        // starts first would change what this request sends.
        keywords = search_keywordPrescription.getText().toString();
        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.clinic.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        progressDialog.dismiss();

                        Log.e("setlist_responce", "=" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // As in setPhonesearch, a missing "message" throws and falls into the
                            // catch block below.
                            jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("List");
                                // An empty array shows the no-prescription label only when the
                                // adapter reports no rows.
                                if (jsonArray.length() == 0 && searchPrrscriptionAdapter.getItemCount() == 0) {
                                    tv_prscription.setVisibility(View.VISIBLE);
                                } else if(jsonArray.length()>0) {
                                    // Each row must have all ten keys read below. One missing key
                                    // throws and sends control to the catch block, and the rows
                                    // added before it stay in the list.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonClListObject = jsonArray.getJSONObject(i);
                                        String booking_id = jsonClListObject.getString("booking_id");
                                        String prescription_name = jsonClListObject.getString("prescription_name");
                                        String appointment_date = jsonClListObject.getString("appointment_date");
                                        String pt_name = jsonClListObject.getString("pt_name");
                                        String pres_link = jsonClListObject.getString("pres_link");
                                        String print_link = jsonClListObject.getString("print_link");
                                        String document = jsonClListObject.getString("document");
                                        String status = jsonClListObject.getString("status");

                                        String pt_id = jsonClListObject.getString("pt_id");
                                        String pt_mobile = jsonClListObject.getString("pt_mobile");

                                        // The access token is stored in each row along with the
                                        // server fields; the argument order must match
                                        // SearchModel's constructor.
                                        searchModelArrayList.add(new SearchModel(accesstoken, status, booking_id,
                                                appointment_date, pt_name, pres_link, print_link, document,
                                                prescription_name, pt_id, pt_mobile));
                                    }
                                    // The label is hidden and the adapter refreshed only after the
                                    // whole array has been read.
                                    tv_prscription.setVisibility(View.GONE);
                                    searchPrrscriptionAdapter.notifyDataSetChanged();
                                }
                            }else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }else {
                                // Any other result code shows the empty label when the adapter has
                                // no rows.
                                if (searchPrrscriptionAdapter.getItemCount() == 0) {
                                    tv_prscription.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (searchPrrscriptionAdapter.getItemCount() == 0) {
                                tv_prscription.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // On a network error the list stays cleared and the label keeps its state; only
                // the toast is shown.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Response", "==" + volleyError);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // status is always sent as "1". Empty range strings and an empty patient_id are
                // sent as they are, not left out.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("module", "pastrecord");
                params.put("from_date", f_selectReport);
                params.put("to_date", t_selectReport);
                params.put("keyword", keywords);
                // This is empty unless a phone lookup has succeeded since keyword mode was last
                // chosen, in which case it holds the patient selected from that lookup.
                params.put("patient_id", patient_id);
                params.put("clinic_id", clinic_id);
                params.put("status", "1");

                // Keep the auth key out of the log
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("auth_key");
                Log.d("search_response", "" + logParams);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);

    }



    /**
     * builder and show hold the most recent document dialog. Bottam_Listing's response writes
     * through show and tv_prescrtions_items from these fields, so a newer DialogBottom call
     * redirects those updates.
     */
    CFAlertDialog.Builder builder;
    CFAlertDialog show;
    TextView tv_prescrtions_items;
    RecyclerView re_search_bottom_listing;
    /**
     * One list shared by every document dialog; each response clears it before parsing.
     */
    private ArrayList<ViewPrescreptionArray> documentList = new ArrayList<>();
    /**
     * Stays null until the first response that has documents, and is rebuilt around documentList
     * on every such response.
     */
    ViewPresceptionAdapter viewPresceptionAdapter;

    /**
     * Inflates view_search_dialog as the header of a CFAlertDialog in ALERT style, shows it with
     * the patient's name, then requests that patient's documents; id is passed to Bottam_Listing
     * as patient_id.
     */
    public void DialogBottom(String id, String patient_name) {
        System.out.println("get_patient_id" + id);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_search_dialog,
                null);
        TextView tv_patient_name = (TextView) layout.findViewById(R.id.tv_patient_name);
        tv_prescrtions_items = (TextView) layout.findViewById(R.id.tv_prescrtions_items);
        ImageView tv_cancels = (ImageView) layout.findViewById(R.id.tv_cancels);
        re_search_bottom_listing = (RecyclerView) layout.findViewById(R.id.re_search_bottom_listing);
        builder = new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setHeaderView(layout);
        // The dialog is shown before the request starts, so it opens with no rows and fills in
        // when the response arrives.
        show = builder.show();
        tv_patient_name.setText(patient_name);
        // The close icon only dismisses the dialog; a request still in flight is not cancelled
        // here.
        tv_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
            }
        });

        Bottam_Listing(id, re_search_bottom_listing);

    }

    /**
     * Posts to the prescription endpoint for one patient and fills re_search_bottom_listing. The
     * patient_id parameter shadows the activity field, so the body carries the id passed in, not
     * the phone-lookup value.
     */
    public void Bottam_Listing(final String patient_id, final RecyclerView re_search_bottom_listing) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();

        final StringRequest request = new StringRequest(Request.Method.POST, "https://api.clinic.example/patient/prescriptionapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        Log.e("send_param_responce","="+s);
                        // Cleared on every response before the result code is checked, so any
                        // reply other than a parsed success leaves documentList empty.
                        if (!documentList.isEmpty()) {
                            documentList.clear();
                        }
                        String resultCode = "";
                        try {

                            JSONObject jsonObject = new JSONObject(s);
                            resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // An array whose text is [] takes the else branch below and shows
                                // the no-documents text; any other array is parsed.
                                if (!jsonArray.toString().equalsIgnoreCase("[]")) {
                                    if (jsonArray.length() == 0 && viewPresceptionAdapter.getItemCount() == 0) {
                                        Log.e("DOCresponseresponse", "==" + s.toString());
                                        show.dismiss();
                                        tv_prescrtions_items.setVisibility(View.VISIBLE);
                                        re_search_bottom_listing.setVisibility(View.GONE);
                                    } else
                                    if (jsonArray.length() > 0) {
                                        // Each row must have all fifteen keys read below. A
                                        // missing one throws, the catch prints the trace, and no
                                        // adapter is set for this response.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonClListObject = jsonArray.getJSONObject(i);
                                            String ptid = jsonClListObject.getString("ptid");
                                            String is_verified = jsonClListObject.getString("is_verified");
                                            String booking_id = jsonClListObject.getString("booking_id");
                                            String reason = jsonClListObject.getString("reason");
                                            String doc_notes = jsonClListObject.getString("doc_notes");
                                            String payment_status = jsonClListObject.getString("payment_status");

                                            String appointment_date = jsonClListObject.getString("appointment_date");
                                            String appointment_time = jsonClListObject.getString("appointment_time");
                                            String recadddate = jsonClListObject.getString("recadddate");
                                            String dt_name = jsonClListObject.getString("dt_name");

                                            String clinic_name = jsonClListObject.getString("clinic_name");
                                            String doctype = jsonClListObject.getString("doctype");
                                            String url = jsonClListObject.getString("url");
                                            String extension = jsonClListObject.getString("extension");
                                            String document_type = jsonClListObject.getString("document_type");

                                            documentList.add(new ViewPrescreptionArray(ptid, is_verified,
                                                    booking_id, reason, doc_notes, payment_status, appointment_date,
                                                    appointment_time, recadddate, dt_name, clinic_name, doctype, url, extension, document_type));
                                        }
                                        // A new adapter and a single-column GridLayoutManager are
                                        // set on every non-empty response, and the rows then
                                        // replace the empty text.
                                        viewPresceptionAdapter = new ViewPresceptionAdapter(documentList, ViewSearchActivity.this);
                                        re_search_bottom_listing.setAdapter(viewPresceptionAdapter);
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewSearchActivity.this, 1);
                                        re_search_bottom_listing.setLayoutManager(gridLayoutManager);
                                        viewPresceptionAdapter.notifyDataSetChanged();
                                        tv_prescrtions_items.setVisibility(View.GONE);
                                        re_search_bottom_listing.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_prescrtions_items.setVisibility(View.VISIBLE);
                                    re_search_bottom_listing.setVisibility(View.GONE);

                                }
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                tv_prescrtions_items.setVisibility(View.VISIBLE);
                                re_search_bottom_listing.setVisibility(View.GONE);
                            }else if (resultCode.equalsIgnoreCase("440")) {
                                Logout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The try around the dismiss and the toast means a failure there is only printed.
                try {
                    progressDialog.dismiss();

                    // Every Volley error here shows the server-error text, as the other requests do.
                    Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.d("Response", "==" + volleyError);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // fromdate, type, keyword and todate are sent empty on every call; only patient_id
                // and the credentials vary.
                params.put("fromdate", "");
                params.put("type", "");
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("keyword", "");
                params.put("todate", "");
                params.put("patient_id", patient_id);

                // Keep the auth key out of the log
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("auth_key");
                System.out.println("send_param_bottom"+logParams);

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Shows one patient's documents inside the alert. As a non-static inner class, its getString,
     * Open_Pdf and Zoom_Imae calls go to the enclosing activity.
     */
    public class ViewPresceptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<ViewPrescreptionArray> arrayList = new ArrayList<>();
        private Context context;

        public ViewPresceptionAdapter(ArrayList<ViewPrescreptionArray> arrayList, Context context) {
            // The adapter keeps the list it is given, not a copy, so clearing documentList in the
            // activity also empties this adapter.
            this.arrayList = arrayList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the serach_poup layout; there is a single view type.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_poup, parent, false);
            return new UserViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
            final UserViewHolder holder = (UserViewHolder) holder1;
            final ViewPrescreptionArray view_doc = arrayList.get(position);
            holder.tv_dctorname.setText(view_doc.getDt_name());
            holder.tv_lab_clinic_name.setText(view_doc.getClinic_name());
            holder.tv_illness.setText(view_doc.getReason());
            System.out.println("doctype_getDocument_type"+view_doc.getDocument_type());
            try {
                // yyyy-MM-dd -> dd/MM/yyyy
                final String[] ctime = view_doc.getAppointment_date().split("-");
                String y_year = ctime[0];
                String y_month = ctime[1];
                String y_day = ctime[2];
                // datrformate is an adapter-wide field used as scratch for this row only.
                datrformate = y_day + "/" + y_month + "/" + y_year;
                holder.tv_date.setText(datrformate);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // When there is a doctype, the extension, compared ignoring case, decides how the file
            // is shown: pdf gets an icon that opens it, jpg loads through Glide and png through
            // Picasso. A document_type of "2" hides the reason line.
            if (!view_doc.getDoctype().equalsIgnoreCase("")) {
                if(view_doc.getDocument_type().equalsIgnoreCase("2")){
                    holder.tv_illness.setVisibility(View.GONE);
                }else {
                    holder.tv_illness.setVisibility(View.VISIBLE);
                }
                // For pdf only the icon view img_doc1 is shown. Its click passes the fixed base
                // address joined to the stored relative url to Open_Pdf.
                if (view_doc.getExtension().equalsIgnoreCase("pdf")) {
                    holder.img_doc1.setVisibility(View.VISIBLE);
                    holder.tv_imageshow.setVisibility(View.VISIBLE);
                    holder.img_doc.setVisibility(View.GONE);
                    holder.img_doc1.setImageResource(R.drawable.pdf2);
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Open_Pdf("https://api.clinic.example/" + view_doc.getUrl());
                            } catch (ActivityNotFoundException e1) {
                                Toast.makeText(context, getString(R.string.Please_install_application), Toast.LENGTH_SHORT).show();
                                e1.printStackTrace();
                            }
                        }
                    });
                } else if (view_doc.getExtension().equalsIgnoreCase("jpg")) {
                    System.out.println("doctype_Doctype_getUrl"+arrayList.get(position).getUrl());
                    // An empty url hides both image views and the image container.
                    if (view_doc.getUrl().equalsIgnoreCase("")) {
                        holder.img_doc.setVisibility(View.GONE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.GONE);
                    } else {
                        holder.img_doc.setVisibility(View.VISIBLE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.VISIBLE);
                        Glide.with(context).load("https://api.clinic.example/" + view_doc.getUrl()).into(holder.img_doc);
                        holder.img_doc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Zoom_Imae receives the relative url as stored, without the base
                                // address that Glide was given.
                                Zoom_Imae(view_doc.getUrl());
                            }
                        });
                    }
                }  else if (view_doc.getExtension().equalsIgnoreCase("png")) {
                    // Same handling as the jpg branch, except that Picasso loads the image.
                    if (view_doc.getUrl().equalsIgnoreCase("")) {
                        holder.img_doc.setVisibility(View.GONE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.GONE);
                    } else {
                        holder.img_doc.setVisibility(View.VISIBLE);
                        holder.img_doc1.setVisibility(View.GONE);
                        holder.tv_imageshow.setVisibility(View.VISIBLE);
                        Picasso.with(context).load("https://api.clinic.example/" + view_doc.getUrl()).into(holder.img_doc);
                        holder.img_doc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Zoom_Imae(view_doc.getUrl());
                            }
                        });
                    }
                }else {
                    // Any other extension changes only tv_imageshow; img_doc and img_doc1 keep
                    // whatever visibility they already had.
                    holder.tv_imageshow.setVisibility(View.GONE);
                }
            } else {
                // No document type: any URL is treated as a PDF
                if (!view_doc.getUrl().equalsIgnoreCase("")) {
                    holder.tv_illness.setVisibility(View.VISIBLE);
                    holder.img_doc1.setVisibility(View.VISIBLE);
                    holder.tv_imageshow.setVisibility(View.VISIBLE);
                    holder.img_doc.setVisibility(View.GONE);
                    holder.img_doc1.setImageResource(R.drawable.pdf2);
                    holder.img_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Open_Pdf("https://api.clinic.example/" + view_doc.getUrl());
                            } catch (ActivityNotFoundException e1) {
                                Toast.makeText(context, getString(R.string.Please_install_application), Toast.LENGTH_SHORT).show();
                                e1.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With no doctype and no url, the reason line and all image views in the row
                    // are hidden.
                    holder.tv_illness.setVisibility(View.GONE);
                    holder.img_doc1.setVisibility(View.GONE);
                    holder.tv_imageshow.setVisibility(View.GONE);
                    holder.img_doc.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Removes one row and renumbers those after it. The count passed is the size after
         * removal: removing position 2 from five rows calls notifyItemRangeChanged(2, 4).
         */
        public void removeAt(int position) {
            arrayList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, arrayList.size());
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {
            TextView tv_date, tv_lab_clinic_name, tv_dctorname, tv_illness,
                    tv_locality, tv_test_diag_name;
            ImageView img_doc, img_doc1;
            Button bt_order_medicien;
            LinearLayout view_preceptions, tv_imageshow;

            /**
             * Each new holder re-reads user_id, user_type_id and auth_key into the adapter's
             * fields. It also creates a new ProgressDialog.
             */
            public UserViewHolder(View itemView) {
                super(itemView);
                itemView.performClick();
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_lab_clinic_name = itemView.findViewById(R.id.tv_lab_clinic_name);
                tv_dctorname = itemView.findViewById(R.id.tv_dctorname);
                tv_illness = itemView.findViewById(R.id.tv_illness);
                view_preceptions = itemView.findViewById(R.id.view_preceptions);
                tv_imageshow = itemView.findViewById(R.id.tv_imageshow);
                img_doc = itemView.findViewById(R.id.img_doc);
                img_doc1 = itemView.findViewById(R.id.img_doc1);
                bt_order_medicien = (Button) itemView.findViewById(R.id.bt_order_medicien);
                sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                userid = sharedpreferences.getString("user_id", "");
                usertypeid = sharedpreferences.getString("user_type_id", "");
                accesstoken = sharedpreferences.getString("auth_key", "");
                progressDialog = new ProgressDialog(context);
            }
        }

        private RequestQueue queue;
        /**
         * These shadow the activity's userid, usertypeid and accesstoken inside the adapter and
         * its holder, so code here sees the values the latest holder loaded.
         */
        String userid, usertypeid, accesstoken, otp_id;
        private ProgressDialog progressDialog;
        private SharedPreferences sharedpreferences;
        private HashMap<String, String> map = new HashMap<String, String>();
        /**
         * Holds the formatted appointment date; each bind overwrites it.
         */
        String datrformate;
        Dialog bottomdialog;
    }
}
