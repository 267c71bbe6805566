/*
 * Runs the same profile request as the other profile fragments and fills three emergency views
 * from the reply. onCreateView opens the preferences and calls init, which reads the stored ids,
 * binds the views, creates the queue and calls getProfile. getProfile shows a non-cancellable
 * spinner and passes the shared parameter map to readPostsetProfile. That method posts the map,
 * parses the JSON reply and branches on its resultCode. onDestroy cancels and stops the queue so
 * no reply is handled after the fragment is gone.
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

/**
 * Shows emergency availability, emergency number and emergency address from the "profile" response.
 */
public class EmergencyDetailFragment extends Fragment {
    View rootView;
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    RequestQueue queue;
    String userid,usertypeid,accesstoken;
    /**
     * Shared by getProfile, which writes the four keys, and the request's getParams, which returns
     * this same instance as the body.
     */
    HashMap<String,String> map=new HashMap<>();
    TextView availability,contact_no,address,charges;
    LinearLayout lin_main;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emergency_detail, container, false);
        // Set before init, because init reads the user id, user type and auth key from it
        // immediately.
        sharedpreferences = getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        init(rootView);
        return rootView;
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
        // Stored values default to "", so a missing login still produces a request with empty
        // parameters.
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        // Created once; onDestroy works on the queue held in this field.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        availability = (TextView) v.findViewById(R.id.availability);
        contact_no = (TextView) v.findViewById(R.id.contact_no);
        address = (TextView) v.findViewById(R.id.address);
        lin_main = (LinearLayout) v.findViewById(R.id.lin_main);
        // Placed after the views are bound, because the reply handler writes into them.
        getProfile();

    }
    public void getProfile() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        // Back presses are ignored, so the spinner stays until a listener dismisses it.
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
                        // Dismissed before parsing, so a malformed reply that lands in the catch
                        // still closes the spinner.
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");
                            // "200" shows the emergency details, "440" logs out through
                            // ProfileActivity, and any other code toasts the server message; the
                            // codes are compared as strings, ignoring case.
                            if (resultCode.equalsIgnoreCase("200")){
                                // Shown before any field is read, so a missing key leaves the
                                // container visible with the earlier text.
                                lin_main.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = object.getJSONObject("doctor");
                                // All three keys must be present; if one is absent, getString
                                // throws before any view is written.
                                String emergency_availability = jsonObject.getString("emergency_availability");
                                String emergency_number = jsonObject.getString("emergency_number");
                                String emergency_address = jsonObject.getString("emergency_address");
                                System.out.println("Amergency_contact"+emergency_availability);
                                // "0" or empty leaves the availability text unchanged
                                if (!emergency_availability.equalsIgnoreCase("0") && !emergency_availability.equalsIgnoreCase("")){
                                    availability.setText(emergency_availability);
                                }
                                // Number and address are written unconditionally, so an empty
                                // value clears the view.
                                contact_no.setText(emergency_number);
                                address.setText(emergency_address);
                            }else if (resultCode.equalsIgnoreCase("440")) {
                                ((ProfileActivity) getActivity()).Logout();
                            }else {
                                ((ProfileActivity)getActivity()).ToastMessage(message);
                            }
                        } catch (Exception e) {
                            // JSON errors and a host that is not a ProfileActivity are caught here
                            // and only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On a network error the container is hidden and a generic message is toasted;
                // this cast to ProfileActivity is unguarded.
                lin_main.setVisibility(View.GONE);
                ((ProfileActivity)getActivity()).ToastMessage(getString(R.string.Server_Error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Returns the field filled in getProfile; Volley form-encodes it into the POST
                // body.
                return map;
            }
        };
        // Each attempt may take 300000 ms, five minutes. A multiplier of 1.0 keeps that limit for
        // every one of Volley's default retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }


}
