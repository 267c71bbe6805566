/*
 * Fetches the doctor's profile and shows the education details: undergraduate and postgraduate
 * degree with institution, plus other qualifications. onCreateView opens the preferences and calls
 * init, which reads the stored ids, binds five text views and the container, and calls getProfile.
 * getProfile shows a blocking spinner, fills the shared parameter map and passes it to
 * readPostsetProfile. That method posts the map and routes the JSON reply by its resultCode.
 * onDestroy cancels pending requests and stops the queue.
 */
package in.bribevex.spiralsdoctor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.ProfileActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EducationalFragment extends Fragment {
    View rootView;
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    RequestQueue queue;
    String userid,usertypeid,accesstoken;
    /**
     * Filled by getProfile and returned unchanged by getParams, so both work on the same entries;
     * puts overwrite the keys on a repeated call.
     */
    HashMap<String,String> map=new HashMap<>();
    TextView ug_degree,ug_degree_inst,pg_degree,pg_degree_inst,other_edu;
    LinearLayout lin_main;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_educational, container, false);
        // Opened before init, which reads the stored values from it straight away.
        sharedpreferences = getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        init(rootView);
        return  rootView;
    }

    @Override
    public void onDestroy() {
        if (queue != null) {
            // A cancelled request is never delivered, so no reply reaches the detached fragment.
            queue.cancelAll(request -> true);
            queue.stop();
        }
        super.onDestroy();
    }

    public void init(View v){
        // Each value falls back to "" when absent, and the request is sent regardless.
        userid = sharedpreferences.getString("user_id", "");
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        if (queue == null) {
            // Built once; the null check keeps onDestroy's cancel and stop aimed at the only queue
            // in use.
            queue = Volley.newRequestQueue(getContext());
        }
        ug_degree = (TextView) v.findViewById(R.id.ug_degree);
        ug_degree_inst = (TextView) v.findViewById(R.id.ug_degree_inst);
        pg_degree = (TextView) v.findViewById(R.id.pg_degree);
        pg_degree_inst = (TextView) v.findViewById(R.id.pg_degree_inst);
        other_edu = (TextView) v.findViewById(R.id.other_edu);
        lin_main = v.findViewById(R.id.lin_main);
        // Called only after all view fields are assigned, since the response handler writes into
        // them.
        getProfile();
    }

    public void getProfile() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        // Back presses cannot close the spinner; only the listeners in readPostsetProfile dismiss
        // it.
        progressDialog.setCancelable(false);
        map.put("module", "profile");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key",accesstoken);
        System.out.println("p_auth_key__map"+map.keySet());
        readPostsetProfile("https://www.api-host.example/webservice-live/", map);
    }

    public void readPostsetProfile(String urlstr, final HashMap<String, String> map) {
        Log.d("logger - ForgotPassAct", "Trying to SetPass. Sending Request @ " + urlstr+"\n"+"Parameters: "+map.keySet());
        StringRequest sr = new StringRequest(Request.Method.POST, urlstr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("ContactFragmentmap"+response);
                        // Dismissed ahead of parsing, so the spinner also closes when the reply
                        // throws during parsing.
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");
                            // "200" fills the education views, "440" calls ProfileActivity's
                            // Logout, and any other code shows the server's message; the
                            // comparison ignores case.
                            if (resultCode.equalsIgnoreCase("200")){
                                // Shown before the fields are read; if one is missing, the
                                // container stays visible while the views keep their earlier text.
                                lin_main.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = object.getJSONObject("doctor");
                                // The id is not kept, but a reply without it makes getString
                                // throw, so no view below is filled.
                                jsonObject.getString("id");
                                String ug_degree = jsonObject.getString("ug_degree");
                                String ug_institude = jsonObject.getString("ug_institude");
                                String pg_degree = jsonObject.getString("pg_degree");
                                String pg_institude = jsonObject.getString("pg_institude");
                                String other_qualification = jsonObject.getString("other_qualification");
                                // The local strings shadow the view fields of the same names, so
                                // the qualified form reaches the fields.
                                EducationalFragment.this.ug_degree.setText(ug_degree);
                                ug_degree_inst.setText(ug_institude);
                                EducationalFragment.this.pg_degree.setText(pg_degree);
                                pg_degree_inst.setText(pg_institude);
                                other_edu.setText(other_qualification);
                            }else if (resultCode.equalsIgnoreCase("440")) {
                                ((ProfileActivity) getActivity()).Logout();
                            }else {
                                ((ProfileActivity)getActivity()).ToastMessage(message);
                            }
                        } catch (Exception e) {
                            // Missing keys, non-JSON replies and a host that is not a
                            // ProfileActivity all end here and are only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A network failure hides the container; unlike the success path, the cast to
                // ProfileActivity here is outside any try.
                lin_main.setVisibility(View.GONE);
                ((ProfileActivity)getActivity()).ToastMessage(getString(R.string.Server_Error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley sends this map, form-encoded, as the POST body.
                return map;
            }
        };
        // The initial timeout is 300000 ms, five minutes, and the backoff multiplier of 1.0 keeps
        // it at five minutes for each of Volley's default retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }


}
