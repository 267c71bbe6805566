/*
 * Builds the prescription-editing screen for one booking: complaint, medical advice and notes
 * (typed or dictated), up to five test-result rows, diagnoses with a medicine line, and up to four
 * procedure rows that carry tooth checkboxes for two specialties. On creation it reads session
 * values from shared preferences and patient values from the arguments, then queues a
 * diagnosis/procedure catalogue request and an existing-prescription request, whose replies fill
 * shared fields and add rows to the layouts. Each procedure row owns a slot from 0 to 3, its
 * ticked teeth live in the fragment-level list for that slot, and arraycount holds the slots of
 * deleted rows for reuse. The save button validates the form, collects test rows, diagnoses and
 * procedure rows, and hands everything to the host activity's Mediciness, so the host has to be
 * UpdatePrescription, as every cast here assumes.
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
import in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields shared by the click listeners, the Volley callbacks and the inner
 * adapters, so a reply that arrives after a later user action reads and writes the newer values.
 */
public class FragmentPrescriptionone extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Button bt_files, bt_continue;
    FloatingActionButton bt_home, edit_profile;
    /**
     * URI text of the last image returned by the crop activity in onActivityResult, or "" when
     * none has been picked; the save path passes it on unchanged.
     */
    String browser_imae = "";
    Uri uri_image;
    ImageView image_addcondition, image_diagnosis, image_addconditiontest, image_procedure;
    /**
     * Backing list of Recyclerle_Recent_Log; the adapter removes entries from this same list
     * object when a row's cancel icon is tapped.
     */
    ArrayList<Test_Recent_Log> medicine_datas = new ArrayList<>();
    AutoCompleteTextView tv_test_name;
    EditText tv_test_resultsa, et_complainsts, et_medical_advice, et_diagnosis_profesional, tv_diagnosis_profesional, et_patient_notes;
    TextView et_test_date;
    RecyclerView re_recenttest_log;
    GridLayoutManager layoutManager_medicine;
    Recyclerle_Recent_Log recyclerle_recent_log;
    ArrayAdapter adapter;
    /**
     * Suggestion names from the latest setRecentTask reply, handed to the AutoCompleteTextView of
     * the test row that asked.
     */
    ArrayList<String> testNames = new ArrayList<String>();
    /**
     * Today's date, refreshed on every date-field tap and used only as the date a picker opens on.
     */
    private int mYear, mMonth, mDay;
    String user_id, clinic_id;
    SharedPreferences sharedpreferences;
    Spinner sp_diagnoses;
    SpinnerAdapterSelect subscriberAdapter;
    /**
     * Medicine line for the selected diagnosis, built as "type:name frequency duration"; for
     * example type Tablet, name M1, frequency Twice and duration id 5 give "Tablet:M1 Twice 5". It
     * is empty while a medicine reply is pending or when the diagnosis has no medicines.
     */
    String Diagnosis_name_check = "";
    /**
     * Diagnoses added to this prescription, in the order they were added; Recyclerle_diagnosis
     * removes from this same list and the save button requires it to be non-empty.
     */
    ArrayList<Test_Diagnosis_list> test_diagnosis_lists = new ArrayList<>();
    ArrayList<String> diagnoses_list = new ArrayList<>();
    /**
     * Diagnosis name to id from the catalogue reply; a name that appears twice keeps the id of its
     * last occurrence, and entries are only added, never dropped, by the code here.
     */
    HashMap<String, String> diagnosis_id = new HashMap<>();
    ProgressDialog pDialog, pDialog_s;
    String auth_key, usertypeid;
    String diagnosis_name = "";
    String booking_id, Full_name, Patient_id, Mobile_no, Complaint;
    private String mParam1;
    private String mParam2;
    RecyclerView re_diagnosis_list;
    Recyclerle_diagnosis recyclerle_diagnosis;
    /**
     * Medicine id from the latest medicine reply and the id of the diagnosis picked in
     * sp_diagnoses; both are stored with Diagnosis_name_check when a diagnosis is added.
     */
    String diagnosis_check_Ids = "", Diagnosis_id = "";
    LinearLayout ll_nxtView, ll_procedure, ll_procedureList, ll_treatment, tv_viewchek;
    TextView bt_stopMedical_Advice, bt_stopexmination, tv_Procedure, tv_Treatment;
    /**
     * JSON text of the tests array tied to the current diagnosis, or "" when it has none;
     * Recyclerle_diagnosis parses it back into test names for the nested checkbox list.
     */
    String test_records = "";
    ArrayList<String> get_test_record = new ArrayList<String>();
    SpeechRecognizer mSpeechRecognizer;
    ArrayList<String> arrayList_lowerjha = new ArrayList<>();
    ArrayList<String> arrayList_u = new ArrayList<>();
    /**
     * Slots of deleted procedure rows waiting to be reused; a new row takes the smallest entry and
     * removes it from this list, and display1 adds an entry when a row is deleted.
     */
    ArrayList<Integer> arraycount = new ArrayList<>();
    /**
     * Spinner names for procedure rows and the name-to-id map, both rebuilt from procedure_list
     * each time a procedure row is made; the id is copied into the row's tv_proceducer_id when a
     * name is selected.
     */
    ArrayList<String> procedure_name = new ArrayList<>();
    HashMap<String, String> procedure_id = new HashMap<>();
    /**
     * Procedure catalogue taken from the diagnosis catalogue reply; it stays null until that reply
     * arrives, and procedure rows made before then get a spinner with no names.
     */
    JSONArray procedure_list;
    /**
     * Doctor's specialty from the session; its value decides whether procedure rows show the upper
     * and lower tooth rows.
     */
    String specialities_name;
    SpeechRecognizer mSpeechRecognizerExame;

    /**
     * Ticked tooth numbers for procedure slots 0 to 3, upper and lower teeth mixed in one list;
     * for example slot 0 with 11 and 36 ticked holds [11, 36]. Deleting a row empties its slot's
     * list through display1.
     */
    ArrayList<Integer> One_Uper_lower = new ArrayList<>();
    ArrayList<Integer> two_Uper_lower = new ArrayList<>();
    ArrayList<Integer> three_Uper_lower = new ArrayList<>();
    ArrayList<Integer> four_Uper_lower = new ArrayList<>();

    /**
     * Stores the two params under ARG_PARAM1 and ARG_PARAM2 only; onCreateView also reads
     * Full_name, Patient_id, booking_id, Mobile_no and Complaint from the same arguments bundle,
     * so a caller has to add those keys as well or the fields read as null.
     */
    public static FragmentPrescriptionone newInstance(String param1, String param2) {
        FragmentPrescriptionone fragment = new FragmentPrescriptionone();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Both recognizers are created in every onCreateView, so they are released here before the
     * view goes; a new view gets fresh ones.
     */
    @Override
    public void onDestroyView() {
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
        View view = inflater.inflate(R.layout.fragment_prescriptionone, container, false);
        tv_test_name = (AutoCompleteTextView) view.findViewById(R.id.tv_test_name);
        tv_test_resultsa = (EditText) view.findViewById(R.id.tv_test_resultsa);
        et_test_date = (TextView) view.findViewById(R.id.et_test_date);
        re_recenttest_log = (RecyclerView) view.findViewById(R.id.re_recenttest_log);
        image_addcondition = (ImageView) view.findViewById(R.id.image_addcondition);
        et_complainsts = (EditText) view.findViewById(R.id.et_complainsts);
        bt_files = (Button) view.findViewById(R.id.bt_files);
        bt_continue = (Button) view.findViewById(R.id.bt_continue);
        bt_home = (FloatingActionButton) view.findViewById(R.id.bt_home);
        image_addconditiontest = (ImageView) view.findViewById(R.id.image_addconditiontest);
        ll_nxtView = (LinearLayout) view.findViewById(R.id.ll_nxtView);
        tv_viewchek = (LinearLayout) view.findViewById(R.id.tv_viewchek);
        bt_stopMedical_Advice = (TextView) view.findViewById(R.id.bt_stopMedical_Advice);
        bt_stopexmination = (TextView) view.findViewById(R.id.bt_stopexmination);
        tv_Procedure = (TextView) view.findViewById(R.id.tv_Procedure);
        tv_Treatment = (TextView) view.findViewById(R.id.tv_Treatment);
        et_diagnosis_profesional = (EditText) view.findViewById(R.id.et_diagnosis_profesional);
        image_procedure = (ImageView) view.findViewById(R.id.image_procedure);
        ll_procedure = (LinearLayout) view.findViewById(R.id.ll_procedure);
        ll_procedureList = (LinearLayout) view.findViewById(R.id.ll_procedureList);
        ll_treatment = (LinearLayout) view.findViewById(R.id.ll_treatment);
        // Labels of the upper-row checkboxes, in display order. AddUperValue parses them with
        // Integer.valueOf, and Get_method sends preset ids of 28 or less to this row, so they must
        // stay numeric. They are fields, so a second onCreateView clears them before refilling.
        arrayList_u.clear();
        arrayList_lowerjha.clear();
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
        re_diagnosis_list = (RecyclerView) view.findViewById(R.id.re_diagnosis_list);
        sp_diagnoses = (Spinner) view.findViewById(R.id.sp_diagnoses);
        // Found with the same id as et_diagnosis_profesional, so both fields point at one
        // EditText: Get_method fills it through et_diagnosis_profesional and the save button reads
        // it through this field.
        tv_diagnosis_profesional = (EditText) view.findViewById(R.id.et_diagnosis_profesional);
        image_diagnosis = (ImageView) view.findViewById(R.id.image_diagnosis);
        et_medical_advice = (EditText) view.findViewById(R.id.et_medical_advice);
        et_patient_notes = (EditText) view.findViewById(R.id.et_patient_notes);
        edit_profile = (FloatingActionButton) view.findViewById(R.id.edit_profile);
        //Session Manager
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        specialities_name = sharedpreferences.getString("specialities_name", "");
        // getArguments() has to be non-null at this point; a missing key gives null, and
        // setText(null) on et_complainsts shows an empty field, which then fails Validation on
        // save.
        Full_name = getArguments().getString("Full_name");
        Patient_id = getArguments().getString("Patient_id");
        booking_id = getArguments().getString("booking_id");
        Mobile_no = getArguments().getString("Mobile_no");
        Complaint = getArguments().getString("Complaint");
        et_complainsts.setText(Complaint);
        // test_diagnosis_lists is a field and outlives the view, so a recreated view starts with
        // no added diagnoses instead of showing entries whose adapter is gone.
        if (!test_diagnosis_lists.isEmpty()) {
            test_diagnosis_lists.clear();
        }

/*
 *  ProcedureList data
 * */

        tv_Treatment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        // The Treatment tab starts active (white text on blue, its panel visible) and the
        // Procedure tab inactive (grey), matching the two visibility calls below.
        tv_Treatment.setBackgroundColor(Color.parseColor("#408ECA"));
        tv_Procedure.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextheader));
        tv_Procedure.setBackgroundColor(Color.parseColor("#ebebeb"));
        ll_procedureList.setVisibility(View.GONE);
        ll_treatment.setVisibility(View.VISIBLE);

        // The two tabs mirror each other: the tapped tab takes the blue background and white text,
        // shows its own panel and hides the other one, so exactly one panel is visible after any
        // tap.
        tv_Procedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                tv_Treatment.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                tv_Treatment.setBackgroundColor(Color.parseColor("#408ECA"));
                tv_Procedure.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextheader));
                tv_Procedure.setBackgroundColor(Color.parseColor("#ebebeb"));
                ll_procedureList.setVisibility(View.GONE);
                ll_treatment.setVisibility(View.VISIBLE);
            }
        });
/*
 * Conditions
 *  */
        tv_test_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The fixed top test-name field only warns when offline; unlike the rows added
                // later, it never asks setRecentTask for suggestions.
                if (editable.length() > 0) {
                    if (!BaseActivity.isNetworkAvailable(getContext())) {
                        ((UpdatePrescription) getContext()).Internet_Connetction();
                    }
                }
            }
        });

        bt_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the crop screen with guide lines shown; request code 203 is the value
                // onActivityResult matches to read the cropped image back.
                Intent intent = CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .getIntent(getContext());
                startActivityForResult(intent, 203);
            }
        });
 /*
 *Medicine Data
 * */
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation only checks the complaint; the test rows, diagnoses and procedures
                // are checked further down, and a failing complaint stops the save before any row
                // toast appears.
                if (Validation()) {
                    // The text fields are read once here, before the row loop, and passed down to
                    // Add_Procedure_Data as plain strings.
                    String et_medical_advicea = et_medical_advice.getText().toString();
                    String et_patient_notesa = et_patient_notes.getText().toString();
                    String Complainta = et_complainsts.getText().toString();
                    String tv_diagnosis_profesionala = tv_diagnosis_profesional.getText().toString();
                    ArrayList<Test_Recent_Log> Test_data = new ArrayList<>();
                    boolean Check_Repeasted = false;
                    // view here is the fragment root captured from onCreateView, not the tapped
                    // button v, so the lookup finds the test-row container of this screen.
                    ll_nxtView = (LinearLayout) view.findViewById(R.id.ll_nxtView);
                    // Taken before the loop so it can be compared with the number of rows that
                    // passed; every row that fails is missing from Test_data and the two counts
                    // then differ.
                    int child_count = ll_nxtView.getChildCount();
                    // Each test row is checked in order. A row that fails shows its toast and is
                    // left out of Test_data, and then nothing is sent.
                    for (int i = 0; i < ll_nxtView.getChildCount(); i++) {
                        Test_Recent_Log test_recent_log = new Test_Recent_Log();
                        // Every child is a rowdetail layout added by image_addconditiontest or
                        // Get_method, so the three ids looked up below exist in each one.
                        LinearLayout Dynamiclayout = (LinearLayout) ll_nxtView.getChildAt(i);
                        AutoCompleteTextView tv_test_name = (AutoCompleteTextView) Dynamiclayout.findViewById(R.id.tv_test_namenew);
                        EditText tv_test_results = (EditText) Dynamiclayout.findViewById(R.id.tv_test_resultsa);
                        TextView et_test_date = (TextView) Dynamiclayout.findViewById(R.id.et_test_date);
                        // Each index gets its own validator, all with the same checks in the same
                        // order: test name, then result, then date, with the first empty field
                        // producing the toast.
                        if (i == 0) {
                            boolean ty = validation(tv_test_name, tv_test_results, et_test_date);
                            if (ty) {
                                test_recent_log.setTest_name(tv_test_name.getText().toString());
                                test_recent_log.setTest_results(tv_test_results.getText().toString());
                                test_recent_log.setTest_date(et_test_date.getText().toString());
                                Test_data.add(test_recent_log);
                                // The flag only reflects the last row checked. Example with three
                                // rows where row 1 fails and rows 0 and 2 pass: the flag ends
                                // true, Test_data holds 2 entries against a child count of 3, so
                                // nothing is sent.
                                Check_Repeasted = true;
                                System.out.println("check_lentth" + Test_data.size());
                            } else {
                                Check_Repeasted = false;
                            }
                        } else if (i == 1) {
                            boolean ty = validation1(tv_test_name, tv_test_results, et_test_date);
                            if (ty) {
                                test_recent_log.setTest_name(tv_test_name.getText().toString());
                                test_recent_log.setTest_results(tv_test_results.getText().toString());
                                test_recent_log.setTest_date(et_test_date.getText().toString());
                                Test_data.add(test_recent_log);
                                Check_Repeasted = true;
                                System.out.println("check_lentth" + Test_data.size());
                            } else {
                                Check_Repeasted = false;
                            }
                        } else if (i == 2) {
                            boolean ty = validation2(tv_test_name, tv_test_results, et_test_date);
                            if (ty) {
                                test_recent_log.setTest_name(tv_test_name.getText().toString());
                                test_recent_log.setTest_results(tv_test_results.getText().toString());
                                test_recent_log.setTest_date(et_test_date.getText().toString());
                                Test_data.add(test_recent_log);
                                Check_Repeasted = true;
                                System.out.println("check_lentth" + Test_data.size());
                            } else {
                                Check_Repeasted = false;
                            }
                        } else if (i == 3) {
                            boolean ty = validation3(tv_test_name, tv_test_results, et_test_date);
                            if (ty) {
                                test_recent_log.setTest_name(tv_test_name.getText().toString());
                                test_recent_log.setTest_results(tv_test_results.getText().toString());
                                test_recent_log.setTest_date(et_test_date.getText().toString());
                                Test_data.add(test_recent_log);
                                Check_Repeasted = true;
                                System.out.println("check_lentth" + Test_data.size());
                            } else {
                                Check_Repeasted = false;
                            }
                        } else if (i == 4) {
                            boolean ty = validation4(tv_test_name, tv_test_results, et_test_date);
                            if (ty) {
                                test_recent_log.setTest_name(tv_test_name.getText().toString());
                                test_recent_log.setTest_results(tv_test_results.getText().toString());
                                test_recent_log.setTest_date(et_test_date.getText().toString());
                                Test_data.add(test_recent_log);
                                Check_Repeasted = true;
                                System.out.println("check_lentth" + Test_data.size());
                            } else {
                                Check_Repeasted = false;
                            }
                        }

                    }

                    // Three outcomes. Every row passing: sent with "1" as
                    // medicine_datas_selection. No rows at all: sent with "0" and an empty
                    // Test_data. Otherwise nothing is sent beyond the toasts. Sending always needs
                    // at least one added diagnosis.
                    if (Test_data.size() != 0) {
                        // Example with two rows that both pass: the flag is true and Test_data
                        // holds 2 entries matching child_count 2, so the save goes ahead as long
                        // as a diagnosis was added.
                        if (Check_Repeasted && Test_data.size() == child_count) {
                            System.out.println("medicine_datas" + test_diagnosis_lists.size());
                            if (test_diagnosis_lists.size() != 0) {
                                Add_Procedure_Data(Full_name, Patient_id, booking_id, Mobile_no, Complainta, browser_imae, et_medical_advicea, et_patient_notesa, "1", Test_data, tv_diagnosis_profesionala, test_diagnosis_lists, "1", view);
                            } else {
                                ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_add_the_Diagnoses));
                            }
                        }
                    } else if (child_count == 0) {

                        System.out.println("medicine_datas" + test_diagnosis_lists.size());
                        if (test_diagnosis_lists.size() != 0) {
                            Add_Procedure_Data(Full_name, Patient_id, booking_id, Mobile_no, Complainta, browser_imae, et_medical_advicea, et_patient_notesa, "0", Test_data, tv_diagnosis_profesionala, test_diagnosis_lists, "1", view);
                        } else {
                            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_add_the_Diagnoses));
                        }
                    }


                }
            }
        });
        // The test-table header stays hidden until a test row exists; adding a row shows it and
        // deleting the last row hides it again.
        tv_viewchek.setVisibility(View.GONE);
        // Adds one editable test row; the new row gets its own suggestion watcher, date picker and
        // delete icon wired to its own fields.
        image_addconditiontest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_viewchek.setVisibility(View.VISIBLE);
                // Inflated with a null parent, so the XML root's layout parameters are not
                // applied; the next two lines set full width and content height by hand.
                final LinearLayout newView = (LinearLayout) getLayoutInflater().inflate(R.layout.rowdetail,
                        null);
                ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                newView.setLayoutParams(lparams);
                // These lookups are local to the new row and shadow the fragment fields of the
                // same names, so each listener below acts on its own row.
                final AutoCompleteTextView tv_test_namenew = (AutoCompleteTextView) newView.findViewById(R.id.tv_test_namenew);
                final TextView et_test_date = (TextView) newView.findViewById(R.id.et_test_date);
                final EditText tv_test_resultsa = (EditText) newView.findViewById(R.id.tv_test_resultsa);
                final ImageView image_addcondition = (ImageView) newView.findViewById(R.id.image_addcondition);
                tv_test_namenew.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Every edit that leaves at least one character queues a new suggestion
                        // request for this row; when offline the host's no-internet message is
                        // shown instead.
                        if (editable.length() > 0) {
                            if (BaseActivity.isNetworkAvailable(getContext())) {
                                setRecentTask(editable.toString(), tv_test_namenew);
                            } else {
                                ((UpdatePrescription) getContext()).Internet_Connetction();
                            }

                        }
                    }
                });
                et_test_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on today's date, read fresh on each tap.
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        // DatePicker months start at 0, hence the +1; a
                                        // monthOfYear of 0 is written as day/1/year.
                                        et_test_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                                    }
                                }, mYear, mMonth, mDay);
                        // Test dates cannot be later than now, since tests already have results.
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                });
                image_addcondition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Counted before removal, so a count of 1 means this row is the last one
                        // and the header is hidden along with it.
                        int child_count = ll_nxtView.getChildCount();
                        System.out.println("Child_count" + child_count);
                        if (child_count == 1) {
                            tv_viewchek.setVisibility(View.GONE);
                        } else {
                            tv_viewchek.setVisibility(View.VISIBLE);
                        }
                        ll_nxtView.removeView(newView);
                    }
                });
                // A row is added only while at most four exist, giving at most five rows, which
                // matches the validators for indices 0 to 4. A tap at the cap still shows the
                // header and inflates a row that is then dropped.
                if (ll_nxtView.getChildCount() <= 4) {
                    ll_nxtView.addView(newView);
                }
            }
        });
        // Two separate recognizers, so advice dictation and examination-notes dictation each keep
        // their own listener writing into their own field.
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());
        mSpeechRecognizerExame = SpeechRecognizer.createSpeechRecognizer(getActivity());
        // Free-form speech in the device's default locale; the second intent below is built the
        // same way for the notes recognizer.
        final Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        final Intent mSpeechRecognizerExamen = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerExamen.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerExamen.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onResults(Bundle results) {
                // The first match is the recognizer's top guess; it replaces the whole advice text
                // in lower case rather than being appended. A null result list leaves the field as
                // it was.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null)
                    et_medical_advice.setText(matches.get(0).toLowerCase());
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
        // Push to talk: pressing clears the field and starts listening, releasing stops it, and
        // the hint shows which state is active.
        view.findViewById(R.id.bt_voicerecording).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mSpeechRecognizer.stopListening();
                        et_medical_advice.setHint(getString(R.string.Typing));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                        et_medical_advice.setText("");
                        et_medical_advice.setHint(getString(R.string.Listening));
                        break;
                }
                // Returning false does not consume the event, so each touch is passed on to the
                // button's own touch handling.
                return false;
            }
        });
        // Stops advice dictation without needing a release on the mic button and puts the typing
        // hint back.
        bt_stopMedical_Advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeechRecognizer.stopListening();
                et_medical_advice.setHint(getString(R.string.Typing));
            }
        });
        /*
        *
        * Examination
        * */
        mSpeechRecognizerExame.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onResults(Bundle results) {
                // Same handling as the advice recognizer, but the top guess fills the examination
                // notes field.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null)
                    et_patient_notes.setText(matches.get(0).toLowerCase());
            }

            @Override
            public void onPartialResults(Bundle partialResults) {

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
        // Push-to-talk for examination notes, with the same press and release steps as the advice
        // mic.
        view.findViewById(R.id.bt_examination_voice).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        mSpeechRecognizerExame.stopListening();
                        et_patient_notes.setHint(getString(R.string.Typing));
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mSpeechRecognizerExame.startListening(mSpeechRecognizerExamen);
                        et_patient_notes.setText("");
                        et_patient_notes.setHint(getString(R.string.Listening));
                        break;
                }
                return false;
            }
        });
        bt_stopexmination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeechRecognizerExame.stopListening();
                et_patient_notes.setHint(getString(R.string.Typing));
            }
        });
        // Only the catalogue request checks connectivity; Get_method below is queued either way.
        // Both replies arrive on the main thread in no fixed order, and if the prescription reply
        // comes first, procedure_list is still null and its procedure rows get empty spinners.
        if (BaseActivity.isNetworkAvailable(getActivity())) {
            List_Diagnosis_method();
        } else {
            ((UpdatePrescription) getContext()).Internet_Connetction();
        }
/*
Load the existing prescription details
**/
        Get_method();
        // Picking a diagnosis stores its name, looks up its id in the map filled from the same
        // catalogue, and requests that diagnosis's medicines, which empties the medicine line
        // until the reply comes.
        sp_diagnoses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                diagnosis_name = adapterView.getItemAtPosition(i).toString();
                Diagnosis_id = diagnosis_id.get(diagnosis_name);
                Medicine_Type_method(Diagnosis_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        image_diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding needs Diagnosis_name_check from a medicine reply. It is emptied when a
                // diagnosis is selected, so nothing is added until that selection's reply arrives.
                if (!Diagnosis_name_check.equalsIgnoreCase("")) {
                    Submited(diagnosis_name, Diagnosis_id, Diagnosis_name_check, diagnosis_check_Ids, get_test_record, test_records);
                }
            }
        });
        /*
*Procedure
* */
        image_procedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The spinner names are rebuilt from procedure_list on every tap; a JSON error in
                // the middle leaves the names read so far, and a null catalogue leaves both
                // collections empty.
                try {
                    if (!procedure_name.isEmpty()) {
                        procedure_name.clear();

                    }
                    if (!procedure_id.isEmpty()) {
                        procedure_id.clear();
                    }
                    if (procedure_list != null && procedure_list.length() != 0) {
                        for (int i = 0; i < procedure_list.length(); i++) {
                            JSONObject object = procedure_list.getJSONObject(i);
                            String ids = object.getString("id");
                            procedure_name.add(object.getString("procedure_name"));
                            procedure_id.put(object.getString("procedure_name"), ids);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Inflated with a null parent like the test rows, so full width and content height
                // are set by hand.
                final LinearLayout newView = (LinearLayout) getLayoutInflater().inflate(R.layout.procedurelist, null);
                ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                newView.setLayoutParams(lparams);
                final RecyclerView re_Upper_Jaw = (RecyclerView) newView.findViewById(R.id.re_Upper_Jaw);
                final RecyclerView re_Lower_Jaw = (RecyclerView) newView.findViewById(R.id.re_Lower_Jaw);
                final ImageView procedurelist_delete = (ImageView) newView.findViewById(R.id.procedurelist_delete);
                final TextView tv_proceducer_id = (TextView) newView.findViewById(R.id.tv_proceducer_id);
                SearchableSpinner spinnerNumber = (SearchableSpinner)
                        newView.findViewById(R.id.et_Procedure);
                LinearLayout ll_uper = (LinearLayout)
                        newView.findViewById(R.id.ll_uper);
                LinearLayout ll_lower = (LinearLayout)
                        newView.findViewById(R.id.ll_lower);
                System.out.println("check_specialities_name" + specialities_name);
                // The two specialty names are compared ignoring case; for any other specialty the
                // tooth rows are hidden and nothing can be ticked, so that row's slot list stays
                // empty.
                if (specialities_name.equalsIgnoreCase("Dentist (Dental Surgeon)") || specialities_name.equalsIgnoreCase("Dietitian")) {
                    ll_uper.setVisibility(View.VISIBLE);
                    ll_lower.setVisibility(View.VISIBLE);
                    System.out.println("specialities_name_NO" + specialities_name);
                } else {
                    ll_uper.setVisibility(View.GONE);
                    ll_lower.setVisibility(View.GONE);
                    System.out.println("specialities_name" + specialities_name);
                }
                // Every procedure row's adapter wraps the same procedure_name list object, which
                // is cleared and refilled from the catalogue on each new row.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, procedure_name);
                spinnerNumber.setAdapter(dataAdapter);
                // Position 0 is selected so the listener below can copy the first name's id into
                // tv_proceducer_id, which the save path reads.
                spinnerNumber.setSelection(0);
                spinnerNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                            @Override
                                                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                                String Procedure_name = adapterView.getItemAtPosition(i).toString();
                                                                String procedure_ids = procedure_id.get(Procedure_name);
                                                                System.out.println("Procedure_name" + Procedure_name + "procedure_ids" + procedure_ids);
                                                                tv_proceducer_id.setText(procedure_ids);
                                                            }

                                                            @Override
                                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                                            }

                                                        }
                );

                final TextView et_Date = (TextView) newView.findViewById(R.id.et_Date);
                final TextView Che_Position = (TextView) newView.findViewById(R.id.Che_Position);
                // The row's slot is stored as text in Che_Position; display1 frees that slot and
                // empties its tooth list before the row leaves the layout.
                procedurelist_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String view_listposition = Che_Position.getText().toString();
                        display1(Integer.valueOf(view_listposition));
                        ll_procedure.removeView(newView);
                    }
                });
                et_Date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        et_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                                    }
                                }, mYear, mMonth, mDay);
                        // Procedure dates cannot be earlier than now, the opposite bound from test
                        // dates.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                });
                // At most four rows are allowed, one per tooth-list slot; a tap with four rows
                // present makes a row that is never added.
                int Count_lenth = ll_procedure.getChildCount();
                if (Count_lenth <= 3) {
                    // With no freed slots the new row's slot equals the current row count.
                    // Example: two rows present in slots 0 and 1, so the next row takes slot 2.
                    if (arraycount.size() == 0) {
                        if (Count_lenth == 0) {
                            // An empty preset list: a row added by hand starts with no teeth
                            // ticked.
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("0");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            // The upper and lower adapters get the same slot number, so ticks in
                            // either row land in the same slot list.
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 0));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 0));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (Count_lenth == 1) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("1");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 1));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 1));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (Count_lenth == 2) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("2");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 2));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 2));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (Count_lenth == 3) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("3");
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 3));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 3));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        }
                    } else {
                        // With freed slots the smallest one is reused. Example: rows in slots 0, 1
                        // and 2, slot 1 deleted, so arraycount is [1] and the child count is 2;
                        // the next row takes slot 1 and arraycount becomes empty.
                        Collections.sort(arraycount);
                        int lenth_count = Collections.min(arraycount);
                        System.out.println("arraylist_counttotal" + lenth_count);
                        if (lenth_count == 0) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("0");
                            // Integer.valueOf makes this remove(Object), which drops the slot by
                            // value; with a plain int it would remove by list index instead.
                            arraycount.remove(Integer.valueOf(lenth_count));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 0));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 0));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (lenth_count == 1) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("1");
                            arraycount.remove(Integer.valueOf(lenth_count));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 1));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 1));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (lenth_count == 2) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("2");
                            arraycount.remove(Integer.valueOf(lenth_count));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 2));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 2));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        } else if (lenth_count == 3) {
                            ArrayList<String> protition = new ArrayList<>();
                            Che_Position.setText("3");
                            arraycount.remove(Integer.valueOf(lenth_count));
                            re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, protition, 3));
                            re_Upper_Jaw.setNestedScrollingEnabled(false);
                            re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 3));
                            re_Lower_Jaw.setNestedScrollingEnabled(false);
                            ll_procedure.addView(newView);
                        }
                    }

                }
            }
        });
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }

    /**
     * Reads every procedure row into UpperLowerJha objects and passes all form data to the host's
     * Mediciness, ending with "1" when at least one procedure row exists and "0" otherwise.
     */
    private void Add_Procedure_Data(final String Full_name, final String Patient_id, final String booking_id, final String mobile_no, final String complaint, final String browser_imae, final String med_advice, final String patient_notes, String medicine_datas_selection, ArrayList<Test_Recent_Log> Test_data, final String doctors_diagnoses_procedure, ArrayList<Test_Diagnosis_list> medicines, final String Diploma_Prescription, View view) {
        ArrayList<UpperLowerJha> procedure_list = new ArrayList<>();
        // Looked up again from the fragment root passed in by the save button.
        ll_procedure = (LinearLayout) view.findViewById(R.id.ll_procedure);
        final ArrayList<String> Lowerjhanumber_v = new ArrayList<>();
        final ArrayList<String> UpperjHA_v = new ArrayList<>();
        final ArrayList<String> pre_instructions = new ArrayList<>();
        final ArrayList<String> Post_Instructions = new ArrayList<>();
        // Rows are read in layout order, which can differ from slot order after deletions and
        // reuse.
        if (ll_procedure.getChildCount() > 0) {
            for (int i = 0; i < ll_procedure.getChildCount(); i++) {
                System.out.println("Addd_theposition" + i);
                UpperLowerJha upperLowerJha = new UpperLowerJha();
                LinearLayout newView1 = (LinearLayout) ll_procedure.getChildAt(i);
                final SearchableSpinner spinnerNumber = (SearchableSpinner) newView1.findViewById(R.id.et_Procedure);
                TextView et_Datea = (TextView) newView1.findViewById(R.id.et_Date);
                EditText et_Pre_Instructions = (EditText) newView1.findViewById(R.id.et_Pre_Instructions);
                EditText tv_Post_Instructions = (EditText) newView1.findViewById(R.id.tv_Post_Instructions);
                EditText et_Comment = (EditText) newView1.findViewById(R.id.et_Comment);
                TextView Che_Position = (TextView) newView1.findViewById(R.id.Che_Position);
                final TextView tv_proceducer_idac = (TextView) newView1.findViewById(R.id.tv_proceducer_id);
                // getSelectedItem() is null when the spinner has no items; such a row sends an
                // empty procedure name.
                upperLowerJha.setEt_Procedure(spinnerNumber.getSelectedItem() != null ? spinnerNumber.getSelectedItem().toString() : "");
                // Holds the id copied by the spinner listener for the selected name.
                upperLowerJha.setTv_proceducer_id(tv_proceducer_idac.getText().toString());
                upperLowerJha.setEt_Date(et_Datea.getText().toString());
                upperLowerJha.setEt_Pre_Instructions(et_Pre_Instructions.getText().toString());
                upperLowerJha.setTv_Post_Instructions(tv_Post_Instructions.getText().toString());
                upperLowerJha.setEt_Comment(et_Comment.getText().toString());
                upperLowerJha.setPostioncheck(Che_Position.getText().toString());
                // Count_Lenth is the one-based layout position, while Postioncheck above carries
                // the slot. Example: rows in slots 2 and 0, in that layout order, get Count_Lenth
                // 1 and 2 with Postioncheck "2" and "0".
                upperLowerJha.setCount_Lenth((i + 1));
                // The list text is turned back into strings: [11, 36] prints as "[11, 36]", loses
                // its brackets and spaces to become "11,36", and splits into "11" and "36". An
                // empty list prints as "[]" and leaves that field unset. Each row object is given
                // every non-empty slot list, not only its own.
                if (!One_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    ArrayList<String> elephantList = new ArrayList<String>
                            (Arrays.asList((One_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "")).split(",")));
                    upperLowerJha.setOne(elephantList);
                }
                if (!two_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    ArrayList<String> elephantList = new ArrayList<String>
                            (Arrays.asList((two_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "")).split(",")));
                    upperLowerJha.setTwo(elephantList);
                }
                if (!three_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    ArrayList<String> elephantList = new ArrayList<String>
                            (Arrays.asList((three_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "")).split(",")));
                    upperLowerJha.setThree(elephantList);
                }
                if (!four_Uper_lower.toString().equalsIgnoreCase("[]")) {
                    ArrayList<String> elephantList = new ArrayList<String>
                            (Arrays.asList((four_Uper_lower.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "")).split(",")));
                    upperLowerJha.setFour(elephantList);
                }
                procedure_list.add(upperLowerJha);
            }
        }

        // The procedure list is passed in both branches; only the final flag differs.
        if (procedure_list.size() > 0) {
            ((UpdatePrescription) getContext()).Mediciness(Full_name, Patient_id, booking_id, mobile_no, complaint, browser_imae, med_advice, patient_notes, medicine_datas_selection, Test_data, doctors_diagnoses_procedure, medicines, Diploma_Prescription, procedure_list, "1");
        } else {
            ((UpdatePrescription) getContext()).Mediciness(Full_name, Patient_id, booking_id, mobile_no, complaint, browser_imae, med_advice, patient_notes, medicine_datas_selection, Test_data, doctors_diagnoses_procedure, medicines, Diploma_Prescription, procedure_list, "0");
        }
    }

    /**
     * Frees one procedure slot: empties its tooth list and records the slot in arraycount for
     * reuse. A value outside 0 to 3 clears nothing but is still recorded.
     */
    private void display1(int i) {
        System.out.println("viewList_negative" + i);
        if (i == 0) {
            One_Uper_lower.clear();
        }
        if (i == 1) {
            two_Uper_lower.clear();
        }
        if (i == 2) {
            three_Uper_lower.clear();
        }
        if (i == 3) {
            four_Uper_lower.clear();
        }
        arraycount.add(Integer.valueOf(i));
    }

    /**
     * Checks one test row for index 0; each failed check shows its toast through the host and
     * returns at once, so only the first empty field is reported. Text made only of spaces counts
     * as filled.
     */
    private boolean validation(AutoCompleteTextView tv_test_namea, EditText tv_test_resultsa, TextView et_test_datea) {

        if (tv_test_namea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
            return false;
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
            return false;
        } else if (et_test_datea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
            return false;
        }
        return true;
    }

    /**
     * Same three checks in the same order as validation, used for row index 1.
     */
    private boolean validation1(AutoCompleteTextView tv_test_namea, EditText tv_test_resultsa, TextView et_test_datea) {

        if (tv_test_namea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
            return false;
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
            return false;
        } else if (et_test_datea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
            return false;
        }
        return true;
    }

    /**
     * Same three checks in the same order as validation, used for row index 2.
     */
    private boolean validation2(AutoCompleteTextView tv_test_namea, EditText tv_test_resultsa, TextView et_test_datea) {

        if (tv_test_namea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
            return false;
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
            return false;
        } else if (et_test_datea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
            return false;
        }
        return true;
    }

    /**
     * Same three checks in the same order as validation, used for row index 3.
     */
    private boolean validation3(AutoCompleteTextView tv_test_namea, EditText tv_test_resultsa, TextView et_test_datea) {

        if (tv_test_namea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
            return false;
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
            return false;
        } else if (et_test_datea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
            return false;
        }
        return true;
    }

    /**
     * Same three checks in the same order as validation, used for row index 4, the last row the
     * cap allows.
     */
    private boolean validation4(AutoCompleteTextView tv_test_namea, EditText tv_test_resultsa, TextView et_test_datea) {

        if (tv_test_namea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_ame));
            return false;
        } else if (tv_test_resultsa.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_result));
            return false;
        } else if (et_test_datea.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_test_date));
            return false;
        }
        return true;
    }

    /**
     * Only the complaint is required at this stage; text made only of spaces passes.
     */
    private boolean Validation() {
        if (et_complainsts.getText().toString().isEmpty()) {
            ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Please_enter_complaint));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203: crop request, 204: crop error result
        if (requestCode == 203) {
            // The crop result is read from the returned intent before the result code is checked.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // On success both the Uri and its text are kept, and the text becomes the image value
            // sent on save; for any other result code except 204 the previous value stays.
            if (resultCode == Activity.RESULT_OK) {
                uri_image = result.getUri();
                browser_imae = uri_image.toString();
                System.out.println("uri_image" + uri_image);
            } else if (resultCode == 204) {
                ((UpdatePrescription) getContext()).ToastMessage(getString(R.string.Cropping_failed));
            }
        }
    }

    /**
     * Fetches test-name suggestions for key and attaches them to the field that asked. Each reply
     * replaces testNames with a new list, so earlier rows keep theirs.
     */
    private void setRecentTask(final String key, final AutoCompleteTextView tv_test_namenew) {
        // POST sent to the suggestion service with the parameters from getParams below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.healthapp.example/prescription/suggest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (!testNames.isEmpty()) {
                            testNames = new ArrayList<String>();
                        }
                        Log.e("setRecentTask", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("recentTest");
                            // An empty result array leaves the field with whatever adapter it had
                            // before.
                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    testNames.add(jsonObject1.getString("test_name"));
                                }
                                Log.e("setRecentTask", "=" + jsonArray);
                                adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, testNames);
                                // A threshold of 1 lets the dropdown open after a single typed
                                // character.
                                tv_test_namenew.setThreshold(1);
                                tv_test_namenew.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        // The server-error toast is centred on screen.
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // keyword is the row's current text, doc_id the logged-in user's id and type the
                // fixed value "f".
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", key);
                params.put("doc_id", user_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        // Queued on the app's shared Volley queue; the reply is handled on the main thread.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(postRequest);

    }

    private void Submited() {
        Test_Recent_Log test_recent_log = new Test_Recent_Log();
        String tv_test_namea = tv_test_name.getText().toString();
        String tv_test_resultsa1 = tv_test_resultsa.getText().toString();
        String et_test_datea = et_test_date.getText().toString();
        test_recent_log.setTest_name(tv_test_namea);
        test_recent_log.setTest_results(tv_test_resultsa1);
        test_recent_log.setTest_date(et_test_datea);
        medicine_datas.add(test_recent_log);
        re_recenttest_log.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_recenttest_log.setLayoutManager(layoutManager_medicine);
        re_recenttest_log.setItemAnimator(new DefaultItemAnimator());
        recyclerle_recent_log = new Recyclerle_Recent_Log(getContext(), medicine_datas);
        re_recenttest_log.setAdapter(recyclerle_recent_log);
        recyclerle_recent_log.notifyDataSetChanged();
        tv_test_name.setText("");
        tv_test_resultsa.setText("");
        et_test_date.setText("");
    }

    /**
     * Called from the recent-log adapter after it has removed an entry, so recyclerle_recent_log
     * is set whenever this runs.
     */
    public void Delete_condtion(int position) {
        recyclerle_recent_log.notifyDataSetChanged();
    }

    /**
     * Lists test entries with name, result and date; each row's cancel icon removes its entry from
     * the list passed in.
     */
    public class Recyclerle_Recent_Log extends RecyclerView.Adapter<Recyclerle_Recent_Log.ViewHolder> {
        Context context;

        private ArrayList<Test_Recent_Log> itemsData;

        public Recyclerle_Recent_Log(Context context, ArrayList<Test_Recent_Log> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());
        }

        @Override
        public Recyclerle_Recent_Log.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the XML size attributes of the row root are not
            // applied.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recenttestlog, null);
            // create ViewHolder
            Recyclerle_Recent_Log.ViewHolder viewHolder = new Recyclerle_Recent_Log.ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_Recent_Log.ViewHolder viewHolder, final int position) {
            viewHolder.tv_test_name.setText(itemsData.get(position).getTest_name());
            viewHolder.tv_test_results.setText(itemsData.get(position).getTest_results());
            viewHolder.tv_test_date.setText(itemsData.get(position).getTest_date());
            // The position is captured at bind time; the full notifyDataSetChanged after removal
            // rebinds every row so each listener gets its new index.
            viewHolder.bt_cancels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Removes the entry and reports the removal and the shifted range that follows it.
         */
        private void deleteItem(int index) {
            itemsData.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, itemsData.size());

        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            // Views
            public TextView tv_test_name;
            public TextView tv_test_results;
            public TextView tv_test_date;

            public ImageView bt_cancels;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                bt_cancels = (ImageView) itemLayoutView.findViewById(R.id.bt_cancels);
                tv_test_name = (TextView) itemLayoutView.findViewById(R.id.tv_test_name);
                tv_test_results = (TextView) itemLayoutView.findViewById(R.id.tv_test_results);
                tv_test_date = (TextView) itemLayoutView.findViewById(R.id.tv_test_date);

            }

        }

    }

    /**
     * Fetches the diagnosis catalogue and the procedure catalogue in one request, filling the
     * diagnosis spinner, the name-to-id map and procedure_list. A progress dialog that cannot be
     * cancelled stays up until the reply or the error arrives.
     */
    private void List_Diagnosis_method() {
        pDialog = new ProgressDialog(getContext());
        pDialog.setMessage(getString(R.string.Please_wait));
        pDialog.show();
        pDialog.setCancelable(false);
        StringRequest reqList = new StringRequest(Request.Method.POST, "https://www.healthapp.example/prescription/diagnosesapi",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The spinner's name list is rebuilt on each reply, while the name-to-id
                        // map is only added to.
                        if (!diagnoses_list.isEmpty()) {
                            diagnoses_list.clear();
                        }
                        Log.e("List_Diagnosis_list", "=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            // 200 carries the data, 440 logs the user out through the host, and
                            // any other code leaves the screen as it is.
                            if (resultCode.equalsIgnoreCase("200")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("diagnose_list");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String ids = object.getString("id");
                                        diagnoses_list.add(object.getString("dignose_name"));
                                        // The map key is the same string shown in the spinner, so
                                        // a selection can look its id straight up.
                                        diagnosis_id.put(object.getString("dignose_name"), ids);
                                    }
                                    subscriberAdapter = new SpinnerAdapterSelect(getContext(), diagnoses_list);
                                    sp_diagnoses.setAdapter(subscriberAdapter);
                                    // Selecting position 0 reaches the spinner's listener, which
                                    // requests the medicines of the first diagnosis.
                                    sp_diagnoses.setSelection(0);
                                }
                                // Read after the diagnosis list; if either key is missing, the
                                // JSONException is caught and procedure_list keeps its previous
                                // value.
                                procedure_list = jsonObject.getJSONArray("procedure_list");
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                ((UpdatePrescription) getContext()).Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The user id is sent twice, as user_id and as doc_id.
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                // keep the auth key out of the log
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("auth_key");
                Log.d("diagnose_list_param", "==" + logged);
                return params;
            }
        };


        VolleySingleton.getInstance(getContext()).addToRequestQueue(reqList);


    }


    /**
     * Requests the medicine line for one diagnosis id. The three fields are cleared first, so
     * image_diagnosis cannot add the diagnosis until this reply fills them; when selections change
     * quickly, the reply that arrives last sets the values.
     */
    private void Medicine_Type_method(final String Diagnosis_id) {
        Diagnosis_name_check = "";
        diagnosis_check_Ids = "";
        test_records = "";
        // Each request owns its own non-cancellable dialog, dismissed by either listener.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        dialog.show();
        StringRequest reqList = new StringRequest(Request.Method.POST, "https://www.healthapp.example/prescription/diagnosesresapi",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        if (!get_test_record.isEmpty()) {
                            get_test_record.clear();
                        }
                        Log.e("Medicine_Type_method", "=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("res_medicine_name");
                                if (jsonArray.length() > 0) {
                                    // Every medicine in the array overwrites the fields, so only
                                    // the last one is kept; an empty array leaves the medicine
                                    // line empty and the add button does nothing.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String pills_type = object.getString("duration_id");
                                        String medicine_type = object.getString("medicine_type_name");
                                        String medicine_name = object.getString("medicine_name");
                                        String pills_name = object.getString("frequency_name");
                                        diagnosis_check_Ids = object.getString("medicine_id");
                                        Diagnosis_name_check = medicine_type + ":" + medicine_name + " " + pills_name + " " + pills_type;
                                        // The tests array of that last medicine becomes
                                        // test_records, stored as JSON text, or "" when it is
                                        // empty.
                                        if (object.getJSONArray("test_records").length() > 0) {
                                            test_records = object.getJSONArray("test_records").toString();
                                        } else {
                                            test_records = "";
                                        }
                                    }
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                ((UpdatePrescription) getContext()).Logout();
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                params.put("diagnose_id", Diagnosis_id);
                // keep the auth key out of the log
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("auth_key");
                Log.d("Medicine_Type_param", "==" + logged);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(reqList);
    }

    /**
     * Appends one diagnosis entry to test_diagnosis_lists and shows the whole list again; it is
     * called by the add button and by Get_method, and there is no check for a diagnosis that was
     * already added.
     */
    private void Submited(String diagnosis_name, String diagnosis_id, String Diagnosis_name_check, String diagnosis_check_Ids, ArrayList<String> get_test_record, String test_records) {
        Test_Diagnosis_list test_diagnosis_list = new Test_Diagnosis_list();
        test_diagnosis_list.setDiagnosis_name(diagnosis_name);
        test_diagnosis_list.setDiagnosis_id(diagnosis_id);
        test_diagnosis_list.setDiagnosis_name_check(Diagnosis_name_check);
        test_diagnosis_list.setDiagnosis_check_Ids(diagnosis_check_Ids);
        test_diagnosis_list.setTest_records(get_test_record);
        test_diagnosis_list.setTest_recordss(test_records);
        // The parameters shadow the fields of the same names, so the entry stores exactly the
        // values passed in.
        test_diagnosis_lists.add(test_diagnosis_list);
        re_diagnosis_list.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_diagnosis_list.setLayoutManager(layoutManager_medicine);
        re_diagnosis_list.setItemAnimator(new DefaultItemAnimator());
        // A new adapter is made on each add, which rebinds every entry in the shared list.
        recyclerle_diagnosis = new Recyclerle_diagnosis(getContext(), test_diagnosis_lists);
        re_diagnosis_list.setAdapter(recyclerle_diagnosis);
        re_diagnosis_list.setNestedScrollingEnabled(false);
    }

    /**
     * Called from Recyclerle_diagnosis after it has removed an entry, so recyclerle_diagnosis is
     * set whenever this runs.
     */
    public void Delete_diagnosis(int positionc) {
        recyclerle_diagnosis.notifyDataSetChanged();

    }

    /**
     * Each row shows the medicine line as a checkbox label, the diagnosis name, and a nested list
     * of test names taken from the stored tests JSON, plus a cancel icon that removes the entry.
     */
    public class Recyclerle_diagnosis extends RecyclerView.Adapter<Recyclerle_diagnosis.ViewHolder> {
        Context context;
        private ArrayList<Test_Diagnosis_list> itemsData;

        public Recyclerle_diagnosis(Context context, ArrayList<Test_Diagnosis_list> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("Test_Diagnosis_list", "uri2" + itemsData.size());
        }

        @Override
        public Recyclerle_diagnosis.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnosis_list, null);
            // create ViewHolder
            Recyclerle_diagnosis.ViewHolder viewHolder = new Recyclerle_diagnosis.ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_diagnosis.ViewHolder viewHolder, final int position) {
            // The medicine line goes into the checkbox label and the diagnosis name into the text
            // view.
            viewHolder.tv_diagnosis_check.setText(itemsData.get(position).getDiagnosis_name_check());
            viewHolder.tv_diagnosis_name.setText(itemsData.get(position).getDiagnosis_name());
            String test_recordss = itemsData.get(position).getTest_recordss();
            // The stored value is always "" or the text of a JSON array in the shown callers, so
            // it is not null here.
            if (!test_recordss.equalsIgnoreCase("")) {
                viewHolder.ck_list.setVisibility(View.VISIBLE);
                try {
                    ArrayList<String> check_list = new ArrayList<String>();
                    // Every object must have a test_name; a parsing error is caught and the nested
                    // list keeps whatever adapter it had.
                    JSONArray jsonArray = new JSONArray(test_recordss);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        System.out.println("test_name_test_name" + jsonObject.getString("test_name"));
                        check_list.add(jsonObject.getString("test_name"));
                    }
                    GridLayoutManager layoutManager_medicinetest = new GridLayoutManager(getContext(), 1);
                    viewHolder.che_ckboxlist.setLayoutManager(layoutManager_medicinetest);
                    viewHolder.che_ckboxlist.setItemAnimator(new DefaultItemAnimator());
                    Recyclerle_CheckBox recyclerle_checkBox = new Recyclerle_CheckBox(getContext(), check_list);
                    viewHolder.che_ckboxlist.setAdapter(recyclerle_checkBox);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.ck_list.setVisibility(View.GONE);
            }
            // Same removal pattern as the recent-log adapter: delete, notify the fragment, then
            // rebind everything so positions are current.
            viewHolder.bt_diagnosiscancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(position);
                    Delete_diagnosis(position);
                    notifyDataSetChanged();
                }
            });

        }

        private void deleteItem(int index) {
            itemsData.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, itemsData.size());

        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            // Views
            public TextView tv_diagnosis_name;
            CheckBox tv_diagnosis_check;
            public ImageView bt_diagnosiscancel;
            RecyclerView che_ckboxlist;
            LinearLayout ck_list;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                bt_diagnosiscancel = (ImageView) itemLayoutView.findViewById(R.id.bt_diagnosiscancel);
                tv_diagnosis_check = (CheckBox) itemLayoutView.findViewById(R.id.tv_diagnosis_check);
                ck_list = (LinearLayout) itemLayoutView.findViewById(R.id.ck_list);
                tv_diagnosis_name = (TextView) itemLayoutView.findViewById(R.id.tv_diagnosis_name);
                che_ckboxlist = (RecyclerView) itemLayoutView.findViewById(R.id.che_ckboxlist);
            }

        }

    }

    /**
     * Shows each test name of one diagnosis as a checkbox label.
     */
    public class Recyclerle_CheckBox extends RecyclerView.Adapter<Recyclerle_CheckBox.ViewHolder> {
        Context context;

        private ArrayList<String> check_list;

        public Recyclerle_CheckBox(Context context, ArrayList<String> check_list) {
            this.check_list = check_list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkbolist, null);
            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            System.out.println("check_list_test_name" + check_list.get(position));
            // Only the label is set on bind.
            viewHolder.chec_bolist.setText(check_list.get(position));
        }

        @Override
        public int getItemCount() {
            return check_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox chec_bolist;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                chec_bolist = (CheckBox) itemLayoutView.findViewById(R.id.chec_bolist);
            }
        }
    }

    /**
     * Parses the tooth label to an Integer and looks it up in the list for the slot; boxed
     * Integers compare by value here, so 36 matches a stored 36. Slots outside 0 to 3 give false,
     * and the label must be plain digits.
     */
    private boolean isToothChecked(int slot, String value) {
        // A label that is not a plain integer makes Integer.valueOf throw.
        Integer tooth = Integer.valueOf(value);
        if (slot == 0) return One_Uper_lower.contains(tooth);
        if (slot == 1) return two_Uper_lower.contains(tooth);
        if (slot == 2) return three_Uper_lower.contains(tooth);
        if (slot == 3) return four_Uper_lower.contains(tooth);
        return false;
    }

    /*
     * Procedures
     */
    public class Adapter_UparJha extends RecyclerView.Adapter<Adapter_UparJha.ViewHolder> {
        /**
         * One checkbox per upper-row tooth label; ticks are read from the slot's list and changes
         * are written back through AddUperValue.
         */
        Context context;
        /**
         * The shared arrayList_u labels, in display order.
         */
        private ArrayList<String> arrayList_uper;
        /**
         * Preset teeth from Get_method for this row, or an empty list for a row added by hand;
         * entries are removed as they are applied.
         */
        ArrayList<String> teeth_id;
        /**
         * Slot 0 to 3 of the procedure row that owns this adapter.
         */
        int poistionadd;

        /**
         * The preset list is kept by reference, so removing applied presets changes the list built
         * in Get_method.
         */
        public Adapter_UparJha(Context context, ArrayList<String> arrayList_uper, ArrayList<String> teeth_id, int poistionadd) {
            this.arrayList_uper = arrayList_uper;
            this.context = context;
            this.teeth_id = teeth_id;
            this.poistionadd = poistionadd;
            Log.v("Adapter_UparJha", "" + teeth_id);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uperjha, null);
            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            // A recycled holder still has the previous row's listener and tick, so the listener
            // is dropped and the tick set from this slot's list before anything else.
            viewHolder.Che_uperjha.setOnCheckedChangeListener(null);
            viewHolder.Che_uperjha.setChecked(isToothChecked(poistionadd, arrayList_uper.get(position)));
            // Ticks the teeth preloaded by Get_method. This bind's checkbox listener is attached
            // only further down, so the explicit AddUperValue call is what puts a preset tooth
            // into the slot list. The preset is then taken out of teeth_id, so a later bind
            // neither adds it twice nor ticks it again after the doctor has unticked it.
            if (teeth_id.size() != 0) {
                String vaalues = arrayList_uper.get(position);
                for (int i = 0; i < teeth_id.size(); i++) {
                    if (teeth_id.get(i).equalsIgnoreCase(vaalues)) {
                        System.out.println("Uparteeth_id_names" + vaalues);
                        viewHolder.Che_uperjha.setChecked(true);
                        AddUperValue(vaalues, poistionadd, position, "1");
                        teeth_id.remove(i);
                        break;
                    }
                }
            }
            // The label is the tooth number itself, set after the tick state.
            viewHolder.Che_uperjha.setText(arrayList_uper.get(position));

            // Attached last, so the setChecked calls above do not fire it; from here on each user
            // tick adds the tooth to the slot list and each untick removes it.
            viewHolder.Che_uperjha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
                        AddUperValue(arrayList_uper.get(position), poistionadd, position, "1");
                    } else {
                        AddUperValue(arrayList_uper.get(position), poistionadd, position, "0");
                    }

                }
            });
        }

        public String value(ArrayList<String> strList, ArrayList<String> teeth_id) {
            String temp = "";
            for (int i = 0; i < teeth_id.size(); i++) {
                if (strList.contains(teeth_id.get(i))) {
                    // Exist
                    temp = teeth_id.get(i);
                    System.out.println("Exist : " + teeth_id.get(i));
                } else {
                    // Not Exist
                    temp = "";
                }
            }
            return temp;
        }


        @Override
        public int getItemCount() {
            return arrayList_uper.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox Che_uperjha;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                Che_uperjha = (CheckBox) itemLayoutView.findViewById(R.id.Che_uperjha);
            }
        }
    }

    /**
     * Lower-row counterpart of Adapter_UparJha over arrayList_lowerjha, with the same preset
     * handling and the same slot lists.
     */
    public class Adapter_LowerJha extends RecyclerView.Adapter<Adapter_LowerJha.ViewHolder> {
        Context context;
        private ArrayList<String> arrayList_lower;
        ArrayList<String> teeth_id;
        /**
         * Slot 0 to 3 of the owning procedure row.
         */
        int position_items;

        public Adapter_LowerJha(Context context, ArrayList<String> arrayList_lower, ArrayList<String> teeth_id, int position_items) {
            this.arrayList_lower = arrayList_lower;
            this.context = context;
            this.teeth_id = teeth_id;
            this.position_items = position_items;
            Log.v("Adapter_LowerJha", "==" + position_items);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lowerjha, null);
            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // Same recycling reset as the upper row: drop the old listener, then tick from the
            // slot list.
            viewHolder.Che_lowerjha.setOnCheckedChangeListener(null);
            viewHolder.Che_lowerjha.setChecked(isToothChecked(position_items, arrayList_lower.get(position)));
            // Presets are applied with AddUperValue and user changes with AddLowerValue; both
            // methods write the same four slot lists, so the result is the same.
            if (teeth_id.size() != 0) {
                String vaalues = arrayList_lower.get(position);
                for (int i = 0; i < teeth_id.size(); i++) {
                    if (teeth_id.get(i).equalsIgnoreCase(vaalues)) {
                        System.out.println("Uparteeth_id_names" + vaalues);
                        viewHolder.Che_lowerjha.setChecked(true);
                        AddUperValue(vaalues, position_items, position, "1");
                        teeth_id.remove(i);
                        break;
                    }
                }
            }
            viewHolder.Che_lowerjha.setText(arrayList_lower.get(position));
            // Attached after the tick is set, so only user changes reach the slot list.
            viewHolder.Che_lowerjha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                    if (isCheck) {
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox Che_lowerjha;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                Che_lowerjha = (CheckBox) itemLayoutView.findViewById(R.id.Che_lowerjha);
            }
        }
    }

    /**
     * Adds the parsed tooth number to the slot's list when checkvalues is "1" and removes it for
     * any other value. Example: slot 1, value "36", "1" adds 36 to two_Uper_lower. Slots outside 0
     * to 3 change nothing.
     */
    private void AddUperValue(String strList, int positions, int ids, String checkvalues) {
        System.out.println("AddUperValue" + positions + "check" + checkvalues + "values" + strList);
        if (positions == 0) {
            if (checkvalues.equalsIgnoreCase("1")) {
                One_Uper_lower.add(Integer.valueOf(strList));
            } else {
                // Integer.valueOf makes this remove(Object), which drops the tooth by value (its
                // first occurrence); an int argument would remove by list index instead.
                One_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (positions == 1) {
            if (checkvalues.equalsIgnoreCase("1")) {
                two_Uper_lower.add(Integer.valueOf(strList));
            } else {
                two_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (positions == 2) {
            if (checkvalues.equalsIgnoreCase("1")) {
                three_Uper_lower.add(Integer.valueOf(strList));
            } else {
                three_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (positions == 3) {
            if (checkvalues.equalsIgnoreCase("1")) {
                four_Uper_lower.add(Integer.valueOf(strList));
            } else {
                four_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
    }

    /**
     * Same rules and the same four lists as AddUperValue, used by the lower-row checkbox listener.
     */
    private void AddLowerValue(String strList, int childIndex, int viewcompount, String checkvalues) {
        System.out.println("procedurchildIndex" + childIndex);
        if (childIndex == 0) {
            if (checkvalues.equalsIgnoreCase("1")) {
                One_Uper_lower.add(Integer.valueOf(strList));
            } else {
                One_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (childIndex == 1) {
            if (checkvalues.equalsIgnoreCase("1")) {
                two_Uper_lower.add(Integer.valueOf(strList));
            } else {
                two_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (childIndex == 2) {
            if (checkvalues.equalsIgnoreCase("1")) {
                three_Uper_lower.add(Integer.valueOf(strList));
            } else {
                three_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
        if (childIndex == 3) {
            if (checkvalues.equalsIgnoreCase("1")) {
                four_Uper_lower.add(Integer.valueOf(strList));
            } else {
                four_Uper_lower.remove(Integer.valueOf(strList));
            }
        }
    }

    /**
     * Loads the saved prescription for booking_id and rebuilds the form from it: text fields,
     * diagnoses with medicines, test rows and procedure rows with their ticked teeth. Runs once
     * per onCreateView, behind a progress dialog that cannot be cancelled.
     */
    private void Get_method() {
        pDialog_s = new ProgressDialog(getContext());
        pDialog_s.setMessage(getString(R.string.Please_wait));
        pDialog_s.show();
        pDialog_s.setCancelable(false);
        // POST to the prescription-details service with the parameters from getParams below.
        StringRequest reqList = new StringRequest(Request.Method.POST, "https://www.healthapp.example/prescription/getprescriptiondetailsapi",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog_s.dismiss();
                        Log.e("Prescriptiondt_API", "=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            // 200 carries the booking details, 440 logs the user out, and any
                            // other code leaves the form unfilled.
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("booking_details");
                                String complaint = jsonObject1.getString("reason");
                                String medical_advice = jsonObject1.getString("medical_advice");
                                String diagnose_instructions = jsonObject1.getString("diagnose_instructions");
                                String doc_notes = jsonObject1.getString("doc_notes");
                                et_medical_advice.setText(medical_advice);
                                et_patient_notes.setText(doc_notes);
                                et_diagnosis_profesional.setText(diagnose_instructions);
                                // Each saved diagnosis is rebuilt with the same fields the add
                                // button uses.
                                JSONArray diagnose = jsonObject1.getJSONArray("diagnose");
                                if (diagnose.length() != 0) {
                                    for (int i = 0; i < diagnose.length(); i++) {
                                        JSONObject jsonObject3 = diagnose.getJSONObject(i);
                                        String diagnose_id = jsonObject3.getString("diagnose_id");
                                        String diagnose_name = jsonObject3.getString("diagnose_name");
                                        // Each diagnosis starts without medicine text, so one
                                        // without medicines takes none from the one before it.
                                        Diagnosis_name_check = "";
                                        diagnosis_check_Ids = "";
                                        JSONArray medicines = jsonObject3.getJSONArray("medicines");
                                        if (medicines.length() != 0) {
                                            for (int i1 = 0; i1 < medicines.length(); i1++) {
                                                JSONObject object = medicines.getJSONObject(i1);
                                                System.out.println("medicines" + object);
                                                String pills_type = object.getString("duration_id");
                                                String medicine_type = object.getString("medicine_type_name");
                                                String medicine_name = object.getString("medicine_name");
                                                String pills_name = object.getString("frequency_name");
                                                diagnosis_check_Ids = object.getString("medicine_id");
                                                // Same format as in Medicine_Type_method. Only the
                                                // last medicine of each diagnosis is kept.
                                                Diagnosis_name_check = medicine_type + ":" + medicine_name + " " + pills_name + " " + pills_type;
                                            }
                                        }
                                        if (jsonObject3.getJSONArray("tests").length() > 0) {
                                            test_records = jsonObject3.getJSONArray("tests").toString();
                                        } else {
                                            test_records = "";
                                        }
                                        // A saved diagnosis without medicines leaves the medicine
                                        // line empty and is not added back to the list.
                                        if (!Diagnosis_name_check.equalsIgnoreCase("")) {
                                            Submited(diagnose_name, diagnose_id, Diagnosis_name_check, diagnosis_check_Ids, get_test_record, test_records);
                                        }
                                    }
                                }
                       /*
                       *Test_data
                       * */
                                JSONArray recent_tests = jsonObject1.getJSONArray("recent_tests");
                                // Each saved test becomes an editable row, wired like rows added
                                // by hand.
                                if (recent_tests.length() != 0) {
                                    for (int j = 0; j < recent_tests.length(); j++) {
                                        JSONObject jsonObjectj = recent_tests.getJSONObject(j);
                                        tv_viewchek.setVisibility(View.VISIBLE);
                                        final LinearLayout newView = (LinearLayout) getLayoutInflater().inflate(R.layout.rowdetail,
                                                null);
                                        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        newView.setLayoutParams(lparams);
                                        final AutoCompleteTextView tv_test_namenew = (AutoCompleteTextView) newView.findViewById(R.id.tv_test_namenew);
                                        final TextView et_test_date = (TextView) newView.findViewById(R.id.et_test_date);
                                        final EditText tv_test_resultsa = (EditText) newView.findViewById(R.id.tv_test_resultsa);
                                        final ImageView image_addcondition = (ImageView) newView.findViewById(R.id.image_addcondition);
                                        // The saved values are set before the watcher is attached,
                                        // so filling them does not queue suggestion requests.
                                        tv_test_namenew.setText(jsonObjectj.getString("test_name"));
                                        tv_test_resultsa.setText(jsonObjectj.getString("test_result"));
                                        et_test_date.setText(jsonObjectj.getString("test_date"));
                                        tv_test_namenew.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            @Override
                                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                            }

                                            @Override
                                            public void afterTextChanged(final Editable editable) {
                                                if (editable.length() > 0) {
                                                    if (BaseActivity.isNetworkAvailable(getContext())) {
                                                        setRecentTask(editable.toString(), tv_test_namenew);
                                                    } else {
                                                        ((UpdatePrescription) getContext()).Internet_Connetction();
                                                    }

                                                }
                                            }
                                        });
                                        // Same date picker as hand-added rows, opening on today
                                        // with no future dates.
                                        et_test_date.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final Calendar c = Calendar.getInstance();
                                                mYear = c.get(Calendar.YEAR);
                                                mMonth = c.get(Calendar.MONTH);
                                                mDay = c.get(Calendar.DAY_OF_MONTH);

                                                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                                        new DatePickerDialog.OnDateSetListener() {
                                                            @Override
                                                            public void onDateSet(DatePicker view, int year,
                                                                                  int monthOfYear, int dayOfMonth) {
                                                                et_test_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                                                            }
                                                        }, mYear, mMonth, mDay);
                                                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                                                datePickerDialog.show();
                                            }
                                        });
                                        // Deleting a preloaded row works like deleting a
                                        // hand-added one, hiding the header when it is the last
                                        // row.
                                        image_addcondition.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                int child_count = ll_nxtView.getChildCount();
                                                System.out.println("Child_count" + child_count);
                                                if (child_count == 1) {
                                                    tv_viewchek.setVisibility(View.GONE);
                                                } else {
                                                    tv_viewchek.setVisibility(View.VISIBLE);
                                                }
                                                ll_nxtView.removeView(newView);
                                            }
                                        });
                                        // The five-row cap applies to saved tests too; any beyond
                                        // it are dropped.
                                        if (ll_nxtView.getChildCount() <= 4) {
                                            ll_nxtView.addView(newView);
                                        }
                                    }
                                }

                                // Each saved procedure becomes a row with its texts, date, spinner
                                // selection and ticked teeth restored.
                                JSONArray procedures = jsonObject1.getJSONArray("procedures");
                                if (procedures.length() != 0) {
                                    for (int i = 0; i < procedures.length(); i++) {
                                        JSONObject object = procedures.getJSONObject(i);
                                        String Teeth_id = object.getString("teeth_id");
                                        String procedure_date = object.getString("procedure_date");
                                        String post_instructions1 = object.getString("post_instructions");
                                        String comment1 = object.getString("comment");
                                        String procedure_nametest = object.getString("procedure_name");
                                        String pre_instructions = object.getString("pre_instructions");

                                        try {
                                            // The names are rebuilt for every saved procedure; if
                                            // procedure_list is still null they stay empty and the
                                            // spinner has nothing to select.
                                            if (!procedure_name.isEmpty()) {
                                                procedure_name.clear();
                                            }
                                            if (!procedure_id.isEmpty()) {
                                                procedure_id.clear();
                                            }
                                            if (procedure_list != null && procedure_list.length() != 0) {
                                                for (int i1 = 0; i1 < procedure_list.length(); i1++) {
                                                    JSONObject object1 = procedure_list.getJSONObject(i1);
                                                    String ids = object1.getString("id");
                                                    procedure_name.add(object1.getString("procedure_name"));
                                                    procedure_id.put(object1.getString("procedure_name"), ids);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Inflated with a null parent, so full width and content
                                        // height are set by hand.
                                        final LinearLayout newView = (LinearLayout) getLayoutInflater().inflate(R.layout.procedurelist, null);
                                        ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        newView.setLayoutParams(lparams);
                                        final RecyclerView re_Upper_Jaw = (RecyclerView) newView.findViewById(R.id.re_Upper_Jaw);
                                        final RecyclerView re_Lower_Jaw = (RecyclerView) newView.findViewById(R.id.re_Lower_Jaw);
                                        final ImageView procedurelist_delete = (ImageView) newView.findViewById(R.id.procedurelist_delete);
                                        final TextView tv_proceducer_idp = (TextView) newView.findViewById(R.id.tv_proceducer_id);
                                        SearchableSpinner spinnerNumber = (SearchableSpinner) newView.findViewById(R.id.et_Procedure);
                                        LinearLayout ll_uper = (LinearLayout) newView.findViewById(R.id.ll_uper);
                                        LinearLayout ll_lower = (LinearLayout) newView.findViewById(R.id.ll_lower);

                                        final EditText et_Pre_Instructions = (EditText) newView.findViewById(R.id.et_Pre_Instructions);
                                        final EditText tv_Post_Instructions = (EditText) newView.findViewById(R.id.tv_Post_Instructions);
                                        final EditText et_Comment = (EditText) newView.findViewById(R.id.et_Comment);
                                        et_Pre_Instructions.setText(pre_instructions);
                                        tv_Post_Instructions.setText(post_instructions1);
                                        et_Comment.setText(comment1);

                                        // Same specialty rule as rows added by hand.
                                        if (specialities_name.equalsIgnoreCase("Dentist (Dental Surgeon)") || specialities_name.equalsIgnoreCase("Dietitian")) {
                                            ll_uper.setVisibility(View.VISIBLE);
                                            ll_lower.setVisibility(View.VISIBLE);
                                            System.out.println("specialities_name_NO" + specialities_name);
                                        } else {
                                            ll_uper.setVisibility(View.GONE);
                                            ll_lower.setVisibility(View.GONE);
                                        }
                                        // The adapter wraps the shared procedure_name list, as in
                                        // rows added by hand.
                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, procedure_name);
                                        spinnerNumber.setAdapter(dataAdapter);
                                        System.out.println("check_procedure_namea" + procedure_nametest);
                                        if (procedure_nametest != null) {
                                            // getPosition gives the index of the saved name in the
                                            // rebuilt list, or -1 when the name is not there.
                                            int spinnerPosition = dataAdapter.getPosition(procedure_nametest);
                                            spinnerNumber.setSelection(spinnerPosition);
                                        }

                                        // Copies the selected name's id into the row's hidden id
                                        // field, which the save path reads.
                                        spinnerNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                                    @Override
                                                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                                                        String Procedure_names = adapterView.getItemAtPosition(i).toString();
                                                                                        String procedure_ids = procedure_id.get(Procedure_names);
                                                                                        System.out.println("Procedure_name" + Procedure_names + "procedure_ids" + procedure_ids);
                                                                                        tv_proceducer_idp.setText(procedure_ids);
                                                                                    }

                                                                                    @Override
                                                                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                                                                    }

                                                                                }
                                        );

                                        final TextView et_Date = (TextView) newView.findViewById(R.id.et_Date);
                                        final TextView Che_Position = (TextView) newView.findViewById(R.id.Che_Position);
                                        // The saved date is split on hyphens and shown as
                                        // day/month/year; a non-empty value needs at least three
                                        // parts.
                                        if (!procedure_date.equalsIgnoreCase("")) {
                                            String[] getdateary = procedure_date.split("-");
                                            String year = getdateary[0];
                                            String month = getdateary[1];
                                            String day = getdateary[2];
                                            et_Date.setText(day + "/" + month + "/" + year);
                                        }
                                        // Deleting frees the row's slot through display1, as for
                                        // rows added by hand.
                                        procedurelist_delete.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String view_listposition = Che_Position.getText().toString();
                                                display1(Integer.valueOf(view_listposition));
                                                ll_procedure.removeView(newView);
                                            }
                                        });
                                        et_Date.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final Calendar c = Calendar.getInstance();
                                                mYear = c.get(Calendar.YEAR);
                                                mMonth = c.get(Calendar.MONTH);
                                                mDay = c.get(Calendar.DAY_OF_MONTH);

                                                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                                                        new DatePickerDialog.OnDateSetListener() {
                                                            @Override
                                                            public void onDateSet(DatePicker view, int year,
                                                                                  int monthOfYear, int dayOfMonth) {
                                                                et_Date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                                                            }
                                                        }, mYear, mMonth, mDay);
                                                // Procedure dates cannot be earlier than now.
                                                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                                                datePickerDialog.show();
                                            }
                                        });
                                        // Here the slot comes from the saved procedure's index,
                                        // not from the layout's child count, so saved procedures
                                        // at index 4 or later are not shown.
                                        int Count_lenth = i;
                                        if (Count_lenth <= 3) {
                                            // With no freed slots the index becomes the slot;
                                            // otherwise the smallest freed slot is reused, as in
                                            // the add button.
                                            if (arraycount.size() == 0) {
                                                if (Count_lenth == 0) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    // Saved teeth are split by value: 28 or less go to
                                                    // the upper row's presets, larger numbers to the
                                                    // lower row's. Example: "11,36,46" gives upper [11]
                                                    // and lower [36, 46]. Each piece must be plain
                                                    // digits, so a space after a comma makes
                                                    // Integer.valueOf throw.
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("0");
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    // The presets are applied as the checkboxes bind,
                                                    // which fills the slot list through AddUperValue.
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 0));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    // Lower presets go into the same slot list as the
                                                    // upper ones.
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 0));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (Count_lenth == 1) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("1");
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 1));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 1));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (Count_lenth == 2) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("2");
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 2));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 2));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (Count_lenth == 3) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("3");
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 3));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 3));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                }
                                            } else {
                                                // Sorting keeps arraycount in ascending order; min
                                                // then gives the smallest freed slot.
                                                Collections.sort(arraycount);
                                                // Example: arraycount [2, 0] sorts to [0, 2], min is
                                                // 0, and this saved procedure takes slot 0.
                                                int lenth_count = Collections.min(arraycount);
                                                System.out.println("arraylist_counttotal" + lenth_count);
                                                if (lenth_count == 0) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("0");
                                                    // Removed by value, so the reused slot leaves the
                                                    // free list.
                                                    arraycount.remove(Integer.valueOf(lenth_count));
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 0));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 0));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (lenth_count == 1) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("1");
                                                    arraycount.remove(Integer.valueOf(lenth_count));
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 1));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 1));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (lenth_count == 2) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("2");
                                                    arraycount.remove(Integer.valueOf(lenth_count));
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 2));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 2));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                } else if (lenth_count == 3) {
                                                    ArrayList<String> Vcheck_jha = new ArrayList<>();
                                                    ArrayList<String> protition = new ArrayList<>();
                                                    if (!Teeth_id.equalsIgnoreCase("")) {
                                                        String[] getary = Teeth_id.split(",");
                                                        for (int i11 = 0; i11 < getary.length; i11++) {
                                                            String getua = getary[i11];
                                                            int hua = Integer.valueOf(getua);
                                                            if (hua <= 28) {
                                                                Vcheck_jha.add(getua);
                                                                System.out.println("Uparteeth_id_checkListOk");
                                                            } else {
                                                                protition.add(getua);
                                                                System.out.println("Uparteeth_id_checkListNo");
                                                            }
                                                        }
                                                    }
                                                    Che_Position.setText("3");
                                                    arraycount.remove(Integer.valueOf(lenth_count));
                                                    re_Upper_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Upper_Jaw.setAdapter(new Adapter_UparJha(getContext(), arrayList_u, Vcheck_jha, 3));
                                                    re_Upper_Jaw.setNestedScrollingEnabled(false);
                                                    re_Lower_Jaw.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                                                    re_Lower_Jaw.setAdapter(new Adapter_LowerJha(getContext(), arrayList_lowerjha, protition, 3));
                                                    re_Lower_Jaw.setNestedScrollingEnabled(false);
                                                    ll_procedure.addView(newView);
                                                }
                                            }

                                        }
                                    }
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                ((UpdatePrescription) getContext()).Logout();
                                pDialog_s.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the toast appears; the form keeps the complaint from the
                        // arguments and whatever the user has typed.
                        pDialog_s.dismiss();
                        Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("rescriptiondetailsapi", "==" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only booking_id identifies the prescription; the other three values are the
                // session credentials.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("booking_id", booking_id);
                // keep the auth key out of the log
                Map<String, String> logged = new HashMap<String, String>(params);
                logged.remove("auth_key");
                Log.d("rescriptiondet_param", "==" + logged);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(reqList);
    }
}
