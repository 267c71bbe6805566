/*
 * Builds and submits a prescription. Medicine rows and attached tests are gathered here and
 * combined with the patient, diagnosis, test-result and procedure data that arrive in the fragment
 * arguments, then posted as one multipart request. When the view is created, three requests run:
 * medicine types and frequencies fill the spinners, patient details fill gender, age and contact
 * fields, and the saved prescription for booking_id refills the medicine list and test tags.
 * Typing in either search box fires a keyword request whose answer becomes that box's suggestion
 * list, with name-to-id maps kept in fields. A successful save opens a dialog that downloads the
 * returned PDF for printing or sharing.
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
import in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription;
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
 * Several callbacks cast getContext() to UpdatePrescription, and the patient-details logout path
 * casts it to PrescriptionCreate. The hosting activity must therefore be of the matching type
 * whenever those paths run, or the cast throws ClassCastException.
 */
public class FragmentPrescriptiontwo extends Fragment {


    /**
     * Session values read from shared preferences in onCreateView and sent with every request. A
     * Prescription_Check of "0" makes each submit branch show the premium-plan dialog instead of
     * saving.
     */
    String user_id, usertypeid, auth_key, clinic_id, Prescription_Check;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor prefEditor;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * sp_medicines picks the medicine type, et_time the frequency and et_dayss the duration unit.
     * The first two are tracked through selection listeners, while the unit is read directly in
     * Submited when a row is added.
     */
    SearchableSpinner sp_medicines, et_dayss, et_time;
    Adapter_TestAdd adapter_listing;
    Adapter_TestList adapter_testList;
    GridLayoutManager layoutManager_medicine;
    Recyclerle_Medicine recyclerle_medicine;
    RecyclerView re_addselect_medicine, re_test_list, re_medicine_list, re_addtest;
    Recyclerle_diagnosis recyclerle_diagnosis;
    /**
     * Type names in server order back the type spinner, and medicines_list_id maps each name to
     * its id, so two types with the same name keep only the last id seen.
     */
    ArrayList<String> medicines_list = new ArrayList<>();
    HashMap<String, String> medicines_list_id = new HashMap<>();
    ProgressDialog pDialog, pDialog_s, pDialog_ss;
    ArrayAdapter subscriberAdapter, dayss, fequvancy, ArrayAdapter, arrayAdaptertest;
    /**
     * The fragment's own Volley queue, used only for the submit request; the lookup requests go
     * through VolleySingleton instead. It is created in onCreateView and stopped in onDestroy.
     */
    private RequestQueue queue;
    AutoCompleteTextView tv_medicine_Name, et_Search_Test;
    /**
     * Medicine rows shown in re_medicine_list and sent on submit. Submited appends to this list,
     * Get_method replaces its contents, and Recyclerle_Medicine removes entries in place because
     * it holds this same list object.
     */
    ArrayList<Medicine_Data> medicine_datas = new ArrayList<>();
    CFAlertDialog show;
    /**
     * arraycount and diagnosis_count come from the arguments and equal "1" when test logs or a
     * diagnosis list were passed. medicine_name and medicine_id track the chosen medicine type,
     * not the typed medicine name.
     */
    String arraycount = "", diagnosis_count = "", medicine_name = "", medicine_id = "";
    ArrayList<String> frequency_list = new ArrayList<>();
    HashMap<String, String> frequency_id = new HashMap<>();
    /**
     * Name and id of the frequency currently selected in et_time; both are copied into each new
     * medicine row.
     */
    String frequency_name = "", frequencys_id = "";
    Button bt_save, bt_Submit;
    EditText et_spcial_instraction, et_duration;
    /**
     * Id of the medicine picked from the name suggestions. It stays empty when a name is typed
     * without choosing a suggestion, and Submited resets it after each row.
     */
    String med_idString = "";
    FloatingActionButton edit_profile_next, bt_home;
    ArrayList<String> days_list = new ArrayList<>();
    ArrayList<String> medicines_Name_list = new ArrayList<>();
    /**
     * Maps suggested medicine names to ids. It is never cleared, so names from earlier keyword
     * responses still resolve, and a repeated name keeps the id from the latest response.
     */
    HashMap<String, String> med_id = new HashMap<String, String>();

    ArrayList<Test_Recent_Log> test_recent_logs;
    ArrayList<Test_Diagnosis_list> test_diagnosis_lists;
    ArrayList<Recent_test_log> test_logs = new ArrayList<>();
    String diagnosis_profesion;
    String medicinecount;
    String patient_notes;
    /**
     * Add_tag holds the attached tests and myList_test holds their ids in the same order. Add_Tag
     * appends to both together; Delete_Tage removes from myList_test by the same index the adapter
     * removed from Add_tag.
     */
    ArrayList<Tag_List> Add_tag = new ArrayList<>();
    ArrayList<String> myList_test = new ArrayList<>();
    ArrayList<String> text_name = new ArrayList<>();
    /**
     * Maps suggested test names to lab test ids; filled by set_TagListTask and read when a
     * suggestion is picked.
     */
    HashMap<String, String> text_name_id = new HashMap<>();
    /**
     * Target file of the PDF download. DownloadFile assigns it on its worker thread, and the print
     * handler reads it once the task has finished.
     */
    File pdfFile;
    private DownloadFile downloadFile;
    /**
     * Delay in ms between print's download checks.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Radio groups for letterhead type, messaging and showing notes on the letterhead; their
     * listeners turn the checked label into the flag strings below.
     */
    RadioGroup bt_Letterhead, bt_Messaging;
    RadioButton bt_Complete, bt_prescription, bt_Messaging_send, bt_Messaging_no, bt_yes, bt_no;
    TextView et_Next_Review;
    RadioGroup bt_latterhead;
    /**
     * Flag strings sent to the server as "1" or "0"; both start as "1" until a radio change sets
     * them.
     */
    String Message = "1", latterhead_complete = "1";

    /**
     * Values copied from the argument bundle in onCreateView. namensss is the random digit string
     * used in the downloaded PDF's file name, so the share button can rebuild the same path.
     */
    String Full_name, Patient_id, booking_id, Mobile_no,
            Complaint, browser_imae, medical_advice, namensss;
    /**
     * Patient fields filled by PatientFullDetails_method and sent with the prescription; they keep
     * these starting values until that response arrives.
     */
    String gender = "", dob = "", tag_count = "";

    String age = "", patient_weight = "", patient_height = "", email = "", latterhead = "Yes";
    /**
     * Today's date, stored when the review-date picker opens and used as its initial selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Procedures from the earlier step. Each item supplies a date, instructions, a procedure id, a
     * comment, a count used as the outer teeth index and four tooth lists, one of which
     * getPostioncheck selects.
     */
    ArrayList<UpperLowerJha> procedurelist;

    String procedurecount;
    /**
     * Procedure keys built in onCreateView, using the same key layout that Save_button writes into
     * its own map.
     */
    Map<String, String> paramsddd = new HashMap<>();


    public FragmentPrescriptiontwo() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2. onCreateView
     * reads other keys from that bundle, and the caller must add those keys.
     */
    public static FragmentPrescriptiontwo newInstance(String param1, String param2) {
        FragmentPrescriptiontwo fragment = new FragmentPrescriptiontwo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent at this point, but onCreateView later reads them without a null
        // check.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prescriptiontwo, container, false);

        sp_medicines = (SearchableSpinner) view.findViewById(R.id.sp_Medicine);
        tv_medicine_Name = (AutoCompleteTextView) view.findViewById(R.id.tv_medicine_Name);
        et_Search_Test = (AutoCompleteTextView) view.findViewById(R.id.et_Search_Test);
        et_spcial_instraction = (EditText) view.findViewById(R.id.et_spcial_instraction);
        et_time = (SearchableSpinner) view.findViewById(R.id.et_time);
        et_duration = (EditText) view.findViewById(R.id.et_duration);
        re_addselect_medicine = (RecyclerView) view.findViewById(R.id.re_addselect_medicine);
        re_addtest = (RecyclerView) view.findViewById(R.id.re_addtest);
        re_test_list = (RecyclerView) view.findViewById(R.id.re_test_list);
        et_dayss = (SearchableSpinner) view.findViewById(R.id.et_dayss);
        bt_save = (Button) view.findViewById(R.id.bt_save);
        edit_profile_next = (FloatingActionButton) view.findViewById(R.id.edit_profile_next);
        re_medicine_list = (RecyclerView) view.findViewById(R.id.re_medicine_list);
        bt_Letterhead = (RadioGroup) view.findViewById(R.id.bt_Letterhead);
        bt_Messaging = (RadioGroup) view.findViewById(R.id.bt_Messaging);
        bt_Complete = (RadioButton) view.findViewById(R.id.bt_Complete);
        bt_prescription = (RadioButton) view.findViewById(R.id.bt_prescription);
        bt_Messaging_send = (RadioButton) view.findViewById(R.id.bt_Messaging_send);
        bt_Messaging_no = (RadioButton) view.findViewById(R.id.bt_Messaging_no);
        et_Next_Review = (TextView) view.findViewById(R.id.et_Next_Review);
        bt_latterhead = (RadioGroup) view.findViewById(R.id.bt_latterhead);
        bt_yes = (RadioButton) view.findViewById(R.id.bt_yes);
        bt_no = (RadioButton) view.findViewById(R.id.bt_no);
        bt_Submit = (Button) view.findViewById(R.id.bt_Submit);
        bt_home = (FloatingActionButton) view.findViewById(R.id.bt_home);

        // A missing preference key reads as an empty string, and that empty string is then sent in
        // every request.
        sharedpreferences = getContext().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        Prescription_Check = sharedpreferences.getString("Prescription", "");
        // The queue is created only when absent, so creating the view again on the same instance
        // reuses it.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        Log.e("Purchage_Or_Not", "==" + Prescription_Check);

        // Caller-supplied values from the earlier step. arraycount, diagnosis_count and
        // procedurecount are dereferenced right below, so all three must be present or the view
        // creation throws.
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


        // Test result logs are read only when arraycount is "1". Otherwise test_recent_logs stays
        // null, and Save_button skips it by the same check.
        if (arraycount.equalsIgnoreCase("1")) {
            test_recent_logs = (ArrayList<Test_Recent_Log>) getArguments().getSerializable("medicine_datas");
        }


        // The diagnosis list passed in is shown read-only in re_addselect_medicine;
        // Recyclerle_diagnosis hides each row's delete area.
        if (diagnosis_count.equalsIgnoreCase("1")) {
            test_diagnosis_lists = (ArrayList<Test_Diagnosis_list>) getArguments().getSerializable("test_diagnosis_lists");

            layoutManager_medicine = new GridLayoutManager(getContext(), 1);
            re_addselect_medicine.setLayoutManager(layoutManager_medicine);
            re_addselect_medicine.setItemAnimator(new DefaultItemAnimator());
            recyclerle_diagnosis = new Recyclerle_diagnosis(getContext(), test_diagnosis_lists);
            re_addselect_medicine.setAdapter(recyclerle_diagnosis);
            re_addselect_medicine.setNestedScrollingEnabled(false);
            recyclerle_diagnosis.notifyDataSetChanged();
        }


        // Builds procedure keys into paramsddd. The index l starts at 0 and moves with i. Teeth
        // keys use getCount_Lenth instead of l: an item with count 2, position check "1" and
        // getTwo of ["11","12"] yields teeth_no[2][0]="11" and teeth_no[2][1]="12".
        if (procedurecount.equalsIgnoreCase("1")) {
            procedurelist = (ArrayList<UpperLowerJha>) getArguments().getSerializable("procedurelist");
            if (procedurecount.equalsIgnoreCase("1")) {

                if (procedurelist.size() > 0) {
                    int no = 0;
                    for (int i = 0, l = no; i < procedurelist.size(); i++, l++) {
                        paramsddd.put("procedure_date[" + l + "]", procedurelist.get(i).getEt_Date());
                        paramsddd.put("pre_instruction[" + l + "]", procedurelist.get(i).getEt_Pre_Instructions());
                        paramsddd.put("post_instruction[" + l + "]", procedurelist.get(i).getTv_Post_Instructions());
                        paramsddd.put("procedure[" + l + "]", procedurelist.get(i).getTv_proceducer_id());
                        int v = procedurelist.get(i).getCount_Lenth();
                        paramsddd.put("comment[" + l + "]", procedurelist.get(i).getEt_Comment());
                        ArrayList<String> procedurelistone = procedurelist.get(i).getOne();
                        ArrayList<String> procedurelisttwo = procedurelist.get(i).getTwo();
                        ArrayList<String> procedurelistthree = procedurelist.get(i).getThree();
                        ArrayList<String> procedurelistfour = procedurelist.get(i).getFour();

                        // Only the tooth list matching a postioncheck of "0" to "3" is sent. A
                        // null list or any other value adds no teeth keys, and postioncheck itself
                        // must not be null.
                        String postioncheck=procedurelist.get(i).getPostioncheck();

                        if (postioncheck.equalsIgnoreCase("0")) {
                            if (procedurelistone != null) {
                                int c = 0;
                                for (int j = 0; j < procedurelistone.size(); j++, c++) {
                                    paramsddd.put("teeth_no[" + v + "][" + c + "]", procedurelistone.get(j));
                                }
                            }
                        }

                        if (postioncheck.equalsIgnoreCase("1")) {
                            if (procedurelisttwo != null) {
                                int c = 0;
                                for (int j = 0; j < procedurelisttwo.size(); j++, c++) {
                                    paramsddd.put("teeth_no[" + v + "][" + c + "]", procedurelisttwo.get(j));
                                }
                            }
                        }

                        if (postioncheck.equalsIgnoreCase("2")) {
                            if (procedurelistthree != null) {
                                int c = 0;
                                for (int j = 0; j < procedurelistthree.size(); j++, c++) {
                                    paramsddd.put("teeth_no[" + v + "][" + c + "]", procedurelistthree.get(j));
                                }
                            }
                        }
                        if (postioncheck.equalsIgnoreCase("3")) {
                            if (procedurelistfour != null) {
                                int c = 0;
                                for (int j = 0; j < procedurelistfour.size(); j++, c++) {
                                    paramsddd.put("teeth_no[" + v + "][" + c + "]", procedurelistfour.get(j));
                                }
                            }
                        }


                        System.out.println("procedurelistone=====" + procedurelistone + "two=======" + procedurelisttwo + "three======" + procedurelistthree + "four======" + procedurelistfour);

                    }
                }


                System.out.println("all_precedure_list" + paramsddd);

            }
        }


        // Adds a medicine row only after Validations passes. The row stays local until bt_Submit
        // sends the whole list.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean veri = Validations();
                if (veri) {
                    Submited();
                }

            }
        });


        // Requests the type and frequency lists. The listeners below keep medicine_name,
        // medicine_id and the frequency fields in step with the spinners once that response has
        // filled them.
        List_Medicine_method();
        sp_medicines.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // medicine_id comes from the name-to-id map; a name missing from the map gives
                // null.
                medicine_name = parent.getItemAtPosition(position).toString();
                medicine_id = medicines_list_id.get(medicine_name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup for the frequency: the displayed name selects its id from
                // frequency_id.
                frequency_name = parent.getItemAtPosition(position).toString();
                frequencys_id = frequency_id.get(frequency_name);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Clearing first keeps the three units from doubling if the view is created again on the
        // same fragment instance.
        if (!days_list.isEmpty()) {
            days_list.clear();
        }


        // These labels are also sent as duration_id, so their exact text is what the server
        // receives for each row.
        days_list.add("Days");
        days_list.add("Months");
        days_list.add("Regular");
        dayss = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, days_list);
        et_dayss.setAdapter(dayss);
        et_dayss.setSelection(0);


        // Each non-empty edit sends a keyword request, and its response replaces the suggestion
        // adapter. The threshold of 1 lets suggestions appear after a single character.
        tv_medicine_Name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    boolean netcheck = BaseActivity.isNetworkAvailable(getContext());
                    if (netcheck) {
                        // The chosen medicine type id is sent with the keyword, so the suggestions
                        // depend on the current type spinner choice.
                        setRecentTask(s.toString());
                    } else {
                        ((UpdatePrescription) getContext()).Internet_Connetction();
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        tv_medicine_Name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String selected = parent.getAdapter().getItem(position)
                        .toString();
                // The id is looked up by the displayed name in med_id; a name without an entry
                // gives null.
                med_idString = med_id.get(selected);

            }
        });
        // Hands control back to the host's Medical_Advice step.
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UpdatePrescription) getContext()).Medical_Advice();
            }
        });

        // Same keyword pattern as the medicine box, but for test names. Picking a suggestion
        // attaches it as a tag through Add_Tag.
        et_Search_Test.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    boolean netcheck = BaseActivity.isNetworkAvailable(getContext());
                    if (netcheck) {
                        set_TagListTask(s.toString());
                    } else {
                        ((UpdatePrescription) getContext()).Internet_Connetction();
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
        et_Search_Test.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String selected = parent.getAdapter().getItem(position)
                        .toString();
                // The test id comes from text_name_id, and Add_Tag uses it to reject a test that
                // is already attached.
                String tag_id = text_name_id.get(selected);
                Add_Tag(selected, tag_id);

            }
        });


        // Maps the checked button's label to latterhead_complete: the Complete label gives "1" and
        // the prescription-only label gives "0". Labels are matched by text against string
        // resources, so the buttons must show those same strings.
        bt_Letterhead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = bt_Letterhead.getCheckedRadioButtonId();

                RadioButton checkedRadioButton = (RadioButton) bt_Letterhead.findViewById(checkedRadioButtonId);
                String Beach = checkedRadioButton.getText().toString();


                if (Beach.equalsIgnoreCase(getString(R.string.Complete))) {
                    bt_Complete.setChecked(true);
                    bt_prescription.setChecked(false);
                    latterhead_complete = "1";
                } else if (Beach.equalsIgnoreCase(getString(R.string.Having_only_Prescription))) {
                    bt_prescription.setChecked(true);
                    bt_Complete.setChecked(false);
                    latterhead_complete = "0";
                }

            }
        });


        // Same pattern for messaging: the send label sets Message to "1" and the no-message label
        // sets it to "0".
        bt_Messaging.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = bt_Messaging.getCheckedRadioButtonId();

                RadioButton checkedRadioButton = (RadioButton) bt_Messaging.findViewById(checkedRadioButtonId);
                String Beach = checkedRadioButton.getText().toString();


                if (Beach.equalsIgnoreCase(getString(R.string.Send_Email_SMS))) {
                    bt_Messaging_send.setChecked(true);
                    bt_Messaging_no.setChecked(false);
                    Message = "1";
                } else if (Beach.equalsIgnoreCase(getString(R.string.No_Email_SMS))) {
                    bt_Messaging_no.setChecked(true);
                    bt_Messaging_send.setChecked(false);
                    Message = "0";
                }

            }
        });


        // latterhead holds "Yes" or "No", and Save_button turns it into show_notes_letterhead "1"
        // or "0".
        bt_latterhead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int checkedRadioButtonId = bt_latterhead.getCheckedRadioButtonId();

                RadioButton checkedRadioButton = (RadioButton) bt_latterhead.findViewById(checkedRadioButtonId);
                String Beach = checkedRadioButton.getText().toString();


                if (Beach.equalsIgnoreCase(getString(R.string.Yes))) {
                    bt_yes.setChecked(true);
                    bt_no.setChecked(false);
                    latterhead = "Yes";
                } else if (Beach.equalsIgnoreCase(getString(R.string.No))) {
                    bt_no.setChecked(true);
                    bt_yes.setChecked(false);
                    latterhead = "No";
                }

            }
        });
        // Its response fills gender, dob, age, weight, height and email, which Save_button sends
        // later.
        PatientFullDetails_method();

        // Opens a date picker that starts on today with earlier days disabled, and writes the
        // chosen date as day/month/year.
        et_Next_Review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear starts at 0, hence the +1: day 3 in month index 0
                                // prints as 3/1/ followed by the year.
                                et_Next_Review.setText(dayOfMonth
                                        + "/" + (monthOfYear + 1) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                // The minimum is the current instant, so only today and later days can be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        // Chooses the two flags passed to Save_button: tag_count is "1" when tests are attached,
        // and medicinecounts is "1" when medicine rows exist. With no tests and two medicines the
        // call passes "0", "1". In every branch, a Prescription_Check of "0" shows the plan dialog
        // and nothing is sent.
        bt_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (medicine_datas.size() != 0) {
                    if (Add_tag.size() != 0) {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id,
                                    Mobile_no, Complaint, browser_imae, medical_advice, patient_notes,
                                    arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "1", "1");
                        } else {
                            Not_Plan_Purchage();
                        }

                    } else {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id,
                                    Mobile_no, Complaint, browser_imae, medical_advice, patient_notes,
                                    arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "0", "1");
                        } else {
                            Not_Plan_Purchage();
                        }

                    }

                } else {
                    if (Add_tag.size() != 0) {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id,
                                    Mobile_no, Complaint, browser_imae, medical_advice, patient_notes,
                                    arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "1", "0");
                        } else {
                            Not_Plan_Purchage();
                        }

                    } else {
                        if (!Prescription_Check.equalsIgnoreCase("0")) {
                            Save_button(Full_name, Patient_id, booking_id,
                                    Mobile_no, Complaint, browser_imae, medical_advice, patient_notes,
                                    arraycount, diagnosis_count, diagnosis_profesion, test_recent_logs, test_diagnosis_lists, medicine_datas, Add_tag, "0", "0");
                        } else {
                            Not_Plan_Purchage();
                        }

                    }

                }
            }
        });

        // Loads the saved prescription. Its medicine rows replace the list, and its tests join the
        // tags through Add_Tag.
        Get_method();


        return view;
    }

    @Override
    public void onDestroy() {
        // Stops only the fragment's own queue; requests added through VolleySingleton are not
        // touched here.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a dialog whose custom title carries the premium-plan text, colored through an HTML
     * font tag, with an info icon below it. Its single button just closes the dialog.
     */
    private void Not_Plan_Purchage() {


        TextView title = new TextView(getContext());
        // You Can Customise your Title here
        title.setText(Html.fromHtml("<font color='#1c8202'>" + getString(R.string.Premium_plan) + " </font>"));
        title.setPadding(20, 20,20, 0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_baseline_info);
        title.setCompoundDrawablePadding(20);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCustomTitle(title);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });


        AlertDialog alertDialogx = dialog.create();
        alertDialogx.show();
    }


    /**
     * Posts the keyword with the session values and the selected type id. A "200" response's
     * medicine_name array becomes the new suggestion list. The name list is cleared before
     * parsing; with any other code or an empty array, no new adapter is set.
     */
    private void setRecentTask(final String kewords) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.medapp.example/diagnostic/getmedicinenameapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Getmedicinenameapi_API", "=" + response);
                        if (!medicines_Name_list.isEmpty()) {
                            medicines_Name_list.clear();
                        }

                        try {
                            JSONObject obj = new JSONObject(response);
                            String resultCode = obj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray arr = obj.getJSONArray("medicine_name");
                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj_cart = arr.getJSONObject(i);
                                        medicines_Name_list.add(obj_cart.getString("medicine_name"));
                                        // A repeated name overwrites its earlier id in med_id, so
                                        // the last response decides which id a picked name maps
                                        // to.
                                        med_id.put(obj_cart.getString("medicine_name"), obj_cart.getString("id"));
                                    }
                                    Log.e("setRecentTask", "=" + arr);
                                    ArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, medicines_Name_list);
                                    tv_medicine_Name.setThreshold(1);
                                    tv_medicine_Name.setAdapter(ArrayAdapter);


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure only shows a centered short toast; the suggestion list
                        // keeps whatever it last held.
                        Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {
            // here is the map which contain key pair values
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("keyword", kewords);
                params.put("medicine_type_id", medicine_id);
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);

                // the session key stays out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("auth_key");
                Log.e("check_response_params", "=" + loggedParams);


                return params;
            }
        };

        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the medicine type list and the frequency list in one call. Each non-empty list
     * replaces its spinner's adapter and selects the first entry, and code "440" logs the user out
     * through the host. Both name lists are cleared on every response, while the name-to-id maps
     * are kept.
     */
    private void List_Medicine_method() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medapp.example/prescription/diagnosesapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (!medicines_list.isEmpty()) {
                            medicines_list.clear();
                        }

                        if (!frequency_list.isEmpty()) {
                            frequency_list.clear();
                        }

                        Log.e("Add_Diagnosis_method", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                JSONArray diagnosis_list = jsonObject.getJSONArray("medicine_type_list");
                                if (diagnosis_list.length() > 0) {
                                    for (int i = 0; i < diagnosis_list.length(); i++) {
                                        JSONObject obj_drug = diagnosis_list.getJSONObject(i);

                                        medicines_list.add(obj_drug.getString("type_name"));
                                        medicines_list_id.put(obj_drug.getString("type_name"), obj_drug.getString("id"));
                                    }
                                    subscriberAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, medicines_list);
                                    sp_medicines.setAdapter(subscriberAdapter);
                                    sp_medicines.setSelection(0);
                                }

                                // frequency_type_list is read only after medicine_type_list
                                // parsed. A missing key throws JSONException, which is caught, and
                                // the frequency spinner then stays unset.
                                JSONArray frequency_type_list = jsonObject.getJSONArray("frequency_type_list");
                                if (frequency_type_list.length() > 0) {
                                    for (int i = 0; i < frequency_type_list.length(); i++) {
                                        JSONObject obj_drug = frequency_type_list.getJSONObject(i);

                                        frequency_list.add(obj_drug.getString("frequency_name"));
                                        frequency_id.put(obj_drug.getString("frequency_name"), obj_drug.getString("id"));
                                    }
                                    fequvancy = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, frequency_list);
                                    et_time.setAdapter(fequvancy);
                                    et_time.setSelection(0);
                                }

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

                        Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG);
                        toast.show();
                        Log.d("Response", "==" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("doc_id", user_id);
                params.put("auth_key", auth_key);

                // the session key stays out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("auth_key");
                Log.d("Responseparams", "==" + loggedParams);

                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).

                addToRequestQueue(stringRequest);


    }


    /**
     * Appends one medicine row built from the current inputs and redraws the list. medicine_name
     * and medicine_id hold the chosen type here; the typed name goes into setMedicine_name. The
     * text fields and med_idString are cleared; the spinners keep their picks for the next row.
     */
    private void Submited() {
        Medicine_Data medicine_Data = new Medicine_Data();
        String medicinename = tv_medicine_Name.getText().toString();
        String spcial_instraction = et_spcial_instraction.getText().toString();
        String duration = et_duration.getText().toString();
        // getSelectedItem needs et_dayss to have its adapter. onCreateView sets that adapter
        // before any click can reach here, so a unit is always selected.
        String dayss = et_dayss.getSelectedItem().toString();
        System.out.println("Submitedmedicine_name" + medicine_name + "med_idString" + med_idString + "medicine_id" + medicine_id + "medicinename" + medicinename
                + "frequency_name" + frequency_name + "frequencys_id" + frequencys_id + "spcial_instraction" + spcial_instraction + "duration" + duration + "dayss" + dayss);
        medicine_Data.setMedicine_type(medicine_name);
        medicine_Data.setMed_idString(med_idString);
        medicine_Data.setMedicine_id(medicine_id);
        medicine_Data.setMedicine_name(medicinename);
        medicine_Data.setMedicine_time(frequency_name);
        medicine_Data.setFrequencys_id(frequencys_id);
        medicine_Data.setSpcial_instraction(spcial_instraction);
        medicine_Data.setDuration(duration);
        medicine_Data.setDayss(dayss);
        medicine_datas.add(medicine_Data);

        // A new adapter is built on every add instead of notifying the old one; it wraps the same
        // medicine_datas list.
        re_medicine_list.setHasFixedSize(true);
        layoutManager_medicine = new GridLayoutManager(getContext(), 1);
        re_medicine_list.setLayoutManager(layoutManager_medicine);
        re_medicine_list.setItemAnimator(new DefaultItemAnimator());
        recyclerle_medicine = new Recyclerle_Medicine(getContext(), medicine_datas);
        re_medicine_list.setAdapter(recyclerle_medicine);
        re_medicine_list.setNestedScrollingEnabled(false);
        recyclerle_medicine.notifyDataSetChanged();

        // Clearing the name fires its text watcher with empty text, and the watcher sends no
        // request for an empty length.
        tv_medicine_Name.setText("");
        et_spcial_instraction.setText("");
        et_duration.setText("");
        med_idString = "";
    }

    /**
     * Enables the next button with a filled background when at least one medicine row exists, and
     * disables it with the white background otherwise.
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
     * Checks only the typed name and the duration text, since type, frequency and unit come from
     * spinners. The first empty field gets a toast and stops the add.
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
     * Called after the adapter has already removed the row's data. It then redraws everything.
     */
    public void Delete_condtion(int position) {
        recyclerle_medicine.notifyDataSetChanged();
    }

    /**
     * Requests test suggestions for the keyword with type "f". The response's recentTest array is
     * read without a result-code check, and a non-empty array replaces the suggestion adapter.
     */
    private void set_TagListTask(final String kewords) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.medapp.example/prescription/suggest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Test_setRecentTask", "=" + response);
                        if (!text_name.isEmpty()) {
                            text_name.clear();
                        }


                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray arr = obj.getJSONArray("recentTest");
                            if (arr.length() > 0) {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj_cart = arr.getJSONObject(i);
                                    text_name.add(obj_cart.getString("test_name"));
                                    text_name_id.put(obj_cart.getString("test_name"), obj_cart.getString("lab_test_id"));
                                }
                                arrayAdaptertest = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, text_name);
                                et_Search_Test.setThreshold(1);
                                et_Search_Test.setAdapter(arrayAdaptertest);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            // here is the map which contain key pair values
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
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
     * Attaches a test once per id. A new id is appended to both myList_test and Add_tag, the list
     * is redrawn horizontally and the search box is cleared, while a repeated id only shows a
     * toast. Get_method also calls this for saved tests.
     */
    public void Add_Tag(String name, String id) {
        if (!myList_test.contains(id)) {
            myList_test.add(id);
            Tag_List tag_list = new Tag_List();
            tag_list.setId(id);
            tag_list.setTest_name(name);
            Add_tag.add(tag_list);
            // The adapter wraps Add_tag itself, so chip deletions change the list that Save_button
            // reads.
            adapter_testList = new Adapter_TestList(getContext(), Add_tag);
            re_test_list.setAdapter(adapter_testList);
            re_test_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            re_test_list.setNestedScrollingEnabled(false);
            adapter_testList.notifyDataSetChanged();
            // Clearing the search box fires its watcher with empty text, so no suggestion request
            // goes out.
            et_Search_Test.setText("");
        } else {
            Toast.makeText(getContext(), getString(R.string.This_is_already_added), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows each attached test as a chip. Tapping a chip removes it from Add_tag and, through
     * Delete_Tage, removes its id from myList_test at the same index.
     */
    public class Adapter_TestList extends RecyclerView.Adapter<Adapter_TestList.ViewHolderKlasse> {

        Context context;
        ArrayList<Tag_List> list_tag = new ArrayList<Tag_List>();


        private Adapter_TestList(Context context, ArrayList<Tag_List> list_tag) {
            this.context = context;
            this.list_tag = list_tag;
        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_tag, null);


            return new ViewHolderKlasse(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderKlasse holder,
                                     final int position) {

            holder.bt_delete.setText(list_tag.get(position).getTest_name());

            // The clear icon sits on the chip's right side, but the listener is on the whole chip,
            // so a tap anywhere removes the test.
            holder.bt_delete.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_clear_black_24dp1, 0);
            holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the row leaves list_tag first, then Delete_Tage removes the
                    // id at the same position so the two lists stay aligned. position is the value
                    // captured at bind time; the full notify afterwards rebinds every row with
                    // current indices.
                    deleteItem(position);
                    Delete_Tage(position);
                    notifyDataSetChanged();
                }
            });

        }


        /**
         * Removes one entry from the shared list and tells the view which index was removed and
         * which range shifted.
         */
        private void deleteItem(int _index) {
            list_tag.remove(_index);
            notifyItemRemoved(_index);
            notifyItemRangeChanged(_index, list_tag.size());
        }

        @Override
        public int getItemCount() {
            return this.list_tag.size();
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
     * ArrayList.remove(int) removes by index, not by value. So myList_test must stay in the same
     * order as Add_tag; both only grow through Add_Tag, which appends to each together. The
     * adapter then redraws.
     */
    public void Delete_Tage(int position) {
        myList_test.remove(position);
        adapter_testList.notifyDataSetChanged();
    }


    /**
     * Shows a blocking progress dialog and posts a getPatientDetails module request with the
     * session values and Patient_id. On "440" the host is logged out. The dialog is dismissed on
     * both the success and the error path.
     */
    public void PatientFullDetails_method() {

        pDialog_s = new ProgressDialog(getContext());
        pDialog_s.setMessage(getString(R.string.Please_wait));
        pDialog_s.show();
        pDialog_s.setCancelable(false);
        AndroidNetworking.post("https://www.medapp.example/webservice-live/")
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

                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            String resultCode = obj.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {


                                JSONArray jsonArray = obj.getJSONArray("PatientDetailsList");

                                // Each entry overwrites the same fields, so when several entries
                                // arrive, the last one's values are kept.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    String first_name = json.getString("first_name");
                                    String last_name = json.getString("last_name");

                                    gender = json.getString("gender");
                                    age = json.getString("age");
                                    patient_weight = json.getString("patient_weight");
                                    patient_height = json.getString("patient_height");
                                    email = json.getString("email");
                                    dob = json.getString("dob");
                                    // The text "null" means no date of birth, and then the
                                    // server's age stays. Otherwise dob should have three
                                    // '/'-separated numbers, read as day, month and year in that
                                    // order; a value that does not is skipped and the server's
                                    // age stays.
                                    if (!dob.equalsIgnoreCase("null")) {
                                        try {
                                            String[] separated = dob.split("/");
                                            String part1 = separated[0];
                                            String part2 = separated[1];
                                            String part3 = separated[2];
                                            // getAge also writes the age field itself; this
                                            // assignment stores the same text.
                                            age = getAge(Integer.parseInt(part3), Integer.parseInt(part2), Integer.parseInt(part1));
                                            System.out.println("CheckDateMont" + part1 + "" + part2 + "part3" + part3);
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
                    public void onError(ANError error) {
                        // The error path also dismisses the dialog so the screen is not left
                        // blocked, then shows a server error toast.
                        pDialog_s.dismiss();
                        Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG);
                        toast.show();

                        Log.d("Response", "==" + error);


                        System.out.println("forgotresError" + error.getErrorBody());
                    }

                });


    }

    /**
     * Returns the whole-year age as text, or "0" when the result is zero or negative, and sets the
     * age field to the same text.
     */
    private String getAge(int year, int month, int day) {

        // Calendar months start at 0, so month 8 becomes index 7 here. Calendar is lenient by
        // default, so an out-of-range day or month rolls over into the next period instead of
        // failing.
        Calendar dob = Calendar.getInstance();
        dob.set(year, month - 1, day);
        Integer bookingslotage = calculateAge(dob.getTimeInMillis());
        String age = Integer.toString(bookingslotage);
        System.out.println("BookingslotageAgezero" + age);
        // A birth date in the future yields a negative count, which is reported as "0".
        if (bookingslotage <= 0) {
            FragmentPrescriptiontwo.this.age = "0";

        } else {
            FragmentPrescriptiontwo.this.age = age;
        }


        return FragmentPrescriptiontwo.this.age;

    }

    /**
     * Year difference, minus one when today's month and day come before the birth month and day.
     */
    int calculateAge(long date) {
        // Example: a year difference of 34, with today in month index 2 and birth in month index
        // 7, gives 33. When the months are equal, the day of the month decides.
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


    /**
     * Sends the whole prescription as a multipart POST through the fragment's queue. tag_count and
     * medicinecounts decide whether tests and medicine rows are included, while the other sections
     * depend on the count strings from the arguments. The progress dialog stays up until a
     * response or an error arrives.
     */
    public void Save_button(String Full_name, String Patient_id, String booking_id,
                            String Mobile_no, String Complaint, String browser_imae, String medical_advice,
                            String patient_notes, String arraycount, String diagnosis_count, String diagnosis_profesion,
                            ArrayList<Test_Recent_Log> test_recent_logs, ArrayList<Test_Diagnosis_list> test_diagnosis_lists, ArrayList<Medicine_Data> medicine_datas,
                            ArrayList<Tag_List> list_tag, String tag_count, String medicinecounts) {
        // context is captured once, so the error toast uses the same context the dialog was
        // created with.
        final Context context = getContext();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.Please_wait));
        pDialog.show();
        pDialog.setCancelable(false);


        Response.Listener<NetworkResponse> responseListener = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                // The body bytes are decoded with the platform default charset.
                String results = new String(response.data);

                Log.e("ccbookingapi_responce", "=" + results);
                pDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(results);
                    String message = obj.getString("message");
                    String resultCode = obj.getString("resultCode");

                    // Only "200" carries a url, which goes to Successfully for download. "440"
                    // logs out and "400" shows the server's message; other codes change nothing
                    // visible.
                    if (resultCode.equalsIgnoreCase("200")) {
                        String url = obj.getString("url");
                        Successfully(message, url);

                    } else if (resultCode.equalsIgnoreCase("440")) {
                        ((UpdatePrescription) getContext()).Logout();
                    } else if (resultCode.equalsIgnoreCase("400")) {
                        ((UpdatePrescription) getContext()).ToastMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Network failures close the progress dialog and show a server error message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(context, R.string.Server_Error, Toast.LENGTH_LONG).show();
                // dismiss is wrapped so an exception it throws is printed instead of escaping the
                // callback.
                try {
                    pDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Sets up the multipart POST request with the target url,
         * the listener and the error listener.
         */
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                "https://www.medapp.example/prescription/createprescriptionapi", responseListener, errorListener) {
            /**
             * Passes the form fields and their keys to the server.
             *
             * @return the form fields
             */
            @Override
            protected Map<String, String> getParams() {
                // Fields are rebuilt on each getParams call. Values such as gender, age and dob
                // come from PatientFullDetails_method, so a submit before that response sends
                // their starting values.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("clinic_id", clinic_id);
                params.put("user_type_id", usertypeid);
                params.put("doctor_id", user_id);
                params.put("auth_key", auth_key);
                params.put("pt_mobile", Mobile_no);
                params.put("pt_hiddenid", Patient_id);
                params.put("pt_name", Patient_id);
                params.put("ptname", Full_name);
                params.put("status", "1");
                params.put("edited_id", booking_id);
                // diag_test_ids, tobeCopy and is_video start empty. Later puts replace them:
                // diag_test_ids when tests are attached, and the other two with "0" at the end.
                params.put("diag_test_ids", "");
                params.put("tobeCopy", "");
                params.put("is_video", "");
                params.put("pt_gender", gender);
                params.put("pt_dob", dob);
                params.put("pt_age", age);
                params.put("pt_weight", patient_weight);
                params.put("pt_height", patient_height);
                params.put("pt_email", email);
                params.put("dr_pt_id", Patient_id);
                params.put("pt_aadhar", "");
                params.put("pt_complaint", Complaint);
                params.put("medical_advice", medical_advice);
                params.put("special_notes", patient_notes);
                if (latterhead.equalsIgnoreCase("Yes")) {
                    params.put("show_notes_letterhead", "1");
                } else {
                    params.put("show_notes_letterhead", "0");
                }

                params.put("messaging", Message);

                // Test results are sent as parallel indexed arrays; l starts at p, which is 0, and
                // moves with i.
                int p = 0;
                if (arraycount.equalsIgnoreCase("1")) {
                    if (test_recent_logs.size() > 0) {
                        for (int i = 0, l = p; i < test_recent_logs.size(); i++, l++) {
                            params.put("test_name[" + l + "]", test_recent_logs.get(i).getTest_name());
                            params.put("test_result[" + l + "]", test_recent_logs.get(i).getTest_results());
                            params.put("test_date[" + l + "]", test_recent_logs.get(i).getTest_date());

                        }

                    }
                }


                // Ids are prepended, so tests with ids 5 then 9 give "9,5," with a trailing comma.
                if (tag_count.equalsIgnoreCase("1")) {

                    String tag_id = "";
                    for (int i = 0; i < Add_tag.size(); i++) {
                        tag_id = Add_tag.get(i).getId() + "," + tag_id;
                    }

                    System.out.println("Add_tag_Tag_List" + tag_id);

                    params.put("diag_test_ids", tag_id);
                }


                // For diagnosis id 4 at position 0, this writes diagnose_id[0]=4 and
                // selected_diag_med_id[4][0] with the checked ids. Each test in the stored
                // test_recordss JSON then adds selected_diag_test_id[4][n] with its test_id, where
                // n counts from 0.
                if (diagnosis_count.equalsIgnoreCase("1")) {
                    if (test_diagnosis_lists.size() > 0) {
                        int o = 0;
                        for (int i = 0, l = o; i < test_diagnosis_lists.size(); i++, l++) {
                            params.put("diagnose_id[" + i + "]", test_diagnosis_lists.get(i).getDiagnosis_id());
                            params.put("selected_diag_med_id[" + test_diagnosis_lists.get(i).getDiagnosis_id() + "][" + l + "]", test_diagnosis_lists.get(i).getDiagnosis_check_Ids());

                            String test_recordss = test_diagnosis_lists.get(i).getTest_recordss();

                            // An empty string means the diagnosis has no test records. Text that
                            // is not a JSON array is printed and skipped, and keys already added
                            // stay in the map.
                            if (!test_recordss.equalsIgnoreCase("")) {

                                try {
                                    JSONArray jsonARRY = new JSONArray(test_recordss);

                                    int iii = 0;
                                    for (int j = 0; j < jsonARRY.length(); j++, iii++) {
                                        JSONObject jsonPrince = jsonARRY.getJSONObject(j);

                                        params.put("selected_diag_test_id[" + test_diagnosis_lists.get(i).getDiagnosis_id() + "][" + iii + "]", jsonPrince.getString("test_id"));
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }
                }


                // Each medicine row becomes eight indexed keys. med_id and medicine_id both carry
                // the picked suggestion id, which is empty for a name typed without picking a
                // suggestion; med_type_id carries the type id.
                if (medicinecounts.equalsIgnoreCase("1")) {
                    if (medicine_datas.size() > 0) {
                        for (int i = 0, l = 0; i < medicine_datas.size(); i++, l++) {
                            params.put("med_type_id[" + l + "]", medicine_datas.get(i).getMedicine_id());
                            params.put("medicine_name[" + l + "]", medicine_datas.get(i).getMedicine_name());
                            params.put("frequency_id[" + l + "]", medicine_datas.get(i).getFrequencys_id());
                            params.put("special_instruction[" + l + "]", medicine_datas.get(i).getSpcial_instraction());
                            params.put("duration_time[" + l + "]", medicine_datas.get(i).getDuration());
                            params.put("duration_id[" + l + "]", medicine_datas.get(i).getDayss());
                            params.put("med_id[" + l + "]", medicine_datas.get(i).getMed_idString());
                            params.put("medicine_id[" + l + "]", medicine_datas.get(i).getMed_idString());

                        }

                    }
                }

                // Same procedure key layout as in onCreateView, written into this request's own
                // map.
                if (procedurecount.equalsIgnoreCase("1")) {
                    if (procedurelist.size() > 0) {
                        int no = 0;
                        for (int i = 0, l = no; i < procedurelist.size(); i++, l++) {
                            params.put("procedure_date[" + l + "]", procedurelist.get(i).getEt_Date());
                            params.put("pre_instruction[" + l + "]", procedurelist.get(i).getEt_Pre_Instructions());
                            params.put("post_instruction[" + l + "]", procedurelist.get(i).getTv_Post_Instructions());
                            params.put("procedure[" + l + "]", procedurelist.get(i).getTv_proceducer_id());
                            int v = procedurelist.get(i).getCount_Lenth();
                            params.put("comment[" + l + "]", procedurelist.get(i).getEt_Comment());

                            ArrayList<String> procedurelistone = procedurelist.get(i).getOne();
                            ArrayList<String> procedurelisttwo = procedurelist.get(i).getTwo();
                            ArrayList<String> procedurelistthree = procedurelist.get(i).getThree();
                            ArrayList<String> procedurelistfour = procedurelist.get(i).getFour();
                            String postioncheck=procedurelist.get(i).getPostioncheck();

                            if (postioncheck.equalsIgnoreCase("0")) {

                                if (procedurelistone != null) {

                                    int c = 0;
                                    for (int j = 0; j < procedurelistone.size(); j++, c++) {
                                        params.put("teeth_no[" + v + "][" + c + "]", procedurelistone.get(j));
                                    }
                                }

                            }

                            if (postioncheck.equalsIgnoreCase("1")) {
                                if (procedurelisttwo != null) {
                                    int c = 0;
                                    for (int j = 0; j < procedurelisttwo.size(); j++, c++) {
                                        params.put("teeth_no[" + v + "][" + c + "]", procedurelisttwo.get(j));
                                    }

                                }
                            }
                            if (postioncheck.equalsIgnoreCase("2")) {
                                if (procedurelistthree != null) {
                                    int c = 0;
                                    for (int j = 0; j < procedurelistthree.size(); j++, c++) {
                                        params.put("teeth_no[" + v + "][" + c + "]", procedurelistthree.get(j));
                                    }
                                }
                            }
                            if (postioncheck.equalsIgnoreCase("3")) {

                                if (procedurelistfour != null) {
                                    int c = 0;
                                    for (int j = 0; j < procedurelistfour.size(); j++, c++) {
                                        params.put("teeth_no[" + v + "][" + c + "]", procedurelistfour.get(j));
                                    }
                                }
                            }


                            System.out.println("procedurelistone=====" + procedurelistone + "two=======" + procedurelisttwo + "three======" + procedurelistthree + "four======" + procedurelistfour);
                        }
                    }
                }
                // Sent as the text field shows it: day/month/year from the picker, or the value
                // returned by Get_method.
                params.put("next_review", et_Next_Review.getText().toString());
                params.put("letterhead_type", latterhead_complete);
                params.put("is_video", "0");
                params.put("tobeCopy", "0");
                params.put("diagnose_instructions", diagnosis_profesion);

                // the session key stays out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("auth_key");
                Log.e("prescription_params", "==" + loggedParams);

                return params;
            }

            /*
            *pass files using below method
            * */
            @Override
            protected Map<String, DataPart> getByteData() {
                // When browser_imae holds a URI, the content behind it is read fully into memory
                // and attached under patient_doc[] as a JPEG part. Any read failure is printed,
                // and the request then goes without the file.
                Map<String, DataPart> params = new HashMap<>();

                if (!browser_imae.equalsIgnoreCase("")) {
                    try {
                        Uri targetUri = Uri.parse(browser_imae);
                        InputStream paramInputStream = getContext().getContentResolver().openInputStream(targetUri);
                        try {
                            byte[] news = FragmentPrescriptiontwo.this.getBytes(paramInputStream);
                            params.put("patient_doc[]", new DataPart("medapp_prescription.jpg", news, "image/jpeg"));
                        } finally {
                            // Closed in finally so the stream is released even when reading fails.
                            paramInputStream.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                Log.e("patient_doc_params", "==" + params);
                return params;
            }
        };

        // Each try times out after 50000 ms, with Volley's default retry count and backoff
        // multiplier.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(multipartRequest);

    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; an empty stream gives an empty
     * array. The caller stays responsible for closing the stream.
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
     * Shows a non-cancelable dialog with the server message and starts downloading the PDF from
     * url at once, under a random seven-digit file name. OK and cancel both set
     * PatientDetailsActivity.Value_send and finish the host. Print waits for the download, and
     * share sends the file to one fixed app.
     */
    public void Successfully(String message, String url) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.successfuly_invoice, null);

        final ImageView bt_cancels = (ImageView) view1.findViewById(R.id.bt_cancels);
        final TextView tv_messages = (TextView) view1.findViewById(R.id.tv_messages);
        final Button bt_okkk = (Button) view1.findViewById(R.id.bt_okkk);
        final ImageButton bt_print = (ImageButton) view1.findViewById(R.id.bt_print);
        final ImageButton bt_share = (ImageButton) view1.findViewById(R.id.bt_share);


        final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this.getActivity())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setHeaderView(view1);
        builder.setCancelable(false);
        // Both the builder and the shown dialog are made non-cancelable, so only the dialog's own
        // buttons close it.
        show = builder.show();
        show.setCancelable(false);
        tv_messages.setText(message);
        bt_okkk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                PatientDetailsActivity.Value_send = true;

                ((UpdatePrescription) getContext()).finishActivity();

            }
        });


        bt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // pdfFile is assigned by DownloadFile on a background thread. Printing waits
                // SPLASH_TIME_OUT, 3000 ms, and keeps waiting in such steps until the download
                // has finished.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A null downloadFile skips the wait, and printing starts right away.
                        if (downloadFile != null && downloadFile.getStatus() != AsyncTask.Status.FINISHED) {
                            new Handler().postDelayed(this, SPLASH_TIME_OUT);
                            return;
                        }
                        PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
                        // pdfFile is the file DownloadFile created in the public Downloads folder;
                        // PdfDocumentAdapter copies it to the printer as is.
                        String path = pdfFile.toString();

                        String jobName = "Document";
                        printManager.print(jobName, new PdfDocumentAdapter(getActivity(), path),
                                new PrintAttributes.Builder().build());


                    }
                }, SPLASH_TIME_OUT);


            }
        });

        bt_cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                PatientDetailsActivity.Value_send = true;
                ((UpdatePrescription) getContext()).finishActivity();
            }
        });

        try {

            // The name is kept in namensss so the share button can rebuild the same path in
            // Downloads.
            namensss = getSaltString();

            Log.v("", "name pdfFile invoked " + namensss);
            downloadFile = new DownloadFile();
            // Arguments are the url and then the file name, matching strings[0] and strings[1] in
            // doInBackground.
            downloadFile.execute(url, "Spirals" + namensss + ".pdf");

        } catch (Exception e) {
        }

        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            "Spirals" + namensss + ".pdf");
                    // FileProvider turns the file into a content URI under the given authority,
                    // which must match the provider the app declares so the receiving app can read
                    // the file.
                    Uri fileProvider = FileProvider.getUriForFile(getContext(), "in.bribevex.spiralsdoctor", outputFile);
                    System.out.println("outputFile" + fileProvider);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, fileProvider);
                    // setPackage limits the send to one app. When that app is not installed,
                    // startActivity throws ActivityNotFoundException, which is caught here.
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);


                } catch (ActivityNotFoundException anfe) {
                    anfe.fillInStackTrace();
                }

            }
        });

    }

    /**
     * Feeds an existing PDF file to the print framework unchanged: layout reports a document of
     * unknown page count, and write copies the file's bytes.
     */
    public static class PdfDocumentAdapter extends PrintDocumentAdapter {
        Context context = null;
        String pathName = "";

        public PdfDocumentAdapter(Context context, String path) {
            this.context = context;
            this.pathName = path;
        }

        @Override
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
            // A cancelled layout reports the cancellation and stops without building document
            // info.
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            } else {
                // setPageCount(-1) is PrintDocumentInfo.PAGE_COUNT_UNKNOWN. The boolean passed on
                // marks the layout as changed whenever the new attributes differ from the old
                // ones.
                PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder("print_output.pdf");
                builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(-1)
                        .build();
                callback.onLayoutFinished(builder.build(), !printAttributes1.equals(printAttributes));

            }

        }//onLayout


        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            InputStream input = null;
            OutputStream output = null;
            try {
                File fileIn = new File(pathName);
                input = new FileInputStream(fileIn);

                output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                final byte[] buf = new byte[16384];
                int bytesRead;
                // Copies 16 KB at a time and stops early on cancellation; the check after the loop
                // then reports a cancel instead of a finish.
                while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {

                    output.write(buf, 0, bytesRead);
                }
                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                    return;
                } else {
                    // All pages are reported as written whatever ranges were requested, since the
                    // whole file is copied.
                    writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }

            } catch (Exception e) {
                // Any failure, such as a missing file, is reported to the framework with the
                // exception's message.
                writeResultCallback.onWriteFailed(e.getMessage());
            } finally {
                // Both streams are closed whatever happened, and errors while closing are dropped.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {

                }
            }

        }

        //onWrite Ends
    } //Inner Class

    /**
     * Builds a string of decimal digits. nextFloat lies in [0,1), so multiplying by 10 and
     * truncating gives an index from 0 to 9. One digit is appended per pass until the length
     * reaches 7, so the result always has exactly seven characters, leading zeros included.
     */
    protected String getSaltString() {
        String SALTCHARS = "0123456789";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 7) {
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }


    /**
     * Runs off the main thread. It creates the named file in the public Downloads folder, assigns
     * it to pdfFile and passes the url and the file to FileDownloader.downloadFile. A failed
     * create is logged, and the download call still runs.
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
     * Loads the saved prescription for booking_id: next review date, medicine rows and attached
     * tests. Saved rows replace the contents of medicine_datas.
     */
    private void Get_method() {
        // The progress dialog stays up until the response or the error arrives, and both paths
        // dismiss it.
        pDialog_ss = new ProgressDialog(getContext());
        pDialog_ss.setMessage(getString(R.string.Please_wait));
        pDialog_ss.show();
        pDialog_ss.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.medapp.example/prescription/getprescriptiondetailsapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog_ss.dismiss();
                        Log.e("Prescriptiondt_API", "=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {

                                JSONObject jsonObjectdet = jsonObject.getJSONObject("booking_details");
                                // The review date is shown exactly as the server sends it.
                                String next_reviewss = jsonObjectdet.getString("next_review");

                                et_Next_Review.setText(next_reviewss);
                                JSONArray jsonArray = jsonObjectdet.getJSONArray("booking_medicines");

                                // Saved rows replace the local list only when there is at least
                                // one; an empty array keeps rows the user already added.
                                if (jsonArray.length() != 0) {
                                    medicine_datas.clear();
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(j);
                                        Medicine_Data medicine_data = new Medicine_Data();

                                        medicine_data.setMedicine_type(jsonObj.getString("medicine_type_name"));
                                        medicine_data.setMed_idString(jsonObj.getString("medicine_id"));
                                        medicine_data.setMedicine_id(jsonObj.getString("med_type_id"));
                                        medicine_data.setMedicine_name(jsonObj.getString("medicine_name"));
                                        medicine_data.setMedicine_time(jsonObj.getString("frequency_name"));
                                        medicine_data.setFrequencys_id(jsonObj.getString("frequency_id"));
                                        medicine_data.setSpcial_instraction(jsonObj.getString("special_instruction"));

                                        // duration_id holds an amount and a unit separated by a
                                        // space: "5 Days" becomes duration "5" and unit "Days". An
                                        // empty value leaves both unset.
                                        if (!jsonObj.getString("duration_id").equalsIgnoreCase("")) {
                                            String[] separated = jsonObj.getString("duration_id").split(" ");
                                            String part1 = separated[0];
                                            String part2 = separated[1];
                                            medicine_data.setDuration(part1);
                                            medicine_data.setDayss(part2);
                                        }


                                        medicine_datas.add(medicine_data);
                                    }
                                    re_medicine_list.setHasFixedSize(true);
                                    layoutManager_medicine = new GridLayoutManager(getContext(), 1);
                                    re_medicine_list.setLayoutManager(layoutManager_medicine);
                                    re_medicine_list.setItemAnimator(new DefaultItemAnimator());
                                    recyclerle_medicine = new Recyclerle_Medicine(getContext(), medicine_datas);
                                    re_medicine_list.setAdapter(recyclerle_medicine);
                                    re_medicine_list.setNestedScrollingEnabled(false);
                                    recyclerle_medicine.notifyDataSetChanged();
                                }

                                // booking_tests is first read as a string. An empty string means
                                // no tests; anything else is parsed as an array, and each entry is
                                // attached through Add_Tag, which shows a toast for ids already
                                // present.
                                String booking_tests = jsonObjectdet.getString("booking_tests");
                                if (!booking_tests.equalsIgnoreCase("")) {
                                    JSONArray tag_list = jsonObjectdet.getJSONArray("booking_tests");
                                    if (tag_list.length() != 0) {
                                        for (int j = 0; j < tag_list.length(); j++) {
                                            JSONObject tag_listobj = tag_list.getJSONObject(j);


                                            Add_Tag(tag_listobj.getString("value_name"), tag_listobj.getString("id"));
                                        }
                                    }
                                }


                            } else if (resultCode.equalsIgnoreCase("440")) {
                                ((UpdatePrescription) getContext()).Logout();
                                pDialog_ss.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog_ss.dismiss();

                        Toast toast = Toast.makeText(getContext(), getString(R.string.Server_Error), Toast.LENGTH_LONG);
                        toast.show();

                        Log.d("rescriptiondetailsapi", "==" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", auth_key);
                params.put("booking_id", booking_id);

                // the session key stays out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("auth_key");
                Log.d("rescriptiondet_param", "==" + loggedParams);

                return params;
            }
        };
        VolleySingleton.getInstance(getContext()).

                addToRequestQueue(stringRequest);


    }

    /**
     * Shows medicine rows from the list it was given, which is the fragment's medicine_datas, so
     * removals here change what Save_button sends.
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
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.medicine_list, null);
            return new Recyclerle_Medicine.ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(Recyclerle_Medicine.ViewHolder holder, final int position) {
            // - get element from your dataSet at this position
            // - replace the contents of the view with that element
            holder.tv_medicine_type.setText(itemsData.get(position).getMedicine_type());
            holder.tv_medicine_name.setText(itemsData.get(position).getMedicine_name());
            holder.tv_medicine_time.setText(itemsData.get(position).getMedicine_time());
            holder.tv_medicine_duration.setText(itemsData.get(position).getDuration());
            holder.tv_medicine_day.setText(itemsData.get(position).getDayss());

            holder.cancellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row, then Delete_condtion redraws. position is the value
                    // captured at bind time; the full notify rebinds all rows so later taps use
                    // fresh indices.
                    deleteItem(position);
                    Delete_condtion(position);
                    notifyDataSetChanged();

                }
            });
        }


        /**
         * Removes the entry from the shared list and notifies the view of the removed index and
         * the shifted range.
         */
        private void deleteItem(int _index) {
            itemsData.remove(_index);
            notifyItemRemoved(_index);
            notifyItemRangeChanged(_index, itemsData.size());
        }


        @Override
        public int getItemCount() {
            return itemsData.size();
        }


        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView cancellimage;
            public TextView tv_medicine_type, tv_medicine_name, tv_medicine_time, tv_medicine_duration, tv_medicine_day;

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
     * Lists recent test logs as tappable chips. A tap attaches that test through Add_Tag, which
     * shows a toast instead when the id is already attached.
     */
    public class Adapter_TestAdd extends RecyclerView.Adapter<Adapter_TestAdd.ViewHolderKlasse> {

        Context context;
        ArrayList<Recent_test_log> list = new ArrayList<Recent_test_log>();
        int positions = -1;

        private Adapter_TestAdd(Context context, ArrayList<Recent_test_log> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ViewHolderKlasse onCreateViewHolder(ViewGroup parent, int i) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.singletagelist, null);

            return new ViewHolderKlasse(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderKlasse holder,
                                     final int position) {


            holder.bt_check.setText(list.get(position).getTest_name());
            holder.bt_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the log's own id, so the same duplicate check as the search box
                    // applies.
                    Add_Tag(list.get(position).getTest_name(), list.get(position).getId());
                    notifyDataSetChanged();
                }
            });

        }


        @Override
        public int getItemCount() {
            return this.list.size();
        }


        public class ViewHolderKlasse extends RecyclerView.ViewHolder {
            TextView bt_check;

            public ViewHolderKlasse(View itemView) {
                super(itemView);

                bt_check = itemView.findViewById(R.id.bt_check);


            }

        }


    }

    /**
     * Read-only view of the diagnosis list from the arguments: each row shows its checked-name
     * text and its name, and the delete area is hidden.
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
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diagnosis_list, null);
            return new Recyclerle_diagnosis.ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(Recyclerle_diagnosis.ViewHolder holder, final int position) {
            // - get element from your dataSet at this position
            // - replace the contents of the view with that element
            holder.tv_diagnosis_check.setText(itemsData.get(position).getDiagnosis_name_check());
            holder.tv_diagnosis_name.setText(itemsData.get(position).getDiagnosis_name());
            holder.ll_deletedview.setVisibility(View.GONE);
        }


        /**
         * Removes an entry from the shared diagnosis list and notifies the view of the removed
         * index and the shifted range.
         */
        private void deleteItem(int _index) {
            itemsData.remove(_index);
            notifyItemRemoved(_index);
            notifyItemRangeChanged(_index, itemsData.size());
        }


        @Override
        public int getItemCount() {
            return itemsData.size();
        }


        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView bt_diagnosiscancel;
            public TextView tv_diagnosis_name;
            CheckBox tv_diagnosis_check;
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

}
