/*
 * Loads the medicine types from the backend into a spinner, then lets the user edit a medicine's
 * name, manufacturer, type and generic names and post the update. onCreate reads the user and type
 * ids from shared preferences and the medicine id from the launching intent, then init fetches the
 * type list and wires up the views. Both requests go through one Volley queue and reuse one shared
 * parameter map, so keys written earlier are still in the map when the update is posted. Extra
 * generic-name rows are inflated on demand and tracked in genNameList, and their text is joined
 * with commas into one generic_name value.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.adapter.MedicineTypeAdapter;
import in.bribevex.spiralsdoctor.model.Medicine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditMedicineActivity extends AppCompatActivity {

    /**
     * Filled by search from the "Medicines_type" array and handed to the spinner adapter; entries
     * are only ever appended, never cleared.
     */
    private ArrayList<Medicine> medicineArrayList = new ArrayList<>();
    /**
     * One parameter map shared by both requests: getMedicineList puts only "module", and
     * updateMedicine overwrites "module" and adds the edit fields. Each request's getParams
     * returns this same map object, so the POST body holds whatever keys the map has when Volley
     * builds the body.
     */
    private HashMap<String, String> map = new HashMap<>();
    private RequestQueue queue;
    private SharedPreferences sharedpreferences;
    private ProgressDialog progressDialog;
    String userid,usertypeid,accesstoken;
    /**
     * Id of the medicine being edited, taken from the "MEDID" intent extra and sent as
     * "edited_id"; it is null if the extra is absent.
     */
    String med_id;
    String gen_name;
    TextView add;
    LinearLayout container;
    Button btn_add_med,btn_update_med;
    /**
     * EditTexts of the added generic-name rows, in the order they were added; the first generic
     * name comes from input_generic_name and is not in this list.
     */
    private List<EditText> genNameList = new ArrayList<EditText>();
    private Spinner spin_medicine;
    EditText input_medicine_name,input_generic_name,input_manufacturer;
    TextView mTitle;
    /**
     * Id of the medicine type last reported by the spinner's selection listener in search; it
     * stays null until the type list has loaded and a selection has fired, and it is sent as
     * "medicine_type_id".
     */
    String spinMed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-medicine layout; init hides the add button and shows the update button to
        // make it an edit screen.
        setContentView(R.layout.activity_add_medicine);

        queue = Volley.newRequestQueue(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Edit Medicine");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // Missing preference keys fall back to empty strings; user_id and user_type_id are later
        // sent with the update.
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        med_id = getIntent().getStringExtra("MEDID");
        // init must run after queue and progressDialog exist, because its first call shows the
        // dialog and queues a request.
        init();

    }

    public void init() {
        // The request is only queued here, and Volley delivers its response later on the main
        // thread, after the view lookups below have finished, so search can rely on spin_medicine
        // being set.
        getMedicineList();

        add=findViewById(R.id.add);
        container=findViewById(R.id.container);
        spin_medicine=findViewById(R.id.select_medicine);
        input_medicine_name=findViewById(R.id.input_medicine_name);
        input_generic_name=findViewById(R.id.input_generic_name);
        input_manufacturer=findViewById(R.id.input_manufacturer);
        btn_add_med=findViewById(R.id.btn_add_med);
        btn_update_med=findViewById(R.id.btn_update_med);

        btn_add_med.setVisibility(View.GONE);
        btn_update_med.setVisibility(View.VISIBLE);

        // The add and delete controls take their text rendering from this icon font in the assets
        // folder.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        add.setTypeface(font);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Inflate add_med_fields.xml as a layout to add as child to the LinearLayout "container"
                LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent; the row is attached to container below, and its own
                // delete control detaches it again.
                final View addView = inflater.inflate(R.layout.add_med_fields, null);

                final EditText textOut = (EditText) addView.findViewById(R.id.generic_name);
                // Registered so updateMedicine reads this row's text; the delete handler removes
                // this same EditText object, keeping the list in step with the container.
                genNameList.add(textOut);
                TextView buttonRemove = (TextView) addView.findViewById(R.id.delete);
                Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                buttonRemove.setTypeface(font);
                buttonRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((LinearLayout) addView.getParent()).removeView(addView);
                        genNameList.remove(textOut);
                        // Called again after removal so the walk sees the container's remaining
                        // rows.
                        listAllAddView();
                    }
                });
                //add addView to the LinearLayout "container"
                container.addView(addView);
                listAllAddView();
            }
        });

        btn_update_med.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the medicine name is required; the manufacturer, the generic names and the
                // type may be empty or unset.
                if (input_medicine_name.getText().toString().trim().equalsIgnoreCase("")){
                    Toast repeat = Toast.makeText(EditMedicineActivity.this, "Enter medicine name!",  Toast.LENGTH_SHORT);
                    repeat.setGravity(Gravity.CENTER, 0, 0);
                    repeat.show();
                }
                else {
                    updateMedicine();
                }
            }
        });

    }

    /**
     * Walks every child of container and reads its generic_name field, which assumes each child is
     * an inflated add_med_fields row.
     */
    private void listAllAddView() {

        int count = container.getChildCount();
        for (int i1=0; i1<count;i1++)
        {
            View v = container.getChildAt(i1);
            EditText textOut =  (EditText) v.findViewById(R.id.generic_name);
            String getValue = textOut.getText().toString();
        }
    }

    public void getMedicineList() {
        progressDialog.setMessage("Fetching medicines list...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Only "module" is set here, so the first request carries just that key.
        map.put("module", "alldropdownvalues");
        readPost("https://www.clinic-backend.example/webservice-live/", map);
    }

    public void readPost(String url, final HashMap<String, String> params) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The backend can reply with the bare string "400" instead of JSON; that
                        // text is shown as a toast. Any other body goes to search, which also
                        // dismisses the dialog.
                        if (response.equalsIgnoreCase("400")) {
                            Log.d("spinner editmedicine medicine res", response.toString());
                            Toast repeat = Toast.makeText(EditMedicineActivity.this, response.toString(), Toast.LENGTH_SHORT);
                            repeat.setGravity(Gravity.CENTER, 0, 0);
                            repeat.show();
                            progressDialog.dismiss();

                        } else {
                            Log.d("spinner medicine list res", response.toString());
                            search(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        try {
                            Toast repeat = Toast.makeText(EditMedicineActivity.this, "error response--" + error, Toast.LENGTH_SHORT);
                            repeat.setGravity(Gravity.CENTER, 0, 0);
                            repeat.show();
                            // networkResponse is null when no HTTP response arrived, as on a
                            // timeout or lost connection; the empty catch absorbs that, and the
                            // toast above has already been shown.
                            Log.e("spinner error response", new String(error.networkResponse.data));

                        } catch (Exception e) {
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        //Set Request TimeOut
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        // The retry policy above starts with a 300,000 ms timeout and allows one retry; with a
        // backoff multiplier of 1 the retry's timeout grows by 300,000 × 1 to 600,000 ms.
        queue.add(postRequest);
    }


    public void search(String response) {
        try {
            // Expects {"Medicines_type":[{"id":…,"medicine_type_name":…},…]}; a non-JSON body or a
            // missing key jumps to the catch, which leaves any entries parsed so far in the list
            // but sets no adapter.
            JSONObject json = new JSONObject(response);
            final JSONArray jsonArray = json.getJSONArray("Medicines_type");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String objectId = obj.getString("id");
                String objectName = obj.getString("medicine_type_name");
                System.out.println("spinner value--" + objectId);
                Medicine model = new Medicine(objectId, objectName);
                medicineArrayList.add(model);

            }
            System.out.println("spinnermed list--" + medicineArrayList.size());
            MedicineTypeAdapter adapter = new MedicineTypeAdapter(this, medicineArrayList);
            // With an empty list no item can be selected, so spinMed stays null.
            spin_medicine.setAdapter(adapter);
            progressDialog.dismiss();

            spin_medicine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) //Here we get the position of the spinner data
                {

                    Medicine model = (Medicine) parent.getItemAtPosition(position);
                    // Records the chosen type's id for updateMedicine to send.
                    spinMed = model.getMed_id();
                    System.out.println("spinMeds--" + spinMed);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast repeat = Toast.makeText(EditMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
            repeat.setGravity(Gravity.CENTER, 0, 0);
            repeat.show();
        }
    }

    public void updateMedicine(){
        progressDialog.setMessage("loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String medName=input_medicine_name.getText().toString().trim();
        String manufacturer=input_manufacturer.getText().toString().trim();
        String generic_one=input_generic_name.getText().toString().trim();
        StringBuilder generic_more=new StringBuilder();

        // Each added row adds a comma and its text untrimmed. Example: main field "A" and rows "B"
        // and "C" give "A,B,C"; an empty extra row gives "A,".
        for (EditText et: genNameList) {
            generic_more.append(","+et.getText().toString());
        }

        gen_name=generic_one+generic_more;

        // Same module as an add request; the "update" action with "edited_id" selects which
        // medicine changes.
        map.put("module","addMedicine");
        map.put("user_id",userid);
        map.put("user_type_id",usertypeid);
        // Null if no type selection has been reported yet.
        map.put("medicine_type_id",spinMed);
        map.put("medicine_name",medName);
        map.put("manufacturer",manufacturer);
        map.put("generic_name",gen_name);
        map.put("edited_id",med_id);
        map.put("action","update");
        System.out.println("spinMed--"+spinMed);
        readPostSignin("https://www.clinic-backend.example/webservice-live/", map);
    }

    public void readPostSignin(String url, final HashMap<String, String> params) {
        Log.d("logger - EditMedAct", "Trying to EditMedicine. Sending Request @ " + url + "\nParameters: " + params);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - EditMedActivity", "EditMedicine API Response: " + response.toString());
                        try {
                            JSONObject json = new JSONObject(response);
                            String message = json.getString("message");
                            String resultCode = json.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--"+message);
                            Toast repeat = Toast.makeText(EditMedicineActivity.this,message,Toast.LENGTH_SHORT);
                            repeat.setGravity(Gravity.CENTER, 0, 0);
                            repeat.show();

                            // A resultCode of "400" keeps the screen open after showing the
                            // server's message; any other code closes the activity with a right
                            // slide.
                            if (resultCode.equalsIgnoreCase("400")){
                                progressDialog.dismiss();
                            }
                            else{
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                            }

                        } catch (Exception e){
                        }
                        // Runs on every success path; a body that is not JSON or lacks "message"
                        // or "resultCode" is skipped by the empty catch and leaves the screen
                        // open.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // The generic toast always shows; if the server sent a JSON body with
                        // "message", a second toast shows that text, otherwise the catch only
                        // logs.
                        Toast repeat = Toast.makeText(EditMedicineActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        repeat.setGravity(Gravity.CENTER, 0, 0);
                        repeat.show();
                        try {
                            Log.e("logger - EditMedActivity", "Error while calling EditMedicine API: " + new String(error.networkResponse.data));
                            String err_response = new String(error.networkResponse.data);
                            JSONObject obj = new JSONObject(err_response);
                            String err_msg = obj.getString("message");
                            Log.d("errormsg----", err_msg);
                            Toast repeat1 = Toast.makeText(EditMedicineActivity.this, err_msg, Toast.LENGTH_SHORT);
                            repeat1.setGravity(Gravity.CENTER, 0, 0);
                            repeat1.show();
                        } catch (Exception e) {
                            Log.d("logger - EditMedActivity", "Error while parsing EditMedicine Error Response: " + e.toString());

                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        //Set Request TimeOut
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1f));
        // Same policy as the type-list request: 300,000 ms, one retry at 600,000 ms.
        queue.add(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // Up goes through onBackPressed, which already finishes and applies the left-slide
            // transition.
            case android.R.id.home:
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
        }
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no request still waiting in it is started after the
        // activity is destroyed.
        queue.stop();
        super.onDestroy();
    }

}
