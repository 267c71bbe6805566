/*
 * Drives the medicines step of a prescription: it reads patient, diagnosis, recent-test and
 * procedure data from the fragment arguments, lets the doctor build a list of medicines and a set
 * of lab tests through server-backed autocomplete fields, and posts everything as one multipart
 * request when Submit is pressed. Listeners on the spinners and text fields store the current
 * selections in fields (medicine_id, frequencys_id, med_idString); Submited copies them into
 * medicine_datas, and Add_Tag fills Add_tag and myList_test. onCreateView must run first, because
 * it loads the credentials, creates the request queue and starts the patient-details fetch that
 * fills the gender, age and other fields Save_button sends. A successful save opens a dialog,
 * downloads the returned PDF in the background and offers print and share of that file.
 */
package in.bribevex.spiralsdoctor.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.data.FileDownloader;
import in.bribevex.spiralsdoctor.data.UpperLowerJha;
import in.bribevex.spiralsdoctor.model.Medicine_Data;
import in.bribevex.spiralsdoctor.model.Recent_test_log;
import in.bribevex.spiralsdoctor.model.Tag_List;
import in.bribevex.spiralsdoctor.model.Test_Diagnosis_list;
import in.bribevex.spiralsdoctor.model.Test_Recent_Log;
import in.bribevex.spiralsdoctor.volleynetwork.VolleyMultipartRequest;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several listeners cast getContext() to PrescriptionCreate to call Logout, Internet_Connetction,
 * Medical_Advice, ToastMessage and finishActivity, so this fragment must be hosted by that
 * activity or those calls throw ClassCastException.
 */
public class MedicinesFragment extends Fragment {

    /**
     * Bundle keys used only by newInstance and onCreate; onCreateView reads a different, larger
     * set of argument keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Credentials and ids loaded in onCreateView from private preferences, each defaulting to an
     * empty string when the key is absent; they are attached to every server request below.
     */
    SharedPreferences sharedpreferences;
    String user_id, usertypeid, auth_key, clinic_id;

    /**
     * Medicine type names in server order, backing sp_medicines; medicines_list_id maps each name
     * back to its id, so two types with the same name keep only the id seen last.
     */
    ArrayList<String> medicines_list = new ArrayList<>();
    HashMap<String, String> medicines_list_id = new HashMap<>();
    /**
     * Medicines the doctor has added; Submited appends, Recyclerle_Medicine removes (it holds this
     * same list object), and the Submit handler and Save_button read it.
     */
    ArrayList<Medicine_Data> medicine_datas = new ArrayList<>();
    ArrayAdapter subscriberAdapter;
    ArrayAdapter fequvancy;
    SearchableSpinner sp_medicines;
    SearchableSpinner et_time;
    AutoCompleteTextView tv_medicine_Name;
    AutoCompleteTextView et_Search_Test;
    GridLayoutManager layoutManager_medicine;
    Recyclerle_Medicine recyclerle_medicine;
    /**
     * Flags copied from the arguments; the value "1" means the matching list was passed in the
     * arguments and must be sent. They are read with equalsIgnoreCase, so the argument keys must
     * be present.
     */
    String arraycount = "", diagnosis_count = "";
    EditText et_spcial_instraction;
    EditText et_duration;
    RecyclerView re_addselect_medicine;
    RecyclerView re_addtest;
    RecyclerView re_test_list;
    Button bt_save;
    Button bt_Submit;
    FloatingActionButton bt_home;
    TextView et_Next_Review;
    RadioGroup bt_Letterhead;
    RadioGroup bt_latterhead;
    RadioGroup bt_Messaging;
    RadioButton bt_Complete;
    RadioButton bt_Messaging_send;
    RadioButton bt_Messaging_no;
    RadioButton bt_prescription;

    RadioButton bt_yes;
    RadioButton bt_no;
    /**
     * Name and id of the selected medicine type, set by the sp_medicines listener; medicine_id is
     * also sent as medicine_type_id in setRecentTask, so name suggestions depend on the selected
     * type.
     */
    String medicine_name = "", medicine_id = "";
    ArrayList<String> frequency_list = new ArrayList<>();
    HashMap<String, String> frequency_id = new HashMap<>();


    /**
     * Name and id of the selected frequency, set by the et_time listener and copied into each
     * Medicine_Data by Submited.
     */
    String frequency_name = "", frequencys_id = "";
    /**
     * Server id of the medicine name picked from the suggestion list; Submited stores it in the
     * entry and then clears it, so an entry typed without picking a suggestion carries an empty
     * id.
     */
    String med_idString = "";

    Recyclerle_diagnosis recyclerle_diagnosis;

    FloatingActionButton edit_profile_next;

    SearchableSpinner et_dayss;
    /**
     * Today's date, refreshed each time the next-review picker opens, and used as its starting
     * selection.
     */
    private int mYear, mMonth, mDay;
    ArrayAdapter dayss;

    RecyclerView re_medicine_list;
    /**
     * Prescription_Check comes from preferences; only the exact value "0" (ignoring case) blocks
     * submission with the premium-plan dialog, while any other value, including an empty one, lets
     * Save_button run.
     */
    String diagnosis_profesion, Prescription_Check = "";
    ArrayList<String> days_list = new ArrayList<>();
    /**
     * Suggestions from setRecentTask; med_id maps a suggested name to its id and is never cleared,
     * so names from earlier searches stay mapped.
     */
    ArrayList<String> medicines_Name_list = new ArrayList<>();
    HashMap<String, String> med_id = new HashMap<>();
    ArrayAdapter ArrayAdapter, arrayAdaptertest;

    /**
     * Lists handed in through the arguments; each stays null when its flag is not "1", and
     * Save_button checks the same flag before touching it.
     */
    ArrayList<Test_Recent_Log> test_recent_logs;
    ArrayList<Test_Diagnosis_list> test_diagnosis_lists;

    //Test Log

    ArrayList<Recent_test_log> test_logs = new ArrayList<>();
    Adapter_TestList adapter_testList;
    Adapter_TestAdd adapter_listing;
    /**
     * Add_tag holds the chosen tests shown as chips, and myList_test holds their ids in the same
     * order; Add_Tag appends to both and the chip delete path removes the same index from both.
     */
    ArrayList<Tag_List> Add_tag = new ArrayList<>();
    ArrayList<String> myList_test = new ArrayList<>();

    /**
     * Test suggestions from set_TagListTask; text_name_id maps a test name to its lab test id and
     * is never cleared between searches.
     */
    ArrayList<String> text_name = new ArrayList<>();
    HashMap<String, String> text_name_id = new HashMap<>();
    String tobeCopy;

    /**
     * Patient and visit values read from the arguments in onCreateView and passed unchanged into
     * Save_button.
     */
    String Full_name, Patient_id, booking_id, Mobile_no, Complaint, browser_imae, medical_advice, patient_notes;

    /**
     * Message becomes the "messaging" parameter ("1" send, "0" no messages) and
     * latterhead_complete becomes "letterhead_type" ("1" complete, "0" prescription only); both
     * start at "1" to match the radio defaults.
     */
    String Message = "1", latterhead_complete = "1";
    ProgressDialog pDialog;
    ProgressDialog pDialog_s;
    /**
     * Patient details filled by PatientFullDetails_method; if Submit is pressed before that
     * response arrives, these empty defaults are what Save_button sends.
     */
    String gender = "", dob = "", age = "", patient_weight = "", patient_height = "", email = "";
    /**
     * "Yes" or "No" from the bt_latterhead group; Save_button turns it into show_notes_letterhead
     * "1" or "0".
     */
    String latterhead = "Yes";

    String tag_count = "", medicinecount;

    ArrayList<UpperLowerJha> procedurelist;

    String procedurecount;

    public MedicinesFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings under ARG_PARAM1 and ARG_PARAM2; onCreateView reads many other keys
     * from the same Bundle, so callers must add those to the arguments as well.
     */
    public static MedicinesFragment newInstance(String param1, String param2) {
        MedicinesFragment fragment = new MedicinesFragment();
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
     * Stops the fragment's own queue so pending save requests stop dispatching, and nulls it so a
     * later onCreateView builds a fresh one; requests sent through VolleySingleton are not
     * affected.
     */
    @Override
    public void onDestroy() {
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    /**
     * Binds the views, loads credentials and arguments, builds the procedure parameters, wires
     * every listener and starts two network calls (medicine types and frequencies, then patient
     * details).
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medicines, container, false);
        sp_medicines = view.findViewById(R.id.sp_Medicine);
        tv_medicine_Name = view.findViewById(R.id.tv_medicine_Name);
        et_Search_Test = view.findViewById(R.id.et_Search_Test);
        et_spcial_instraction = view.findViewById(R.id.et_spcial_instraction);
        et_time = view.findViewById(R.id.et_time);
        et_duration = view.findViewById(R.id.et_duration);
        re_addselect_medicine = view.findViewById(R.id.re_addselect_medicine);
        re_addtest = view.findViewById(R.id.re_addtest);
        re_test_list = view.findViewById(R.id.re_test_list);
        et_dayss = view.findViewById(R.id.et_dayss);
        bt_save = view.findViewById(R.id.bt_save);
        edit_profile_next = view.findViewById(R.id.edit_profile_next);
        re_medicine_list = view.findViewById(R.id.re_medicine_list);
        bt_Letterhead = view.findViewById(R.id.bt_Letterhead);
        bt_Messaging = view.findViewById(R.id.bt_Messaging);
        bt_Complete = view.findViewById(R.id.bt_Complete);
        bt_prescription = view.findViewById(R.id.bt_prescription);
        bt_Messaging_send = view.findViewById(R.id.bt_Messaging_send);
        bt_Messaging_no = view.findViewById(R.id.bt_Messaging_no);
        et_Next_Review = view.findViewById(R.id.et_Next_Review);
        bt_latterhead = view.findViewById(R.id.bt_latterhead);
        bt_yes = view.findViewById(R.id.bt_yes);
        bt_no = view.findViewById(R.id.bt_no);
        bt_Submit = view.findViewById(R.id.bt_Submit);
        bt_home = view.findViewById(R.id.bt_home);
        // The credentials must be read before List_Medicine_method and PatientFullDetails_method
        // below, since their request parameters use these fields.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor",
                Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        Prescription_Check = sharedpreferences.getString("Prescription", "");
        // The queue is created only when absent, so a view recreated on the same instance reuses
        // it; only Save_button posts to it.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        Log.e("Purchage_Or_Not", "==" + Prescription_Check);

        // getArguments() must be non-null here, and the flag keys arraycount, diagnosis_count and
        // procedurecount must be set, because each is compared with equalsIgnoreCase below.
        tobeCopy = getArguments().getString("tobeCopy");
        Full_name = getArguments().getString("Full_name");
        Patient_id = getArguments().getString("Patient_id");
        booking_id = getArguments().getString("booking_id");
        Mobile_no = getArguments().getString("Mobile_no");
        Complaint = getArguments().getString("Complaint");
        browser_imae = getArguments().getString("browser_imae");
        medical_advice = getArguments().getString("medical_advice");
        patient_notes = getArguments().getString("patient_notes");
        arraycount = getArguments().getString("arraycount");
        diagnosis_count = getArguments().getString("diagnosis_count");
        diagnosis_profesion = getArguments().getString("diagnosis_profesion");

        procedurecount = getArguments().getString("procedurecount");
        //TestLog
        if (arraycount.equalsIgnoreCase("1")) {
            // The recent test logs are stored under the argument key "medicine_datas"; this read
            // happens only when arraycount is "1".
            test_recent_logs = (ArrayList<Test_Recent_Log>) getArguments().getSerializable("medicine_datas");

        }

        if (diagnosis_count.equalsIgnoreCase("1")) {
            // Diagnoses are shown read-only in re_addselect_medicine with a single-column grid;
            // the adapter hides each row's delete view.
            test_diagnosis_lists = (ArrayList<Test_Diagnosis_list>) getArguments().getSerializable("test_diagnosis_lists");
            layoutManager_medicine = new GridLayoutManager(getContext(), 1);
            re_addselect_medicine.setLayoutManager(layoutManager_medicine);
            re_addselect_medicine.setItemAnimator(new DefaultItemAnimator());
            recyclerle_diagnosis = new Recyclerle_diagnosis(getContext(), test_diagnosis_lists);
            re_addselect_medicine.setAdapter(recyclerle_diagnosis);
            re_addselect_medicine.setNestedScrollingEnabled(false);
            recyclerle_diagnosis.notifyDataSetChanged();
        }
        // Collects the procedure fields in request-parameter form
        if (procedurecount.equalsIgnoreCase("1")) {
            // The inner check repeats the outer one, so it always passes here; procedurelist is
            // read only when procedurecount is "1".
            procedurelist = (ArrayList<UpperLowerJha>) getArguments().getSerializable("procedurelist");
            if (procedurecount.equalsIgnoreCase("1")) {
                if (procedurelist.size() > 0) {
                    int index = 0;
                    int pos = 0;
                    // Procedure i gets flat index pos, which equals i. Its teeth go under
                    // teeth_no[count][k], where count comes from getCount_Lenth and
                    // getPostioncheck ("0" to "3") chooses which of the four lists is used.
                    // Example: count 2, check "1", list two = [a, b] gives teeth_no[2][0]=a and
                    // teeth_no[2][1]=b.
                    for (int i = 0; i < procedurelist.size(); i++) {
                        paramsddd.put("procedure_date[" + pos + "]", procedurelist.get(i).getEt_Date());
                        paramsddd.put("pre_instruction[" + pos + "]", procedurelist.get(i).getEt_Pre_Instructions());
                        paramsddd.put("post_instruction[" + pos + "]", procedurelist.get(i).getTv_Post_Instructions());
                        paramsddd.put("procedure[" + pos + "]", procedurelist.get(i).getTv_proceducer_id());
                        // count is read before pos++ runs in the comment key, so the procedure
                        // index and its teeth group are independent numbers.
                        int count = procedurelist.get(i).getCount_Lenth();
                        paramsddd.put("comment[" + pos++ + "]", procedurelist.get(i).getEt_Comment());
                        ArrayList one = procedurelist.get(i).getOne();
                        ArrayList two = procedurelist.get(i).getTwo();
                        ArrayList three = procedurelist.get(i).getThree();
                        ArrayList four = procedurelist.get(i).getFour();
                        String postion = procedurelist.get(i).getPostioncheck();
                        // getPostioncheck must return non-null, as equalsIgnoreCase is called on
                        // it; a value outside "0" to "3" adds no teeth for that procedure.
                        if (postion.equalsIgnoreCase("0")) {
                            if (one != null) {
                                int indexindex = 0;
                                for (int k = 0; k < one.size(); k++) {
                                    // This branch numbers teeth with the shared index counter,
                                    // which is reset after each procedure, so the result matches
                                    // the other branches: 0, 1, 2 and so on.
                                    paramsddd.put("teeth_no[" + count + "][" + index++ + "]", (String) one.get(k));
                                    indexindex++;
                                }
                            }
                        }
                        if (postion.equalsIgnoreCase("1")) {
                            if (two != null) {
                                int indexindex = 0;
                                for (int k = 0; k < two.size(); k++) {
                                    paramsddd.put("teeth_no[" + count + "][" + indexindex + "]", (String) two.get(k));
                                    indexindex++;
                                }
                            }
                        }
                        if (postion.equalsIgnoreCase("2")) {
                            if (three != null) {
                                int indexindex = 0;
                                for (int k = 0; k < three.size(); k++) {
                                    paramsddd.put("teeth_no[" + count + "][" + indexindex + "]", (String) three.get(k));
                                    indexindex++;
                                }
                            }
                        }
                        if (postion.equalsIgnoreCase("3")) {
                            if (four != null) {
                                int indexindex = 0;
                                for (int k = 0; k < four.size(); k++) {
                                    paramsddd.put("teeth_no[" + count + "][" + indexindex + "]", (String) four.get(k));
                                    indexindex++;
                                }
                            }
                        }
                        System.out.println("procedurelistone=====" + one + "two=======" + two + "three======" + three + "four======" + four);
                        // Resetting index makes each procedure's teeth start again at 0.
                        index = 0;
                    }
                }
            }
        }

        System.out.println("all_preceduretobeCopy" + tobeCopy);

        // A medicine is added only when Validations passes, that is, when both the name and the
        // duration are filled in.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Validations()) {
                    Submited();
                }
            }
        });


        // The medicine-type and frequency lists arrive asynchronously, so the selection listeners
        // attached just after this call are already in place when the adapters are set in the
        // response.
        List_Medicine_method();
        sp_medicines.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicine_name = parent.getItemAtPosition(position).toString();
                // Looks up the id by the displayed name, so it depends on medicines_list_id having
                // been filled from the same response as the adapter.
                medicine_id = medicines_list_id.get(medicine_name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        et_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                frequency_name = parent.getItemAtPosition(position).toString();
                // Same name-to-id lookup as for the medicine type, using frequency_id.
                frequencys_id = frequency_id.get(frequency_name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The list is a field and survives view recreation, so it is cleared before refilling to
        // avoid showing Days, Months and Regular twice; the chosen label is sent as duration_id.
        if (!days_list.isEmpty()) {
            days_list.clear();
        }
        days_list.add("Days");
        days_list.add("Months");
        days_list.add("Regular");
        dayss = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, days_list);
        et_dayss.setAdapter(dayss);
        et_dayss.setSelection(0);

        tv_medicine_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every non-empty change sends one request, with no delay or cancelling of earlier
                // ones, so the adapter shows whichever response arrives last; clearing the text
                // sends nothing.
                if (editable.length() > 0) {
                    boolean check = BaseActivity.isNetworkAvailable(getContext());
                    if (check) {
                        setRecentTask(editable.toString());
                    } else {
                        ((PrescriptionCreate) getContext()).Internet_Connetction();
                    }
                }
            }
        });
        tv_medicine_Name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped suggestion text is used as the key into med_id, so two suggestions
                // with the same name share the id stored last.
                String text_namess = adapterView.getAdapter().getItem(i).toString();
                // Only picking a suggestion updates med_idString. Editing the text afterwards
                // keeps the picked id until the entry is added.
                med_idString = med_id.get(text_namess);

            }
        });

        // Hands control back to the host activity's medical advice step; nothing entered here is
        // saved by this click.
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PrescriptionCreate) getContext()).Medical_Advice();
            }
        });


        //Test Log
        et_Search_Test.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Behaves like the medicine-name watcher: one suggestion request per non-empty
                // change, and a connection prompt from the host when offline.
                if (editable.length() > 0) {

                    boolean check = BaseActivity.isNetworkAvailable(getContext());
                    if (check) {
                        set_TagListTask(editable.toString());
                    } else {
                        ((PrescriptionCreate) getContext()).Internet_Connetction();
                    }
                }
            }
        });

        et_Search_Test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String text_namess = adapterView.getAdapter().getItem(i).toString();
                // If the name is not in text_name_id the id is null; Add_Tag then treats null like
                // any other id, so only one such tag can be added.
                String listed_id = text_name_id.get(text_namess);
                Add_Tag(text_namess, listed_id);
            }
        });

        // The checked button is identified by comparing its label with string resources, so the
        // button texts must equal R.string.Complete and R.string.Having_only_Prescription exactly
        // (ignoring case).
        bt_Letterhead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = bt_Letterhead.findViewById(bt_Letterhead.getCheckedRadioButtonId());
                String namesees = radioButton.getText().toString();
                if (namesees.equalsIgnoreCase(getString(R.string.Complete))) {
                    bt_Complete.setChecked(true);
                    bt_prescription.setChecked(false);
                    latterhead_complete = "1";

                } else if (namesees.equalsIgnoreCase(getString(R.string.Having_only_Prescription))) {
                    bt_prescription.setChecked(true);
                    bt_Complete.setChecked(false);
                    latterhead_complete = "0";
                }


            }
        });
        // Same label matching as above; Send_Email_SMS gives Message "1" and No_Email_SMS gives
        // "0".
        bt_Messaging.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = bt_Messaging.findViewById(bt_Messaging.getCheckedRadioButtonId());
                String namesees = radioButton.getText().toString();
                if (namesees.equalsIgnoreCase(getString(R.string.Send_Email_SMS))) {
                    bt_Messaging_send.setChecked(true);
                    bt_Messaging_no.setChecked(false);
                    Message = "1";

                } else if (namesees.equalsIgnoreCase(getString(R.string.No_Email_SMS))) {
                    bt_Messaging_no.setChecked(true);
                    bt_Messaging_send.setChecked(false);
                    Message = "0";
                }
            }
        });

        // Same label matching; the Yes and No labels decide whether Save_button asks for notes on
        // the letterhead.
        bt_latterhead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = bt_latterhead.findViewById(bt_latterhead.getCheckedRadioButtonId());
                String namesees = radioButton.getText().toString();
                if (namesees.equalsIgnoreCase(getString(R.string.Yes))) {
                    bt_yes.setChecked(true);
                    bt_no.setChecked(false);
                    latterhead = "Yes";
                } else if (namesees.equalsIgnoreCase(getString(R.string.No))) {
                    bt_no.setChecked(true);
                    bt_yes.setChecked(false);
                    latterhead = "No";
                }
            }
        });

        // Started here so that gender, dob, age, weight, height and email are usually filled
        // before the doctor submits.
        PatientFullDetails_method();
        et_Next_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens on today's date and sets the minimum to the current time, so past days
                // cannot be chosen.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are 0-based, hence the +1: day 5 with monthOfYear 2 is
                        // shown as 5/3/ followed by the year, without zero padding, and is sent as
                        // next_review.
                        et_Next_Review.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });
        bt_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two flags go to Save_button: tag_count is "1" when any test was chosen and
                // medicinecount is "1" when any medicine was added. Example: two medicines and no
                // tests give "0", "1". In every branch Prescription_Check "0" shows the
                // premium-plan dialog instead.
                if (medicine_datas.size() != 0) {
                    if (Add_tag.size() != 0) {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id, Mobile_no, Complaint, browser_imae, medical_advice, patient_notes, arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "1", "1");
                        } else {
                            Not_Plan_Purchage();
                        }
                    } else {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id, Mobile_no, Complaint, browser_imae, medical_advice, patient_notes, arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "0", "1");
                        } else {
                            Not_Plan_Purchage();
                        }
                    }
                } else {
                    if (Add_tag.size() != 0) {

                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id, Mobile_no, Complaint, browser_imae, medical_advice, patient_notes, arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "1", "0");
                        } else {
                            Not_Plan_Purchage();
                        }
                    } else {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id, Mobile_no, Complaint, browser_imae, medical_advice, patient_notes, arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "0", "0");
                        } else {
                            Not_Plan_Purchage();
                        }
                    }

                }

            }
        });
        return view;
    }

    /**
     * Shows a dialog whose custom title is the premium-plan text in green with an info icon under
     * it; its only button closes the dialog without other action.
     */
    private void Not_Plan_Purchage() {
        TextView textView = new TextView(getContext());
        textView.setText(Html.fromHtml("<font color='#1c8202'>" + getString(R.string.Premium_plan) + " </font>"));
        textView.setPadding(20, 20, 20, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(17);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        textView.setCompoundDrawablePadding(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(textView);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Searches medicine names for the typed keyword within the selected medicine type. On
     * resultCode "200" with a non-empty list it rebuilds the suggestions and shows them from the
     * first character; other codes and malformed JSON leave the old adapter in place.
     */
    private void setRecentTask(String text) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinicdesk.example/diagnostic/getmedicinenameapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Getmedicinenameapi_API", "=" + response);
                // The suggestion list is cleared before parsing, so it holds only the latest
                // response; med_id keeps entries from earlier responses.
                if (!medicines_Name_list.isEmpty()) {
                    medicines_Name_list.clear();
                }
                try {
                    JSONObject jsonParentObject = new JSONObject(response);
                    String res_code = jsonParentObject.getString("resultCode");
                    if (res_code.equalsIgnoreCase("200")) {
                        JSONArray recentTest = jsonParentObject.getJSONArray("medicine_name");
                        if (recentTest.length() > 0) {
                            for (int i = 0; i < recentTest.length(); i++) {
                                JSONObject jsonObject = recentTest.getJSONObject(i);
                                medicines_Name_list.add(jsonObject.getString("medicine_name"));
                                med_id.put(jsonObject.getString("medicine_name"), jsonObject.getString("id"));
                            }
                            Log.e("setRecentTask", "=" + recentTest);
                            ArrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, medicines_Name_list);
                            // A threshold of 1 lets the dropdown open as soon as a single
                            // character is typed.
                            tv_medicine_Name.setThreshold(1);
                            tv_medicine_Name.setAdapter(ArrayAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error shows a centred short server-error toast; the
                // suggestions are left as they were.
                Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }) {
            // Volley calls this when it builds the request body, so the keyword and medicine_id
            // captured here are sent as they are at that moment.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", text);
                params.put("medicine_type_id", medicine_id);
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                Log.e("check_response_params", "=" + params.keySet());
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Fetches medicine types and frequency types in one request and fills both spinners;
     * resultCode "440" logs the user out through the host activity.
     */
    private void List_Medicine_method() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinicdesk.example/prescription/diagnosesapi", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Both name lists are cleared before parsing so a repeated call does not duplicate
                // entries; the id maps are overwritten key by key instead.
                if (!medicines_list.isEmpty()) {
                    medicines_list.clear();
                }
                if (!frequency_list.isEmpty()) {
                    frequency_list.clear();
                }
                Log.e("Add_Diagnosis_method", "=" + response);
                try {
                    JSONObject jsonParentObject = new JSONObject(response);
                    String res_code = jsonParentObject.getString("resultCode");
                    if (res_code.equalsIgnoreCase("200")) {
                        JSONArray recentTest = jsonParentObject.getJSONArray("medicine_type_list");
                        if (recentTest.length() > 0) {
                            for (int i = 0; i < recentTest.length(); i++) {
                                JSONObject jsonObject = recentTest.getJSONObject(i);
                                medicines_list.add(jsonObject.getString("type_name"));
                                medicines_list_id.put(jsonObject.getString("type_name"), jsonObject.getString("id"));
                            }
                            // The adapter is created only when the type list is non-empty, and
                            // selecting position 0 makes the first type the default.
                            subscriberAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, medicines_list);
                            sp_medicines.setAdapter(subscriberAdapter);
                            sp_medicines.setSelection(0);
                        }

                        // getJSONArray throws when frequency_type_list is absent; the
                        // JSONException is caught below, so the frequency spinner then stays empty
                        // while the type spinner is already filled.
                        JSONArray frequency_type_list = jsonParentObject.getJSONArray("frequency_type_list");
                        if (frequency_type_list.length() > 0) {
                            for (int i = 0; i < frequency_type_list.length(); i++) {
                                JSONObject jsonObject = frequency_type_list.getJSONObject(i);
                                frequency_list.add(jsonObject.getString("frequency_name"));
                                frequency_id.put(jsonObject.getString("frequency_name"), jsonObject.getString("id"));
                            }
                            fequvancy = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, frequency_list);
                            et_time.setAdapter(fequvancy);
                            et_time.setSelection(0);
                        }
                    } else if (res_code.equalsIgnoreCase("440")) {
                        ((PrescriptionCreate) getContext()).Logout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);

            }
        }) {
            // doc_id and user_id both carry the logged-in user's id.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);
                Log.d("Responseparams", "==" + params.keySet());
                return params;
            }
        };

        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Snapshots the current selections and inputs into a new Medicine_Data, appends it and rebinds
     * the list. Afterwards the name, instruction and duration fields are cleared and med_idString
     * is reset, but the type, frequency and duration-unit spinners keep their choices for the next
     * entry.
     */
    private void Submited() {
        Medicine_Data medicine_data = new Medicine_Data();
        String tv_medicine_Names = tv_medicine_Name.getText().toString();
        String et_spcial_instraction_s = et_spcial_instraction.getText().toString();
        String et_durations = et_duration.getText().toString();
        // getSelectedItem is non-null here because days_list always holds three entries and
        // position 0 is selected in onCreateView.
        String et_daysss = et_dayss.getSelectedItem().toString();
        medicine_data.setMedicine_type(medicine_name);
        medicine_data.setMed_idString(med_idString);
        medicine_data.setMedicine_id(medicine_id);
        medicine_data.setMedicine_name(tv_medicine_Names);
        medicine_data.setMedicine_time(frequency_name);
        medicine_data.setFrequencys_id(frequencys_id);
        medicine_data.setSpcial_instraction(et_spcial_instraction_s);
        medicine_data.setDuration(et_durations);
        medicine_data.setDayss(et_daysss);

        System.out.println("Submitedmedicine_name" + medicine_name+"med_idString"+med_idString+"medicine_id"+medicine_id+"medicinename"+tv_medicine_Names+"frequency_name"+frequency_name+"frequencys_id"+frequencys_id+"spcial_instraction"+et_spcial_instraction_s+"duration"+et_durations+"dayss"+et_daysss);
        // A new adapter over the same medicine_datas list is created on every add, so the whole
        // list is rebound each time.
        medicine_datas.add(medicine_data);
        re_medicine_list.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_medicine_list.setLayoutManager(layoutManager_medicine);
        re_medicine_list.setItemAnimator(new DefaultItemAnimator());
        recyclerle_medicine = new Recyclerle_Medicine(getContext(), medicine_datas);
        re_medicine_list.setAdapter(recyclerle_medicine);
        re_medicine_list.setNestedScrollingEnabled(false);
        recyclerle_medicine.notifyDataSetChanged();
        tv_medicine_Name.setText("");
        et_spcial_instraction.setText("");
        et_duration.setText("");
        med_idString = "";


    }

    /**
     * Enables and highlights edit_profile_next when at least one medicine has been added, and
     * otherwise disables it and gives it the white circle background.
     */
    private void Count_Method() {
        if (medicine_datas.size() > 0) {
            edit_profile_next.setClickable(true);
            edit_profile_next.setEnabled(true);
            edit_profile_next.setFocusable(true);
            edit_profile_next.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_circle));
        } else {
            edit_profile_next.setClickable(false);
            edit_profile_next.setEnabled(false);
            edit_profile_next.setFocusable(false);
            edit_profile_next.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_whitecircle));
        }
    }

    /**
     * Read-only list of the diagnoses passed in the arguments; each row shows the checked-item
     * text and the diagnosis name.
     */
    public class Recyclerle_diagnosis extends RecyclerView.Adapter<Recyclerle_diagnosis.ViewHolder> {
        private ArrayList<Test_Diagnosis_list> itemsData;
        Context context;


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
        public void onBindViewHolder(Recyclerle_diagnosis.ViewHolder holder, int position) {
            holder.tv_diagnosis_check.setText(itemsData.get(position).getDiagnosis_name_check());
            holder.tv_diagnosis_name.setText(itemsData.get(position).getDiagnosis_name());
            // The delete area is hidden on every bind, so rows cannot be removed from the screen.
            holder.ll_deletedview.setVisibility(View.GONE);
        }

        /**
         * Removes a row and notifies the range after it so later rows rebind with their new
         * positions.
         */
        private void deleteItem(int position) {
            itemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }


        @Override
        public int getItemCount() {

            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView bt_diagnosiscancel;
            CheckBox tv_diagnosis_check;
            public TextView tv_diagnosis_name;
            RelativeLayout ll_deletedview;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                bt_diagnosiscancel = itemLayoutView.findViewById(R.id.bt_diagnosiscancel);
                tv_diagnosis_check = itemLayoutView.findViewById(R.id.tv_diagnosis_check);
                tv_diagnosis_name = itemLayoutView.findViewById(R.id.tv_diagnosis_name);
                ll_deletedview = itemLayoutView.findViewById(R.id.ll_deletedview);
            }
        }
    }

    /**
     * Shows medicine_datas itself rather than a copy, so deleting a row here also removes that
     * medicine from what Save_button sends.
     */
    public class Recyclerle_Medicine extends RecyclerView.Adapter<Recyclerle_Medicine.ViewHolder> {
        private ArrayList<Medicine_Data> itemsData;
        Context context;


        public Recyclerle_Medicine(Context context, ArrayList<Medicine_Data> itemsData) {
            this.itemsData = itemsData;
            this.context = context;
            Log.v("CameraImageitemsData", "uri2" + itemsData.size());

        }

        @Override
        public Recyclerle_Medicine.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_list, null);

            // create ViewHolder

            Recyclerle_Medicine.ViewHolder viewHolder = new Recyclerle_Medicine.ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Recyclerle_Medicine.ViewHolder holder, final int position) {


            holder.tv_medicine_type.setText(itemsData.get(position).getMedicine_type());
            holder.tv_medicine_name.setText(itemsData.get(position).getMedicine_name());
            holder.tv_medicine_time.setText(itemsData.get(position).getMedicine_time());
            holder.tv_medicine_duration.setText(itemsData.get(position).getDuration());
            holder.tv_medicine_day.setText(itemsData.get(position).getDayss());
            // The position is captured at bind time; deleteItem and the full notifyDataSetChanged
            // calls rebind every row, so each delete button then holds its new position.
            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Removes the entry from the shared list, then notifies the removed row and the shifted
         * range after it.
         */
        private void deleteItem(int position) {
            itemsData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, itemsData.size());
        }


        @Override
        public int getItemCount() {

            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_medicine_type;
            public TextView tv_medicine_name;
            public TextView tv_medicine_time;
            public TextView tv_medicine_duration;
            public TextView tv_medicine_day;
            public ImageView cancellimage;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                cancellimage = itemLayoutView.findViewById(R.id.cancellimage);
                tv_medicine_type = itemLayoutView.findViewById(R.id.tv_medicine_type);
                tv_medicine_name = itemLayoutView.findViewById(R.id.tv_medicine_name);
                tv_medicine_time = itemLayoutView.findViewById(R.id.tv_medicine_time);
                tv_medicine_duration = itemLayoutView.findViewById(R.id.tv_medicine_duration);
                tv_medicine_day = itemLayoutView.findViewById(R.id.tv_medicine_day);


            }
        }
    }

    /**
     * Checks only the medicine name and duration; type, frequency and unit come from spinners and
     * are not checked here.
     */
    private boolean Validations() {
        if (tv_medicine_Name.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please enter the medicine name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_duration.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), "Please enter the  medicine duration", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Refreshes the medicine list after a delete; the position argument is not used.
     */
    public void Delete_condtion(int positon) {
        recyclerle_medicine.notifyDataSetChanged();

    }


    /**
     * Fetches test suggestions for the keyword with type "f". The response is parsed without a
     * resultCode check; a missing recentTest array is caught as JSONException, and network errors
     * are ignored silently.
     */
    private void set_TagListTask(String text) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinicdesk.example/prescription/suggest", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Test_setRecentTask", "=" + response);
                // The displayed names are replaced on each response, while text_name_id keeps ids
                // from all earlier searches.
                if (!text_name.isEmpty()) {
                    text_name.clear();
                }
                try {
                    JSONObject jsonParentObject = new JSONObject(response);
                    JSONArray recentTest = jsonParentObject.getJSONArray("recentTest");
                    if (recentTest.length() > 0) {
                        for (int i = 0; i < recentTest.length(); i++) {
                            JSONObject jsonObject = recentTest.getJSONObject(i);
                            text_name.add(jsonObject.getString("test_name"));
                            text_name_id.put(jsonObject.getString("test_name"), jsonObject.getString("lab_test_id"));
                        }
                        arrayAdaptertest = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, text_name);
                        // As with medicines, suggestions open after one typed character.
                        et_Search_Test.setThreshold(1);
                        et_Search_Test.setAdapter(arrayAdaptertest);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", text);
                params.put("doc_id", user_id);
                params.put("type", "f");
                Log.e("check_response_params", "=" + params);
                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).addToRequestQueue(request);
    }


    /**
     * Adds a test once per id: a new id is appended to both myList_test and Add_tag, the chip list
     * is rebuilt horizontally and the search box is cleared. That clearing triggers the text
     * watcher with empty text, which sends no request. A repeated id only shows the already-added
     * toast.
     */
    public void Add_Tag(String name, String id) {
        if (!myList_test.contains(id)) {
            myList_test.add(id);
            Tag_List tag_list = new Tag_List();
            tag_list.setId(id);
            tag_list.setTest_name(name);
            Add_tag.add(tag_list);
            adapter_testList = new Adapter_TestList(getContext(), Add_tag);
            re_test_list.setAdapter(adapter_testList);
            re_test_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            re_test_list.setNestedScrollingEnabled(false);
            adapter_testList.notifyDataSetChanged();
            et_Search_Test.setText("");

        } else {
            Toast.makeText(getContext(), getString(R.string.This_is_already_added), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Removes by index from myList_test; this keeps it aligned with Add_tag only because the chip
     * adapter removes the same index from Add_tag just before.
     */
    public void Delete_Tage(int position) {
        myList_test.remove(position);
        adapter_testList.notifyDataSetChanged();
    }


    /**
     * Shows the chosen tests as tappable chips with a clear icon; list_tag is Add_tag itself, so
     * removals here change what Save_button sends.
     */
    public class Adapter_TestList extends RecyclerView.Adapter<Adapter_TestList.ViewHolderKlasse> {
        Context context;
        ArrayList<Tag_List> list_tag = new ArrayList<>();


        private Adapter_TestList(Context context, ArrayList<Tag_List> tag_lists) {
            this.context = context;
            this.list_tag = tag_lists;

        }

        @Override
        public Adapter_TestList.ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_tag, null);
            // create ViewHolder
            Adapter_TestList.ViewHolderKlasse viewHolderKlasse = new Adapter_TestList.ViewHolderKlasse(itemLayoutView);
            return viewHolderKlasse;
        }

        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {
            holder.bt_delete.setText(list_tag.get(position).getTest_name());
            holder.bt_delete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp1, 0);
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is removed from Add_tag first, then the id at the same index from
                    // myList_test, and finally every chip rebinds so the captured positions match
                    // the list again.
                    deleteItem(position);
                    Delete_Tage(position);
                    notifyDataSetChanged();
                }
            });

        }

        private void deleteItem(int position) {
            list_tag.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list_tag.size());
        }


        @Override
        public int getItemCount() {
            return list_tag.size();
        }

        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            TextView bt_delete;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_delete = itemView.findViewById(R.id.bt_delete);
            }
        }

    }

    /**
     * Lists tests with a name and id, each item adding its test as a chip through Add_Tag, which
     * also rejects duplicates.
     */
    public class Adapter_TestAdd extends RecyclerView.Adapter<Adapter_TestAdd.ViewHolderKlasse> {
        Context context;
        ArrayList<Recent_test_log> list = new ArrayList<>();
        int positions = -1;

        private Adapter_TestAdd(Context context, ArrayList<Recent_test_log> recent_test_logs) {
            this.context = context;
            this.list = recent_test_logs;
        }

        @Override
        public Adapter_TestAdd.ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.singletagelist, null);
            // create ViewHolder
            Adapter_TestAdd.ViewHolderKlasse viewHolderKlasse = new Adapter_TestAdd.ViewHolderKlasse(itemLayoutView);
            return viewHolderKlasse;
        }

        @Override
        public void onBindViewHolder(final ViewHolderKlasse holder, final int position) {
            holder.bt_check.setText(list.get(position).getTest_name());
            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Add_Tag(list.get(position).getTest_name(), list.get(position).getId());
                    notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolderKlasse extends RecyclerView.ViewHolder {

            TextView bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);
                bt_check = itemView.findViewById(R.id.bt_check);
            }
        }

    }


    //PatientDetails


    public void PatientFullDetails_method() {
        // Shows a non-cancellable progress dialog, dismissed in both callbacks, while posting the
        // patient-details request with HIGH priority.
        pDialog_s = new ProgressDialog(getContext());
        pDialog_s.setMessage(getString(R.string.Please_wait));
        pDialog_s.show();
        pDialog_s.setCancelable(false);
        AndroidNetworking.post("https://www.clinicdesk.example/webservice-live/")
                .addBodyParameter("module", "getPatientDetails")
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("auth_key", auth_key)
                .addBodyParameter("user_type_id", usertypeid)
                .addBodyParameter("patient_id", Patient_id)
                .addBodyParameter("action", "patient_details")
                .setTag("Login")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        pDialog_s.dismiss();
                        Log.e("PatientDetails_method", "=" + response);

                        try {
                            JSONObject jsonObject_parent = new JSONObject(response);
                            String message = jsonObject_parent.getString("message");
                            String resultCode = jsonObject_parent.getString("resultCode");
                            // Every entry of PatientDetailsList overwrites the same fields, so
                            // with several entries the values of the last one are kept; resultCode
                            // "440" logs out and other codes change nothing.
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray LeadsList_parent = jsonObject_parent.getJSONArray("PatientDetailsList");
                                for (int i = 0; i < LeadsList_parent.length(); i++) {
                                    JSONObject jsonObject_child = LeadsList_parent.getJSONObject(i);
                                    String first_name = jsonObject_child.getString("first_name");
                                    String last_name = jsonObject_child.getString("last_name");
                                    gender = jsonObject_child.getString("gender");
                                    age = jsonObject_child.getString("age");
                                    patient_weight = jsonObject_child.getString("patient_weight");
                                    patient_height = jsonObject_child.getString("patient_height");
                                    email = jsonObject_child.getString("email");
                                    dob = jsonObject_child.getString("dob");
                                    // The server sends the text "null" when no date of birth is
                                    // set; in that case the server's age stays in use.
                                    if (!dob.equalsIgnoreCase("null")) {
                                        // dob is expected as day/month/year split on "/". A value
                                        // with fewer than three parts or a non-numeric part is
                                        // skipped and the age from the server is kept.
                                        try {
                                            String[] parts = dob.split("/");
                                            String part1 = parts[0];
                                            String part2 = parts[1];
                                            String part3 = parts[2];
                                            // Parts are passed as year, month, day, so a dob of
                                            // "20/5/" plus a year gives getAge(year, 5, 20).
                                            age = getAge(Integer.parseInt(part3), Integer.parseInt(part2), Integer.parseInt(part1));
                                            System.out.println("CheckDateMont" + part1 + part2 + "part3" + part3);
                                        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                ((PrescriptionCreate) getContext()).Logout();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        pDialog_s.dismiss();
                        Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + anError);
                        System.out.println("forgotresError" + anError.getErrorBody());
                    }
                });
    }

    /**
     * Builds a Calendar for the birth date at the current time of day, with the month made
     * 0-based, and computes whole years through calculateAge. A result of zero or less, as for a
     * date in the future, becomes "0". The result is also written to the age field that
     * Save_button sends.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        dob.set(Calendar.YEAR, year);
        dob.set(Calendar.MONTH, month - 1);
        dob.set(Calendar.DAY_OF_MONTH, day);
        Integer declaredate = calculateAge(dob.getTimeInMillis());
        String age_s = Integer.toString(declaredate);
        System.out.println("BookingslotageAgezero" + age_s);
        if (declaredate <= 0) {
            age_s = "0";
            age = age_s;
        } else {
            age = age_s;
        }
        return age_s;
    }

    /**
     * Counts whole years from the year difference, minus one when today's month and day come
     * before the birth month and day. Born on 20 May, 30 calendar years ago, and checked on
     * 10 May, this gives 29.
     */
    int calculateAge(long date) {
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    //Save

    public void Save_button(String full_name_s, String patient_id_s, String booking_id_s, String mobile_no_s, String complaint_s,
                            String browser_imae_s, String medical_advice_s, String patient_notes_s, String arraycount_s,
                            String diagnosis_count_s, String diagnosis_profesion_s,
                            ArrayList<Test_Recent_Log> test_recent_logs_s, ArrayList<Test_Diagnosis_list> test_diagnosis_lists_s,
                            ArrayList<Medicine_Data> medicine_datas_s, ArrayList<Tag_List> Add_tag_s, String tag_count_s, String medicinecount_s) {
        // Builds and queues the multipart save request. getParams assembles the form fields from
        // the arguments and the lists, and getByteData attaches an image when a content URI was
        // given. The response opens the success dialog, logs out, or shows the server's message.
        final Context context = getContext();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.Please_wait));
        pDialog.show();
        pDialog.setCancelable(false);
        Response.Listener<NetworkResponse> responseListener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The response bytes are decoded with the platform default charset.
                String resultResponse = new String(response.data);
                Log.e("ccbookingapi_responce", "=" + resultResponse);
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    // "200" opens the success dialog with the returned PDF url; "440" logs out;
                    // "400" shows the server message. Other codes and parse failures, including a
                    // missing url, only dismiss the progress dialog.
                    if (resultCode.equalsIgnoreCase("200")) {
                        String url = jsonObject.getString("url");
                        Successfully(message, url);

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        ((PrescriptionCreate) getContext()).Logout();

                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ((PrescriptionCreate) getContext()).ToastMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        // An error closes the dialog and shows a server error message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Uses the context captured when the request was built rather than getContext(),
                // which may be null once the fragment is detached.
                Toast.makeText(context, R.string.Server_Error, Toast.LENGTH_LONG).show();
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.clinicdesk.example/prescription/createprescriptionapi", responseListener, errorListener) {

            // Volley calls this while building the body, so the radio choices and next-review text
            // are read at send time. A key put twice keeps the later value: is_video ends as "0",
            // and diag_test_ids is replaced when tests were chosen.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("clinic_id", clinic_id);
                params.put("user_type_id", usertypeid);
                params.put("doctor_id", user_id);
                params.put("auth_key", auth_key);
                params.put("pt_mobile", mobile_no_s);
                params.put("pt_hiddenid", patient_id_s);
                params.put("pt_name", patient_id_s);
                params.put("ptname", full_name_s);
                params.put("status", "1");
                params.put("edited_id", booking_id_s);
                params.put("diag_test_ids", "");
                params.put("tobeCopy", tobeCopy);
                params.put("is_video", "");

                params.put("pt_gender",gender);
                params.put("pt_dob",dob);
                params.put("pt_age",age);
                params.put("pt_weight",patient_weight);
                params.put("pt_height",patient_height);
                params.put("pt_email",email);
                params.put("dr_pt_id",patient_id_s);
                params.put("pt_aadhar","");
                params.put("pt_complaint",complaint_s);
                params.put("medical_advice",medical_advice_s);
                params.put("special_notes",patient_notes_s);

                if (latterhead.equalsIgnoreCase("Yes")) {
                    params.put("show_notes_letterhead", "1");
                } else {
                    params.put("show_notes_letterhead", "0");
                }

                params.put("messaging", Message);


                // Each recent test i becomes test_name[i], test_result[i] and test_date[i].
                if (arraycount_s.equalsIgnoreCase("1")) {
                    if (test_recent_logs_s.size() > 0) {
                        int pos = 0;
                        for (int i = 0; i < test_recent_logs_s.size(); i++) {
                            params.put("test_name[" + pos + "]", test_recent_logs_s.get(i).getTest_name());
                            params.put("test_result[" + pos + "]", test_recent_logs_s.get(i).getTest_results());
                            params.put("test_date[" + pos++ + "]", test_recent_logs_s.get(i).getTest_date());
                        }
                    }
                }

                // Each id is put in front of the string built so far, so the order reverses and a
                // trailing comma remains. Example: tags with ids 4 then 9 give "9,4,".
                if (tag_count_s.equalsIgnoreCase("1")) {
                    String testIds = "";
                    for (int i = 0; i < Add_tag_s.size(); i++) {
                        testIds = Add_tag_s.get(i).getId() + "," + testIds;
                    }
                    System.out.println("Add_tag_Tag_List" + testIds);
                    params.put("diag_test_ids", testIds);
                }

                // Diagnosis i gets diagnose_id[i] and one selected_diag_med_id keyed by its id and
                // i. Its getTest_recordss text, when non-empty, is parsed as a JSON array of
                // objects carrying test_id, numbered from 0 within each diagnosis; a parse failure
                // skips the rest of that diagnosis's tests.
                if (diagnosis_count_s.equalsIgnoreCase("1")) {
                    if (test_diagnosis_lists_s.size() > 0) {
                        int pos = 0;
                        for (int i = 0; i < test_diagnosis_lists_s.size(); i++) {
                            params.put("diagnose_id[" + pos + "]", test_diagnosis_lists_s.get(i).getDiagnosis_id());
                            String diagnosis_id = test_diagnosis_lists_s.get(i).getDiagnosis_id();
                            params.put("selected_diag_med_id[" + diagnosis_id + "][" + pos++ + "]", test_diagnosis_lists.get(i).getDiagnosis_check_Ids());
                            String test_records_diagnosis = test_diagnosis_lists_s.get(i).getTest_recordss();
                            if (!test_records_diagnosis.equalsIgnoreCase("")) {
                                JSONArray jsonArray_test = null;
                                try {
                                    jsonArray_test = new JSONArray(test_records_diagnosis);
                                    int indexpos = 0;
                                    for (int j = 0; j < jsonArray_test.length(); j++) {
                                        JSONObject jsonObject = jsonArray_test.getJSONObject(j);
                                        // Example: diagnosis id 7 with two records gives
                                        // selected_diag_test_id[7][0] and
                                        // selected_diag_test_id[7][1].
                                        params.put("selected_diag_test_id[" + test_diagnosis_lists_s.get(i).getDiagnosis_id() + "][" + indexpos++ + "]", jsonObject.getString("test_id"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }

                // Medicine i fills seven indexed keys: med_type_id carries the type id,
                // duration_id carries the unit label, and both med_id and medicine_id carry the id
                // picked from the suggestions, which is empty when no suggestion was picked.
                if (medicinecount_s.equalsIgnoreCase("1")) {
                    if (medicine_datas_s.size() > 0) {
                        int pos = 0;
                        for (int i = 0; i < medicine_datas.size(); i++) {
                            params.put("med_type_id[" + pos + "]", medicine_datas.get(i).getMedicine_id());
                            params.put("medicine_name[" + pos + "]", medicine_datas.get(i).getMedicine_name());
                            params.put("frequency_id[" + pos + "]", medicine_datas.get(i).getFrequencys_id());
                            params.put("special_instruction[" + pos + "]", medicine_datas.get(i).getSpcial_instraction());
                            params.put("duration_time[" + pos + "]", medicine_datas.get(i).getDuration());
                            params.put("duration_id[" + pos + "]", medicine_datas.get(i).getDayss());
                            params.put("med_id[" + pos + "]", medicine_datas.get(i).getMed_idString());
                            params.put("medicine_id[" + pos++ + "]", medicine_datas.get(i).getMed_idString());
                        }
                    }
                }

                // Produces the same procedure and teeth keys as the loop in onCreateView; each
                // procedure's teeth are numbered from 0 under its getCount_Lenth group.
                if (procedurecount.equalsIgnoreCase("1")) {
                    if (procedurelist.size() > 0) {
                        int pos = 0;
                        for (int i = 0; i < procedurelist.size(); i++) {
                            params.put("procedure_date[" + pos + "]", procedurelist.get(i).getEt_Date());
                            params.put("pre_instruction[" + pos + "]", procedurelist.get(i).getEt_Pre_Instructions());
                            params.put("post_instruction[" + pos + "]", procedurelist.get(i).getTv_Post_Instructions());
                            params.put("procedure[" + pos + "]", procedurelist.get(i).getTv_proceducer_id());
                            params.put("comment[" + pos++ + "]", procedurelist.get(i).getEt_Comment());
                            int count = procedurelist.get(i).getCount_Lenth();
                            ArrayList one = procedurelist.get(i).getOne();
                            ArrayList two = procedurelist.get(i).getTwo();
                            ArrayList three = procedurelist.get(i).getThree();
                            ArrayList four = procedurelist.get(i).getFour();
                            String postion = procedurelist.get(i).getPostioncheck();
                            if (postion.equalsIgnoreCase("0")) {
                                if (one != null) {
                                    int indexindex = 0;
                                    for (int k = 0; k < one.size(); k++) {
                                        params.put("teeth_no[" + count + "][" + indexindex + "]", (String) one.get(k));
                                        indexindex++;
                                    }
                                }
                            }
                            if (postion.equalsIgnoreCase("1")) {
                                if (two != null) {
                                    int indexindex = 0;
                                    for (int k = 0; k < two.size(); k++) {
                                        params.put("teeth_no[" + count + "][" + indexindex + "]", (String) two.get(k));
                                        indexindex++;
                                    }
                                }
                            }
                            if (postion.equalsIgnoreCase("2")) {
                                if (three != null) {
                                    int indexindex = 0;
                                    for (int k = 0; k < three.size(); k++) {
                                        params.put("teeth_no[" + count + "][" + indexindex + "]", (String) three.get(k));
                                        indexindex++;
                                    }
                                }
                            }
                            if (postion.equalsIgnoreCase("3")) {
                                if (four != null) {
                                    int indexindex = 0;
                                    for (int k = 0; k < four.size(); k++) {
                                        params.put("teeth_no[" + count + "][" + indexindex + "]", (String) four.get(k));
                                        indexindex++;
                                    }
                                }
                            }
                            System.out.println("procedurelistone=====" + one + "two=======" + two + "three======" + three + "four======" + four);
                        }
                    }
                }

                // Sends the picker text as shown, in day/month/year form, or an empty string when
                // no review date was chosen.
                params.put("next_review", et_Next_Review.getText().toString());
                params.put("letterhead_type", latterhead_complete);
                params.put("is_video", "0");
                params.put("diagnose_instructions", diagnosis_profesion_s);


                Log.e("prescription_params", "==" + params.keySet());
                return params;
            }


            // browser_imae_s is parsed as a content URI and its whole content is read into memory
            // as one JPEG part. Any failure is logged and the request goes out without the
            // attachment; the value must be non-null, as equalsIgnoreCase is called on it.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (!browser_imae_s.equalsIgnoreCase("")) {
                    try {
                        Uri uri = Uri.parse(browser_imae_s);
                        InputStream iStream = getContext().getContentResolver()
                                .openInputStream(uri);
                        try {
                            byte[] inputData = getBytes(iStream);
                            params.put("patient_doc[]", new DataPart("clinic_prescription.jpg", inputData, "image/jpeg"));
                        } finally {
                            if (iStream != null) {
                                iStream.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("patient_doc_params", "==" + params);
                return params;
            }
        };
        // Allows 50000 ms for the first attempt and one retry; Volley grows the timeout by the 1.0
        // multiplier, so the retry waits up to 100000 ms.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Uses the fragment's own queue, which exists only between onCreateView and onDestroy.
        queue.add(volleyMultipartRequest);
    }


    /**
     * Copies the stream into memory in 1024-byte reads until read returns -1; closing the stream
     * is left to the caller.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * pdfFile is written by the DownloadFile background thread and read on the main thread by the
     * print runnable, hence volatile; downloadFile lets printing check whether that task has
     * finished.
     */
    CFAlertDialog show;
    volatile File pdfFile;
    DownloadFile downloadFile;

    /**
     * Shows a non-cancellable success dialog and starts downloading the prescription PDF from Url
     * right away under a random seven-digit name. OK and the close icon both set
     * PatientDetailsActivity.Value_send and finish the host activity; print and share work on the
     * downloaded file.
     */
    public void Successfully(String message, String Url) {

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.successfuly_invoice, null);
        ImageView bt_cancels = rowView.findViewById(R.id.bt_cancels);
        TextView tv_messages = rowView.findViewById(R.id.tv_messages);
        Button bt_ok = rowView.findViewById(R.id.bt_okkk);
        ImageButton bt_print = rowView.findViewById(R.id.bt_print);
        ImageButton bt_share = rowView.findViewById(R.id.bt_share);
        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(getActivity())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setHeaderView(rowView);
        builder.setCancelable(false);
        show = builder.show();

        show.setCancelable(false);
        tv_messages.setText(message);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                PatientDetailsActivity.Value_send = true;
                ((PrescriptionCreate) getContext()).finishActivity();

            }
        });

        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // While the download task exists and is not finished, the runnable reposts
                        // itself and returns; it prints only after the task reaches FINISHED.
                        if (downloadFile != null && downloadFile.getStatus() != AsyncTask.Status.FINISHED) {
                            handler.postDelayed(this, SPLASH_TIME_OUT);
                            return;
                        }
                        PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
                        String jobName = "Document";
                        // pdfFile is assigned at the start of doInBackground, which runs before
                        // the task can reach FINISHED.
                        String path = pdfFile.toString();
                        printManager.print(jobName, new PdfDocumentAdapter(getActivity(), path)
                                , new PrintAttributes.Builder().build());
                    }
                };
                // Printing waits SPLASH_TIME_OUT (3000 ms) to give the download a head start, and
                // keeps waiting in such steps until the download has finished.
                handler.postDelayed(runnable, SPLASH_TIME_OUT);
            }
        });

        bt_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
                PatientDetailsActivity.Value_send = true;
                ((PrescriptionCreate) getContext()).finishActivity();

            }
        });

        try {
            // The random name is kept in namensss so the share button can rebuild the same path;
            // any exception while starting the download is swallowed, and the dialog still shows.
            namensss = getSaltString();
            Log.v("", "name pdfFile invoked " + namensss);
            downloadFile = new DownloadFile();
            downloadFile.execute(Url, "Prescription" + namensss + ".pdf");

        } catch (Exception e) {
        }
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // Rebuilds the path from namensss rather than using pdfFile. The FileProvider
                    // authority must match a provider declared for the app, otherwise
                    // getUriForFile throws. The intent is limited to one app package, and
                    // ActivityNotFoundException is caught when that app is absent.
                    File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Prescription" + namensss + ".pdf");
                    Uri uri = FileProvider.getUriForFile(getContext(), "in.bribevex.spiralsdoctor", outputFile);
                    System.out.println("outputFile" + uri);
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
            }
        });

    }

    String namensss;

    /**
     * Builds seven random decimal digits: nextFloat is in [0, 1), so multiplying by 10 and
     * truncating gives an index from 0 to 9. Example: 0.37 gives index 3, the digit '3'. Leading
     * zeros are kept, so about 10^7 names are possible.
     */
    protected String getSaltString() {
        String SALTCHARS = "0123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 7) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    /**
     * Takes the URL and file name as its two arguments and writes into the public Downloads
     * folder. The file is created empty first; a creation failure is only logged and the download
     * is still attempted into the same File.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            pdfFile = new File(folder, fileName);
            Log.v("", "doInBackground() pdfFile invoked " + pdfFile.getAbsolutePath());
            try {
                pdfFile.createNewFile();
                Log.v("", "doInBackground() file created" + pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("", "doInBackground() error" + e.getMessage());
                Log.e("", "doInBackground() error" + e.getStackTrace());
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

    }


    /**
     * Private Volley queue for the save request, created in onCreateView and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Delay in milliseconds between print's download checks.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Receives the procedure and teeth keys built in onCreateView, using the same naming as
     * Save_button's procedure block.
     */
    Map<String, String> paramsddd = new HashMap<String, String>();


    // Feeds the downloaded PDF file to the print framework
    public static class PdfDocumentAdapter extends PrintDocumentAdapter {

        Context context = null;
        String pathName = "";

        /**
         * pathName must name a readable file by the time onWrite runs; onWrite opens it directly.
         */
        public PdfDocumentAdapter(Context context, String pathName) {
            this.context = context;
            this.pathName = pathName;
        }

        /**
         * Reports a document with an unknown page count, so the print framework finds the pages
         * itself. The layout counts as changed only when the new attributes differ from the old
         * ones; a cancelled signal reports cancellation instead.
         */
        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
            } else {
                PrintDocumentInfo.Builder pdi = new
                        PrintDocumentInfo.Builder("print_output.pdf");
                pdi.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build();
                callback.onLayoutFinished(pdi.build(), !newAttributes.equals(oldAttributes));
            }
        }

        /**
         * Copies the file to the print destination in 16 KB chunks and checks for cancellation
         * before each write. Finishing reports ALL_PAGES whatever range was requested; any
         * exception becomes onWriteFailed with its message. Both streams are closed in finally,
         * and errors while closing are ignored.
         */
        @Override
        public void onWrite(final PageRange[] pages, final ParcelFileDescriptor
                destination, final CancellationSignal cancellationSignal,
                            final WriteResultCallback callback) {
            InputStream input = null;
            OutputStream output = null;
            try {
                File file = new File(pathName);
                input = new FileInputStream(file);
                output = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[16384];
                int bytesRead;
                while ((bytesRead = input.read(buf)) >= 0) {
                    if (cancellationSignal.isCanceled()) {
                        break;
                    }
                    output.write(buf, 0, bytesRead);
                }
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception ex) {
                callback.onWriteFailed(ex.getMessage());
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }


}
