/*
 * Lets a doctor choose which lab tests belong to their own list. On start it posts a getTests
 * request, filling an autocomplete list and a master list from "Tests" and a doctor-specific list
 * from "DocTestslist". Taps move items between the two RecyclerViews. The add button appends a
 * typed name to whichever list lacks it and posts an addTest request with save "new", and success
 * reloads every list. The save button posts the same request with save empty and opens the report
 * screen on a 200 result. A 440 result from either save sends a logout request that clears
 * preferences and returns to sign-in.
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
import in.bribevex.spiralsdoctor.adapter.AddTestMaster_Adapter;
import in.bribevex.spiralsdoctor.adapter.MutualAddTest_CustomAdapter;
import in.bribevex.spiralsdoctor.model.MasterTestModel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the lists, adapters and request state shared by the click handlers and the three network
 * callbacks.
 */
public class AddTestActivity extends AppCompatActivity {

    /**
     * Preferences file read once in onCreate for user id, user type and auth key.
     */
    private SharedPreferences sharedpreferences;
    Context context;
    private ProgressDialog progressDialog;
    Button mainsave;
    AutoCompleteTextView input_Description_name,input_test_name;
    RecyclerView master_RecyclerView,doctorspecificlist_RecyclerView;
    AddTestMaster_Adapter master_adapter,doctorsprcific_adapter;
    /**
     * Backs the autocomplete on input_test_name; filled from "Tests" and extended with names typed
     * via the add button, so typed names stay as suggestions until the next reload clears the
     * list.
     */
    private ArrayList<MasterTestModel> autocomplete_modelListsDeails;
    private MutualAddTest_CustomAdapter mMutualFundAdapter;
    ImageView btn_testlist;
    /**
     * Activity-owned queue; only the logout request goes here, while the other two requests use
     * VolleySingleton, and onDestroy stops just this one.
     */
    private RequestQueue queue;
    /**
     * userid starts from preferences but is replaced by each "doc_id" in a getTests response, so
     * later saves and logout send the last one seen.
     */
    String userid,usertypeid,clininame,clinic_id,accesstoken;
    /**
     * Tests available to add; filled from "Tests", and an item leaves it when moved to the doctor
     * list.
     */
    ArrayList<MasterTestModel> arrayListMaster_model = new ArrayList<>();
    /**
     * The doctor's chosen tests; their ids become doc_test_ids on each save.
     */
    ArrayList<MasterTestModel> arrayListDoctor_specific_model = new ArrayList<>();
    /**
     * Reused across logouts; each call overwrites the same four keys.
     */
    private HashMap<String,String> map=new HashMap<>();
    TextView mTitle;
    /**
     * Comma-joined doctor-list ids, rebuilt right before every save request is built.
     */
    String doc_specific_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test);

        context=this;
        queue = Volley.newRequestQueue(this);
        progressDialog=new ProgressDialog(this);

        //Overriding the custom Toolbar and setting the values...
        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle =  toolbar.findViewById(R.id.toolbar_title);
        mainsave=findViewById(R.id.mainsave);
        setSupportActionBar(toolbar);
        // The title is shown through mTitle in the custom toolbar instead of the default action
        // bar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Test");

        // Display back button..
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // An empty string is the fallback when a key is absent from preferences.
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        Intent i = getIntent();
        // The auth key read from preferences is replaced by the intent extra, which is null when
        // the caller sent no "KEY"; this value is what addTest and logout send.
        accesstoken = i.getStringExtra("KEY");
        clinic_id = i.getStringExtra("CID");
        clininame = i.getStringExtra("CLINICNAME");

        input_test_name = findViewById(R.id.input_test_name);
        input_Description_name=findViewById(R.id.input_Description_name);

        master_RecyclerView=findViewById(R.id.master_RecyclerView);
        doctorspecificlist_RecyclerView=findViewById(R.id.doctorspecificlist_RecyclerView);
        btn_testlist=findViewById(R.id.btn_testlist);


        autocomplete_modelListsDeails = new ArrayList<>();
        mMutualFundAdapter = new MutualAddTest_CustomAdapter(context, autocomplete_modelListsDeails);
        // A threshold of 1 makes suggestions appear after the first typed character.
        input_test_name.setThreshold(1);
        input_test_name.setAdapter(mMutualFundAdapter);

        // Sent before the adapters below are created; Volley delivers responses on the main thread
        // after onCreate returns, so master_adapter and doctorsprcific_adapter are set by the time
        // onResponse uses them.
        CounteryCode_method();


        btn_testlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String input_test_name1 = input_test_name.getText().toString();
                Log.i("TAG", input_test_name1);

                if (!TextUtils.isEmpty(input_test_name1)) {

                    // The name joins the suggestions even when the duplicate check below then
                    // rejects it.
                    if (!isTestNameAlreadyExists(autocomplete_modelListsDeails, input_test_name1))
                    {
                        autocomplete_modelListsDeails.add(new MasterTestModel(input_test_name1));
                        mMutualFundAdapter.notifyDataSetChanged();
                    }
                    // Only a name found in both lists, compared case-insensitively, is rejected;
                    // e.g. "CBC" in the master list but not the doctor list passes and is added to
                    // the doctor list only.
                    if (isTestNameAlreadyExists(arrayListMaster_model, input_test_name1) && isTestNameAlreadyExists(arrayListDoctor_specific_model, input_test_name1))
                    {
                        Toast toast = Toast.makeText(context, "Test name already exists!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        input_test_name.requestFocus();
                    }
                    else
                        {
                        if (!isTestNameAlreadyExists(arrayListMaster_model, input_test_name1))
                        {
                            // Built from the name alone, unlike loaded entries, which also carry
                            // the server id.
                            arrayListMaster_model.add(new MasterTestModel(input_test_name1));
                            Toast toast = Toast.makeText(context, "Test Added Successfully!!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            master_adapter.notifyDataSetChanged();
                        }

                        if (!isTestNameAlreadyExists(arrayListDoctor_specific_model, input_test_name1))
                        {
                            arrayListDoctor_specific_model.add(new MasterTestModel(input_test_name1));
                            doctorsprcific_adapter.notifyDataSetChanged();
                            Toast toast = Toast.makeText(context, "Test Added Successfully!!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }


                          // Joins every doctor-list id, each followed by a comma; ids "5" and "9"
                          // give "5,9,", and an empty list gives "".
                          doc_specific_id = "";
                        for (int i = 0; i < arrayListDoctor_specific_model.size(); i++) {
                            if (arrayListDoctor_specific_model.size() == 0)
                            {
                                doc_specific_id = arrayListDoctor_specific_model.get(i).getId();

                            } else {
                                doc_specific_id = doc_specific_id + arrayListDoctor_specific_model.get(i).getId() + ",";
                            }
                        }

                        // true marks a new-test save: the request carries save "new", and success
                        // reloads the lists instead of leaving the screen.
                        Save_buttton(true);
                    }

                } else {
                    // Empty input adds nothing and sends no request.
                    Toast toast = Toast.makeText(context, "Test name can not be empty !", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    input_test_name.requestFocus();
                }
            }
        });

        mainsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rebuilds the id string and saves with save empty; a 200 result then opens the
                // report screen.
                Setvalidate();

            }
        });

        /*Master test list selected */
        master_adapter = new AddTestMaster_Adapter(arrayListMaster_model, context,  new AddTestMaster_Adapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {
                // While any master item is selected, taps only toggle selection; with none
                // selected, a tap moves the tapped item to the doctor list.
                if (checkForExistingSelection(arrayListMaster_model)) {
                    MasterTestModel model = arrayListMaster_model.get(position);
                    model.setSelected(!model.isSelected());
                    arrayListMaster_model.set(position, model);
                    master_adapter.notifyDataSetChanged();
                } else {
                    MasterTestModel model = arrayListMaster_model.get(position);
                    // The same model object is moved, so it keeps its id and selection state.
                    arrayListDoctor_specific_model.add(model);
                    doctorsprcific_adapter.notifyDataSetChanged();
                    arrayListMaster_model.remove(model);
                    master_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClicked(int position)
            {
                // Long press toggles selection, which switches taps from moving to selecting until
                // nothing in this list is selected.
                MasterTestModel model = arrayListMaster_model.get(position);
                model.setSelected(!model.isSelected());
                arrayListMaster_model.set(position, model);
                master_adapter.notifyDataSetChanged();
                return false;
            }
        });
        master_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        master_RecyclerView.setAdapter(master_adapter);


    /*Doctor specific test list selected */
        doctorsprcific_adapter = new AddTestMaster_Adapter(arrayListDoctor_specific_model, context, new AddTestMaster_Adapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {

                // Mirrors the master list: with a selection, taps toggle; without one, the tapped
                // test goes back to the master list.
                if (checkForExistingSelection(arrayListDoctor_specific_model)) {
                    MasterTestModel model = arrayListDoctor_specific_model.get(position);
                    model.setSelected(!model.isSelected());
                    arrayListDoctor_specific_model.set(position, model);
                    doctorsprcific_adapter.notifyDataSetChanged();
                } else {
                    MasterTestModel model = arrayListDoctor_specific_model.get(position);
                    arrayListMaster_model.add(model);
                    master_adapter.notifyDataSetChanged();
                    arrayListDoctor_specific_model.remove(model);
                    doctorsprcific_adapter.notifyDataSetChanged();
                }


            }

            @Override
            public boolean onItemLongClicked(int position)
            {
                // Long press here likewise toggles selection within the doctor list only.
                MasterTestModel model = arrayListDoctor_specific_model.get(position);
                model.setSelected(!model.isSelected());
                arrayListDoctor_specific_model.set(position, model);
                doctorsprcific_adapter.notifyDataSetChanged();
                return false;
            }
        });
        doctorspecificlist_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        doctorspecificlist_RecyclerView.setAdapter(doctorsprcific_adapter);

    }

    /**
     * Scans the full list and reports whether at least one item is selected; an empty list gives
     * false.
     */
    private boolean checkForExistingSelection(ArrayList<MasterTestModel> Data) {
        boolean isSelected = false;
        for (int i = 0; i < Data.size(); i++) {
            if (Data.get(i).isSelected()) {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Case-insensitive name match over the whole list, so "cbc" matches "CBC"; an empty list gives
     * false.
     */
    private boolean isTestNameAlreadyExists(ArrayList<MasterTestModel> Data,String Test_name){

        boolean isSelected = false;
        for (int i = 0; i < Data.size(); i++)
        {
            if (Data.get(i).getTestName().equalsIgnoreCase(Test_name))
            {
                isSelected = true;
            }
        }
        return isSelected;
    }

    /**
     * Entry point for the save button; the id string it builds is read later by getParams when
     * Volley prepares the request body.
     */
    public void Setvalidate()
    {

        doc_specific_id = "";
        for (int i = 0; i < arrayListDoctor_specific_model.size(); i++)
        {
            if (arrayListDoctor_specific_model.size() == 0)
            {
                doc_specific_id = arrayListDoctor_specific_model.get(i).getId();

            } else {
                doc_specific_id = doc_specific_id + arrayListDoctor_specific_model.get(i).getId() + ",";
            }
        }

        Save_buttton(false);
    }

    /**
     * Loads the test catalogue and the doctor's selection; also called after a successful new-test
     * save to refresh all three lists.
     */
    private void CounteryCode_method() {

        progressDialog = new ProgressDialog(context);
        // The first dialog is replaced at once by a themed one; the field always points to the
        // newest dialog, which the response handlers cancel.
        progressDialog = new ProgressDialog(AddTestActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // POST with form parameters from getParams; the JSON text response is parsed by hand
        // below.
        StringRequest dr = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                // All three lists are cleared before parsing, so a malformed response leaves them
                // empty rather than stale.
                autocomplete_modelListsDeails.clear();
                arrayListDoctor_specific_model.clear();
                arrayListMaster_model.clear();
                Log.e("checkautoresponse","="+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read with getString, so a response missing either one throws
                    // and is handled by the outer catch.
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    final JSONArray shipping_address = jsonObject.getJSONArray("Tests");
                    for (int i = 0; i < shipping_address.length(); i++) {
                        Log.e("test list:","="+shipping_address.getJSONObject(i));
                        // Each catalogue entry goes into both the suggestion list and the master
                        // list, as separate objects with the same name and "id".
                        autocomplete_modelListsDeails.add(new MasterTestModel(shipping_address.getJSONObject(i).getString("test_name"),shipping_address.getJSONObject(i).getString("id")));

                        arrayListMaster_model.add(new MasterTestModel(shipping_address.getJSONObject(i).getString("test_name"),shipping_address.getJSONObject(i).getString("id")));
                    }
                    mMutualFundAdapter.notifyDataSetChanged();
                    master_adapter.notifyDataSetChanged();

                    try{

                        // Parsed in its own try, so a missing or bad "DocTestslist" keeps the
                        // catalogue loaded and leaves only the doctor list empty.
                        JSONArray selected_doctestlist=jsonObject.getJSONArray("DocTestslist");
                        for(int i=0;i<selected_doctestlist.length();i++){
                            JSONObject jsonObject1=selected_doctestlist.getJSONObject(i);
                            Log.e("doctestlist","="+jsonObject1);

                            // Overwrites userid with each entry's doc_id; with several entries the
                            // last one is kept and sent by later saves and by logout.
                            userid=(jsonObject1.getString("doc_id"));
                            Log.e("checkdocid",""+ doc_specific_id);

                            // Doctor entries use "lab_test_id" as their id; these tests are not
                            // removed from the master list, so the same name can appear in both
                            // lists.
                            arrayListDoctor_specific_model.add(new MasterTestModel(jsonObject1.getString("test_name"), jsonObject1.getString("lab_test_id")));
                        }
                        doctorsprcific_adapter.notifyDataSetChanged();

                    }catch (Exception e){
                        e.printStackTrace();
                        doc_specific_id="";
                        doctorsprcific_adapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The lists were already cleared, so refreshing the adapters shows empty lists
                    // alongside the error toast.
                    mMutualFundAdapter.notifyDataSetChanged();
                    master_adapter.notifyDataSetChanged();
                    doctorsprcific_adapter.notifyDataSetChanged();
                    Toast toast = Toast.makeText(context, "Unable to load tests. Please try again", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The lists keep whatever they held before, since clearing happens only when a
                // response arrives.
                progressDialog.dismiss();

                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                Log.d(" Response bbdjhd", "==" + error);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                HashMap<String,String> postParam= new HashMap<>();
                // Volley calls getParams when it builds the request body, so userid and usertypeid
                // are read as they are at that moment.
                postParam.put("user_id", userid);
                postParam.put("user_type_id", usertypeid);
                postParam.put("module","getTests");
                return postParam;
            }
        };

        VolleySingleton.getInstance(this).addToRequestQueue(dr);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            // The toolbar back arrow takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition( R.anim.slide_in_left,  R.anim.slide_out_left);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Calls finish instead of the superclass method, so the slide animation below applies to
        // leaving this screen.
        finish();
        overridePendingTransition( R.anim.slide_in_left,  R.anim.slide_out_left);

    }

    @Override
    protected void onDestroy() {
        // Stops only the activity's own queue; requests handed to VolleySingleton are not stopped
        // here.
        queue.stop();
        super.onDestroy();
    }



    /**
     * ck true means a new test is being added from the add button, and false means a plain save
     * from the save button; ck picks both the save parameter and what a 200 result does.
     */
    public void Save_buttton(final boolean ck) {

        progressDialog = new ProgressDialog(context);
        progressDialog=new ProgressDialog(AddTestActivity.this, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Fetching data...");
        progressDialog.show();

        // Captured when the method is called, so text typed after the tap does not change the
        // request.
        final String inputtext=input_test_name.getText().toString();
        final String description=input_Description_name.getText().toString();
        StringRequest dr = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();

                Log.e("checksaveTest","="+response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");

                    Log.e("checknmessgeTest", "=" + message);
                    // 200 is success, 440 forces a logout, and any other code only shows the
                    // server message.
                    if ( resultCode.equalsIgnoreCase("200")){

                        // After saving a new test reload the lists; otherwise go on to the report screen
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // A plain save opens the report screen without finishing, so back returns
                        // here; a new-test save reloads from the server to pick up the added test.
                        if(!ck)
                        {
                            Intent i = new Intent(getApplicationContext(),ViewReportActivity.class);
                            i.putExtra("KEY", accesstoken);
                            i.putExtra("CID", clinic_id);
                            i.putExtra("CLINICNAME", clininame);
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
                        }else{
                            CounteryCode_method();
                        }

                    }else if (resultCode.equalsIgnoreCase("440")){
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // The server message is shown first, then the logout request is sent.
                        Logout();

                    }
                    else {

                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Shown when the response is not JSON or lacks "message" or "resultCode"; the
                    // lists are left as they were.
                    Toast toast = Toast.makeText(context, "Unable to save tests. Please try again", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Unable to send request. Please check your internet connection", Toast.LENGTH_LONG).show();
                Log.d(" Response", "==" + error);
                error.printStackTrace();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {

                HashMap<String,String> postParam= new HashMap<>();
                postParam.put("module","addTest");
                postParam.put("user_id", userid);
                // user_id and doc_id both carry userid, which by now may hold the doc_id from the
                // last getTests response.
                postParam.put("doc_id", userid);
                postParam.put("user_type_id", usertypeid);
                postParam.put("test_name", inputtext);
                // Empty string when the doctor list is empty.
                postParam.put("doc_test_ids", doc_specific_id);
                Log.e("doc_specific_id", "==" + doc_specific_id);
                postParam.put("auth_key", accesstoken);
                postParam.put("description", description);

                if (ck){
                    postParam.put("save", "new");}
                else {
                    postParam.put("save", "");
                }


                return postParam;
            }
        };

        // 300000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry also
        // waits up to 300000 ms, and the dialog can stay up for about ten minutes.
        dr.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));
        VolleySingleton.getInstance(this).addToRequestQueue(dr);


    }

    // Logout operation
    public void Logout(){

        // Shows a dialog and sends the logout request with the current userid, user type and auth
        // key.
        progressDialog = new ProgressDialog(AddTestActivity.this ,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // Set after show, so the back key cannot dismiss the dialog while the request is pending.
        progressDialog.setCancelable(false);

        map.put("module","logout");
        map.put("userid",userid);
        map.put("user_type_id",usertypeid);
        map.put("auth_key",accesstoken);
        System.out.println("user_id--"+userid);
        System.out.println("user_type_id--"+usertypeid);
        readPostLogout("https://www.health-service.example/webservice-live/",map);



    }
    /**
     * Sends the params map as form data on the activity's own queue. Results 200 and 440 clear all
     * preferences and go to sign-in; 400 does the same after a custom session-expired toast; other
     * codes only dismiss the dialog and stay here.
     */
    public void readPostLogout(String url, final HashMap<String,String> params) {

        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url);

        com.android.volley.toolbox.StringRequest jsonObjReq = new com.android.volley.toolbox.StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();
                Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());



                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message= jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);


                    if ( resultCode.equalsIgnoreCase("200")){

                        progressDialog.dismiss();

                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        SharedPreferences pref =  getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        // commit writes synchronously, so the cleared credentials are stored
                        // before SignInActivity starts.
                        editor.commit();

                        startActivity(new Intent(context,  SignInActivity.class));
                        overridePendingTransition( R.anim.slide_in_left,  R.anim.slide_out_left);
                        finish();

                    }else   if ( resultCode.equalsIgnoreCase("440")){


                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        SharedPreferences pref =  getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();

                        startActivity(new Intent(context,  SignInActivity.class));
                        overridePendingTransition( R.anim.slide_in_left,  R.anim.slide_out_left);
                        finish();

                    }
                    else  if ( resultCode.equalsIgnoreCase("400")){

                        LayoutInflater inflater = getLayoutInflater();
                        // Inflates the custom toast layout, looking up its root in this activity's
                        // view tree.
                        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView text = (TextView) layout.findViewById(R.id.text_text);
                        text.setText(getString(R.string.Your_seesion_has_expired));

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();


                        // The same clearing as the other branches, done in one chained call.
                        context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        startActivity(new Intent(context,  SignInActivity.class));
                        overridePendingTransition( R.anim.slide_in_left,  R.anim.slide_out_left);
                        finish();

                    }
                } catch (Exception e) {

                    // Any parse failure only dismisses the dialog; preferences are untouched and
                    // the screen stays open.
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast toast = Toast.makeText(context, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                try {
                    // When the error carries no server response, this line throws, only the
                    // catch's log runs, and the user sees just the generic toast.
                    Log.e("logger - LOGOUT", "Error while calling LOGOUT API: " + new String(error.networkResponse.data));
                    String errorMsg = new JSONObject(new String(error.networkResponse.data)).getString("message");
                    Log.d("errormsg----", errorMsg);
                    Toast toast2 = Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.d("logger - LOGOUT", "Error while parsing LOGOUT Error Response: " + e.toString());

                }
                // Dismissed on every error path, whether or not the error body parsed.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Same timeout and retry policy as the addTest request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                1,
                1.0f));
        // Uses this activity's queue, which onDestroy stops, rather than VolleySingleton.
        queue.add(jsonObjReq);
    }
}
