/*
 * Lets a signed-in doctor edit one stored diagnosis, named by the "DIAGID" intent extra, and post
 * the changes back. Startup is a chain: SetMainTask fetches medicine types and frequencies and
 * builds the medicine-row adapter from them, then calls AdapterTas_Main, which fetches the
 * diagnosis and fills the name, the notes, the medicine rows and two test lists. Tapping a test
 * moves it between the attached list (recommendModelLists) and the available list
 * (testModelLists), unless a long press has put that list into selection. Save runs Setvalidate,
 * which checks the fields and rows, builds a JSON array of rows and hands it to UpdateTask; on
 * success UpdateTask opens ViewReportActivity. Every request goes to the same endpoint through the
 * shared Volley queue, and the module and action parameters pick the operation.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.ViewReportFragment.ViewReportActivity;
import in.bribevex.spiralsdoctor.adapter.Adapter_recyelerAdd;
import in.bribevex.spiralsdoctor.adapter.Recommend_CustomAdapter;
import in.bribevex.spiralsdoctor.model.Frequency;
import in.bribevex.spiralsdoctor.model.Medicine;
import in.bribevex.spiralsdoctor.model.RecommendModelList;
import in.bribevex.spiralsdoctor.model.RecyclerViewAdd_model;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form widgets, the session values from shared preferences and the lists behind the
 * three RecyclerViews. The click listeners and every network callback read and write these fields
 * directly, so they form one shared state for the screen.
 */
public class EditDiagnosisActivity extends AppCompatActivity  {
    TextView mTitle;
    /**
     * Both fields are filled from the loaded diagnosis and read back as text when the load and
     * update requests are built.
     */
    AutoCompleteTextView name_ed,description_ed;
    private Context context;
    Button save_btndiagnose;
    /**
     * Read from shared preferences; each is an empty string when nothing is stored. userid is sent
     * both as user_id and as doctor_id.
     */
    String userid,usertypeid;
    private SharedPreferences sharedpreferences;
    RecyclerView recommends_RecyclerView,test_RecyclerView,recyclerViewAdd;
    private Recommend_CustomAdapter test_customAdapter,recommend_customAdapter;
    /**
     * mname and freq_name end up holding the last medicine type name and the last frequency name
     * that SetMainTask parsed, and both requests send them. accesstoken is passed on to
     * ViewReportActivity after a successful save.
     */
    String mname,freq_name,accesstoken;
    RecyclerViewAdd_model model;
    /**
     * Stays null until the dropdown response has been parsed. The plus button checks for that
     * case, and Setvalidate relies on the adapter to get the rows.
     */
    Adapter_recyelerAdd recylerviewadd;

    TextView add;
    ImageView addplus;
    ImageView ivForwardArrow,ivBackwardArrow;
    LinearLayout visiblelayout;

    /**
     * Filled by SetMainTask. The row adapter offers these as choices, and AdapterTas_Main looks up
     * stored ids in them to preselect each row.
     */
    private ArrayList<Frequency> spinners_model_frequncies = new ArrayList<>();
    private ArrayList<Medicine> spinners_model_medicines = new ArrayList<>();
    /**
     * Tests attached to the diagnosis; their ids are joined into diag_test_ids on update. The
     * second list holds the doctor's other tests that can be attached.
     */
    ArrayList<RecommendModelList> recommendModelLists = new ArrayList<>();
    ArrayList<RecommendModelList> testModelLists = new ArrayList<>();

    /**
     * Binds the views and the session, queues the dropdown request that starts the load chain,
     * then wires the save button, both test lists and the plus button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*On BackPress used default overridePendingTransition ie slide_in_left,slide_out_left*/

        setContentView(R.layout.activity_edit_diagnosis);
        JSONArray jsarry = new JSONArray();
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        // The title is shown in the toolbar's own TextView, so the action bar's built-in title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Edit Diagnosis");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        visiblelayout = findViewById(R.id.visiblelayout);
        name_ed = (AutoCompleteTextView)findViewById(R.id.name_ed);
        description_ed = (AutoCompleteTextView)findViewById(R.id.description);

        save_btndiagnose = (Button)findViewById(R.id.save_Update);
        recommends_RecyclerView = findViewById(R.id.recommends_RecyclerView);
        test_RecyclerView = findViewById(R.id.test_RecyclerView);
        recyclerViewAdd = findViewById(R.id.recylerviewadd);

        // Session values stored under these keys; a missing key yields an empty string, and that
        // empty string is then sent as is.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        // The diagnosis is loaded once the medicine types and frequencies are (SetMainTask), so
        // its medicine rows can be shown with them. The doctor's other tests come with it.
        // Volley delivers responses on the main thread after onCreate has returned, so the
        // adapters created below already exist when the callbacks run.
        SetMainTask();
        save_btndiagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Setvalidate();

            }
        });
        // Tap on an available test. While any test in this list is selected, a tap only toggles
        // that test's selection; otherwise it moves the tapped test to the attached list.
        // recommend_customAdapter is assigned further down, but taps can only arrive after
        // onCreate has returned, so it exists by then.
        test_customAdapter = new Recommend_CustomAdapter(testModelLists, context, new Recommend_CustomAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (checkForExistingSelection(testModelLists)) {
                    RecommendModelList recommendModelList = testModelLists.get(position);
                    recommendModelList.setSelected(!recommendModelList.isSelected());
                    testModelLists.set(position, recommendModelList);
                    test_customAdapter.notifyDataSetChanged();
                } else {
                    RecommendModelList recommendModelList = testModelLists.get(position);

                    recommendModelLists.add(recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();

                    // remove(Object) drops the same instance that was just added to the other
                    // list. The item object itself moves between the lists and keeps its selected
                    // flag, which is false here because no item was selected.
                    testModelLists.remove(recommendModelList);
                    test_customAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClicked(int position) {
                // A long press toggles selection. As soon as one item is selected, later plain
                // taps in this list toggle instead of moving items.
                RecommendModelList recommendModelList = testModelLists.get(position);
                recommendModelList.setSelected(!recommendModelList.isSelected());
                testModelLists.set(position, recommendModelList);
                test_customAdapter.notifyDataSetChanged();
                return false;
            }
        });

        test_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        test_RecyclerView.setAdapter(test_customAdapter);

        // Mirror of the listener above, for the attached list. A tap with no selection moves the
        // test back to the available list, so its id is no longer sent in diag_test_ids.
        recommend_customAdapter = new Recommend_CustomAdapter(recommendModelLists, context, new Recommend_CustomAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (checkForExistingSelection(recommendModelLists)) {
                    RecommendModelList recommendModelList = recommendModelLists.get(position);
                    recommendModelList.setSelected(!recommendModelList.isSelected());
                    recommendModelLists.set(position, recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();
                } else {
                    RecommendModelList recommendModelList = recommendModelLists.get(position);

                    testModelLists.add(recommendModelList);
                    test_customAdapter.notifyDataSetChanged();

                    recommendModelLists.remove(recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClicked(int position) {
                RecommendModelList recommendModelList = recommendModelLists.get(position);
                recommendModelList.setSelected(!recommendModelList.isSelected());
                recommendModelLists.set(position, recommendModelList);
                recommend_customAdapter.notifyDataSetChanged();
                return false;
            }
        });

        recommends_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        recommends_RecyclerView.setAdapter(recommend_customAdapter);

        addplus = findViewById(R.id.addplus);
        addplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Add a new medicine row at the top*/
                if (recylerviewadd == null) {
                    // Taps before the dropdowns have loaded, or after that load failed, have no
                    // adapter to add a row to.
                    return;
                }
                recylerviewadd.addNewItem();
                // addNewItem places the row at index 0, so the insert is announced at 0 and the
                // list scrolls there to show it.
                recylerviewadd.notifyItemInserted(0);
                recyclerViewAdd.scrollToPosition(0);
            }
        });
    }

    /**
     * Returns true when at least one item in the given list is selected, and false for an empty
     * list. The parameter shadows the field of the same name, so the check runs on whichever list
     * is passed in.
     */
    private boolean checkForExistingSelection(ArrayList<RecommendModelList> testModelLists) {
        boolean existSelection = false;
        for (int i = 0; i < testModelLists.size(); i++) {
            if (testModelLists.get(i).isSelected()) {
                existSelection = true;
            }
        }
        return existSelection;
    }



    /*Set Validate on save button...*/
    public void Setvalidate(){

        // Checks the name and then the notes, and stops at the first empty one with a centred
        // toast and focus on that field. Text made only of spaces is not empty to
        // TextUtils.isEmpty and passes.
        String aname = name_ed.getText().toString();
        String adescription = description_ed.getText().toString();
        /*Validation for diagnose name was empty or not.*/
        if (TextUtils.isEmpty(aname)) {
            Toast toast = Toast.makeText(context, "Enter Diagnose Name.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            name_ed.requestFocus();
            return;
        }else if (TextUtils.isEmpty(adescription)) {
            Toast toast = Toast.makeText(context, "Enter Your Diagnose Notes.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            description_ed.requestFocus();
            return;
        }

        // editTextValueEmpty becomes true if any row has a null first or second text. The loop
        // still runs to the end and adds only the complete rows to jsonarray.
        boolean editTextValueEmpty = false;
        JSONArray jsonarray = new JSONArray();
        List<RecyclerViewAdd_model> addmodellist = null;
        // Any exception in this block ends the save with no request and no message. Examples are
        // recylerviewadd still being null, or a row whose spinner value is null, since getMed_name
        // or getFreq_name is then called on null.
        try {

            /*Add model on recyclerview
             *get All Items From Adapter
             */
            addmodellist = recylerviewadd.getAllItemsFromAdapter();

            // A form with no medicine rows is refused before anything is sent.
            if (addmodellist.size() <= 0) {
                Toast toast = Toast.makeText(context, "Add medicine first!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            for (int i = 0; i < addmodellist.size(); i++) {

                RecyclerViewAdd_model addModel = addmodellist.get(i);
                // Only null counts as missing here; an empty string is accepted.
                if (addModel.getEditTextOneValue() == null || addModel.getEditTextTwoValue() == null) {
                    editTextValueEmpty = true;

                } else {
                    // Example row: a medicine type, a frequency, a medicine name, an instruction,
                    // duration "5" and unit "Days" give spinner1Value, spinner2Value, et1Value,
                    // et2Value, et3Value "5" and time_days "Days". The other two radio values are
                    // null, and Android's JSONObject.put removes the key for a null value, so time
                    // and time_regular are left out.
                    JSONObject jsonobject = new JSONObject();

                    jsonobject.put("spinner1Value", addModel.getSpinnerOneSelectedValue().getMed_name());
                    jsonobject.put("spinner2Value", addModel.getSpinnerTwoSelectedValue().getFreq_name());
                    jsonobject.put("et1Value", addModel.getEditTextOneValue());
                    jsonobject.put("et2Value", addModel.getEditTextTwoValue());
                    jsonobject.put("et3Value", addModel.getEditTextThreeValue());
                    jsonobject.put("time", addModel.getRadio_month());
                    jsonobject.put("time_days", addModel.getRadio_days());
                    jsonobject.put("time_regular", addModel.getRadio_regular());

                    jsonarray.put(jsonobject);
                }
            }

        } catch (Exception e) {
            return;
        }

        // With every row complete, the diagnosis is stored. Otherwise the rows are redrawn and the
        // user is told to check the inputs.
        if (editTextValueEmpty == false) {

            UpdateTask(jsonarray);
        } else {

           recylerviewadd.notifyDataSetChanged();

            Toast toast = Toast.makeText(context, "Please check your inputs!", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /* Set  spinner medicine value of volley response
     * module alldropdownvalues
     */
    private void SetMainTask()
    {
        // The dialog stays up until one of the two callbacks closes it.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Posts module alldropdownvalues. The response must hold both a Medicines_type array and a
        // Frequency array, and every item needs an id and a name.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("checkmacine;","="+response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Medicine types are kept as id and name pairs. The ids stay strings
                            // and are later compared as strings with the ids of stored rows.
                            JSONArray value_array_spinner_Machine = obj.getJSONArray("Medicines_type");
                            for(int i = 0; i < value_array_spinner_Machine.length(); i++)
                            {
                                JSONObject  obj2 = value_array_spinner_Machine.getJSONObject(i);
                                String id = obj2.getString("id");
                                mname = obj2.getString("medicine_type_name"); // FETCHING VALUES USING KEYS.
                                System.out.println("spinnermacinetype value--" + mname);
                                spinners_model_medicines.add(new Medicine(id, mname));
                            }
                            JSONArray value_array_spinner_Frequncy = obj.getJSONArray("Frequency");
                            for(int i = 0; i < value_array_spinner_Frequncy.length(); i++)
                            {
                                JSONObject  obj3 = value_array_spinner_Frequncy.getJSONObject(i);
                                String id = obj3.getString("id");
                                freq_name = obj3.getString("frequency_name"); // FETCHING VALUES USING KEYS.
                                System.out.println("spinnerfrequncytype value--" + freq_name);
                                spinners_model_frequncies.add(new Frequency(id, freq_name));
                            }
                            // The row adapter is built only after both arrays parse. A JSON error
                            // therefore leaves recylerviewadd null, and the diagnosis itself is
                            // never requested.
                            recylerviewadd = new Adapter_recyelerAdd(context, spinners_model_medicines, spinners_model_frequncies, null);
                            recyclerViewAdd.setLayoutManager(new LinearLayoutManager(context));
                            recyclerViewAdd.setAdapter(recylerviewadd);
                            // This is the only call of AdapterTas_Main in the class, so the form
                            // stays empty whenever the dropdown load fails.
                            AdapterTas_Main();

                        } catch (JSONException e) {
                            // A missing key or bad JSON shows "No List Found". Entries parsed
                            // before the failure stay in the lists.
                            Toast toast = Toast.makeText(context, "No List Found", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog and shows a toast; nothing further is
                // loaded.
                pDialog.dismiss();
                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d(" Response","=="+error);

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the module name is posted; no user id or token is sent for the dropdowns.
                Map<String,String> params = new HashMap<String, String>();
                params.put("module", "alldropdownvalues");

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }

    /*Load the diagnosis, its medicines and tests for editing*/
    public void AdapterTas_Main(){
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Taken from the intent that opened this screen; if the extra is absent this is null and
        // is still put into edited_id.
        final String diag_id = getIntent().getStringExtra("DIAGID");
        // The field text is read now, when the request is built, not when it is sent. On the first
        // call, from SetMainTask, both fields are still empty.
        final String inputname = name_ed.getText().toString();
        final String inputdiagnote = description_ed.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("checkDignose_Records;","="+response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // message and resultCode must both be present, otherwise the catch
                            // below runs.
                            String message = obj.getString("message");
                            String resultcode = obj.getString("resultCode");
                            // resultCode is compared as a string. Codes other than "200" and "400"
                            // only close the dialog.
                            if (resultcode.equalsIgnoreCase("200")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                JSONArray value_array_Dignose_Records = obj.getJSONArray("Dignose_Records");
                                // Each record overwrites both fields, so with several records the
                                // last record's name and notes remain.
                                for(int i = 0; i < value_array_Dignose_Records.length(); i++)
                                {
                                    JSONObject obj1 = value_array_Dignose_Records.getJSONObject(i);
                                    String doc_id = obj1.getString("doc_id");
                                    String dignose_name = obj1.getString("dignose_name");
                                    String description = obj1.getString("description");

                                    name_ed.setText(dignose_name);
                                    description_ed.setText(description);

                                }

                                // Each stored medicine becomes a row; addNewItem puts a row on
                                // top, so the records are taken last first to keep their order.
                                JSONArray value_array_Medicine_Records = obj.getJSONArray("Medicine_Records");
                                for(int i = value_array_Medicine_Records.length() - 1; i >= 0; i--)
                                {
                                    JSONObject obj2 = value_array_Medicine_Records.getJSONObject(i);
                                    // get(0) is the row that addNewItem has just placed on top, so
                                    // the setters below fill that row. With records A, B, C the
                                    // loop fills C, then B above it, then A above B, which leaves
                                    // A, B, C on screen.
                                    recylerviewadd.addNewItem();
                                    RecyclerViewAdd_model enderModel = recylerviewadd.getAllItemsFromAdapter().get(0);
                                    // Every key read here must exist: getString throws on a
                                    // missing key and sends the whole response to the catch below.
                                    String medicine_id = obj2.getString("medicine_id");
                                    String medicine_type_id = obj2.getString("medicine_type_id");
                                    String medicine_name = obj2.getString("medicine_name");
                                    String medicine_type_name = obj2.getString("medicine_type_name");
                                    String special_instruction = obj2.getString("special_instruction");
                                    String manufacturer = obj2.getString("manufacturer");
                                    String frequency_id = obj2.getString("frequency_id");
                                    String frequency_name = obj2.getString("frequency_name");

                                    enderModel.setEditTextOneValue(medicine_name);
                                    enderModel.setEditTextTwoValue(special_instruction);
                                    enderModel.setEditTextThreeValue(obj2.getString("duration_time"));
                                    String unit = obj2.getString("duration_unit");
                                    // The unit text is matched case-sensitively, and exactly one
                                    // radio value receives it. A unit other than Days, Months or
                                    // Regular leaves all three null.
                                    enderModel.setRadio_days(unit.equals("Days") ? unit : null);
                                    enderModel.setRadio_month(unit.equals("Months") ? unit : null);
                                    enderModel.setRadio_regular(unit.equals("Regular") ? unit : null);
                                    // Finds the stored type id among the dropdown medicines. With
                                    // no match the row's spinner fields stay as addNewItem set
                                    // them. If ids repeat, the last match wins because the loop
                                    // does not stop early; the frequency lookup below works the
                                    // same way.
                                    for (int p = 0; p < spinners_model_medicines.size(); p++) {
                                        if (spinners_model_medicines.get(p).getMed_id().equals(medicine_type_id)) {
                                            enderModel.setSpinnerOneSelectedPosition(p);
                                            enderModel.setSpinnerOneSelectedValue(spinners_model_medicines.get(p));
                                        }
                                    }
                                    for (int p = 0; p < spinners_model_frequncies.size(); p++) {
                                        if (spinners_model_frequncies.get(p).getFreq_id().equals(frequency_id)) {
                                            enderModel.setSpinnerTwoSelectedPosition(p);
                                            enderModel.setSpinnerTwoSelectedValue(spinners_model_frequncies.get(p));
                                        }
                                    }
                                }
                                // The setters change the row models directly, so one full refresh
                                // after the loop redraws every filled row.
                                recylerviewadd.notifyDataSetChanged();

                                // Tests already attached to this diagnosis start in the
                                // recommended list, unselected.
                                JSONArray value_array_Diagnoses_Test_Records = obj.getJSONArray("Diagnoses_Test_Records");

                                for(int i = 0; i < value_array_Diagnoses_Test_Records.length(); i++)
                                {
                                    JSONObject obj4 = value_array_Diagnoses_Test_Records.getJSONObject(i);
                                    String diagnose_id = obj4.getString("diagnose_id");
                                    String test_id = obj4.getString("test_id");
                                    String test_name = obj4.getString("test_name");
                                    // Each attached test is stored under its test_id. The
                                    // available tests below use lab_test_id instead.
                                    recommendModelLists.add(new RecommendModelList(test_name, test_id));

                                }

                                // The doctor's other tests go into the available list.
                                JSONArray value_array_Doctor_Test_Records = obj.getJSONArray("Doctor_Test_Records");
                                for(int i = 0; i < value_array_Doctor_Test_Records.length(); i++)
                                {
                                    JSONObject obj5 = value_array_Doctor_Test_Records.getJSONObject(i);

                                    String lab_test_id = obj5.getString("lab_test_id");
                                    String test_name = obj5.getString("test_name");
                                    String doc_id = obj5.getString("doc_id");

                                    testModelLists.add(new RecommendModelList(test_name, lab_test_id));
                                }
                                // Both lists are only appended to, never cleared, before this
                                // refresh.
                                recommend_customAdapter.notifyDataSetChanged();
                                test_customAdapter.notifyDataSetChanged();

                            } else if (resultcode.equalsIgnoreCase("400")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        } catch (JSONException e) {
                            // A failed parse can leave the form half filled, so saving is switched
                            // off for the rest of this screen's life.
                            save_btndiagnose.setEnabled(false);
                            Toast toast = Toast.makeText(context, "Unable to load the diagnosis completely", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Login Response","=="+error);

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                // Uses the same module as the save but with action "edit". This response is what
                // supplies the records parsed above.
                params.put("module", "addDiagnoses");
                params.put("dignose_name", inputname);
                params.put("user_id",userid);
                params.put("user_type_id",usertypeid);
                // mname and freq_name are read when Volley builds the request body. They hold the
                // last names SetMainTask parsed.
                params.put("medicine_name", mname);
                params.put("description", inputdiagnote);
                params.put("special_instruction", freq_name);
                params.put("diag_test_ids", "");
                params.put("action","edit");
                params.put("doctor_id", userid);
                params.put("edited_id",diag_id);

                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow ends the screen the same way the back key does.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Finishes directly rather than using the default back handling, and applies the slide
        // animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }

    /*Get Test list Name Test*/
    private void getAllTests() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Posts module getTests for this user. Both Tests and DocTestslist must be present, or "No
        // List Found" is shown. Only the DocTestslist names are added to the available list.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("checkautoresponse;","="+response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            String msz = obj.getString("message");

                            String resultcode = obj.getString("resultCode");

                            JSONArray alltest = obj.getJSONArray("Tests");
                            JSONArray daoctest = obj.getJSONArray("DocTestslist");

                            for(int i = 0; i < daoctest.length(); i++)
                            {

                                Log.e("checkauname","="+msz);

                                JSONObject  obj2 = daoctest.getJSONObject(i);
                                String test_name = obj2.getString("test_name");

                                // Each entry is built from the name and a false flag, unlike the
                                // entries AdapterTas_Main builds from a name and an id.
                                testModelLists.add(new RecommendModelList(test_name, false));
                            }

                            test_customAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Toast toast = Toast.makeText(context, "No List Found", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Login Response","=="+error);

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("user_id",userid);
                params.put("user_type_id",usertypeid);
                params.put("module", "getTests");
                return params;
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

    }


    /*Update diagnose fields, medicine rows and recommended tests...*/
    public void UpdateTask(JSONArray medicines)
    {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Fetching data...");
        pDialog.show();
        // The name and notes are read when the request is built, after Setvalidate has checked
        // that neither is empty.
        final String diag_id = getIntent().getStringExtra("DIAGID");
        final String inputname = name_ed.getText().toString();
        final String inputdiagnote = description_ed.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("check_update;","="+response);


                        try {
                            JSONObject obj = new JSONObject(response);
                            String message = obj.getString("message");
                            String resultcode = obj.getString("resultCode");
                            Log.e("check_msz","="+message);

                            // On "200" the app opens the diagnoses list and passes the stored
                            // access token under "KEY". The toast is shown after the new activity
                            // is started.
                            if (resultcode.equalsIgnoreCase("200")) {

                                    new Intent(getIntent());

                                    Intent in = new Intent(getApplicationContext(), ViewReportActivity.class);
                                    in.putExtra("KEY", accesstoken);

                                    startActivity(in);
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();


                            } else {
                                // Any other code shows the server's message and leaves the form as
                                // it is, so the user can try again.
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } catch (JSONException e) {
                            // A response that is not the expected JSON is only logged; the dialog
                            // is already closed and the user sees no message.
                            e.printStackTrace();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d(" Response","=="+error);
                error.printStackTrace();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("module", "addDiagnoses");
                params.put("dignose_name", inputname);
                params.put("user_id",userid);
                params.put("user_type_id",usertypeid);
                params.put("medicine_type_id","");
                params.put("medicine_name", mname);
                params.put("description", inputdiagnote);
                params.put("frequency_id", "");
                params.put("special_instruction", freq_name);
                String diag_test_ids = "";
                // Runs when Volley builds the request body. Each attached test id is followed by a
                // comma: ids 4 and 9 give "4,9,", and an empty list gives an empty string.
                for (RecommendModelList test : recommendModelLists) {
                    diag_test_ids = diag_test_ids + test.getId_text() + ",";
                }
                params.put("diag_test_ids", diag_test_ids);
                // The rows that Setvalidate built, sent as one JSON text, for example
                // [{"spinner1Value":"…","et3Value":"5","time_days":"Days"}].
                params.put("medicines", medicines.toString());
                // Same module as the load request, but action "update" is sent instead of "edit".
                // medicine_type_id and frequency_id are always sent empty.
                params.put("action","update");
                params.put("doctor_id", userid);
                params.put("edited_id",diag_id);
                return params;
            }
        };
        // Allows 300000 ms, five minutes, for the first attempt and one retry. With a multiplier
        // of 1.0, Volley adds the current timeout to itself, so the retry may wait 600000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);


    }



}
