/*
 * Lets the signed-in doctor attach one or more doctors to a clinic. onCreate reads the user id,
 * user type id and auth key from shared preferences and fills the clinic spinner from a
 * "getClinics" POST, choosing the clinic passed in as ADD_CID. Rows are added to the RecyclerView
 * with the plus button. Save checks the rows through the adapter, turns them into a JSON array and
 * posts it as "addClinicdoc" with the clinic_id that the spinner listener last stored; result code
 * 200 opens the timing screen. A logout path posts to the same endpoint on the activity's own
 * queue and, on codes 200, 440 or 400, clears preferences and opens sign-in.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.Adapter_Doctor_Clinic;
import in.bribevex.spiralsdoctor.adapter.ClinicSpinnerAdapter;
import in.bribevex.spiralsdoctor.model.DoctorClinic;
import in.bribevex.spiralsdoctor.model.RecylerViewDoctor_model;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddClinicDoctorActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before any request starts; dialogs, toasts and the row
     * adapter all use it.
     */
    private Context context;
    TextView mTitle;
    LinearLayout visiblelayout;
    Button save_btndiagnose;
    ImageView remove, addplus;
    TextView add;
    RecyclerView recyclerViewAdd;
    private SharedPreferences sharedpreferences;

    /**
     * Read once in onCreate. A missing key yields "" and that empty value is sent as it is.
     */
    String userid, usertypeid, accesstoken;

    /**
     * Holds the logout parameters. Each Logout call writes the same four keys again, so older
     * values are overwritten rather than piling up.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    /**
     * The activity's own Volley queue, used only by readPostLogout and stopped in onDestroy. The
     * clinic and save requests go through VolleySingleton instead.
     */
    private RequestQueue queue;
    /**
     * Shared by the logout flow only; the clinic and save requests each build their own dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled by Spinner_method's response. It is appended to and never cleared, so every reload
     * adds its entries after the old ones.
     */
    private ArrayList<DoctorClinic> doctorClinicsList = new ArrayList();
    Spinner spinnerclicnicadd;
    String select_doctor_id;
    /**
     * Set by the spinner listener and read when the save request builds its params and when the
     * next screen's intent is built. It stays null until the spinner reports a selection.
     */
    String clinic_id;

    Adapter_Doctor_Clinic Doctorrecylerviewadd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clinic_doctor);
        context = AddClinicDoctorActivity.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);


        setSupportActionBar(toolbar);
        // The title is shown in the custom toolbar TextView, so the toolbar's own title is hidden
        // to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText(getString(R.string.Add_Doctor_To_Clinic));


        // The dialog and queue are created here so they exist before Logout can use them.
        progressDialog = new ProgressDialog(this);
        queue = Volley.newRequestQueue(this);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        visiblelayout = (LinearLayout) findViewById(R.id.visiblelayout);
        remove = (ImageView) findViewById(R.id.remove);
        save_btndiagnose = (Button) findViewById(R.id.save_btndiagnose);
        recyclerViewAdd = (RecyclerView) findViewById(R.id.recylerviewadd);
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        spinnerclicnicadd = (Spinner) findViewById(R.id.spinnerclicnicadd);
        // The request is asynchronous and its response is delivered on the main thread after
        // onCreate returns. By then the listener below is registered, so setting the adapter and
        // selection still updates clinic_id.
        Spinner_method();

        save_btndiagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setvalidate();

            }
        });

        spinnerclicnicadd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items come from ClinicSpinnerAdapter over doctorClinicsList, so each one is a
                // DoctorClinic. Only its id is kept.
                DoctorClinic clickedItem = (DoctorClinic) parent.getItemAtPosition(position);
                String name = clickedItem.getClinic_id();
                clinic_id = name;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Doctorrecylerviewadd = new Adapter_Doctor_Clinic(context);
        recyclerViewAdd.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAdd.setAdapter(Doctorrecylerviewadd);
        Doctorrecylerviewadd.notifyDataSetChanged();


        addplus = (ImageView) findViewById(R.id.addplus);

        addplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // notifyItemInserted(0) matches the animation only if addNewItem puts the new row
                // at index 0. The scroll then keeps that new row in view.
                Doctorrecylerviewadd.addNewItem();
                Doctorrecylerviewadd.notifyItemInserted(0);
                recyclerViewAdd.scrollToPosition(0);

            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed below already finishes the activity and sets the same slide
                // transition.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        this.finish();
        // The transition is set after finish() so it applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stops only the activity-owned queue; requests sent through VolleySingleton are on a
        // different queue.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Posts module "getClinics" with the doctor id and turns the "clinics" array into DoctorClinic
     * items for the spinner. The loading dialog is cancelled on both success and error.
     */
    private void Spinner_method() {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cancelled before parsing, so the dialog closes whatever the outcome.
                        pDialog.cancel();
                        {
                            Log.e("coresponsechecked;", "=" + response);

                            try {
                                JSONObject responsemsg = new JSONObject(response);

                                // getString and getJSONArray throw JSONException when a key is
                                // missing. A response without "message", "resultCode" or "clinics"
                                // therefore ends in the "No List Found" toast. resultCode itself
                                // is never checked.
                                String message = responsemsg.getString("message");
                                String resultCode = responsemsg.getString("resultCode");
                                JSONArray yourOptions = responsemsg.getJSONArray("clinics");

                                // Each element must have "id" and "clinic_name". If one fails, the
                                // loop stops with the earlier items already in the list, and the
                                // adapter is never set, because that happens after the loop.
                                for (int p = 0; p < yourOptions.length(); p++) {
                                    Log.e("checked","="+message);
                                    JSONObject c = yourOptions.getJSONObject(p);
                                    String clinic_id = c.getString("id");
                                    Log.e("checkselect_doctor_id","" + select_doctor_id );

                                    String clinic_name = c.getString("clinic_name");

                                    doctorClinicsList.add(new DoctorClinic(clinic_id, clinic_name));


                                }

                                ClinicSpinnerAdapter adapter = new ClinicSpinnerAdapter(AddClinicDoctorActivity.this.context,
                                        doctorClinicsList);
                                spinnerclicnicadd.setAdapter(adapter);
                                // The clinic whose row opened this screen (ADD_CID) comes chosen.
                                for (int p = 0; p < doctorClinicsList.size(); p++) {
                                    // If the ADD_CID extra is absent, getStringExtra gives null,
                                    // equals(null) is false, and the spinner stays on its first
                                    // item. With duplicate ids, the last match wins.
                                    if (doctorClinicsList.get(p).getClinic_id().equals(getIntent().getStringExtra("ADD_CID"))) {
                                        spinnerclicnicadd.setSelection(p);
                                    }
                                }
                            } catch (JSONException e) {
                                Toast toast = Toast.makeText(AddClinicDoctorActivity.this.context, "No List Found", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                e.printStackTrace();
                            }


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.cancel();

                        // Network or HTTP failures only show a toast; the spinner stays empty.
                        Toast.makeText(getApplicationContext(),getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {
            // Sent form-encoded. userid is "" if preferences had no "user_id".
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "getClinics");
                params.put("doctor_id", userid);

                return params;
            }
        };
        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * With zero rows nothing happens and no message is shown. The adapter's validateInputs returns
     * an empty string or null when all rows pass; otherwise its text is shown as a toast and
     * nothing is posted.
     */
    public void Setvalidate() {


        JSONArray doctorDataArray = new JSONArray();

        try {


            List<RecylerViewDoctor_model> ItemListview_model;
            ItemListview_model = Doctorrecylerviewadd.getAllItemsFromAdapter();

            if (ItemListview_model.size() > 0) {
                String validationError  = Doctorrecylerviewadd.validateInputs();
                if (TextUtils.isEmpty(validationError)) {
                    // Builds one object per row in adapter order. For example, a row with fee
                    // "500" and emergency off gives {"doctorId":…, "consultfee":"500",
                    // "emergency":0, …}.
                    for (int i = 0; i < ItemListview_model.size(); i++) {
                        RecylerViewDoctor_model recylerViewDoctor_model = ItemListview_model.get(i);

                        JSONObject doctorDataObject = new JSONObject();
                        doctorDataObject.put("doctorId", recylerViewDoctor_model.getDoctorselectedId().getDoctor_id());
                        doctorDataObject.put("consultfee", recylerViewDoctor_model.getEditText_one());
                        // The emergency flag is sent as 1 or 0 rather than a boolean.
                        doctorDataObject.put("emergency", recylerViewDoctor_model.isEmergencyAvailable() ? 1 : 0);
                        doctorDataObject.put("emergency_number", recylerViewDoctor_model.getEditText_two());
                        doctorDataObject.put("emergency_fee", recylerViewDoctor_model.getEditText_three());

                        doctorDataArray.put(doctorDataObject);
                    }

                    // Reached only when every row passed validation and converted without an
                    // exception.
                    AdapterTaskDoctor_Main(doctorDataArray);

                } else {
                    Toast toast = Toast.makeText(context, validationError, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }


        } catch (Exception e) {
            // Any exception while reading rows or building the JSON lands here and is only
            // printed, so nothing is posted and the user sees no message.
            e.printStackTrace();
        }

    }


    /**
     * Posts module "addClinicdoc" with the user's identity, the selected clinic and the doctor
     * rows. A result code of 200 opens AddTimingActivity; any other code only shows the server
     * message.
     */
    public void AdapterTaskDoctor_Main(final JSONArray doctorJSONArray) {

        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage(getString(R.string.Loading));
        pDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.health-service.example/webservice-live/",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.cancel();
                        Log.e("checkdoctor", "=" + response);


                        try {
                            JSONObject responsemsg = new JSONObject(response);

                            String message = responsemsg.getString("message");

                            String resultCode = responsemsg.getString("resultCode");
                            Log.e("checkid", "" + message);


                            // resultCode is compared as a string, ignoring case, so only the text
                            // "200" counts as success.
                            if (resultCode.equalsIgnoreCase("200")) {
                                Intent intent = new Intent(getApplicationContext(), AddTimingActivity.class);
                                // The same ADD_CID key this screen reads, so the timing screen
                                // receives the clinic chosen here. This activity is not finished
                                // and stays on the back stack.
                                intent.putExtra("ADD_CID", clinic_id);
                                startActivity(intent);


                                Toast.makeText(AddClinicDoctorActivity.this.context, message, Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(AddClinicDoctorActivity.this.context, message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // A malformed response is only printed; the dialog was already
                            // cancelled at the start of onResponse.
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.cancel();
                        Toast.makeText(AddClinicDoctorActivity.this.context, getString(R.string.Server_Error), Toast.LENGTH_LONG).show();
                        Log.d(" Response", "==" + error);
                    }
                }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "addClinicdoc");
                params.put("user_id",userid);
                params.put("user_type_id",usertypeid);
                // A null clinic_id, when no selection was reported, is sent as "".
                params.put("clinics_id",clinic_id == null ? "" : clinic_id);
                params.put("auth_key",accesstoken);
                // String.valueOf gives the array's JSON text, e.g.
                // [{"doctorId":"7","consultfee":"500","emergency":0,…}], sent as a single form
                // field.
                params.put("doctordetails",String.valueOf(doctorJSONArray));

                // auth key kept out of the log
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                // The key is removed from the copy only, so the params returned below still carry
                // auth_key.
                loggedParams.remove("auth_key");
                Log.d("AJGDHSGDJS", loggedParams.toString());
                return params;
            }
        };
        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(postRequest);
    }
    /**
     * Shows the shared non-cancelable dialog, fills the shared map and sends it through
     * readPostLogout. The dialog is dismissed in the response or error callback.
     */
    public void Logout() {

        progressDialog.setMessage(getString(R.string.Loading));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Keys are written into the same map each time, so a repeated call replaces the previous
        // values.
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        System.out.println("user_id--" + userid);
        System.out.println("user_type_id--" + usertypeid);

        readPostLogout("https://www.health-service.example/webservice-live/", map);


    }




    /**
     * Posts PARAMS unchanged and routes on the resultCode string. Codes 200, 440 and 400 each
     * clear preferences, open SignInActivity and finish this screen; any other code or a parse
     * failure only closes the dialog.
     */
    public void readPostLogout(String yourAPIURL, final HashMap<String, String> PARAMS) {

        // auth key kept out of the log
        HashMap<String, String> loggedParams = PARAMS == null ? null : new HashMap<String, String>(PARAMS);
        // A null PARAMS skips the copy and logs as "null".
        if (loggedParams != null) {
            loggedParams.remove("auth_key");
        }
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + yourAPIURL + "\nParameters: " + loggedParams);

        StringRequest postRequest = new StringRequest(Request.Method.POST, yourAPIURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed again in the branches and after the try; dismissing a dialog that is
                // already closed does nothing.
                progressDialog.dismiss();
                Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());

                try {



                    JSONObject responsemsg1 = new JSONObject(response);

                    String message = responsemsg1.getString("message");

                    String resultCode = responsemsg1.getString("resultCode");

                    System.out.println("resultCode--" + resultCode);

                    System.out.println("message--" + message);

                    if (resultCode.equalsIgnoreCase("200")) {

                        progressDialog.dismiss();

                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // commit() writes synchronously, so the stored user id and auth key are
                        // gone before sign-in starts.
                        getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();

                        Intent intent = new Intent(context, SignInActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        AddClinicDoctorActivity.this.finish();

                    }
                    else if (resultCode.equalsIgnoreCase("440"))
                    {
                        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();
                        Intent intent = new Intent(context, SignInActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        AddClinicDoctorActivity.this.finish();
                    }
                    else if (resultCode.equalsIgnoreCase("400")) {
                        // The 400 case shows a custom toast layout with the session-expired text
                        // instead of the server message.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout,
                                (ViewGroup) findViewById(R.id.toast_layout_root));

                        TextView text = (TextView) layout.findViewById(R.id.text_text);
                        text.setText(getString(R.string.Your_seesion_has_expired));

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();

                        context.getSharedPreferences("in.bribevex.spiralsdoctor", 0).edit().clear().commit();

                        Intent intent = new Intent(context, SignInActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        AddClinicDoctorActivity.this.finish();
                    }

                } catch (Exception e) {

                    progressDialog.dismiss();
                }
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast toast = Toast.makeText(context, getString(R.string.Server_Error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return PARAMS;
            }
        };

        // With 1 retry and a backoff multiplier of 1.0, the retry's timeout grows to 300000 +
        // 300000 × 1.0 = 600000 ms. The worst case is about 15 minutes before the error listener
        // runs.
        int socketTimeout = 300000;// 300 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        // Added to the activity's own queue, so stopping it in onDestroy also stops a logout that
        // is still pending.
        queue.add(postRequest);

    }






}
