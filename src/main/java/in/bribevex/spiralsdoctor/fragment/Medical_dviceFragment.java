/*
 * Collects one visit's clinical record and hands the whole record to the host PrescriptionCreate
 * activity through its Mediciness method. The record covers complaint, examination notes, medical
 * advice, test results, diagnoses with their medicine summaries, and procedures with checked jaw
 * labels. onCreateView reads login values from SharedPreferences and patient values from the
 * arguments bundle. It then requests the diagnosis and procedure lists and wires push-to-talk
 * speech input for two text fields. Test rows and procedure rows are inflated into two
 * LinearLayouts on demand, while diagnoses go into a RecyclerView-backed list. Checked jaw labels
 * are kept per procedure row slot (0 to 3) in four shared lists that Add_Procedure_Data reads on
 * submit, and every toast, logout and submit goes through a cast of the context to
 * PrescriptionCreate, so only that activity can host this fragment.
 */
package in.bribevex.spiralsdoctor.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.custom.CropImage;
import in.bribevex.spiralsdoctor.custom.CropImageView;
import in.bribevex.spiralsdoctor.data.UpperLowerJha;
import in.bribevex.spiralsdoctor.model.Test_Diagnosis_list;
import in.bribevex.spiralsdoctor.model.Test_Recent_Log;
import in.bribevex.spiralsdoctor.utils.SpinnerAdapterSelect;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Medical_dviceFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; they are separate from the
     * patient keys that onCreateView reads from the same bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AutoCompleteTextView tv_test_name;
    EditText tv_test_resultsa;
    TextView et_test_date;
    RecyclerView re_recenttest_log;
    /**
     * Backing list for the recent-test RecyclerView, filled by the no-argument Submited; the
     * submit handler builds its own local list of the same type instead.
     */
    ArrayList<Test_Recent_Log> medicine_datas = new ArrayList<Test_Recent_Log>();

    GridLayoutManager layoutManager_medicine;
    Recyclerle_Recent_Log recyclerle_recent_log;
    Button bt_files, bt_continue;
    LinearLayout ll_nxtView, tv_viewchek, ll_procedure, ll_procedureList, ll_treatment;
    String tobeCopy, Mobile_no;
    String specialities_name;
    Uri uri_image;
    /**
     * Holds the string form of the last cropped image Uri, or "" when none was picked; it is
     * passed unchanged to Add_Procedure_Data on submit.
     */
    String browser_imae = "";
    String Complaint;
    /**
     * Shared by both date pickers (test rows and procedure rows); each picker click overwrites
     * them with today's date before opening the dialog.
     */
    private int mDay, mMonth, mYear;
    EditText et_medical_advice, et_patient_notes, et_complainsts, tv_diagnosis_profesional;
    ImageView image_addcondition, image_addconditiontest, image_diagnosis, image_procedure;
    Spinner sp_diagnoses;
    /**
     * Suggestion names from the latest setRecentTask response; the field is reassigned to a fresh
     * list on each response rather than cleared in place.
     */
    ArrayList<String> testNames = new ArrayList<String>();
    ArrayAdapter adapter;
    /**
     * Diagnosis_name_check doubles as a readiness flag: it is "" until Medicine_Type_method
     * receives a medicine entry, and image_diagnosis refuses to add a diagnosis while it is "".
     */
    String usertypeid, Patient_id, Full_name, user_id, auth_key, clinic_id, booking_id, Diagnosis_name_check = "";
    RecyclerView re_diagnosis_list;
    /**
     * Diagnoses added by the user; a submit is sent only when this list holds at least one entry.
     */
    ArrayList<Test_Diagnosis_list> test_diagnosis_lists = new ArrayList<>();
    Recyclerle_diagnosis recyclerle_diagnosis;
    FloatingActionButton bt_home, edit_profile;
    SharedPreferences sharedpreferences;
    /**
     * Spinner entries for sp_diagnoses, with "Select" at index 0 once a non-empty list arrives.
     */
    ArrayList<String> diagnoses_list = new ArrayList<String>();
    private String mParam1;
    private String mParam2;
    SpinnerAdapterSelect subscriberAdapter;
    /**
     * medicine_id of the last entry in the latest medicine response, reset to "" at the start of
     * each request.
     */
    String diagnosis_check_Ids = "";
    /**
     * Maps a diagnosis display name to its server id; "Select" maps to "". Two diagnoses with the
     * same name keep only the id put last.
     */
    HashMap<String, String> diagnosis_id = new HashMap<String, String>();
    ProgressDialog pDialog;
    TextView bt_stopMedical_Advice,bt_stopexmination;
    /**
     * Current spinner selection name and id, plus the raw JSON text of test_records from the
     * latest medicine response.
     */
    String Diagnosis_id = "", diagnosis_name = "", test_records = "";
    /**
     * Cleared on each medicine response and passed along with each added diagnosis.
     */
    ArrayList<String> get_test_record = new ArrayList<>();
    /**
     * One recognizer per dictated field (medical advice and examination notes); both are created
     * in onCreateView and released in onDestroyView.
     */
    SpeechRecognizer mSpeechRecognizer,mSpeechRecognizerExame;
    TextView tv_Procedure, tv_Treatment;

    /**
     * The bundle built here carries only param1 and param2; onCreateView also reads Full_name,
     * Patient_id, booking_id, Mobile_no, Complaint and tobeCopy from the same bundle, and those
     * come back null unless the caller adds them.
     */
    public static Medical_dviceFragment newInstance(String param1, String param2) {
        Medical_dviceFragment fragment = new Medical_dviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored or built without arguments skips this copy instead of failing.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView builds new recognizers, so the ones tied to the departing view are
        // released here, before super, while the fields still point at them.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        if (mSpeechRecognizerExame != null) {
            mSpeechRecognizerExame.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_medical_dvice, container, false);
        // All lookups below are against the freshly inflated root v; listeners created further
        // down capture these references.
        tv_test_name = (AutoCompleteTextView) v.findViewById(R.id.tv_test_name);
        tv_test_resultsa = (EditText) v.findViewById(R.id.tv_test_resultsa);
        et_test_date = (TextView) v.findViewById(R.id.et_test_date);
        re_recenttest_log = (RecyclerView) v.findViewById(R.id.re_recenttest_log);
        image_addcondition = (ImageView) v.findViewById(R.id.image_addcondition);
        et_complainsts = (EditText) v.findViewById(R.id.et_complainsts);
        bt_files = (Button) v.findViewById(R.id.bt_files);
        bt_continue = (Button) v.findViewById(R.id.bt_continue);
        bt_home = v.findViewById(R.id.bt_home);
        image_addconditiontest = (ImageView) v.findViewById(R.id.image_addconditiontest);
        ll_nxtView = (LinearLayout) v.findViewById(R.id.ll_nxtView);
        tv_viewchek = (LinearLayout) v.findViewById(R.id.tv_viewchek);
        bt_stopMedical_Advice = (TextView) v.findViewById(R.id.bt_stopMedical_Advice);
        bt_stopexmination = (TextView) v.findViewById(R.id.bt_stopexmination);
        tv_Procedure = (TextView) v.findViewById(R.id.tv_Procedure);
        tv_Treatment = (TextView) v.findViewById(R.id.tv_Treatment);
        image_procedure = (ImageView) v.findViewById(R.id.image_procedure);
        ll_procedure = (LinearLayout) v.findViewById(R.id.ll_procedure);
        ll_procedureList = (LinearLayout) v.findViewById(R.id.ll_procedureList);
        ll_treatment = (LinearLayout) v.findViewById(R.id.ll_treatment);


        // The label lists are fields, so they outlive the view; clearing before refilling keeps a
        // recreated view from showing each label twice.
        arrayList_u.clear();
        arrayList_lowerjha.clear();
        // Upper row labels, 16 in all, in display order: 18 down to 11, then 21 up to 28. Each
        // procedure row's upper checkbox strip shows them in exactly this order.
        arrayList_u.add("18");
        arrayList_u.add("17");
        arrayList_u.add("16");
        arrayList_u.add("15");
        arrayList_u.add("14");
        arrayList_u.add("13");
        arrayList_u.add("12");
        arrayList_u.add("11");

        arrayList_u.add("21");
        arrayList_u.add("22");
        arrayList_u.add("23");
        arrayList_u.add("24");
        arrayList_u.add("25");
        arrayList_u.add("26");
        arrayList_u.add("27");
        arrayList_u.add("28");

        // Lower row labels, 16 in all: 48 down to 41, then 31 up to 38. None of them appears in
        // the upper list, so a slot list that mixes both rows never holds the same value from
        // both.
        arrayList_lowerjha.add("48");
        arrayList_lowerjha.add("47");
        arrayList_lowerjha.add("46");
        arrayList_lowerjha.add("45");
        arrayList_lowerjha.add("44");
        arrayList_lowerjha.add("43");
        arrayList_lowerjha.add("42");
        arrayList_lowerjha.add("41");
        arrayList_lowerjha.add("31");
        arrayList_lowerjha.add("32");
        arrayList_lowerjha.add("33");
        arrayList_lowerjha.add("34");
        arrayList_lowerjha.add("35");
        arrayList_lowerjha.add("36");
        arrayList_lowerjha.add("37");
        arrayList_lowerjha.add("38");


        re_diagnosis_list = (RecyclerView) v.findViewById(R.id.re_diagnosis_list);
        sp_diagnoses = (Spinner) v.findViewById(R.id.sp_diagnoses);
        tv_diagnosis_profesional = (EditText) v.findViewById(R.id.et_diagnosis_profesional);
        image_diagnosis = (ImageView) v.findViewById(R.id.image_diagnosis);


        et_medical_advice = (EditText) v.findViewById(R.id.et_medical_advice);
        et_patient_notes = (EditText) v.findViewById(R.id.et_patient_notes);
        edit_profile = v.findViewById(R.id.edit_profile);
        // Login values come from the app's private preferences; a missing key yields "", which is
        // then sent as-is in request parameters.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        specialities_name = sharedpreferences.getString("specialities_name", "");
        // getArguments() is non-null here when the fragment came from newInstance; a missing key
        // yields null, and a null Complaint leaves the complaint field empty.
        Full_name = getArguments().getString("Full_name");
        Patient_id = getArguments().getString("Patient_id");
        booking_id = getArguments().getString("booking_id");
        Mobile_no = getArguments().getString("Mobile_no");
        Complaint = getArguments().getString("Complaint");
        tobeCopy = getArguments().getString("tobeCopy");
        System.out.println("all_preceduretobeCopy" + tobeCopy);
        // Pre-filling the complaint matters because Validation refuses any submit while this field
        // is empty.
        et_complainsts.setText(Complaint);
        // The diagnosis list is a field that survives view recreation, so stale entries are
        // dropped before a new adapter can show them.
        if (!test_diagnosis_lists.isEmpty()) {
            test_diagnosis_lists.clear();
        }

        // Treatment is the tab selected at start: the selected tab gets white text on the blue
        // background, the other dark text on light grey, and only the matching panel is visible.
        tv_Treatment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        tv_Treatment.setBackgroundColor(Color.parseColor("#408ECA"));
        tv_Procedure.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextheader));
        tv_Procedure.setBackgroundColor(Color.parseColor("#ebebeb"));
        ll_procedureList.setVisibility(View.GONE);
        ll_treatment.setVisibility(View.VISIBLE);

        // Switching to Procedure swaps the two tabs' colors and shows the procedure list panel
        // while hiding the treatment panel; the Treatment listener below does the reverse.
        tv_Procedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_Procedure.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                tv_Procedure.setBackgroundColor(Color.parseColor("#408ECA"));
                tv_Treatment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextheader));
                tv_Treatment.setBackgroundColor(Color.parseColor("#ebebeb"));
                ll_procedureList.setVisibility(View.VISIBLE);
                ll_treatment.setVisibility(View.GONE);
            }
        });

        tv_Treatment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_Treatment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                tv_Treatment.setBackgroundColor(Color.parseColor("#408ECA"));
                tv_Procedure.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextheader));
                tv_Procedure.setBackgroundColor(Color.parseColor("#ebebeb"));
                ll_procedureList.setVisibility(View.GONE);
                ll_treatment.setVisibility(View.VISIBLE);

            }
        });

        tv_test_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The top test-name field only checks connectivity while typing; suggestion
                // requests are sent solely from the dynamically added rows below.
                if (s.length() > 0 && !BaseActivity.isNetworkAvailable(getContext())) {
                    ((PrescriptionCreate) getContext()).Internet_Connetction();
                }
            }
        });

        bt_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the crop screen with guidelines shown; the result returns to
                // onActivityResult under the same request code 203 used here.
                Intent intent = CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .getIntent(getContext());
                startActivityForResult(intent, 203);

            }
        });
        // Submit handler: validates the complaint, gathers test rows, checks diagnoses, then calls
        // Add_Procedure_Data, which gathers procedures and calls the host.
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The complaint is checked first; if it is empty, a toast is shown and no test row
                // or diagnosis is examined.
                if (Validation()) {
                    String et_medical_advice_take = et_medical_advice.getText().toString();
                    String et_patient_notes_take = et_patient_notes.getText().toString();
                    String et_complainsts_take = et_complainsts.getText().toString();
                    String tv_diagnosis_profesional_submit = tv_diagnosis_profesional.getText().toString();
                    // This local list shadows the medicine_datas field, so gathered rows never
                    // reach the recent-test RecyclerView.
                    ArrayList<Test_Recent_Log> medicine_datas = new ArrayList<>();
                    // Resolved again from the inflated root v (not the clicked view, which is
                    // named view here) to read the current set of test rows.
                    ll_nxtView = (LinearLayout) v.findViewById(R.id.ll_nxtView);
                    // Captured before the loop so it can be compared with the number of rows that
                    // passed validation.
                    int Child_count = ll_nxtView.getChildCount();
                    Boolean validationCheck = false;
                    // Every row is checked against the same rules: name, result and date must be
                    // non-empty. A failing row shows its toast and is left out of the list, and
                    // then nothing is sent.
                    for (int i = 0; i < ll_nxtView.getChildCount(); i++) {
                        // A fresh log object per row; it is added to the list only when the row
                        // passes its check.
                        Test_Recent_Log all_test_result = new Test_Recent_Log();
                        // Each child of ll_nxtView is a rowdetail layout added by
                        // image_addconditiontest, so the cast and the three lookups below rely on
                        // that layout's ids.
                        LinearLayout linearLayout_view = (LinearLayout) ll_nxtView.getChildAt(i);
                        AutoCompleteTextView tv_test_namenew1 = (AutoCompleteTextView) linearLayout_view.findViewById(R.id.tv_test_namenew);
                        EditText tv_test_resultsa1 = (EditText) linearLayout_view.findViewById(R.id.tv_test_resultsa);
                        TextView et_test_date1 = (TextView) linearLayout_view.findViewById(R.id.et_test_date);
                        // validationCheck is reset for each row, so after the loop it reflects
                        // only the last row. Sending needs every row gathered.
                        if (i == 0) {
                            validationCheck = false;
                            if (validation(tv_test_namenew1, tv_test_resultsa1, et_test_date1)) {
                                all_test_result.setTest_name(tv_test_namenew1.getText().toString());
                                all_test_result.setTest_results(tv_test_resultsa1.getText().toString());
                                all_test_result.setTest_date(et_test_date1.getText().toString());
                                medicine_datas.add(all_test_result);
                                System.out.println("check_lentth" + medicine_datas.size());
                                validationCheck = true;
                            }

                        } else if (i == 1) {
                            validationCheck = false;
                            if (validation1(tv_test_namenew1, tv_test_resultsa1, et_test_date1)) {
                                all_test_result.setTest_name(tv_test_namenew1.getText().toString());
                                all_test_result.setTest_results(tv_test_resultsa1.getText().toString());
                                all_test_result.setTest_date(et_test_date1.getText().toString());
                                medicine_datas.add(all_test_result);
                                System.out.println("check_lentth" + medicine_datas.size());
                                validationCheck = true;
                            }

                        } else if (i == 2) {
                            validationCheck = false;
                            if (validation2(tv_test_namenew1, tv_test_resultsa1, et_test_date1)) {
                                all_test_result.setTest_name(tv_test_namenew1.getText().toString());
                                all_test_result.setTest_results(tv_test_resultsa1.getText().toString());
                                all_test_result.setTest_date(et_test_date1.getText().toString());
                                medicine_datas.add(all_test_result);
                                System.out.println("check_lentth" + medicine_datas.size());
                                validationCheck = true;
                            }
                        } else if (i == 3) {
                            validationCheck = false;
                            if (validation3(tv_test_namenew1, tv_test_resultsa1, et_test_date1)) {
                                all_test_result.setTest_name(tv_test_namenew1.getText().toString());
                                all_test_result.setTest_results(tv_test_resultsa1.getText().toString());
                                all_test_result.setTest_date(et_test_date1.getText().toString());
                                medicine_datas.add(all_test_result);
                                System.out.println("check_lentth" + medicine_datas.size());
                                validationCheck = true;
                            }
                        } else if (i == 4) {
                            validationCheck = false;
                            if (validation4(tv_test_namenew1, tv_test_resultsa1, et_test_date1)) {
                                all_test_result.setTest_name(tv_test_namenew1.getText().toString());
                                all_test_result.setTest_results(tv_test_resultsa1.getText().toString());
                                all_test_result.setTest_date(et_test_date1.getText().toString());
                                medicine_datas.add(all_test_result);
                                System.out.println("check_lentth" + medicine_datas.size());
                                validationCheck = true;
                            }
                        }
                    }
                    // There are three outcomes. Every row gathered sends with "1". No test rows at
                    // all sends with "0". Rows present and any of them invalid sends nothing. Both
                    // send paths also need at least one added diagnosis.
                    if (medicine_datas.size() != 0) {
                        // Example: three rows, all filled: the list size is 3, equal to
                        // Child_count 3, and validationCheck is true, so the data is sent. If
                        // every row fails, the list is empty while Child_count is above 0, so
                        // neither branch below runs and only the row toasts appear.
                        if (validationCheck && medicine_datas.size() == Child_count) {
                            System.out.println("medicine_datas" + test_diagnosis_lists.size());
                            if (test_diagnosis_lists.size() != 0) {
                                // The ninth argument is "1" on this path and "0" on the no-rows
                                // path; called2 is "1" on both.
                                Add_Procedure_Data(Full_name, Patient_id, booking_id, Mobile_no, et_complainsts_take, browser_imae, et_medical_advice_take,
                                        et_patient_notes_take, "1", medicine_datas, tv_diagnosis_profesional_submit, test_diagnosis_lists, "1", v);
                            } else {
                                ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_add_the_Diagnoses));
                            }

                        }
                    } else if (Child_count == 0) {
                        // Reached only when no test rows exist at all; an empty list is still
                        // passed along with flag "0".
                        System.out.println("medicine_datas" + test_diagnosis_lists.size());
                        if (test_diagnosis_lists.size() != 0) {
                            Add_Procedure_Data(Full_name, Patient_id, booking_id, Mobile_no, et_complainsts_take, browser_imae, et_medical_advice_take,
                                    et_patient_notes_take, "0", medicine_datas, tv_diagnosis_profesional_submit, test_diagnosis_lists, "1", v);

                        } else {
                            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_add_the_Diagnoses));
                        }
                    }
                }
            }
        });


        // The test header stays hidden until the first row is added, and is hidden again when the
        // last row is removed.
        tv_viewchek.setVisibility(View.GONE);
        // Adds one test row (name with suggestions, result, date and a delete icon) into
        // ll_nxtView.
        image_addconditiontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_viewchek.setVisibility(View.VISIBLE);
                // Inflated with no parent, so the layout params are set explicitly to fill the
                // width and wrap the height.
                final LinearLayout scoreRowView = (LinearLayout) getLayoutInflater().inflate(R.layout.rowdetail, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                scoreRowView.setLayoutParams(layoutParams);
                // These finals are captured by this row's own listeners, so each row's
                // suggestions, date and delete act on that row only.
                final AutoCompleteTextView tv_test_namenew = (AutoCompleteTextView) scoreRowView.findViewById(R.id.tv_test_namenew);
                final TextView et_test_date = (TextView) scoreRowView.findViewById(R.id.et_test_date);
                final EditText tv_test_resultsa = (EditText) scoreRowView.findViewById(R.id.tv_test_resultsa);
                ImageView image_addcondition = (ImageView) scoreRowView.findViewById(R.id.image_addcondition);
                tv_test_namenew.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each non-empty change sends one suggestion request for this row's field;
                        // with no network, only the host's connectivity notice is shown.
                        if (s.length() > 0) {
                            if (BaseActivity.isNetworkAvailable(getContext())) {
                                setRecentTask(s.toString(), tv_test_namenew);
                            } else {
                                ((PrescriptionCreate) getContext()).Internet_Connetction();
                            }
                        }
                    }
                });
                et_test_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker opens on today's date; the fields are written on every click.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // monthOfYear is zero-based, so one is added: a month
                                        // index of 0 is written as 1, giving day/month/year
                                        // without zero padding.
                                        et_test_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    }
                                }, mYear, mMonth, mDay);
                        // Days after now cannot be picked, so a test date is today or earlier.
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                });
                image_addcondition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is read before removing, so a count of 1 means this is the
                        // last row and the header is hidden.
                        int Child_count = ll_nxtView.getChildCount();
                        System.out.println("Child_count" + Child_count);
                        if (Child_count == 1) {
                            tv_viewchek.setVisibility(View.GONE);
                        } else {
                            tv_viewchek.setVisibility(View.VISIBLE);
                        }
                        // Removing this row shifts later rows down one index, so the submit loop's
                        // index-based branches then apply to different rows.
                        ll_nxtView.removeView(scoreRowView);
                    }
                });
                // Adds only while at most four rows exist, so there are never more than five; a
                // click at five rows shows the header but adds nothing.
                if (ll_nxtView.getChildCount() <= 4) {
                    ll_nxtView.addView(scoreRowView);
                }
            }
        });
        // Created with the activity context on each view creation and paired with the destroy
        // calls in onDestroyView.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
        mSpeechRecognizerExame = SpeechRecognizer.createSpeechRecognizer(getActivity());

        // Free-form model in the device's default locale; the second intent below has identical
        // settings for the examination recognizer.
        final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());


        final Intent mSpeechRecognizerExamen = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerExamen.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerExamen.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onResults(Bundle bundle) {
                // Only the first recognition candidate is used; it replaces the field text in
                // lower case, and partial results and errors are ignored.
                ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (data != null) {
                    et_medical_advice.setText(data.get(0).toLowerCase());
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });
        // Push-to-talk: pressing starts listening and clears the field, releasing stops it and
        // restores the typing hint; returning false leaves the touch unconsumed.
        v.findViewById(R.id.bt_voicerecording).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                        et_medical_advice.setText("");
                        et_medical_advice.setHint(getString(R.string.Listening));
                        break;
                    case MotionEvent.ACTION_UP:
                        mSpeechRecognizer.stopListening();
                        et_medical_advice.setHint(getString(R.string.Typing));
                        break;
                }
                return false;
            }
        });
        // Separate stop control, for a touch that never delivers ACTION_UP to the button.
        bt_stopMedical_Advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeechRecognizer.stopListening();
                et_medical_advice.setHint(getString(R.string.Typing));
            }
        });

        //========================VoiceRecord======================================================

        mSpeechRecognizerExame.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float v) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onResults(Bundle bundle) {
                // Same handling as the medical-advice recognizer, but the text goes into the
                // examination notes field.
                ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (data != null) {
                    et_patient_notes.setText(data.get(0).toLowerCase());
                }
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });
        // Push-to-talk for the examination notes, mirroring the medical-advice button above.
        v.findViewById(R.id.bt_examination_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mSpeechRecognizerExame.startListening(mSpeechRecognizerExamen);
                        et_patient_notes.setText("");
                        et_patient_notes.setHint(getString(R.string.Listening));
                        break;
                    case MotionEvent.ACTION_UP:
                        mSpeechRecognizerExame.stopListening();
                        et_patient_notes.setHint(getString(R.string.Typing));
                        break;
                }
                return false;
            }
        });

        // Stop control for examination dictation, matching bt_stopMedical_Advice.
        bt_stopexmination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSpeechRecognizerExame.stopListening();
                et_patient_notes.setHint(getString(R.string.Typing));
            }
        });


        // The diagnosis and procedure lists are requested once per view creation and only when a
        // network is reported available.
        if (BaseActivity.isNetworkAvailable(getActivity())) {
            List_Diagnosis_method();
        } else {
            ((PrescriptionCreate) getContext()).Internet_Connetction();
        }
        sp_diagnoses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The name is mapped back to its id via diagnosis_id; a name missing from the map
                // gives a null id.
                diagnosis_name = parent.getItemAtPosition(position).toString();
                Diagnosis_id = diagnosis_id.get(diagnosis_name);
                // Any real selection starts a medicine request, which first resets the medicine
                // fields, so an add made before the reply arrives is refused.
                if (!diagnosis_name.equalsIgnoreCase("Select")) {
                    Medicine_Type_method(Diagnosis_id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        image_diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A diagnosis is added only once medicine data has arrived and a real entry is
                // selected; otherwise the click does nothing.
                if (!Diagnosis_name_check.equalsIgnoreCase("")) {
                    if (!diagnosis_name.equalsIgnoreCase("Select")) {
                        // The spinner name goes into the first parameter and the medicine summary
                        // into the third, matching the order Submited declares.
                        Submited(diagnosis_name, Diagnosis_id, Diagnosis_name_check, diagnosis_check_Ids, get_test_record, test_records);
                    }
                }
            }
        });
        // Adds one procedure row into ll_procedure, with a procedure picker, date, instructions,
        // comment and two jaw checkbox strips bound to a free slot.
        image_procedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // The names and the id map are rebuilt from procedure_list on each click.
                    // Example: two procedures give names ["Select", first, second], with "Select"
                    // mapped to "". While procedure_list is still null, both stay empty.
                    if (!procedure_name.isEmpty()) {
                        procedure_name.clear();
                    }
                    if (!procedure_id.isEmpty()) {
                        procedure_id.clear();
                    }
                    if (procedure_list != null) {
                        if (procedure_list.length() != 0) {
                            procedure_name.add("Select");
                            procedure_id.put("Select", "");
                            for (int i = 0; i < procedure_list.length(); i++) {
                                JSONObject jsonObject_HistoryList = procedure_list.getJSONObject(i);
                                String id = jsonObject_HistoryList.getString("id");
                                procedure_name.add(jsonObject_HistoryList.getString("procedure_name"));
                                procedure_id.put(jsonObject_HistoryList.getString("procedure_name"), id);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final LinearLayout scoreRowView = (LinearLayout) getLayoutInflater().inflate(R.layout.procedurelist, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                scoreRowView.setLayoutParams(layoutParams);
                RecyclerView re_Upper_Jaw = (RecyclerView) scoreRowView.findViewById(R.id.re_Upper_Jaw);
                RecyclerView re_Lower_Jaw = (RecyclerView) scoreRowView.findViewById(R.id.re_Lower_Jaw);
                ImageView procedurelist_delete = (ImageView) scoreRowView.findViewById(R.id.procedurelist_delete);
                final TextView tv_proceducer_id = (TextView) scoreRowView.findViewById(R.id.tv_proceducer_id);
                SearchableSpinner et_Procedure = scoreRowView.findViewById(R.id.et_Procedure);
                LinearLayout ll_uper = scoreRowView.findViewById(R.id.ll_uper);
                LinearLayout ll_lower = scoreRowView.findViewById(R.id.ll_lower);
                // The jaw strips are visible only for these two specialty values, matched
                // case-insensitively; rows for other specialties still get jaw adapters, just
                // hidden.
                if (specialities_name.equalsIgnoreCase("Dentist (Dental Surgeon)") || specialities_name.equalsIgnoreCase("Dietitian")) {
                    ll_uper.setVisibility(View.VISIBLE);
                    ll_lower.setVisibility(View.VISIBLE);
                    System.out.println("specialities_name_NO" + specialities_name);
                } else {
                    ll_uper.setVisibility(View.GONE);
                    ll_lower.setVisibility(View.GONE);
                    System.out.println("specialities_name" + specialities_name);
                }

                System.out.println("procedure_list" + procedure_list);
                et_Procedure.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, procedure_name));
                et_Procedure.setSelection(0);
                // The chosen procedure's id is stored in the row's hidden tv_proceducer_id, where
                // Add_Procedure_Data reads it; choosing "Select" stores "".
                et_Procedure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String value = parent.getItemAtPosition(position).toString();
                        String keys = procedure_id.get(value);
                        tv_proceducer_id.setText(keys);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                TextView et_Date = (TextView) scoreRowView.findViewById(R.id.et_Date);
                // Che_Position holds this row's slot (0 to 3), which selects the shared list its
                // jaw checkboxes write into.
                final TextView Che_Position = (TextView) scoreRowView.findViewById(R.id.Che_Position);
                procedurelist_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The slot text is always set before the row is added, so Integer.valueOf
                        // gets a digit from 0 to 3 here.
                        String viewList = Che_Position.getText().toString();

                        int myNum = Integer.valueOf(viewList);
                        // The slot is freed (its checked labels cleared) before the row is
                        // removed, so a later row can reuse it.
                        display1(myNum);
                        ll_procedure.removeView(scoreRowView);
                    }
                });

                et_Date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                        // The picker opens on today's date and writes day/month/year, with the
                        // zero-based month incremented.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        et_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    }
                                }, mYear, mMonth, mDay);
                        // Days before now cannot be picked, so a procedure date is today or later.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                });
                // At most four procedure rows exist, since a row is added only while the count is
                // 3 or less.
                int Child_count = ll_procedure.getChildCount();
                if (Child_count <= 3) {

                    // With no freed slots, the new row's slot equals the current row count.
                    // Example: rows at slots 0 and 1 give count 2, so the new row gets slot 2.
                    if (arraycount.size() == 0) {
                        if (Child_count == 0) {
                            Che_Position.setText("0");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            // Each adapter receives the row's slot so its checkbox changes go to
                            // that slot's list.
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Child_count));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, Child_count));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        } else if (Child_count == 1) {
                            Che_Position.setText("1");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Child_count));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, Child_count));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        } else if (Child_count == 2) {
                            Che_Position.setText("2");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Child_count));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, Child_count));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        } else if (Child_count == 3) {
                            Che_Position.setText("3");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Child_count));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, Child_count));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        }
                    } else {

                        // With freed slots, the smallest is reused. Example: slots 0, 1 and 2
                        // exist, slot 1 is deleted, so arraycount is [1] and count is 2; the next
                        // add gets slot 1 and arraycount becomes empty, and the add after that
                        // gets slot 3.
                        Collections.sort(arraycount);
                        int arraylist_counttotal = Collections.min(arraycount);
                        System.out.println("arraylist_counttotal" + arraylist_counttotal);
                        if (arraylist_counttotal == 0) {
                            Che_Position.setText("0");
                            // Integer.valueOf makes this remove the element equal to the slot; a
                            // bare int would instead remove by index.
                            arraycount.remove(Integer.valueOf(arraylist_counttotal));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, arraylist_counttotal));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, arraylist_counttotal));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);

                        } else if (arraylist_counttotal == 1) {
                            Che_Position.setText("1");
                            arraycount.remove(Integer.valueOf(arraylist_counttotal));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, arraylist_counttotal));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, arraylist_counttotal));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        } else if (arraylist_counttotal == 2) {
                            Che_Position.setText("2");
                            arraycount.remove(Integer.valueOf(arraylist_counttotal));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, arraylist_counttotal));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, arraylist_counttotal));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        } else if (arraylist_counttotal == 3) {
                            Che_Position.setText("3");
                            arraycount.remove(Integer.valueOf(arraylist_counttotal));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, arraylist_counttotal));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);

                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, arraylist_counttotal));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(scoreRowView);
                        }
                    }
                }
            }
        });
        // Registers an empty handler, so taps on this button do nothing in this fragment.
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return v;
    }

    /**
     * Reads every procedure row from ll_procedure and passes it, together with the form values, to
     * the host's Mediciness. A row whose spinner has no selected item sends an empty procedure
     * name.
     */
    private void Add_Procedure_Data(String full_name, String patient_id, String booking_id, String mobile_no, String et_complainsts_take, String browser_imae, String et_medical_advice_take,
                                    String et_patient_notes_take, String called, ArrayList<Test_Recent_Log> medicine_datas, String tv_diagnosis_profesional_submit,
                                    ArrayList<Test_Diagnosis_list> test_diagnosis_lists, String called2, View v) {
        // One UpperLowerJha per procedure row, in container order.
        ArrayList<UpperLowerJha> upperLowerJhas = new ArrayList<>();
        // Looked up again from the root v passed in by the submit handler, so it reads the rows
        // currently shown.
        ll_procedure = (LinearLayout) v.findViewById(R.id.ll_procedure);
        ArrayList<Integer> One_Uper_lowers = new ArrayList<>();
        ArrayList<Integer> two_Uper_lowers = new ArrayList<>();
        ArrayList<Integer> three_Uper_lowers = new ArrayList<>();
        ArrayList<Integer> four_Uper_lowers = new ArrayList<>();

        // With no procedure rows, the list stays empty and the host is called with flag "0" below.
        if (ll_procedure.getChildCount() > 0) {
            for (int i = 0; i < ll_procedure.getChildCount(); i++) {
                System.out.println("Addd_theposition" + i);
                UpperLowerJha upperLowerJha = new UpperLowerJha();
                LinearLayout linearLayout_view = (LinearLayout) ll_procedure.getChildAt(i);
                SearchableSpinner et_Procedure = linearLayout_view.findViewById(R.id.et_Procedure);
                TextView et_Date1 = (TextView) linearLayout_view.findViewById(R.id.et_Date);
                EditText et_Pre_Instructions1 = (EditText) linearLayout_view.findViewById(R.id.et_Pre_Instructions);
                EditText tv_Post_Instructions = (EditText) linearLayout_view.findViewById(R.id.tv_Post_Instructions);
                EditText et_Comment = (EditText) linearLayout_view.findViewById(R.id.et_Comment);
                TextView Che_Position = (TextView) linearLayout_view.findViewById(R.id.Che_Position);
                TextView tv_proceducer_id = (TextView) linearLayout_view.findViewById(R.id.tv_proceducer_id);
                upperLowerJha.setEt_Procedure(et_Procedure.getSelectedItem() != null ? et_Procedure.getSelectedItem().toString() : "");
                upperLowerJha.setTv_proceducer_id(tv_proceducer_id.getText().toString());
                upperLowerJha.setEt_Date(et_Date1.getText().toString());
                upperLowerJha.setEt_Pre_Instructions(et_Pre_Instructions1.getText().toString());
                upperLowerJha.setTv_Post_Instructions(tv_Post_Instructions.getText().toString());
                upperLowerJha.setEt_Comment(et_Comment.getText().toString());
                // The row's slot is sent as text so the receiver can tell which of the four label
                // lists belongs to this row.
                upperLowerJha.setPostioncheck(Che_Position.getText().toString());
                // Count_Lenth is the one-based position in the container: the first row gets 1
                // whatever its slot.
                int j = i + 1;
                upperLowerJha.setCount_Lenth(j);
                // Each row receives all four slot lists, not only its own; a list that is empty is
                // skipped, so that setter is never called for it.
                if (!One_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    // The list's text form is turned back into strings. Example: [18, 21] prints
                    // as "[18, 21]", which becomes "18,21" and then ["18", "21"].
                    String replace = One_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                    List<String> items = Arrays.asList(replace.split(","));
                    upperLowerJha.setOne(new ArrayList<String>(items));
                }

                if (!two_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    String replace = two_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                    List<String> items = Arrays.asList(replace.split(","));
                    upperLowerJha.setTwo(new ArrayList<String>(items));
                }


                if (!three_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    String replace = three_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                    List<String> items = Arrays.asList(replace.split(","));
                    upperLowerJha.setThree(new ArrayList<String>(items));
                }


                if (!four_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    String replace = four_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                    List<String> items = Arrays.asList(replace.split(","));
                    upperLowerJha.setFour(new ArrayList<String>(items));
                }
                upperLowerJhas.add(upperLowerJha);
            }
        }
        // The fifteenth argument is "1" when at least one procedure row was read and "0"
        // otherwise; tobeCopy is passed through from the arguments bundle.
        if (upperLowerJhas.size() > 0) {
            ((PrescriptionCreate) getContext()).Mediciness(full_name, patient_id, booking_id, mobile_no, et_complainsts_take, browser_imae, et_medical_advice_take,
                    et_patient_notes_take, called, medicine_datas, tv_diagnosis_profesional_submit, test_diagnosis_lists, called2, upperLowerJhas, "1", tobeCopy);
        } else {
            ((PrescriptionCreate) getContext()).Mediciness(full_name, patient_id, booking_id, mobile_no, et_complainsts_take, browser_imae, et_medical_advice_take,
                    et_patient_notes_take, called, medicine_datas, tv_diagnosis_profesional_submit, test_diagnosis_lists, called2, upperLowerJhas, "0", tobeCopy);
        }
    }

    /**
     * Checkbox labels for the lower and upper jaw strips, filled in onCreateView and shared by
     * every procedure row's adapters.
     */
    ArrayList<String> arrayList_lowerjha = new ArrayList<>();
    ArrayList<String> arrayList_u = new ArrayList<>();
    ArrayList<Integer> One = new ArrayList<>();
    ArrayList<Integer> Two = new ArrayList<>();
    ArrayList<Integer> Three = new ArrayList<>();
    ArrayList<Integer> Four = new ArrayList<>();
    ArrayList<Integer> Five = new ArrayList<>();
    ArrayList<Integer> Six = new ArrayList<>();
    ArrayList<Integer> Seven = new ArrayList<>();
    ArrayList<Integer> Eight = new ArrayList<>();
    /**
     * Slots freed by deleted procedure rows, waiting to be reused by the next added row.
     */
    ArrayList<Integer> arraycount = new ArrayList<>();

    /**
     * Procedure picker entries and the name-to-id map, rebuilt from procedure_list each time a row
     * is added.
     */
    ArrayList<String> procedure_name = new ArrayList<>();
    HashMap<String, String> procedure_id = new HashMap<String, String>();


    /**
     * Checked jaw labels for procedure slots 0 to 3, in that order; a slot's upper and lower
     * checkboxes both write into the same list.
     */
    ArrayList<Integer> One_Uper_lower = new ArrayList<>();
    ArrayList<Integer> two_Uper_lower = new ArrayList<>();
    ArrayList<Integer> three_Uper_lower = new ArrayList<>();
    ArrayList<Integer> four_Uper_lower = new ArrayList<>();

    /**
     * Clears the label list of the deleted row's slot and records the slot as free. Example:
     * deleting the slot-2 row empties three_Uper_lower and appends 2 to arraycount; a value
     * outside 0 to 3 is only appended.
     */
    private void display1(int viewList_negative) {
        System.out.println("viewList_negative" + viewList_negative);
        if (viewList_negative == 0) {
            One_Uper_lower.clear();
        }
        if (viewList_negative == 1) {
            two_Uper_lower.clear();
        }
        if (viewList_negative == 2) {
            three_Uper_lower.clear();
        }
        if (viewList_negative == 3) {
            four_Uper_lower.clear();
        }
        arraycount.add(viewList_negative);
    }

    /**
     * Checks name, then result, then date; the first empty one shows its toast and ends the
     * checks, so at most one toast per row. Text made only of spaces counts as filled.
     */
    private boolean validation(AutoCompleteTextView tv_test_namenew, EditText tv_test_resultsa, TextView et_test_date) {
        boolean check_flag = true;
        if (tv_test_namenew.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
        } else if (et_test_date.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
        }
        return check_flag;
    }

    /**
     * Same three checks and toasts as validation, applied to the second test row.
     */
    private boolean validation1(AutoCompleteTextView tv_test_namenew, EditText tv_test_resultsa, TextView et_test_date) {
        boolean check_flag = true;
        if (tv_test_namenew.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
        } else if (et_test_date.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
        }
        return check_flag;
    }

    /**
     * Same three checks and toasts as validation, applied to the third test row.
     */
    private boolean validation2(AutoCompleteTextView tv_test_namenew, EditText tv_test_resultsa, TextView et_test_date) {
        boolean check_flag = true;
        if (tv_test_namenew.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
        } else if (et_test_date.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
        }
        return check_flag;
    }

    /**
     * Same three checks and toasts as validation, applied to the fourth test row.
     */
    private boolean validation3(AutoCompleteTextView tv_test_namenew, EditText tv_test_resultsa, TextView et_test_date) {
        boolean check_flag = true;
        if (tv_test_namenew.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
        } else if (et_test_date.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
        }
        return check_flag;
    }

    /**
     * Same three checks and toasts as validation, applied to the fifth test row.
     */
    private boolean validation4(AutoCompleteTextView tv_test_namenew, EditText tv_test_resultsa, TextView et_test_date) {
        boolean check_flag = true;
        if (tv_test_namenew.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
        } else if (et_test_date.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
        }
        return check_flag;
    }

    /**
     * Only the complaint is required at this stage; test rows, diagnoses and procedures are
     * checked later in the submit handler.
     */
    private boolean Validation() {
        boolean check_flag = true;
        if (et_complainsts.getText().toString().isEmpty()) {
            check_flag = false;
            ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Please_enter_complaint));
        }
        return check_flag;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 203, the one used to launch the crop screen, is handled.
        switch (requestCode) {
            case 203: {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    // On success only the latest image is kept, overwriting any earlier one; a
                    // cancelled crop leaves the previous value in place.
                    uri_image = result.getUri();
                    browser_imae = uri_image.toString();
                    System.out.println("uri_image" + uri_image);
                } else if (resultCode == 204) {
                    ((PrescriptionCreate) getContext()).ToastMessage(getString(R.string.Cropping_failed));
                }
            }
            break;
        }
    }

    /**
     * Posts the typed keyword and doctor id, then fills this row's dropdown from the recentTest
     * names in the reply.
     */
    private void setRecentTask(final String kewords, final AutoCompleteTextView tv_test_namenew) {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medapp.example/prescription/suggest"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // testNames is replaced with a new list on each response, so earlier rows keep
                // theirs. An empty recentTest array leaves the field with its old adapter.
                if (!testNames.isEmpty()) {
                    testNames = new ArrayList<String>();
                }
                Log.e("setRecentTask", "=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without recentTest throws here and is caught below, leaving the
                    // field's earlier suggestions in place.
                    JSONArray jsonArray = jsonObject.getJSONArray("recentTest");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject_ppuserinfo = jsonArray.getJSONObject(i);
                            testNames.add(jsonObject_ppuserinfo.getString("test_name"));
                        }
                        Log.e("setRecentTask", "=" + jsonArray);
                        // A new adapter is set on every reply that has names, so the newest reply
                        // decides the suggestions even if replies arrive out of order.
                        adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, testNames);
                        // A threshold of 1 lets the dropdown appear after a single typed
                        // character.
                        tv_test_namenew.setThreshold(1);
                        tv_test_namenew.setAdapter(adapter);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures show a centered short toast; the field's existing
                // suggestions stay as they were.
                Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The keyword is the whole current field text, and type is sent as the fixed value
                // "f".
                params.put("keyword", kewords);
                params.put("doc_id", user_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }


    /**
     * Appends the top fields as one entry to the medicine_datas field, rebuilds the recent-test
     * list and clears the three fields for the next entry.
     */
    private void Submited() {
        Test_Recent_Log all_test_result = new Test_Recent_Log();
        String tv_test_names = tv_test_name.getText().toString();
        String tv_test_resultss = tv_test_resultsa.getText().toString();
        String et_test_dates = et_test_date.getText().toString();
        all_test_result.setTest_name(tv_test_names);
        all_test_result.setTest_results(tv_test_resultss);
        all_test_result.setTest_date(et_test_dates);
        medicine_datas.add(all_test_result);
        // A new adapter over the same list is set on each call, so the whole list is rebound each
        // time.
        re_recenttest_log.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_recenttest_log.setLayoutManager(layoutManager_medicine);
        re_recenttest_log.setItemAnimator(new DefaultItemAnimator());
        recyclerle_recent_log = new Recyclerle_Recent_Log(getContext(), medicine_datas);
        re_recenttest_log.setAdapter(recyclerle_recent_log);
        recyclerle_recent_log.notifyDataSetChanged();
        // Cleared only after the entry was copied, so the list keeps the values that were entered.
        tv_test_name.setText("");
        tv_test_resultsa.setText("");
        et_test_date.setText("");
    }

    /**
     * The position argument is not used; the whole list is rebound.
     */
    public void Delete_condtion(int position) {
        recyclerle_recent_log.notifyDataSetChanged();
    }

    public class Recyclerle_Recent_Log extends RecyclerView.Adapter<Recyclerle_Recent_Log.ViewHolder> {
        /**
         * Holds the very list passed in, so deleting here also removes the entry from the
         * fragment's medicine_datas.
         */
        private ArrayList<Test_Recent_Log> itemsData;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView bt_cancels;
            public TextView tv_test_name, tv_test_results, tv_test_date;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                bt_cancels = (ImageView) itemLayoutView.findViewById(R.id.bt_cancels);
                tv_test_name = (TextView) itemLayoutView.findViewById(R.id.tv_test_name);
                tv_test_results = (TextView) itemLayoutView.findViewById(R.id.tv_test_results);
                tv_test_date = (TextView) itemLayoutView.findViewById(R.id.tv_test_date);

            }
        }

        public Recyclerle_Recent_Log(Context context, ArrayList<Test_Recent_Log> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());
        }

        @Override
        public Recyclerle_Recent_Log.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout's root params are not applied by
            // RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recenttestlog, null);
            Recyclerle_Recent_Log.ViewHolder listHolder = new Recyclerle_Recent_Log.ViewHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_Recent_Log.ViewHolder holder, final int position) {
            holder.tv_test_name.setText(itemsData.get(position).getTest_name());
            holder.tv_test_results.setText(itemsData.get(position).getTest_results());
            holder.tv_test_date.setText(itemsData.get(position).getTest_date());
            // The position is captured at bind time; the full rebinds after each delete give every
            // remaining row its new position.
            holder.bt_cancels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Data is removed first, then the fragment and adapter both notify a full
                    // change.
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * The item is removed from the data first. Delete_condtion then rebinds the whole list.
         */
        private void deleteItem(int position) {
            // Removal must come before the notifications, since they describe the list after the
            // change.
            itemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }
    }

    /**
     * Requests diagnoses and procedures with the user's credentials behind a blocking dialog; on
     * "200" it fills the diagnosis spinner and stores procedure_list, and on "440" it asks the
     * host to log out.
     */
    private void List_Diagnosis_method() {
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getString(R.string.Please_wait));
        pDialog.show();
        // Not cancelable, so the user waits for either the reply or the error callback, both of
        // which dismiss it.
        pDialog.setCancelable(false);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medapp.example/prescription/diagnosesapi"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The spinner list is cleared before refilling; the id map is not cleared, but put
                // replaces ids for repeated names.
                if (!diagnoses_list.isEmpty()) {
                    diagnoses_list.clear();
                }
                Log.e("List_Diagnosis_list", "=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("diagnose_list");
                        if (jsonArray.length() > 0) {
                            // "Select" comes first with an empty id, and the selection listener
                            // skips it so no medicine request is made for it.
                            diagnoses_list.add("Select");
                            diagnosis_id.put("Select", "");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject_diagnoses = jsonArray.getJSONObject(i);
                                String id = jsonObject_diagnoses.getString("id");
                                diagnoses_list.add(jsonObject_diagnoses.getString("dignose_name"));
                                diagnosis_id.put(jsonObject_diagnoses.getString("dignose_name"), id);
                            }
                            // The adapter is created only when at least one diagnosis arrived; an
                            // empty list leaves the spinner as it was.
                            subscriberAdapter = new SpinnerAdapterSelect(getContext(), diagnoses_list);
                            sp_diagnoses.setAdapter(subscriberAdapter);
                            sp_diagnoses.setSelection(0);
                        }
                        // Read even when the diagnosis array is empty; a reply without
                        // procedure_list throws and is caught, leaving the previous value (null
                        // before the first success).
                        procedure_list = jsonObject.getJSONArray("procedure_list");
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        ((PrescriptionCreate) getContext()).Logout();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on failure too; procedure_list stays as it was.
                pDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The same user id is sent as both user_id and doc_id.
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                // only the keys are logged so the auth key stays out of the log
                Log.d("diagnose_list_param", "==" + params.keySet());
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Filled by List_Diagnosis_method and read each time a procedure row is added.
     */
    JSONArray procedure_list;

    /**
     * Resets the medicine fields, then requests the medicines linked to one diagnosis id and keeps
     * the summary, id and test records of the last returned entry.
     */
    private void Medicine_Type_method(String diagnosis_id) {
        // Resetting first means a failed, empty or non-"200" reply leaves Diagnosis_name_check "",
        // so image_diagnosis refuses to add the diagnosis.
        Diagnosis_name_check = "";
        diagnosis_check_Ids = "";
        test_records = "";
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medapp.example/prescription/diagnosesresapi"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                if (!get_test_record.isEmpty()) {
                    get_test_record.clear();
                }
                Log.e("Medicine_Type_method", "=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("res_medicine_name");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject_Res = jsonArray.getJSONObject(i);
                                String duration_id = jsonObject_Res.getString("duration_id");
                                String medicine_type_name = jsonObject_Res.getString("medicine_type_name");
                                String medicine_name = jsonObject_Res.getString("medicine_name");
                                String frequency_name = jsonObject_Res.getString("frequency_name");
                                // These fields are overwritten for each element, so only the last
                                // entry of res_medicine_name is kept. An empty array, or a code
                                // other than 200, leaves them empty.
                                diagnosis_check_Ids = jsonObject_Res.getString("medicine_id");
                                // Example: type "T", name "N", frequency "F" and duration "D" give
                                // the summary "T:N F D", later shown as the diagnosis checkbox
                                // text.
                                Diagnosis_name_check = medicine_type_name + ":" + medicine_name + " " + frequency_name + " " + duration_id;
                                // Kept as raw JSON text; Recyclerle_diagnosis parses it again to
                                // list the test names under the diagnosis.
                                if (jsonObject_Res.getJSONArray("test_records").length() > 0) {
                                    test_records = jsonObject_Res.getJSONArray("test_records").toString();
                                } else {
                                    test_records = "";
                                }
                            }
                        }
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        ((PrescriptionCreate) getContext()).Logout();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                // The diagnosis id chosen in the spinner; it is null when the selected name had no
                // entry in diagnosis_id.
                params.put("diagnose_id", diagnosis_id);
                // only the keys are logged so the auth key stays out of the log
                Log.d("Medicine_Type_param", "==" + params.keySet());
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * The parameters shadow the fields of the same names; the caller passes the spinner name first
     * and the medicine summary third.
     */
    private void Submited(String diagnosis_name_check, String diagnosis_id, String Diagnosis_name_check, String diagnosis_check_Ids,
                          ArrayList<String> get_test_record, String test_records) {
        Test_Diagnosis_list all_diagnosis_result = new Test_Diagnosis_list();
        all_diagnosis_result.setDiagnosis_name(diagnosis_name_check);
        all_diagnosis_result.setDiagnosis_id(diagnosis_id);
        all_diagnosis_result.setDiagnosis_name_check(Diagnosis_name_check);
        all_diagnosis_result.setDiagnosis_check_Ids(diagnosis_check_Ids);
        all_diagnosis_result.setTest_records(get_test_record);
        all_diagnosis_result.setTest_recordss(test_records);
        // This is the list the submit handler checks; it must be non-empty before anything is
        // sent.
        test_diagnosis_lists.add(all_diagnosis_result);
        re_diagnosis_list.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_diagnosis_list.setLayoutManager(layoutManager_medicine);
        re_diagnosis_list.setItemAnimator(new DefaultItemAnimator());
        // A new adapter over the same list is set on each add, so every entry is rebound,
        // including earlier ones.
        recyclerle_diagnosis = new Recyclerle_diagnosis(getContext(), test_diagnosis_lists);
        re_diagnosis_list.setAdapter(recyclerle_diagnosis);
        re_diagnosis_list.setNestedScrollingEnabled(false);
    }

    /**
     * The position argument is not used; the whole diagnosis list is rebound.
     */
    public void Delete_diagnosis(int position) {
        recyclerle_diagnosis.notifyDataSetChanged();
    }

    public class Recyclerle_diagnosis extends RecyclerView.Adapter<Recyclerle_diagnosis.ViewHolder> {
        /**
         * Holds the fragment's test_diagnosis_lists itself, so a delete here also removes the
         * diagnosis from what gets submitted.
         */
        private ArrayList<Test_Diagnosis_list> itemsData;
        Context context;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView bt_diagnosiscancel;
            public TextView tv_diagnosis_name;
            CheckBox tv_diagnosis_check;
            LinearLayout ck_list;
            RecyclerView che_ckboxlist;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                bt_diagnosiscancel = (ImageView) itemLayoutView.findViewById(R.id.bt_diagnosiscancel);
                tv_diagnosis_check = (CheckBox) itemLayoutView.findViewById(R.id.tv_diagnosis_check);
                ck_list = (LinearLayout) itemLayoutView.findViewById(R.id.ck_list);
                tv_diagnosis_name = (TextView) itemLayoutView.findViewById(R.id.tv_diagnosis_name);
                che_ckboxlist = (RecyclerView) itemLayoutView.findViewById(R.id.che_ckboxlist);
            }
        }

        public Recyclerle_diagnosis(Context context, ArrayList<Test_Diagnosis_list> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("Test_Diagnosis_list", "uri2" + itemsData.size());
        }

        @Override
        public Recyclerle_diagnosis.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnosis_list, null);
            Recyclerle_diagnosis.ViewHolder listHolder = new Recyclerle_diagnosis.ViewHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_diagnosis.ViewHolder holder, final int position) {
            // The checkbox shows the medicine summary, and the text view shows the diagnosis name.
            holder.tv_diagnosis_check.setText(itemsData.get(position).getDiagnosis_name_check());
            holder.tv_diagnosis_name.setText(itemsData.get(position).getDiagnosis_name());
            String test_recordss = itemsData.get(position).getTest_recordss();
            // "" means the medicine reply had no test records, so the nested list is hidden;
            // otherwise each record's test_name becomes one checkbox row.
            if (!test_recordss.equalsIgnoreCase("")) {
                holder.ck_list.setVisibility(View.VISIBLE);
                try {
                    ArrayList<String> check_Test_list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(test_recordss);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String test_name = jsonObject.getString("test_name");
                        System.out.println("test_name_test_name"+test_name);
                        check_Test_list.add(test_name);
                    }
                    // A new nested adapter is built on every bind from the parsed names, so
                    // recycled holders never show another diagnosis's tests.
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                    holder.che_ckboxlist.setLayoutManager(layoutManager);
                    holder.che_ckboxlist.setItemAnimator(new DefaultItemAnimator());
                    holder.che_ckboxlist.setAdapter(new Recyclerle_CheckBox(getContext(), check_Test_list));
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            } else {
                holder.ck_list.setVisibility(View.GONE);
            }
            // The captured position is refreshed by the full rebinds after each delete, as in
            // Recyclerle_Recent_Log.
            holder.bt_diagnosiscancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteItem(position);
                    Delete_diagnosis(position);
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Removes the diagnosis from the shared list before notifying, so the next submit no
         * longer includes it.
         */
        private void deleteItem(int position) {
            itemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }
    }

    /**
     * Shows one checkbox per test name for a diagnosis; only the labels come from data.
     */
    public class Recyclerle_CheckBox extends RecyclerView.Adapter<Recyclerle_CheckBox.ViewHolder> {
        Context context;
        private ArrayList<String> check_list;
        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox chec_bolist;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                chec_bolist= (CheckBox) itemLayoutView.findViewById(R.id.chec_bolist);
            }
        }
        public Recyclerle_CheckBox(Context context, ArrayList<String> check_list) {
            this.check_list = check_list;
        }
        @Override
        public Recyclerle_CheckBox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbolist, null);
            Recyclerle_CheckBox.ViewHolder listHolder = new Recyclerle_CheckBox.ViewHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_CheckBox.ViewHolder holder, final int position) {
            System.out.println("check_list_test_name"+check_list.get(position));
            holder.chec_bolist.setText(check_list.get(position));
        }

        @Override
        public int getItemCount() {
            return check_list.size();
        }
    }

    /**
     * Maps a slot to its label list and checks for the label's numeric value. Example: slot 1 with
     * "24" checks whether two_Uper_lower contains 24. A slot outside 0 to 3 reports unchecked.
     */
    private boolean isToothChecked(int slot, String value) {
        // Labels are digit strings from the two label lists, so this parse succeeds for every
        // label shown.
        Integer tooth = Integer.valueOf(value);
        if (slot == 0) return One_Uper_lower.contains(tooth);
        if (slot == 1) return two_Uper_lower.contains(tooth);
        if (slot == 2) return three_Uper_lower.contains(tooth);
        if (slot == 3) return four_Uper_lower.contains(tooth);
        return false;
    }

    /**
     * Binds the 16 upper labels as checkboxes for one procedure row; poistionadd is that row's
     * slot, so toggles land in that slot's list.
     */
    public class Adapter_UparJha extends RecyclerView.Adapter<Adapter_UparJha.ViewHolder> {
        Context context;
        private ArrayList<String> arrayList_uper;
        int poistionadd;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox Che_uperjha;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                Che_uperjha = (CheckBox) itemLayoutView.findViewById(R.id.Che_uperjha);
            }
        }

        public Adapter_UparJha(Context context, ArrayList<String> arrayList_u, int poistionadd) {
            this.arrayList_uper = arrayList_u;
            this.context = context;
            this.poistionadd = poistionadd;
            Log.v("Adapter_UparJha", poistionadd + "");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.uperjha, null);
            ViewHolder listHolder = new ViewHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.Che_uperjha.setText(arrayList_uper.get(position));
            // The old listener is removed before restoring the checked state, so reusing a holder
            // does not fire a toggle that adds or removes a label.
            holder.Che_uperjha.setOnCheckedChangeListener(null);
            // State is read from the slot list, so a box scrolled away and back shows the right
            // mark.
            holder.Che_uperjha.setChecked(isToothChecked(poistionadd, arrayList_uper.get(position)));
            holder.Che_uperjha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // "1" adds the label's value to the slot list and "0" removes one
                        // occurrence of it.
                        AddUperValue(arrayList_uper.get(position), poistionadd, position, "1");
                    } else {
                        AddUperValue(arrayList_uper.get(position), poistionadd, position, "0");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrayList_uper.size();
        }
    }

    /**
     * Lower-jaw counterpart of Adapter_UparJha, with the same slot handling and the same listener
     * order.
     */
    public class Adapter_LowerJha extends RecyclerView.Adapter<Adapter_LowerJha.ViewHolder> {
        Context context;
        private ArrayList<String> arrayList_lower;
        int position_items;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox Che_lowerjha;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                Che_lowerjha = (CheckBox) itemLayoutView.findViewById(R.id.Che_lowerjha);
            }
        }

        public Adapter_LowerJha(Context context, ArrayList<String> arrayList_lowerjha, int position_items) {
            this.arrayList_lower = arrayList_lowerjha;
            this.context = context;
            this.position_items = position_items;
            Log.v("Adapter_LowerJha", "==" + position_items);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowerjha, null);
            ViewHolder listHolder = new ViewHolder(view);
            return listHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.Che_lowerjha.setText(arrayList_lower.get(position));
            // Cleared first for the same reason as in the upper adapter: restoring the state must
            // not record a toggle.
            holder.Che_lowerjha.setOnCheckedChangeListener(null);
            holder.Che_lowerjha.setChecked(isToothChecked(position_items, arrayList_lower.get(position)));
            holder.Che_lowerjha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AddLowerValue(arrayList_lower.get(position), position_items, position, "1");
                    } else {
                        AddLowerValue(arrayList_lower.get(position), position_items, position, "0");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return arrayList_lower.size();
        }
    }

    /**
     * Adds or removes one label value in the list of the given slot. Example: in slot 0, checking
     * "18" then "21" gives One_Uper_lower [18, 21], and unchecking "18" leaves [21]. A slot
     * outside 0 to 3 changes nothing.
     */
    private void AddUperValue(String value, int procedurchildIndex, int position, String check) {
        System.out.println("AddUperValue" + procedurchildIndex+"check"+check+"values"+value);
        if (procedurchildIndex == 0) {
            if (check.equalsIgnoreCase("1")) {
                One_Uper_lower.add(Integer.valueOf(value));
            } else {
                // Boxing with Integer.valueOf makes this remove by value; a bare int would be
                // taken as an index.
                One_Uper_lower.remove(Integer.valueOf(value));
            }

        }
        if (procedurchildIndex == 1) {
            if (check.equalsIgnoreCase("1")) {
                two_Uper_lower.add(Integer.valueOf(value));
            } else {
                two_Uper_lower.remove(Integer.valueOf(value));
            }
        }
        if (procedurchildIndex == 2) {
            if (check.equalsIgnoreCase("1")) {
                three_Uper_lower.add(Integer.valueOf(value));
            } else {
                three_Uper_lower.remove(Integer.valueOf(value));
            }
        }
        if (procedurchildIndex == 3) {
            if (check.equalsIgnoreCase("1")) {
                four_Uper_lower.add(Integer.valueOf(value));
            } else {
                four_Uper_lower.remove(Integer.valueOf(value));
            }
        }
    }

    /**
     * Writes into the same four lists as AddUperValue, so a slot's list holds both upper and lower
     * values. Example: checking upper "18" and lower "31" in slot 2 gives three_Uper_lower [18,
     * 31].
     */
    private void AddLowerValue(String value, int procedurchildIndex, int position, String check) {
        System.out.println("procedurchildIndex" + procedurchildIndex);
        if (procedurchildIndex == 0) {
            if (check.equalsIgnoreCase("1")) {
                One_Uper_lower.add(Integer.valueOf(value));
            } else {
                // Removes by value, as in AddUperValue, because the argument is an Integer object.
                One_Uper_lower.remove(Integer.valueOf(value));
            }

        }
        if (procedurchildIndex == 1) {
            if (check.equalsIgnoreCase("1")) {
                two_Uper_lower.add(Integer.valueOf(value));
            } else {
                two_Uper_lower.remove(Integer.valueOf(value));
            }
        }
        if (procedurchildIndex == 2) {
            if (check.equalsIgnoreCase("1")) {
                three_Uper_lower.add(Integer.valueOf(value));
            } else {
                three_Uper_lower.remove(Integer.valueOf(value));
            }
        }
        if (procedurchildIndex == 3) {
            if (check.equalsIgnoreCase("1")) {
                four_Uper_lower.add(Integer.valueOf(value));
            } else {
                four_Uper_lower.remove(Integer.valueOf(value));
            }
        }
    }
}
