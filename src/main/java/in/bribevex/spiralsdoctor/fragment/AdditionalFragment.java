/*
 * Fetches the signed-in doctor's profile from a web service and shows the professional details in
 * text views: designation, practice type, specialities, expertise, experience, awards,
 * registration number and state, notes and statement. onCreateView opens the preferences and calls
 * init, which binds the views, creates the request queue and calls getProfile. getProfile shows a
 * blocking spinner and hands the shared parameter map to readPostsetProfile. That method posts the
 * map as form data, and its listeners either fill the views, log out, or show a toast. onDestroy
 * cancels whatever is still queued.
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

public class AdditionalFragment extends Fragment {
    View rootView;
    /**
     * Opened in onCreateView before init runs, since init and every later read of stored values
     * depend on it.
     */
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    /**
     * Created once in init and stopped in onDestroy; every request this fragment makes goes
     * through it.
     */
    RequestQueue queue;
    String userid,usertypeid,accesstoken;
    /**
     * Holds the POST parameters. The same instance is filled by getProfile and returned by the
     * request's getParams, so a repeated call overwrites the four keys rather than adding new
     * ones.
     */
    HashMap<String,String> map=new HashMap<>();
    TextView designation,practice_type,speciality,expertise,experience,awards,reg_no,reg_state,add_notes,search_key,statements;
    /**
     * Container of the detail views: shown on a "200" reply, hidden on a network error.
     */
    LinearLayout lin_main;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_additional, container, false);
        sharedpreferences = getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so the request is still sent, only with empty
        // values.
        userid = sharedpreferences.getString("user_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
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
        // init reads all three values again, which also fills usertypeid; onCreateView leaves it
        // unset.
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        // The null check stops a second init call from replacing the queue, which would leave the
        // earlier queue out of reach of onDestroy.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        designation = (TextView) v.findViewById(R.id.designation);
        practice_type = v.findViewById(R.id.practice_type);
        speciality = (TextView) v.findViewById(R.id.speciality);
        expertise = (TextView) v.findViewById(R.id.expertise);
        experience = (TextView) v.findViewById(R.id.experience);
        awards = (TextView) v.findViewById(R.id.awards);
        reg_no = (TextView) v.findViewById(R.id.reg_no);
        reg_state = (TextView) v.findViewById(R.id.reg_state);
        add_notes = (TextView) v.findViewById(R.id.add_notes);
        statements = (TextView) v.findViewById(R.id.statement);
        lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        // Called last, after every view field is bound, because the reply handler writes to those
        // fields.
        getProfile();
    }

    public void getProfile() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        // Set after show, this makes the spinner ignore back presses, so only the response or
        // error listener closes it.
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
                        // Dismissed before parsing, so the spinner closes even when the reply is
                        // malformed and the catch block runs.
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");
                            // resultCode is read as a string and compared ignoring case. "200"
                            // fills the views, "440" calls the activity's Logout, and any other
                            // code shows the server's message as a toast.
                            if (resultCode.equalsIgnoreCase("200")){
                                // Made visible before any field is read, so if a later getString
                                // throws, the container stays visible with whatever text the views
                                // already had.
                                lin_main.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = object.getJSONObject("doctor");
                                String specialities = jsonObject.getString("specialities_name");
                                String registration_state_name = jsonObject.getString("registration_state_name");
                                String designation = jsonObject.getString("designation");
                                String practice_type = jsonObject.getString("practice_type");
                                String expertise = jsonObject.getString("expertise");
                                String experience = jsonObject.getString("experience");
                                String awards = jsonObject.getString("awards");
                                String reg_no = jsonObject.getString("registration_no");
                                String notes = jsonObject.getString("notes");
                                String statement = jsonObject.getString("statement");
                                // The value is discarded, but getString throws when
                                // "doctor_package" is absent. That skips every setText below and
                                // goes straight to the catch block.
                                object.getString("doctor_package");
                                // The qualified form is needed because local strings with the same
                                // names shadow the view fields inside this listener.
                                AdditionalFragment.this.designation.setText(designation);
                                AdditionalFragment.this.practice_type.setText(practice_type);
                                speciality.setText(specialities);
                                AdditionalFragment.this.expertise.setText(expertise);
                                AdditionalFragment.this.experience.setText(experience);
                                AdditionalFragment.this.awards.setText(awards);
                                AdditionalFragment.this.reg_no.setText(reg_no);
                                AdditionalFragment.this.reg_state.setText(registration_state_name);
                                add_notes.setText(notes);
                                statements.setText(statement);

                            }else if (resultCode.equalsIgnoreCase("440")) {
                                ((ProfileActivity) getActivity()).Logout();
                            }else {
                                ((ProfileActivity)getActivity()).ToastMessage(message);
                            }
                        } catch (Exception e) {
                            // A JSONException from a missing key ends here, as does a
                            // ClassCastException when the host is not a ProfileActivity; either is
                            // only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // This path also casts the host to ProfileActivity, but here the cast is outside
                // any try block.
                lin_main.setVisibility(View.GONE);
                ((ProfileActivity)getActivity()).ToastMessage(getString(R.string.Server_Error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley form-encodes this map into the POST body. It is the field that getProfile
                // filled, read when the request is sent.
                return map;
            }
        };
        // 300000 ms gives each attempt a five-minute timeout. With a backoff multiplier of 1.0,
        // every retry keeps that same five minutes, and the retry count is Volley's default.
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }

}
