/*
 * Lets a signed-in user manage a list of medicine-frequency names. It loads a full catalogue and
 * the user's current picks from a web service, shows them in two RecyclerViews, lets entries move
 * between the lists, accepts a typed new name, and posts the result back. Three ArrayLists back
 * three adapters: mutul_addFrquency_s feeds the autocomplete box, addFrqucncy feeds the catalogue
 * list, and availabeFrqucncy_models feeds the picked list. Each handler changes a list and then
 * calls notifyDataSetChanged on its adapter. FrequencyMain_method clears and refills all three
 * lists. Save_buttton sends select_frequncy_id, so callers rebuild that string first; on success
 * it reloads when adding, or opens MainActivity when saving. A 440 reply to the load triggers
 * Logout, which wipes the stored session and returns to SignInActivity when the logout reply
 * carries code 200, 440 or 400.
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
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.AddFrequncyAdapter;
import in.bribevex.spiralsdoctor.adapter.AvailabeFrequncyAdapter;
import in.bribevex.spiralsdoctor.adapter.MainAdapterFrequncy;
import in.bribevex.spiralsdoctor.model.AddFrquency;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the screen state; every network reply is handled on the main thread and changes the same
 * list fields that the click handlers use.
 */
public class AddMedicineFrequencyActivity extends AppCompatActivity {
    private Context context;
    Button save_btn;
    private AvailabeFrequncyAdapter availabeFrequncyAdapter;
    private AddFrequncyAdapter addFrequncyAdapter;
    private RequestQueue queue;
    private RecyclerView addfrquecy_RecyclerView,slected_RecyclerView;
    private AutoCompleteTextView input_frequency_name;
    private MainAdapterFrequncy mainAdapterFrequncy;
    /**
     * Sent as auth_key on save and logout, and passed on to MainActivity as the "KEY" extra.
     */
    String accesstoken;
    ImageView btn_addlist;
    TextView add;
    /**
     * Comma-joined frequency ids from the picked list, with a trailing comma; rebuilt just before
     * each save.
     */
    String select_frequncy_id;
    /**
     * Catalogue list, shown by addFrequncyAdapter in addfrquecy_RecyclerView.
     */
    private ArrayList<AddFrquency> addFrqucncy = new ArrayList<>();
    /**
     * Autocomplete suggestions; later code only clears and adds to this list, and never assigns a
     * new one after the adapter is built on it.
     */
    private ArrayList<AddFrquency> mutul_addFrquency_s = new ArrayList<>();
    /**
     * Picked list, shown by availabeFrequncyAdapter in slected_RecyclerView; its ids make up
     * select_frequncy_id.
     */
    private ArrayList<AddFrquency> availabeFrqucncy_models = new ArrayList<>();
    String userid,usertypeid;
    /**
     * Used only by Logout and readPostLogout; the load and save requests each create their own
     * local dialog.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences sharedpreferences;
    TextView mTitle;
    /**
     * Parameter map for the logout request; Logout writes the same four keys on each call, so the
     * values are replaced rather than added.
     */
    private HashMap<String,String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medicine_frequency);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Medicine Frequency");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        input_frequency_name = findViewById(R.id.input_frequency_name);
        addfrquecy_RecyclerView = findViewById(R.id.addfrquecy_RecyclerView);
        progressDialog = new ProgressDialog(this);
        queue = Volley.newRequestQueue(this);

        // This value is replaced a few lines down by the stored auth_key.
        accesstoken = getIntent().getStringExtra("KEY");

        slected_RecyclerView = findViewById(R.id.slected_RecyclerView);
        btn_addlist = findViewById(R.id.btn_addlist);
        save_btn = findViewById(R.id.save_btn);

        context = this;

        // The same preference file is wiped by readPostLogout, so after logout these reads return
        // empty strings.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        // Overrides the intent extra; if no key is stored, requests send an empty auth_key.
        accesstoken =sharedpreferences.getString("auth_key","");

        mutul_addFrquency_s = new ArrayList<>();
        mainAdapterFrequncy = new MainAdapterFrequncy(context, mutul_addFrquency_s);

        // With a threshold of 1, suggestions appear after the first typed character.
        input_frequency_name.setThreshold(1);
        input_frequency_name.setAdapter(mainAdapterFrequncy);


        // Starts the load before the two list adapters are built below. Volley posts its reply to
        // the main thread after onCreate returns, so both adapters exist by the time the reply
        // handler calls notifyDataSetChanged on them.
        FrequencyMain_method();

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setvalidate();
            }
        });



        btn_addlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add flow, traced for a typed "Twice daily" that is in no list: it goes into the
                // suggestions, the catalogue and the picked list, two "Added" toasts show, the id
                // string is rebuilt, and the name is posted with save set to "new".
                String sym_name = input_frequency_name.getText().toString();
                Log.i("TAG", sym_name);

                // TextUtils.isEmpty only rejects a zero-length text, so a name made only of spaces
                // passes this check.
                if (TextUtils.isEmpty(sym_name) == false) {
                    // The suggestions list is updated before the duplicate check below, so a name
                    // already in the catalogue can still be added to the suggestions before the
                    // method returns.
                    if (isTestNameAlreadyExists(mutul_addFrquency_s, sym_name) == false) {
                        mutul_addFrquency_s.add(new AddFrquency(sym_name));

                        mainAdapterFrequncy.notifyDataSetChanged();


                    }

                    // Both halves test the same thing, a case-insensitive match in the catalogue;
                    // on a match nothing is saved. A name already moved into the picked list is no
                    // longer in the catalogue, so it passes here, is added back to the catalogue
                    // below, and is skipped for the picked list.
                    if ((isTestNameAlreadyExists(addFrqucncy, sym_name) == true) && (isTestNameAlreadyExists(addFrqucncy, sym_name))) {
                        Toast msg = Toast.makeText(context, "Frequency name already exists!", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        input_frequency_name.requestFocus();
                        return;

                    }

                    if (isTestNameAlreadyExists(addFrqucncy, sym_name) == false) {
                        addFrqucncy.add(new AddFrquency(sym_name));
                        Toast msg = Toast.makeText(context, "Frequency Added Successfully!!", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        addFrequncyAdapter.notifyDataSetChanged();

                    }
                    // Checked separately from the catalogue, so a name already picked is not added
                    // to the picked list twice.
                    if (isTestNameAlreadyExists(availabeFrqucncy_models, sym_name) == false) {

                        availabeFrqucncy_models.add(new AddFrquency(sym_name));

                        availabeFrequncyAdapter.notifyDataSetChanged();
                        Toast msg = Toast.makeText(context, "Frequency Added Successfully!!", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();

                    }

                    // Rebuilds the id string from the picked list; ids 3 and 7 give "3,7,".
                    select_frequncy_id = "";

                    for (int i = 0; i < availabeFrqucncy_models.size(); i++) {
                        if (availabeFrqucncy_models.size() == 0) {
                            select_frequncy_id = availabeFrqucncy_models.get(i).getFrequency_id();
                        } else {
                            select_frequncy_id = select_frequncy_id + availabeFrqucncy_models.get(i).getFrequency_id() + ",";
                        }
                    }
                    // true makes the request carry save "new", and a success reply triggers a full
                    // reload instead of leaving the screen.
                    Save_buttton(true);

                } else {
                    Toast msg = Toast.makeText(context, "Name can not be empty!", Toast.LENGTH_SHORT);
                    msg.setGravity(Gravity.CENTER, 0, 0);
                    msg.show();
                    input_frequency_name.requestFocus();
                }
            }
        });


        // Catalogue list behaviour: a long press toggles an item's selected flag. While any
        // catalogue item is selected, a tap only toggles that item. With nothing selected, a tap
        // moves the item into the picked list. An item is moved only when no item in its list is
        // selected, so it arrives with its flag cleared.
        addFrequncyAdapter = new AddFrequncyAdapter(addFrqucncy, context, new AddFrequncyAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int p) {

                // The whole list is scanned on every tap; an empty list counts as no selection.
                if (checkForExistingSelection(addFrqucncy)) {
                    AddFrquency model = addFrqucncy.get(p);
                    model.setSelected(!model.isSelected());
                    addFrqucncy.set(p, model);
                    addFrequncyAdapter.notifyDataSetChanged();

                } else {
                    // no selection active: move the item to the selected list
                    AddFrquency model =  addFrqucncy.get(p);
                    // Adds to the target list before removing from the source, and notifies both
                    // adapters so both RecyclerViews redraw.
                    availabeFrqucncy_models.add(model);
                    availabeFrequncyAdapter.notifyDataSetChanged();
                    // List.remove(Object) drops the first element equal to model, not by position.
                    addFrqucncy.remove(model);
                    addFrequncyAdapter.notifyDataSetChanged();

                }
            }
            @Override
            public boolean onItemLongClicked(int position) {

                AddFrquency model = addFrqucncy.get(position);
                model.setSelected(!model.isSelected());
                addFrqucncy.set(position, model);
                addFrequncyAdapter.notifyDataSetChanged();


                // The same toggle as a tap in selection mode. After the first long press, taps
                // toggle instead of move until every flag in this list is cleared.
                return false;
            }
        });

        addfrquecy_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addfrquecy_RecyclerView.setAdapter(addFrequncyAdapter);




        // Mirrors the catalogue handler for the picked list: in selection mode a tap toggles,
        // otherwise it moves the item back to the catalogue.
        availabeFrequncyAdapter = new AvailabeFrequncyAdapter(availabeFrqucncy_models, context, new AvailabeFrequncyAdapter.ViewHolder.ClickListener() {
            @Override
            public void onItemClicked(int position) {

                if (checkForExistingSelection(availabeFrqucncy_models)) {
                    AddFrquency model = availabeFrqucncy_models.get(position);
                    model.setSelected(!model.isSelected());
                    availabeFrqucncy_models.set(position, model);
                    availabeFrequncyAdapter.notifyDataSetChanged();
                } else {
                    // no selection active: move the item back to the available list
                    AddFrquency model =  availabeFrqucncy_models.get(position);
                    addFrqucncy.add(model);
                    addFrequncyAdapter.notifyDataSetChanged();
                    // Removes by object, the first equal element, after the item has been added to
                    // the catalogue.
                    availabeFrqucncy_models.remove(model);
                    availabeFrequncyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClicked(int position) {

                AddFrquency model = availabeFrqucncy_models.get(position);
                model.setSelected(!model.isSelected());
                availabeFrqucncy_models.set(position, model);
                availabeFrequncyAdapter.notifyDataSetChanged();

                return false;
            }
        });

        slected_RecyclerView.setLayoutManager(new LinearLayoutManager(context));
        slected_RecyclerView.setAdapter(availabeFrequncyAdapter);

    }



    /**
     * Returns true if at least one element has its selected flag set; the loop does not stop at
     * the first hit, and an empty list gives false.
     */
    private boolean checkForExistingSelection(ArrayList<AddFrquency> get_symptoms_model) {
        boolean exist = false;
        for (int i = 0; i < get_symptoms_model.size(); i++) {
            if (get_symptoms_model.get(i).isSelected()) {

                exist = true;
            }
        }
        return  exist;
    }


    /**
     * Case-insensitive match on each model's name, so "Twice Daily" matches "twice daily"; leading
     * or trailing spaces are not trimmed, and an empty list gives false.
     */
    private boolean isTestNameAlreadyExists(ArrayList<AddFrquency> get_symptoms_model, String name) {
        boolean exist = false;
        for (int i = 0; i < get_symptoms_model.size(); i++) {
            if (get_symptoms_model.get(i).getAddfrquency_name().equalsIgnoreCase(name)) {
                exist = true;
            }
        }
        return exist;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed already sets the same slide animation; this sets it again after
                // finish.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling, so the slide animation
        // always follows.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops only this activity's own queue, which readPostLogout uses; load and save requests
        // go through VolleySingleton and are not stopped here.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    /**
     * Save path for the save button: rebuilds the id string from the picked list, then posts with
     * save left empty, so a success reply opens MainActivity.
     */
    public void Setvalidate() {

        select_frequncy_id = "";
        for (int i = 0; i < this.availabeFrqucncy_models.size(); i++) {
            if (this.availabeFrqucncy_models.size() == 0) {
                this.select_frequncy_id = this.availabeFrqucncy_models.get(i).getFrequency_id();
            } else {
                this.select_frequncy_id = this.select_frequncy_id + this.availabeFrqucncy_models.get(i).getFrequency_id() + ",";
            }
        }
        Save_buttton(false);
    }

    /**
     * Fetches the catalogue and the user's picks with module "listFrequency"; the request does not
     * send an auth_key.
     */
    private void FrequencyMain_method() {

        // A new local dialog on each call; both reply handlers cancel it, so it cannot stay open.
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.show();

        String REGISTER_URL = "https://www.health-service.example/webservice-live/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.cancel();

                        // The lists are emptied before the reply is parsed, so a reload replaces
                        // rather than appends. A reply that is not code 200, or is not valid JSON,
                        // leaves all three lists empty; a network error leaves them unchanged.
                        addFrqucncy.clear();
                        mutul_addFrquency_s.clear();
                        availabeFrqucncy_models.clear();

                        Log.e("checkfrequncyMain;", "=" + response);
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);

                            String message = jObj.getString("message");
                            String resultCode = jObj.getString("resultCode");

                            // resultCode is read as a string and compared without regard to case;
                            // 200 fills the lists, 440 starts a logout, and any other code only
                            // shows the server's message.
                            if (resultCode.equalsIgnoreCase("200")) {
                                Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();
                                JSONArray jsonArr_category = jObj.getJSONArray("Frequency");
                                for (int address = 0; address < jsonArr_category.length(); address++) {

                                    Log.e("checkFrequency", "=" + message);
                                    // Each catalogue entry becomes two separate objects, one for
                                    // the suggestions and one for the list, so toggling selection
                                    // in the list does not touch the suggestions. Here the id
                                    // comes from the "id" key.
                                    mutul_addFrquency_s.add(new AddFrquency(jsonArr_category.getJSONObject(address).getString("frequency_name"), jsonArr_category.getJSONObject(address).getString("id")));
                                    addFrqucncy.add(new AddFrquency(jsonArr_category.getJSONObject(address).getString("frequency_name"), jsonArr_category.getJSONObject(address).getString("id")));

                                }
                                mainAdapterFrequncy.notifyDataSetChanged();
                                addFrequncyAdapter.notifyDataSetChanged();

                                // A missing or malformed "Docfrequency" array is caught here: the
                                // catalogue is already filled, the picked list stays empty, and
                                // the id string is reset to empty.
                                try {

                                    JSONArray jsonArr_diagnose = jObj.getJSONArray("Docfrequency");
                                    int address = 0;
                                    while (address < jsonArr_diagnose.length()) {
                                        JSONObject object = jsonArr_diagnose.getJSONObject(address);
                                        Log.e("checkselect_id", "=" + object);
                                        Log.e("select_frequency_id", "" + select_frequncy_id);
                                        // Picked entries take their id from "frequency_id", not
                                        // "id". Nothing removes them from the catalogue, so the
                                        // same name can appear in both lists.
                                        availabeFrqucncy_models.add(new AddFrquency(object.getString("frequency_name"), object.getString("frequency_id")));
                                        address++;
                                    }

                                    availabeFrequncyAdapter.notifyDataSetChanged();
                                }
                                catch ( Exception e) {
                                    e.printStackTrace();
                                    select_frequncy_id = "";

                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();
                                // Session rejected: the logout request clears stored login data
                                // and opens sign-in.
                                Logout();
                            } else {
                                Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.cancel();
                        Toast msg = Toast.makeText(context, "Unable to send request. Please check your internet connection.", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        Log.d("Add Med Freq Response", "==" + error);

                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> map = new HashMap<>();
                map.put("user_id", userid);
                map.put("user_type_id", usertypeid);
                map.put("module", "listFrequency");
                return map;
            }

        };
        // Uses the shared VolleySingleton queue with Volley's default retry policy, unlike the
        // save request below.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Posts module "addFrequency". add true marks the request with save "new" and reloads on
     * success; add false sends an empty save value and opens MainActivity on success.
     */
    public void Save_buttton(boolean add) {

        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Fetching data...");
        pDialog.show();

        // The name is read now and captured in the final local, so text typed after this call is
        // not sent.
        String strfrequencyName_m = input_frequency_name.getText().toString();
        String REGISTER_URL = "https://www.health-service.example/webservice-live/";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The local dialog is cancelled before parsing, so a malformed reply
                        // cannot leave it open.
                        pDialog.cancel();
                        Log.e("checksaveFrequency;", "=" + response);

                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);

                            String message = jObj.getString("message");
                            String resultCode = jObj.getString("resultCode");
                            Log.e("checknmessgeFrequency", "=" + message);

                            if (resultCode.equalsIgnoreCase("200")) {
                                Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();

                                // Only the plain save leaves the screen; an add keeps the user
                                // here and refreshes both lists from the server.
                                if (!add) {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra("KEY", accesstoken);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                                } else {
                                    // a new frequency was added: reload the lists
                                    FrequencyMain_method();
                                }
                            } else {
                                Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                msg.setGravity(Gravity.CENTER, 0, 0);
                                msg.show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.cancel();
                        Toast msg = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        Log.d(" Response", "==" + error);

                    }
                }){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so select_frequncy_id is
                // read then, not when Save_buttton is called. user_id and doc_id both carry the
                // stored user id.
                final Map<String, String> map = new HashMap<>();
                map.put("module", "addFrequency");
                map.put("user_id",userid);
                map.put("doc_id",userid);
                map.put("user_type_id",usertypeid);
                map.put("frequency_name",strfrequencyName_m);
                map.put("auth_key",accesstoken);
                map.put("frequency_ids",select_frequncy_id);

                if(add){
                    map.put("save","new");
                }else {
                    map.put("save","");
                }
                return map;


            }
        };

        // Timeout of 300000 ms with one retry; a backoff multiplier of 1.0 doubles the timeout for
        // the retry to 600000 ms, so the same POST can reach the server twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Shows a dialog the user cannot cancel, fills the shared map, and sends the logout request.
     * The user id goes under the key "userid" here, not "user_id" as in the other requests.
     */
    public void Logout(){
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);

        System.out.println("user_id--"+userid);
        System.out.println("user_type_id--"+usertypeid);
        readPostLogout("https://www.health-service.example/webservice-live/", map);
    }

    /**
     * Sends the logout POST on this activity's own queue, which onDestroy stops.
     */
    public void readPostLogout(String Url, final HashMap<String, String> map) {

        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @" + " " + Url + "\n" +
                "Parameters: " + " " + map.keySet());

        StringRequest stringrequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes even if a later step throws; the repeated
                // dismiss calls below have no further effect.
                progressDialog.dismiss();
                Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                try {
                    JSONObject jobject = new JSONObject(response);

                    String message = jobject.getString("message");
                    String resultCode = jobject.getString("resultCode");
                    System.out.println("resultCode--"+resultCode);
                    System.out.println("message--"+message);
                    // Codes 200 and 440 act the same way: show the message, wipe preferences, open
                    // SignInActivity and finish. Any other code except 400 only closes the dialog
                    // and keeps the user on this screen.
                    if (resultCode.equalsIgnoreCase("200")) {
                        progressDialog.dismiss();
                        Toast msg = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();

                        SharedPreferences preferences = getSharedPreferences(
                                "in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        // commit writes synchronously, so the sign-in screen started next reads
                        // the emptied preferences.
                        preferences.edit().clear().commit();

                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        finish();
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        Toast msg = Toast.makeText(context,message, Toast.LENGTH_SHORT);
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        msg.show();
                        SharedPreferences preferences = getSharedPreferences(
                                "in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
                        preferences.edit().clear().commit();

                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        finish();
                    }else if (resultCode.equalsIgnoreCase("400")) {

                        // For 400, a custom toast layout shows the session-expired string instead
                        // of the server message, then the same wipe-and-sign-in steps follow.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView text = (TextView) layout.findViewById(R.id.text_text);
                        text.setText(getString(R.string.Your_seesion_has_expired));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();

                        context.getSharedPreferences(
                                "in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();

                        startActivity(new Intent(context, SignInActivity.class));
                        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                        finish();
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                }

                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The generic toast shows first. If the error includes a response body with a
                // "message" field, a second toast shows that text.
                Toast msg = Toast.makeText(context, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                msg.setGravity(Gravity.CENTER, 0, 0);
                msg.show();
                try {
                    // networkResponse is null for failures with no HTTP reply, such as a timeout
                    // or no connection; the resulting exception is caught and logged below, and
                    // the dialog is still dismissed after the try.
                    Log.e("logger - LOGOUT", "Error while calling LOGOUT API: " + new String(error.networkResponse.data));

                    JSONObject json_error = new JSONObject(new String(error.networkResponse.data));
                    String message = json_error.getString("message");
                    Log.d("errormsg----", message);
                    Toast msg1 = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    msg1.setGravity(Gravity.CENTER, 0, 0);
                    msg1.show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.d("logger - LOGOUT", "Error while parsing LOGOUT Error Response: " + e.toString());
                }
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns the map passed in, which is the activity's shared field when called from
                // Logout.
                return map;
            }
        };
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0F));
        queue.add(stringrequest);
    }
}
