/*
 * Shows a paged, scrolling list of medicines loaded from a backend by Volley POST requests, and
 * logs the user out when the server reports an expired session. onCreate reads the user id, user
 * type and auth key, sets up the RecyclerView with an adapter over a shared list, and requests the
 * first page. A scroll listener then requests each later page as the user nears the end of the
 * list. The loading flag and PAGE counter are shared by the listener and the request callbacks, so
 * the listener never starts a page request while another is pending. A result code of 440 hands
 * off to Logout, which posts a logout request and, on success or a session code, clears saved
 * preferences and opens the sign-in screen.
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
import android.widget.ProgressBar;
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
import in.bribevex.spiralsdoctor.adapter.AdapterCurrent_medicinePagination;
import in.bribevex.spiralsdoctor.adapter.ViewMedicineAdapter;
import in.bribevex.spiralsdoctor.model.current_model;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMedicinePaginationActivity extends AppCompatActivity {
    String clininame;
    RecyclerView recylerview_current;
    ViewMedicineAdapter adapter;
    AdapterCurrent_medicinePagination adapterCurrent_medicinePagination;
    private SharedPreferences sharedpreferences;
    TextView tv_medicineNotAVe,mTitle;
    /**
     * Credentials sent with every request. userid and usertypeid come from saved preferences.
     * accesstoken is first read from preferences and then replaced in onCreate by the intent's KEY
     * extra.
     */
    String userid, usertypeid,  accesstoken,clinic_id;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Queue owned by this activity and used only for the logout request. Page requests go through
     * VolleySingleton instead.
     */
    private RequestQueue queue;
    ProgressBar progress;
    /**
     * Parameters for the logout request. Logout writes the same four keys on each call, so
     * repeated calls overwrite entries rather than add new ones.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Scroll metrics refreshed on every onScrolled call and read only by the near-end test.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Backing list handed to the pagination adapter. Each page is appended in arrival order and
     * the list is never cleared here, so the adapter shows every page loaded so far.
     */
    ArrayList<current_model> current_modelArrayList = new ArrayList<current_model>();
    LinearLayoutManager mLayoutManager;

    /**
     * True while a page request is pending. It starts true because onCreate sends the first
     * request, which stops the scroll listener from asking for page 2 before page 1 has arrived.
     */
    boolean loading = true;
    /**
     * Page numbers start at 1 and step back only when a request fails. The number is sent as "offset", alongside a
     * fixed page length of 20.
     */
    int PAGE = 1;
    int previous_itemcount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_medicine_pagination);
        queue = Volley.newRequestQueue(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("View Medicine");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        context=ViewMedicinePaginationActivity.this;
        recylerview_current=findViewById(R.id.recylerview_current);
        tv_medicineNotAVe=findViewById(R.id.tv_medicineNotAVe);
        progress=findViewById(R.id.progress);
        // Values missing under these keys come back as empty strings.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        Intent intent=getIntent();
        // The intent extra replaces the stored auth key. getStringExtra returns null when the
        // caller did not set KEY.
        accesstoken=intent.getStringExtra("KEY");
        clinic_id=intent.getStringExtra("CID");
        clininame=intent.getStringExtra("CLINICNAME");

        mLayoutManager = new LinearLayoutManager(context);
        recylerview_current.setLayoutManager(mLayoutManager);
        recylerview_current.setLayoutManager(mLayoutManager);
        recylerview_current.setHasFixedSize(true);
         adapterCurrent_medicinePagination = new AdapterCurrent_medicinePagination(current_modelArrayList, context);
        recylerview_current.setAdapter(adapterCurrent_medicinePagination);
        // First page request, sent with PAGE at 1. Scrolling does nothing until this request's
        // callback clears loading.
        setCurrentMedicineTask();


        // Requests the next page when scrolling down close to the end of the list
        recylerview_current.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                Log.e("firstVisibleItem", "" + firstVisibleItem);
                Log.e("visibleItemCount", "" + visibleItemCount);
                Log.e("totalItemCount", "" + totalItemCount);
                // A load can start only on a downward scroll, and only when no request is pending.
                if (dy > 0) {
                    if (!loading) {

                        if (totalItemCount > previous_itemcount) {
                            previous_itemcount = totalItemCount;

                        }

                        // Loads when at most 10 items remain below the visible window. Example:
                        // with 20 items loaded, 8 visible and the first visible at position 2, the
                        // test is 20 - 8 = 12 <= 2 + 10, so the next page is requested.
                        if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 10)) {
                            PAGE++;
                            setCurrentMedicineTask();
                            // Setting the flag after the call is enough. Volley delivers responses
                            // on the main thread, the same thread that runs this listener, so no
                            // callback can clear the flag in between.
                            loading = true;
                        }
                    }
                }

            }
        });
    }

    /**
     * Posts a request for page PAGE and appends the returned medicines to the shared list. Each
     * callback clears loading and hides the progress bar, which lets the next qualifying scroll
     * load again.
     */
    public void setCurrentMedicineTask() {
        progress.setVisibility(View.VISIBLE);
        StringRequest subscribeRequest = new StringRequest(Request.Method.POST, "https://www.app-backend.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so even a reply that fails to parse turns scroll loading
                // back on. Unlike the error path, PAGE is not stepped back here.
                loading = false;
                progress.setVisibility(View.GONE);
                Log.e("CURRENTMEDCIINE_Api;","="+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");
                    String resultCode = jsonObject.getString("resultCode");
                    if (resultCode.equalsIgnoreCase("200")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Medicinetypes");
                        // An empty page counts as "no medicines" only while nothing is shown yet.
                        // An empty later page leaves the list and the message as they are.
                        if (jsonArray.length() == 0 && adapterCurrent_medicinePagination.getItemCount() == 0) {
                            tv_medicineNotAVe.setVisibility(View.VISIBLE);
                        } else {
                            if (jsonArray.length() > 0) {

                                // Each entry needs all five string fields. A missing field throws
                                // JSONException and control passes to the catch block.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectCurrentMed = jsonArray.getJSONObject(i);
                                    current_model current_model = new current_model();
                                    current_model.setMedId(jsonObjectCurrentMed.getString("medicine_id"));
                                    current_model.setMedType(jsonObjectCurrentMed.getString("medicine_type_name"));
                                    current_model.setMedName(jsonObjectCurrentMed.getString("medicine_name"));
                                    current_model.setMedManufact(jsonObjectCurrentMed.getString("manufacturer"));
                                    current_model.setMedGenName(jsonObjectCurrentMed.getString("generic_name"));
                                    current_modelArrayList.add(current_model);

                                }
                                int total_size = current_modelArrayList.size();
                                tv_medicineNotAVe.setVisibility(View.GONE);
                                // Redraws the whole list rather than inserting a range. The
                                // adapter reads the same list object, so the appended items
                                // appear.
                                adapterCurrent_medicinePagination.notifyDataSetChanged();
                            }
                        }
                    }else  if (resultCode.equalsIgnoreCase("440")){
                        Logout();

                    }
                    else{
                        // Any other result code only shows the empty message, and only when the
                        // list is still empty.
                        if (adapterCurrent_medicinePagination.getItemCount() == 0) {
                            tv_medicineNotAVe.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure also leaves the list as it is. It shows the empty message
                    // only when nothing has been loaded.
                    if (adapterCurrent_medicinePagination.getItemCount() == 0) {
                        tv_medicineNotAVe.setVisibility(View.VISIBLE);
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the flag is cleared and PAGE is stepped back, so
                // the next qualifying scroll requests the same page number again.
                loading = false;
                if (PAGE > 1) {
                    // Never steps below 1, so a failed first request is retried as page 1.
                    PAGE--;
                }
                progress.setVisibility(View.GONE);
                Toast.makeText(context, "Unable to fetch data. Please check your internet connection", Toast.LENGTH_LONG).show();
                Log.d("Response", "==" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("module", "viewMedicine");
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("offset",String.valueOf(PAGE));
                params.put("length","20");
                Log.e("offset",""+PAGE);
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with a 50000 ms initial timeout, one retry and a backoff
        // multiplier of 1. The retry's timeout grows by its own length, to 100000 ms.
        subscribeRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1));
        VolleySingleton.getInstance(context).addToRequestQueue(subscribeRequest);
    }


    //////////////////////////////////////////////LOGOUT METHOD //////////////////////////////////////////////////////////////////
    public void Logout() {

        // A spinner that cannot be cancelled. It stays up until one of readPostLogout's callbacks
        // dismisses it.
        progressDialog = new ProgressDialog(this, R.style.DialogTheme);
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // The logout request sends the user id under "userid", while page requests use "user_id".
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        System.out.println("user_id--" + userid);
        System.out.println("user_type_id--" + usertypeid);
        readPostLogout("https://www.app-backend.example/webservice-live/", map);
    }

    /**
     * Posts the given parameters to url on this activity's own queue. Result codes 200, 440 and
     * 400 each clear the whole preferences file, open SignInActivity and finish this screen. Code
     * 400 also shows a session-expired toast first.
     */
    public void readPostLogout(String url, final HashMap<String, String> map) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + url + "\nParameters: " + map);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + response.toString());
                        String message = null, resultCode = "0";

                        // Dismissed before parsing, so the dialog closes whatever the reply holds.
                        // The second dismiss under 200 has no further effect on a dialog that is
                        // already closed.
                        progressDialog.dismiss();
                        // A reply that is not JSON, or that has another result code, only closes
                        // the dialog here and the user stays on this screen.
                        try {
                            JSONObject object = new JSONObject(response);
                            message = object.getString("message");
                            resultCode = object.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);

                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                SharedPreferences sharedPreferences = getSharedPreferences("in.bribevex.spiralsdoctor", 0);
                                // commit writes synchronously, so the cleared credentials are
                                // stored before the sign-in screen starts.
                                sharedPreferences.edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                // The slide animation has to be set right after startActivity to
                                // apply to this transition.
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                SharedPreferences sharedPreferences = getSharedPreferences("in.bribevex.spiralsdoctor", 0);
                                sharedPreferences.edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            }else if(resultCode.equalsIgnoreCase("400")){

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout,
                                        (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = layout.findViewById(R.id.text_text);
                                // The session-expired text is shown in the custom toast layout,
                                // centred vertically, before the preferences are cleared.
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();
                                SharedPreferences sharedPreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", 0);
                                sharedPreferences.edit().clear().commit();

                                startActivity(new Intent(context, SignInActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                finish();

                            }





                        } catch (Exception e) {

                        }
                    }
                }, new Response.ErrorListener() {


            //                If server returns an error or there is an error in network
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure, shows the Server_Error toast and closes the
                // dialog. Preferences are kept and the user stays on this screen.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_layout,
                        (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView text = layout.findViewById(R.id.text_text);
                text.setText(getString(R.string.Server_Error));
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
                progressDialog.dismiss();
            }
        }) {
            //        adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                // Returns the map Logout filled. Volley reads it when it builds the request body.
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1));
        queue.add(stringRequest);
    }


    @Override
    protected void onDestroy() {
        // Stops only this activity's queue, so pending logout work is no longer dispatched. Page
        // requests sent through VolleySingleton are not affected.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen with the same slide animation as the back
        // button.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super is not called. Finishing directly lets the slide-out animation be applied to this
        // exit.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
