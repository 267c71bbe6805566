/*
 * Builds a diagnosis form with a name, notes, one or more medicine rows and a chosen set of lab
 * tests, then posts it to the web service. On start it sends two requests. One fetches the
 * medicine-type and frequency dropdown values; its response creates the medicine-row adapter. The
 * other fetches the doctor's tests, which fill testModelLists. The user moves tests between
 * testModelLists and recommendModelLists by tapping, and only the recommend list is sent. Save
 * validates the form, serialises the rows into a JSON array and posts them with the test ids; a
 * 440 result code starts a logout that clears stored preferences and returns to sign-in.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.ViewReportFragment.ViewReportActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.Adapter_recyelerAdd;
import in.bribevex.spiralsdoctor.adapter.Recommend_CustomAdapter;
import in.bribevex.spiralsdoctor.model.Frequency;
import in.bribevex.spiralsdoctor.model.Medicine;
import in.bribevex.spiralsdoctor.model.RecommendModelList;
import in.bribevex.spiralsdoctor.model.RecyclerViewAdd_model;
import in.bribevex.spiralsdoctor.utils.OnClinicListnere;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClinicListnere so the medicine-row adapter can report values back through rbvalue;
 * the adapter receives this activity as its last constructor argument.
 */
public class AddDiagnosisActivity extends AppCompatActivity implements OnClinicListnere {
    /**
     * test_RecyclerView shows testModelLists, recommends_RecyclerView shows recommendModelLists,
     * and recyclerViewAdd shows the medicine rows.
     */
    RecyclerView test_RecyclerView,recyclerViewAdd;
    LinearLayout visiblelayout;
    AutoCompleteTextView name_ed,diagnose_ed;
    Button save_btndiagnose;
    private Context context;
    private Recommend_CustomAdapter test_customAdapter;
    private Recommend_CustomAdapter recommend_customAdapter;
    RecyclerView recommends_RecyclerView;
    Adapter_recyelerAdd recylerviewadd;
    TextView mTitle;
    private ProgressDialog progressDialog;
    /**
     * Dropdown choices for the medicine rows. SetMainTask fills them before the row adapter is
     * built from them.
     */
    private ArrayList<Frequency> spinners_model_frequncies = new ArrayList<Frequency>();
    private ArrayList<Medicine> spinners_model_medicines = new ArrayList<Medicine>();
    private SharedPreferences sharedpreferences;
    String userid,usertypeid,accesstoken,clinic_id,clininame;
    /**
     * Tests chosen for the diagnosis; on save their ids become diag_test_ids.
     */
    ArrayList<RecommendModelList> recommendModelLists = new ArrayList<>();
    /**
     * Tests available but not chosen, filled by getAllTests.
     */
    ArrayList<RecommendModelList> testModelLists = new ArrayList<>();
    StringBuilder sb = new StringBuilder();
    /**
     * Last value reported through rbvalue; "0" until the first callback.
     */
    String selected_value="0";
    /**
     * Parameter map reused by Logout; each call overwrites its keys rather than clearing the map.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * Shared by getAllTests, which leaves the last parsed test id in it, and Setvalidate, which
     * resets and rebuilds it before each save.
     */
    String doc_test_id = "";
    /**
     * Hold the last values parsed in SetMainTask; each parsed entry is also stored in the spinner
     * lists.
     */
    String mid,mname,freq_id,freq_name;
    ImageView ivBackwardArrow,ivForwardArrow,addplus;
    TextView add;
    /**
     * Activity-owned queue, used only for the logout request; the other requests go through
     * VolleySingleton.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diagnosis);
        this.context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Diagnose");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        queue=Volley.newRequestQueue(AddDiagnosisActivity.this);

        progressDialog=new ProgressDialog(AddDiagnosisActivity.this);

        visiblelayout = (LinearLayout) findViewById(R.id.visiblelayout);
        name_ed = (AutoCompleteTextView) findViewById(R.id.name_ed);
        diagnose_ed = (AutoCompleteTextView) findViewById(R.id.diagnose_ed);
        save_btndiagnose = (Button) findViewById(R.id.save_btndiagnose);
        recommends_RecyclerView = (RecyclerView) findViewById(R.id.recommends_RecyclerView);
        test_RecyclerView = (RecyclerView) findViewById(R.id.test_RecyclerView);
        recyclerViewAdd = (RecyclerView) findViewById(R.id.recylerviewadd);

        // Stored session values; the user id and type id go out with every request.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id","");
        usertypeid = sharedpreferences.getString("user_type_id","");
        accesstoken = sharedpreferences.getString("auth_key","");

        Intent intent = getIntent();
        // The token from the "KEY" extra replaces the one read from preferences, so later requests
        // send the caller's value.
        accesstoken = intent.getStringExtra("KEY");
        clinic_id = intent.getStringExtra("CID");
        clininame = intent.getStringExtra("CLINICNAME");
        // Logs only whether a token is present, not its value.
        Log.e("AD_accesstoken","=="+(!TextUtils.isEmpty(accesstoken)));


        // Both loads start before the list adapters below exist. Volley delivers responses on the
        // main thread, so their callbacks run only after onCreate returns, and by then
        // test_customAdapter has been assigned.
        SetMainTask();

        getAllTests();

        save_btndiagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Setvalidate();
            }
        });
        // Both lists use the same adapter type and rows move between them as objects, so a
        // RecommendModelList keeps its name, id and selected flag in either list.
        test_customAdapter = new Recommend_CustomAdapter(testModelLists, context, new Recommend_CustomAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                // While any row in this list is selected, a tap toggles selection. Only when
                // nothing is selected does a tap move the row into the recommend list. Only rows
                // in the recommend list are sent as diag_test_ids.
                if (checkForExistingSelection(testModelLists)) {
                    RecommendModelList recommendModelList = testModelLists.get(position);
                    recommendModelList.setSelected(!recommendModelList.isSelected());
                    testModelLists.set(position, recommendModelList);
                    test_customAdapter.notifyDataSetChanged();
                }else {

                    // With no selection the tapped row's selected flag is false, so it arrives in
                    // the other list unselected.
                    RecommendModelList recommendModelList = testModelLists.get(position);
                    // The row is added to the target list before it is removed from the source;
                    // remove(Object) takes out the first element equal to it.
                    recommendModelLists.add(recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();

                    testModelLists.remove(recommendModelList);
                    test_customAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClicked(int position) {
                // A long press toggles the row whatever the other rows hold. It is the only way to
                // select the first row, since a plain tap with nothing selected moves the row
                // instead.
                RecommendModelList recommendModelList = testModelLists.get(position);
                recommendModelList.setSelected(!recommendModelList.isSelected());
                testModelLists.set(position, recommendModelList);
                test_customAdapter.notifyDataSetChanged();
                return false;
            }
        });

        test_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        test_RecyclerView.setAdapter(test_customAdapter);
        recommend_customAdapter = new Recommend_CustomAdapter(recommendModelLists, context, new Recommend_CustomAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                // Same rule in reverse: with no selection, a tap moves the row back into
                // testModelLists, so it is no longer sent.
                if (checkForExistingSelection(recommendModelLists)) {
                    RecommendModelList recommendModelList = recommendModelLists.get(position);
                    recommendModelList.setSelected(!recommendModelList.isSelected());
                    recommendModelLists.set(position, recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();
                }else {
                    RecommendModelList recommendModelList = recommendModelLists.get(position);
                    testModelLists.add(recommendModelList);
                    test_customAdapter.notifyDataSetChanged();

                    recommendModelLists.remove(recommendModelList);
                    recommend_customAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public boolean onItemLongClicked(int position) {
                // As in the test list, a long press is what starts selection mode here.
                RecommendModelList recommendModelList = recommendModelLists.get(position);
                recommendModelList.setSelected(!recommendModelList.isSelected());
                recommendModelLists.set(position, recommendModelList);
                recommend_customAdapter.notifyDataSetChanged();
                return false;
            }
        });
        recommends_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        recommends_RecyclerView.setAdapter(recommend_customAdapter);

        // adds another medicine row
        addplus = (ImageView) findViewById(R.id.addplus);

        addplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // recylerviewadd is created only after the dropdown response parses. Until then it
                // is null and the tap is ignored. The insert notice and the scroll both target
                // position 0.
                if (recylerviewadd == null) {
                    return;
                }
                recylerviewadd.addNewItem();
                recylerviewadd.notifyItemInserted(0);
                recyclerViewAdd.scrollToPosition(0);
            }
        });

    }

    /**
     * Returns true if at least one row is selected and false for an empty list. The loop visits
     * every row, so the result does not depend on which row is selected.
     */
    private boolean checkForExistingSelection(ArrayList<RecommendModelList> recommendModelization) {
        boolean isExist = false;
        for (int i = 0; i < recommendModelization.size(); i++) {
            if (recommendModelization.get(i).isSelected()) {
                isExist = true;
            }
        }
        return isExist;
    }
    /**
     * Checks the inputs in a fixed order and stops at the first problem: name, then notes, then at
     * least one medicine row, then the adapter's own row check. That check returns an empty string
     * when all rows pass and a message otherwise. Only when everything passes does it build the
     * payload and call AdapterTas_Main.
     */
    public void Setvalidate(){
        String inputname = name_ed.getText().toString();
        String inputdiagnote = diagnose_ed.getText().toString();

        if (TextUtils.isEmpty(inputname)) {
            Toast toast = Toast.makeText(context,"Enter Diagnose Name." , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            name_ed.requestFocus();
        } else if (TextUtils.isEmpty(inputdiagnote)) {
            Toast toast = Toast.makeText(context,"Enter Your Diagnose Notes." , Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
            diagnose_ed.requestFocus();

        } else {
            JSONArray medicineJsonArray = new JSONArray();
            try {
                // If the dropdown load has not yet built recylerviewadd, this call throws and the
                // empty catch below ends the save with no message.
                List<RecyclerViewAdd_model> getAllData = recylerviewadd.getAllItemsFromAdapter();
                if (getAllData.size()>0) {
                    String validateFlag = recylerviewadd.validateInputs();
                    if (TextUtils.isEmpty(validateFlag)) {
                        // Each row becomes one object. A row with medicine type id 3 and frequency
                        // id 2 yields medicinetypeId 3 and frequecyId 2, plus the three text
                        // fields under medicineName, specialInstruction and duration and the three
                        // radio values under time, time_days and time_regular. Key names are sent
                        // exactly as written here.
                        for (int i = 0; i < getAllData.size(); i++) {
                            RecyclerViewAdd_model recycleritem = getAllData.get(i);
                            JSONObject medicineJsonObject = new JSONObject();
                            medicineJsonObject.put("medicinetypeId", recycleritem.getSpinnerOneSelectedValue().getMed_id());
                            medicineJsonObject.put("frequecyId", recycleritem.getSpinnerTwoSelectedValue().getFreq_id());
                            medicineJsonObject.put("medicineName", recycleritem.getEditTextOneValue());
                            medicineJsonObject.put("specialInstruction", recycleritem.getEditTextTwoValue());
                            medicineJsonObject.put("duration", recycleritem.getEditTextThreeValue());
                            medicineJsonObject.put("time", recycleritem.getRadio_month());
                            medicineJsonObject.put("time_days", recycleritem.getRadio_days());
                            medicineJsonObject.put("time_regular", recycleritem.getRadio_regular());
                            medicineJsonArray.put(medicineJsonObject);
                        }

                        // collects the ids of the recommended tests, comma separated
                        doc_test_id = "";
                        // A comma follows every id: chosen ids 4 and 7 give "4,7,", and an empty
                        // recommend list leaves "".
                        for(int i=0;i<recommendModelLists.size();i++) {
                            if(recommendModelLists.size()==0){
                                doc_test_id= recommendModelLists.get(i).getId_text();
                            }else {
                                doc_test_id = doc_test_id + recommendModelLists.get(i).getId_text() + ",";
                            }
                        }
                        // doc_test_id is read later, when Volley calls getParams to build the
                        // body, not at this call.
                        AdapterTas_Main(medicineJsonArray);
                    } else {
                        // Shows the adapter's message unchanged.
                        Toast toast = Toast.makeText(context, validateFlag, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
                else {
                    Toast toast = Toast.makeText(context,"Add medicine first!." , Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }

            }catch (Exception e){

            }
        }
    }
    /**
     * Loads both dropdown lists with one POST whose module is alldropdownvalues. The spinner is a
     * local dialog, so only this request's own response or error closes it, separately from the
     * shared progressDialog.
     */
    private void SetMainTask() {

        final ProgressDialog pDialogaddall = new ProgressDialog(context);
        final ProgressDialog pDialog = new ProgressDialog(this, R.style.DialogTheme);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Loading...");

        pDialog.show();

        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.medportal.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is cancelled before parsing, so it also closes when the body is
                // malformed.
                pDialog.cancel();
                Log.e("checkmac;", "=" + response);

                try {
                    JSONObject jsn = new JSONObject(response);

                    // getJSONArray throws if either key is missing. That skips adapter creation
                    // and shows "No List Found.", and because this load runs only from onCreate,
                    // no medicine rows can be added for the rest of the activity's life.
                    JSONArray jsonArray = jsn.getJSONArray("Medicines_type");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);

                        mid = jo.getString("id");
                        mname = jo.getString("medicine_type_name");
                        System.out.println("spinnermacinetype value--"+ mname);
                        spinners_model_medicines.add(new Medicine(mid,mname));
                    }
                    JSONArray array_frequency = jsn.getJSONArray("Frequency");
                    for (int i = 0; i < array_frequency.length(); i++) {
                        JSONObject jo1 = array_frequency.getJSONObject(i);

                        freq_id = jo1.getString("id");
                        freq_name = jo1.getString("frequency_name");
                        System.out.println("spinnerfrequncytype value--"+ freq_name);
                        spinners_model_frequncies.add(new Frequency(freq_id,freq_name));
                    }
                    // The adapter receives the filled lists and this activity as listener. The
                    // field is assigned only here, and both the plus button and Setvalidate depend
                    // on it.
                    recylerviewadd = new Adapter_recyelerAdd(context, spinners_model_medicines, spinners_model_frequncies,AddDiagnosisActivity.this);
                    recyclerViewAdd.setLayoutManager(new LinearLayoutManager(AddDiagnosisActivity.this.context));
                    recyclerViewAdd.setAdapter(recylerviewadd);
                    // Makes the same addNewItem call the plus button makes, so the form opens with
                    // a row already added.
                    recylerviewadd.addNewItem();

                } catch (JSONException e) {
                    Toast toast = Toast.makeText(AddDiagnosisActivity.this.context, "No List Found.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast toast = Toast.makeText(AddDiagnosisActivity.this.context,
                        "Unable to send request. Please check your internet connection", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Log.d(" Response", "==" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("module", "alldropdownvalues");
                return map;
            }
        };
        // Sent through the singleton queue, so queue.stop in onDestroy does not stop it.
        VolleySingleton.getInstance(AddDiagnosisActivity.this).addToRequestQueue(sr);

    }

    /**
     * Posts the diagnosis. Name and notes are read here into final locals, while medicinearray and
     * doc_test_id are read when Volley calls getParams. resultCode 200 opens ViewReportActivity
     * with the same token, clinic id and clinic name without finishing this activity. Code 440
     * shows the server message and logs out, and any other code shows a generic credential
     * message. A body that is not JSON, or that lacks message or resultCode, is only printed.
     */
    public void AdapterTas_Main(JSONArray medicinearray) {
        System.out.println(medicinearray.toString());
        progressDialog = new ProgressDialog(context);
        // Assigned to the shared progressDialog field, so the response listener cancels whichever
        // dialog the field holds when the response arrives.
        progressDialog = new ProgressDialog(AddDiagnosisActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");

        progressDialog.show();

        final String inputname = name_ed.getText().toString();

        final String inputdiagnote = diagnose_ed.getText().toString();

        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, "https://www.medportal.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                Log.e("checksavebtn;", "=" + response);

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String messages = jsonObj.getString("message");
                    String resultCode = jsonObj.getString("resultCode");

                    if (resultCode.equalsIgnoreCase("200")) {

                        Intent intent = new Intent(getApplicationContext(), ViewReportActivity.class);
                        intent.putExtra("KEY", accesstoken);
                        intent.putExtra("CID", clinic_id);
                        intent.putExtra("CLINICNAME", clininame);
                        startActivity(intent);
                        Toast toast = Toast.makeText(context,messages , Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Toast toast = Toast.makeText(context,messages , Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        Logout();
                    } else {
                        Toast toast = Toast.makeText(context, "Please enter valid credential", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(context,"Unable to send request. Please check your internet connection" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Log.d(" Response", "==" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // action is add, doctor_id and edited_id go out empty, and description carries the
                // notes field.
                Map<String, String> params = new HashMap<>();
                params.put("module","addDiagnoses");
                params.put("dignose_name",inputname);
                params.put("user_id", userid);
                params.put("user_type_id",usertypeid);
                params.put("auth_key",accesstoken);
                params.put("description", inputdiagnote);
                params.put("medicines", medicinearray.toString());
                params.put("diag_test_ids", doc_test_id);
                params.put("action","add");
                params.put("doctor_id","");
                params.put("edited_id","");

                return params;
            }
        };
        VolleySingleton.getInstance(AddDiagnosisActivity.this).addToRequestQueue(sr);

    }

    /**
     * The toolbar's up arrow takes the same exit as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // Finishes this activity in place of the default back handling and applies the slide
        // animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops only the activity's own queue; requests already handed to VolleySingleton keep
        // running.
        queue.stop();
        super.onDestroy();
    }
    /**
     * Loads the doctor's test list into testModelLists, from which the user moves the tests to
     * send with the diagnosis into the recommend list.
     */
    private void getAllTests() {

        // Uses the same shared-field pattern as AdapterTas_Main: this listener cancels whatever
        // dialog progressDialog holds when the response arrives.
        progressDialog = new ProgressDialog(context);
        progressDialog = new ProgressDialog(AddDiagnosisActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");

        progressDialog.show();

        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, "https://www.medportal.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                Log.e("checkautoresponse;", "=" + response);

                try {
                    // Parsing requires message, resultCode and a Tests array to be present, and
                    // rows come only from DocTestslist. Any missing key throws and shows "Test
                    // List Not Available.".
                    JSONObject jsonObj = new JSONObject(response);
                    String messages = jsonObj.getString("message");
                    String resultCode = jsonObj.getString("resultCode");


                    JSONArray jsonArray1 = jsonObj.getJSONArray("Tests");

                    JSONArray jsonArray2 = jsonObj.getJSONArray("DocTestslist");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject json3 = jsonArray2.getJSONObject(i);
                        Log.e("checkauname", "=" + messages);
                        String title = json3.getString("test_name");
                        // Each entry becomes a row of test_name and lab_test_id. Because this
                        // writes into doc_test_id, Setvalidate clears it before building the id
                        // string.
                        doc_test_id = json3.getString("lab_test_id");
                        testModelLists.add(new RecommendModelList(title, (doc_test_id)));
                    }
                    test_customAdapter.notifyDataSetChanged();




                } catch (JSONException e) {
                    Toast toast = Toast.makeText(AddDiagnosisActivity.this.context,"Test List Not Available." , Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                   e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast toast = Toast.makeText(context,"Unable to send request. Please check your internet connection" , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
                Log.d(" Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("user_type_id",usertypeid);
                // Sent without auth_key; the tests are requested by user id and type only.
                params.put("module","getTests");

                return params;
            }
        };
        VolleySingleton.getInstance(AddDiagnosisActivity.this).addToRequestQueue(sr);
    }

    /**
     * Fills the shared map and hands it to readPostLogout. The dialog is non-cancelable, so the
     * user cannot close it while the logout request is pending.
     */
    public void Logout(){
        progressDialog = new ProgressDialog(AddDiagnosisActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");

        progressDialog.show();
        progressDialog.setCancelable(false);

        // The keys stay in map after the call; a second call overwrites the same four keys.
        map.put("module","logout");
        map.put("userid",userid);
        map.put("user_type_id",usertypeid);
        map.put("auth_key",accesstoken);
        System.out.println("user_id--"+userid);
        System.out.println("user_type_id--"+usertypeid);
        String c = "https://www.medportal.example/webservice-live/";
        readPostLogout(c,map);

    }
    /**
     * Posts the map on the activity's own queue. Result codes 200, 440 and 400 each clear every
     * stored preference, open SignInActivity and finish. They differ only in the message: 400 uses
     * the custom toast layout with a fixed session-expired string. Any other code, or a body that
     * fails to parse, only closes the dialog.
     */
    public void readPostLogout(String url, final HashMap<String, String> map)
    {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\n" + "Parameters: " + map.keySet());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                try
                {
                    JSONObject resultar=new JSONObject(response);
                    String message=resultar.getString("message");
                    String resultCode=resultar.getString("resultCode");

                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);
                    if (resultCode.equalsIgnoreCase("200")) {
                        progressDialog.dismiss();
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        SharedPreferences pref = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor clear = pref.edit();
                        // clear removes every key in the preferences file, not just the session
                        // keys, and commit writes synchronously before the sign-in screen starts.
                        clear.clear();
                        clear.commit();
                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();


                    }  else if (resultCode.equalsIgnoreCase("440")) {
                        Toast toast = Toast.makeText(context,message , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        SharedPreferences pref = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor clear = pref.edit();
                        clear.clear();
                        clear.commit();
                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();

                    }
                    else if (resultCode.equalsIgnoreCase("400")) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout,(ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView toast_text = layout.findViewById(R.id.text_text);
                        toast_text.setText(getString(R.string.Your_seesion_has_expired));

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();

                        context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE)
                                .edit()
                                .clear()
                                .commit();
                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }

                }
                catch (Exception e){
                    progressDialog.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast toast = Toast.makeText(AddDiagnosisActivity.this.context, "Server Error! Try again after some time." , Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();

                try {
                    // networkResponse is absent when no HTTP response arrived, for example on a
                    // timeout. The resulting exception is caught and logged, and the generic toast
                    // above is then the only message.
                    Log.e("logger - LOGOUT", "Error while calling LOGOUT API: " + new String(error.networkResponse.data));
                    String result = new String(error.networkResponse.data);
                    JSONObject jobject = new JSONObject(result);
                    result = jobject.getString("message");
                    Log.d("errormsg----",result);
                    Toast toast3 = Toast.makeText(AddDiagnosisActivity.this.context, result, Toast.LENGTH_SHORT);
                    toast3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast3.show();
                    progressDialog.dismiss();
                }
                catch (Exception e){
                    Log.d("logger - LOGOUT", "Error while parsing LOGOUT Error Response: " + e.toString());
                }
                // Runs whether or not the error body parsed, so the dialog is closed on every
                // error.
                progressDialog.dismiss();

            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {

                // Returns the caller's map unchanged, so the body holds exactly what Logout put in
                // it.
                return map;
            }
        };
        // Timeout of 300000 ms with one retry and a backoff multiplier of 1.0, so the retry allows
        // up to 600000 ms. In total the user may wait up to 900000 ms, fifteen minutes, behind the
        // non-cancelable dialog.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        queue.add(stringRequest);

    }

    /**
     * Listener callback; it stores the reported id in selected_value and logs it.
     */
    @Override
    public void rbvalue(String value_id) {
        selected_value = value_id;
        Log.e("selected_value",""+ selected_value);
    }
}
