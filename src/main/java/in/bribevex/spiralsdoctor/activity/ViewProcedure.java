/*
 * Shows the signed-in user's procedures as a paged list, fetched 15 at a time by POST from the web
 * service. onCreate reads the user id, user type and auth key from private preferences, binds
 * ProcedureAdapter to arrayList and requests page 1 through setViewpro. A scroll listener on the
 * enclosing NestedScrollView asks for the next page when the bottom is reached. The fields
 * isLoading, PAGE and Total_procedure are shared between that listener and the response callbacks,
 * so scrolling starts no new page request while one is pending. A resultCode of 440 sends a logout
 * request through Logout, which clears the preferences and opens SignInActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.adapter.ProcedureAdapter;
import in.bribevex.spiralsdoctor.model.proceduremodel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewProcedure extends AppCompatActivity {
    RecyclerView rv_pro;
    ProgressDialog progressDialog;
    Context context;
    LinearLayoutManager mLayoutManager;
    ProcedureAdapter procedureAdapter;
    /**
     * Backing list handed to ProcedureAdapter; each response appends to it and then calls
     * notifyDataSetChanged, so pages accumulate rather than replace each other.
     */
    ArrayList<proceduremodel> arrayList=new ArrayList<>();
    TextView mTitle;
    SharedPreferences sharedpreferences;
    String userid ,usertypeid,accesstoken;
    TextView tv_test;
    ProgressBar progress;
    /**
     * True from the moment setViewpro queues a request until its success or error callback runs;
     * while it is set the scroll listener requests no further page.
     */
    boolean isLoading;
    /**
     * Page number sent as page_num; it is incremented before each scroll-triggered request and
     * stepped back by one when that request fails, never going below 1.
     */
    int PAGE=1;
    /**
     * Total count reported by the server; the large starting value lets the scroll check arrsize <
     * Total_procedure pass until the first reply that carries a total replaces it.
     */
    private int Total_procedure=999999999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_procedure);
        context=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("View Procedure");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressDialog = new ProgressDialog(this);

        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        rv_pro=findViewById(R.id.rv_pro);
        tv_test=findViewById(R.id.tv_test);
        progress=findViewById(R.id.progress);
        mLayoutManager = new LinearLayoutManager(context);
        rv_pro.setLayoutManager(mLayoutManager);
        // The adapter holds this activity's own arrayList, so adding to that list and notifying
        // the adapter is how new rows appear.
        procedureAdapter=new ProcedureAdapter(arrayList,context);
        rv_pro.setAdapter(procedureAdapter);
        rv_pro.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging is driven by its scroll listener rather than by a RecyclerView scroll listener.
        rv_pro.setNestedScrollingEnabled(false);
        // Requests page 1 at once; isLoading stays true until it answers, so an early scroll
        // cannot queue page 2 alongside it.
        setViewpro();


        NestedScrollView nestedScrollView=(NestedScrollView)findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                Log.d("PAGE-A","HERE");
                // getChildAt returns null when the scroll view has no children, and then there is
                // no content height to compare against.
                if(v.getChildAt(v.getChildCount() - 1) != null)
                {
                    // The test below holds when the viewport has reached the end of the last child
                    // while scrolling down: with a child 3000 px tall and a viewport 1200 px tall,
                    // any scrollY of 1800 or more that is greater than oldScrollY counts.
                    Log.d("PAGE-B","HERE");
                    // Scrolled down to the bottom of the content
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY)
                    {

                        // These layout-manager counts give a second check that the last adapter
                        // item is laid out: first visible position plus visible count reaching the
                        // item count means nothing is left below.
                        int visibleItemCount = mLayoutManager.getChildCount();
                        int totalItemCount = mLayoutManager.getItemCount();
                        int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        if (!isLoading)
                        {
                            if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                            {
                                int arrsize=procedureAdapter.getItemCount();
                                // Paging stops once the loaded rows reach the server total; with
                                // 15 per page and Total_procedure 40, pages 1 to 3 give 15, 30 and
                                // 40 rows, and at 40 no fourth request is sent.
                                if(arrsize<Total_procedure) {
                                    // PAGE is advanced before the request so that getParams sends
                                    // the new page number; the error callback undoes this step.
                                    PAGE++;
                                    Log.d("Page no:", "" + PAGE);
                                    setViewpro();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Queues one POST for page PAGE of the procedure list and handles the reply on the main
     * thread: a 200 appends rows, 440 starts Logout, and other codes or unparseable replies only
     * decide whether the empty-state text tv_test shows.
     */
    public void setViewpro(){
        isLoading=true;
        progress.setVisibility(View.VISIBLE);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicapp.example/webservice-live/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing, so even a reply that throws below lets the next
                        // bottom scroll request again.
                        isLoading=false;
                        progress.setVisibility(View.GONE);
                        Log.e("Procedure_details", "=" + response);
                        String code ="";

                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            code = object.getString("resultCode");
                            // resultCode is read with getString and compared as text ignoring
                            // case, so a numeric 200 and a string "200" in the JSON both match.
                            if (code.equalsIgnoreCase("200")) {
                                JSONArray jsonArray=object.getJSONArray("Procedure_details");
                                // The empty-state text is shown only when this page is empty and
                                // nothing was loaded earlier; an empty later page leaves the
                                // existing rows and the text as they were.
                                if(jsonArray.length()==0 && procedureAdapter.getItemCount()==0 ){
                                    tv_test.setVisibility(View.VISIBLE);
                                }else {
                                    if(jsonArray.length()>0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object1 = jsonArray.getJSONObject(i);
                                            String procedure_id = object1.getString("procedure_id");
                                            String duration_hours = object1.getString("duration_hours");
                                            String duration_minutes = object1.getString("duration_minutes");
                                            String cost = object1.getString("cost");
                                            String procedure_name = object1.getString("procedure_name");

                                            // Every field is read with getString, so a missing key
                                            // throws JSONException and jumps to the catch below
                                            // with the rest of this page unread.
                                            arrayList.add(new proceduremodel(procedure_id, procedure_name, duration_hours, duration_minutes, cost));

                                        }
                                        tv_test.setVisibility(View.GONE);

                                        procedureAdapter.notifyDataSetChanged();
                                    }
                                }
                                // The server total is refreshed on every 200 reply, even an empty
                                // one, so the next scroll check compares against the latest count.
                                Total_procedure = Integer.parseInt(object.getString("Total_procedure"));
                            } else if(code.equalsIgnoreCase("440")) {
                                    // Code 440 hands over to Logout, which finishes this screen
                                    // once the server answers with 200, 440 or 400.
                                    Logout();
                            }else {
                                if(procedureAdapter.getItemCount()==0) {
                                    tv_test.setVisibility(View.VISIBLE);
                                }
                                // Other result codes still update Total_procedure, which the
                                // scroll listener compares against the adapter's row count.
                                Total_procedure = Integer.parseInt(object.getString("Total_procedure"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a reply that is not valid JSON, the empty-state text appears only
                            // if no rows were loaded before.
                            if(procedureAdapter.getItemCount()==0) {
                                tv_test.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading=false;
                progress.setVisibility(View.GONE);
                // Rolls back the increment made by the scroll listener, so the same page is asked
                // for again on the next bottom scroll; page 1 stays 1.
                if (PAGE > 1) {
                    PAGE--;
                }
                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Log.d("Response", "==" + error);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String limit = "15";
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("module", "addProcedure");
                params.put("action", "view");
                params.put("length", limit);
                // Volley builds the body from these parameters when it sends the request, so
                // page_num carries PAGE as it stands then; length fixes the page size at 15, which
                // the paging example above assumes.
                params.put("page_num", String.valueOf(PAGE));
                return params;
            }
        };
        int socketTimeOut = 50000;// 50 seconds
        // A 50 s timeout with one retry; Volley raises the timeout by the 1.0 backoff multiplier
        // for the retry, so that attempt waits up to 100 s.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Sent on the shared VolleySingleton queue; Volley delivers both callbacks on the main
        // thread, where the views above are touched.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);

    }
    /**
     * Posts a logout request with the stored credentials; on a 200, 440 or 400 result it clears
     * all of the app's preferences, opens SignInActivity and finishes this activity, and 400 also
     * shows a custom session-expired toast. Any other code, or a reply that is not JSON, leaves
     * the user on this screen.
     */
    public void Logout() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinicapp.example/webservice-live/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("getdoctorlist_APi", "=" + response);

                String code = "";

                try {
                    JSONObject object = new JSONObject(response);

                    String message = object.getString("message");
                    code = object.getString("resultCode");
                    if (code.equalsIgnoreCase("200")) {

                        // commit writes the cleared preferences synchronously, so they are empty
                        // before the sign-in screen starts.
                        context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(context, SignInActivity.class);
                        startActivity(loginSessionExpiryIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        finish();
                    }else if(code.equalsIgnoreCase("440")) {
                        context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(context, SignInActivity.class);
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
                        context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                        Intent loginSessionExpiryIntent = new Intent(context, SignInActivity.class);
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

                Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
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
        int socketTimeOut = 50000;// 50 seconds
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    /** The toolbar offers "Add Procedure", which opens the add-procedure screen. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Add Procedure");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            return true;
        }
        // Any item other than Up opens AddProcedureActivity; the menu built above holds only that
        // one item, so no id check is made.
        startActivity(new Intent(this, AddProcedureActivity.class));
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity with the same slide animation used for the Up button.
        this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
