/*
 * Shows the doctor timings of one clinic, whose id arrives as the ADD_CID intent extra, together
 * with the clinic name. Each onResume calls viewTimming, which fills the shared map with the
 * module name, the stored credentials and the clinic id and passes it to readPostSignin. That
 * method posts the map on the activity's own Volley queue and, on a success reply, rebuilds the
 * list and a new ViewTimingAdapter. A resultCode of 440 calls Logout, which clears the stored
 * preferences and opens SignInActivity. A non-cancelable progress dialog covers the screen from
 * the start of each request until its reply or error.
 */
package in.bribevex.spiralsdoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import in.bribevex.spiralsdoctor.adapter.ViewTimingAdapter;
import in.bribevex.spiralsdoctor.model.ViewTiming;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTimingActivity extends AppCompatActivity {
    TextView mTitle, clinic_name;
    ListView list_viewTiming;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedpreferences;
    String userid, usertypeid, accesstoken, clinic_id;
    private ArrayList<ViewTiming> viewTimingArrayList = new ArrayList<>();
    /**
     * Request parameters reused across calls: each viewTimming overwrites the same five keys, and
     * getParams hands this very map to Volley.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Queue owned by this activity, created in onCreate and stopped in onDestroy; Logout sends
     * through VolleySingleton instead.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_timing);
        // Created here because onResume, which always follows onCreate, immediately adds a request
        // to this queue.
        queue = Volley.newRequestQueue(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("View Timing");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);

        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        // Clinic to load; read once here and sent again with every reload on resume.
        clinic_id = getIntent().getStringExtra("ADD_CID");
        // Logs only whether the auth key is present, never its value.
        Log.e("VT_accesstoken", "==" + (accesstoken.isEmpty() ? "empty" : "set"));
        init();
    }

    /**
     * Looks up the two views that the response handler writes to; runs in onCreate, before the
     * first request is sent from onResume.
     */
    public void init() {
        clinic_name = (TextView) findViewById(R.id.clinic_name);
        list_viewTiming = (ListView) findViewById(R.id.list_viewTiming);
    }

    /** Loads the list each time the screen shows, so it is current after an edit returns. */
    @Override
    protected void onResume() {
        super.onResume();
        viewTimming();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its cache and network dispatcher threads, so it sends nothing
        // more once the activity is gone.
        queue.stop();
        super.onDestroy();
    }

    public void viewTimming() {
        progressDialog.setMessage("loading...");
        // Each path through the callbacks below dismisses this dialog, including the 440 branch
        // and a swallowed parse error.
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "viewTiming");
        map.put("user_id", userid);
        map.put("user_type_id", usertypeid);
        map.put("clinic_id", clinic_id);
        map.put("auth_key", accesstoken);
        // Logs only the parameter names, keeping the auth key out of the log.
        Log.d("viewTimeDBG", ""+map.keySet());
        System.out.println("clinic_id--" + clinic_id);
        readPostSignin("https://www.clinicapp.example/webservice-live/", map);

    }

    /**
     * Posts the view-timing request with the given parameters and fills the list from the response.
     */
    public void readPostSignin(String Url, final HashMap<String, String> map) {
        // param and map are the same object; the listener reads map, and getParams returns it when
        // Volley builds the body.
        final HashMap<String, String> param = map;
        Log.d("logger - ViewTimingAct", "Trying to AddTiming. Sending Request @ " + Url + "\nParameters: " + param.keySet());
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("logger - ViewTimingAct", "ViewTiming API Response: " + response.toString()); // For debugging
                Log.d("viewTimeRES", "" + map.keySet());
                String message = "", resultCode = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    message = jsonObject.getString("message");
                    resultCode = jsonObject.getString("resultCode");

                    System.out.println("resultCode--" + resultCode);
                    System.out.println("message--" + message);

                    // A 400 result only closes the dialog and keeps whatever list is already
                    // shown.
                    if (resultCode.equalsIgnoreCase("400")) {
                        progressDialog.dismiss();
                    } else if (resultCode.equalsIgnoreCase("440")) {
                        // 440 starts Logout; the dialog is still dismissed after the try block
                        // below.
                        Logout();
                    } else {

                        // Any other code is taken as success; a missing clinicDoctortiming array
                        // throws here, before the list is cleared, and the empty catch leaves the
                        // earlier rows.
                        JSONArray jsonArray1 = jsonObject.getJSONArray("clinicDoctortiming");
                        // Clearing before refilling makes each resume show a fresh copy of the
                        // timings rather than appending duplicates.
                        viewTimingArrayList.clear();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            String timing_id = jsonObject1.getString("timing_id");
                            String clinic_id = jsonObject1.getString("clinic_id");
                            String doctor_id = jsonObject1.getString("doctor_id");
                            String doctor_name = jsonObject1.getString("doctor_name");
                            String working_shift = jsonObject1.getString("working_shift");
                            String duration_of_appointment = jsonObject1.getString("duration_of_appointment");
                            String working_start_hours = jsonObject1.getString("working_start_hours");
                            String working_end_hours = jsonObject1.getString("working_end_hours");
                            String working_days = jsonObject1.getString("working_days");
                            String start_date = jsonObject1.getString("start_date");
                            String end_date = jsonObject1.getString("end_date");

                            viewTimingArrayList.add(new ViewTiming(timing_id, clinic_id, doctor_id, doctor_name, working_shift,
                                    duration_of_appointment, working_start_hours, working_end_hours, working_days, start_date, end_date));
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("clinicDetail");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String clinicName = jsonObject1.getString("clinic_name");
                            // Each entry overwrites the label, so with several clinicDetail
                            // entries the last name shows, and with none the label keeps its
                            // earlier text.
                            clinic_name.setText(clinicName);
                        }
                        // A new adapter is created on each response over the reloaded list.
                        final ViewTimingAdapter viewTimingAdapter = new ViewTimingAdapter(ViewTimingActivity.this, viewTimingArrayList);
                        list_viewTiming.setAdapter(viewTimingAdapter);
                        viewTimingAdapter.notifyDataSetChanged();
                        // Both this cancel and the dismiss after the try close the dialog;
                        // dismissing a dialog that is no longer showing has no effect.
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                }
                // Runs after every outcome of the try, including a swallowed exception, so the
                // dialog never stays up after a reply.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A generic toast always shows; a second toast with the server's text follows only
                // when the error carries a JSON body with a message field.
                progressDialog.dismiss();
                Toast toast = Toast.makeText(ViewTimingActivity.this, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                String message = "";
                try {
                    // networkResponse is null when no HTTP reply arrived, as on a timeout; the
                    // exception then lands in the catch, which only logs, so just the generic
                    // toast appears.
                    Log.e("logger - ViewTimingAct", "Error while calling ViewTiming API: " + new String(error.networkResponse.data));
                    JSONObject jObj = new JSONObject(new String(error.networkResponse.data));
                    message = jObj.getString("message");
                    Log.d("errormsg----", message);
                    toast = Toast.makeText(ViewTimingActivity.this, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Exception e) {
                    Log.d("logger - ViewTimingAct", "Error while parsing ViewTiming Error Response: " + e.toString());
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the shared map itself, so the body holds whatever viewTimming last put
                // in it at the time Volley builds the request.
                return map;
            }
        };
        int socketTimeOut = 300000;// 300 seconds
        // A 300 s timeout with one retry; the 1.0 backoff multiplier doubles the timeout for the
        // retry, to 600 s.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);

        jsonObjectRequest.setRetryPolicy(retryPolicy);
        queue.add(jsonObjectRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        // Items other than Up fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Posts a logout request with the stored credentials; on 200, 440 or 400 it clears all
     * preferences, opens SignInActivity and finishes this activity, and 400 also shows a custom
     * session-expired toast. Other codes and replies that are not JSON change nothing.
     */
    public void Logout() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicapp.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("getdoctorlist_APi;", "=" + response);

                String code = "";

                try {
                    JSONObject object = new JSONObject(response);

                    String message = object.getString("message");
                    code = object.getString("resultCode");
                    if (code.equalsIgnoreCase("200")) {

                        // commit writes the cleared preferences synchronously, before the sign-in
                        // screen starts and this one finishes.
                        getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(ViewTimingActivity.this, SignInActivity.class);
                        startActivity(loginSessionExpiryIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }else if(code.equalsIgnoreCase("440")) {
                        getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(ViewTimingActivity.this, SignInActivity.class);
                        startActivity(loginSessionExpiryIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    } else if (code.equalsIgnoreCase("400")) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
                        TextView text_text = layout.findViewById(R.id.text_text);
                        text_text.setText(getString(R.string.Your_seesion_has_expired));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(ViewTimingActivity.this, SignInActivity.class);
                        startActivity(loginSessionExpiryIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast toast = Toast.makeText(ViewTimingActivity.this, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("module", "logout");
                return params;
            }
        };
        // A 50 s timeout with one retry, which the 1.0 backoff multiplier lengthens to 100 s.
        int socketTimeOut = 50000;// 50 seconds
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Sent on the VolleySingleton queue rather than the queue field, so stopping the field's
        // queue in onDestroy does not stop this request.
        VolleySingleton.getInstance(ViewTimingActivity.this).addToRequestQueue(stringRequest);
    }
}
