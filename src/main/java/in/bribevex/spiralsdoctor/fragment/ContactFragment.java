/*
 * Fetches the doctor's profile and shows the email, mobile number and address, with a fallback
 * text when the address is empty. onCreateView opens the preferences and calls init, which reads
 * the stored ids, binds three text views and the container, and calls getProfile. getProfile shows
 * a non-cancellable spinner, fills the shared parameter map and passes it to readPostsetProfile.
 * Its listeners either parse the JSON reply or handle a network error, and onDestroy cancels and
 * stops the queue.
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

public class ContactFragment extends Fragment {
    View rootView;
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    RequestQueue queue;
    String userid,usertypeid,accesstoken;
    /**
     * One map instance serves both getProfile, which writes the four keys, and getParams, which
     * returns it as the POST body.
     */
    HashMap<String,String> map=new HashMap<>();
    TextView tv_email,tv_mobile,tv_address;
    LinearLayout lin_main;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Must be set before init, which reads the user id, user type and auth key from it.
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
        // Absent preferences yield "", so the request still goes out with empty fields.
        userid = sharedpreferences.getString("user_id", "");
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        if (queue == null) {
            // Created only once per fragment instance; onDestroy stops the one held in this field.
            queue = Volley.newRequestQueue(getContext());
        }
        tv_email = (TextView) v.findViewById(R.id.tv_email);
        tv_mobile = (TextView) v.findViewById(R.id.tv_mobile);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        lin_main = v.findViewById(R.id.lin_main);
        // Runs after the views are bound, because the reply handler writes straight into them.
        getProfile();
    }

    public void getProfile() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        // With cancelling disabled, only the listeners below close the spinner.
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
                        // Closed before parsing, so even an unparseable reply does not leave the
                        // spinner on screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");
                            // Compared as strings, ignoring case: "200" shows the contact data,
                            // "440" logs out through ProfileActivity, and anything else toasts the
                            // server message.
                            if (resultCode.equalsIgnoreCase("200")){
                                lin_main.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = object.getJSONObject("doctor");
                                // getString throws if any of the three keys is missing, and
                                // control then jumps to the catch before any text is set.
                                String email = jsonObject.getString("email");
                                String mobile_number = jsonObject.getString("mobile_number");
                                String doctor_address = jsonObject.getString("doctor_address");
                                tv_email.setText(email);
                                tv_mobile.setText(mobile_number);
                                // The address set here is replaced by one of the two branches
                                // below.
                                tv_address.setText(doctor_address);
                                // An empty address shows the Not_Available string; any non-empty
                                // value is shown as it is.
                                if (doctor_address!=null && !doctor_address.equalsIgnoreCase("")){
                                    tv_address.setText(doctor_address);
                                }else {
                                    tv_address.setText(getString(R.string.Not_Available));
                                }

                            }else if (resultCode.equalsIgnoreCase("440")) {
                                ((ProfileActivity) getActivity()).Logout();
                            }else {
                                ((ProfileActivity)getActivity()).ToastMessage(message);
                            }
                        } catch (Exception e) {
                            // Parse failures and a host that is not a ProfileActivity both end
                            // here and are only printed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Hides the container and toasts a generic server error; the cast to
                // ProfileActivity here is not guarded.
                lin_main.setVisibility(View.GONE);
                ((ProfileActivity)getActivity()).ToastMessage(getString(R.string.Server_Error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Returns the field map filled in getProfile; Volley encodes it as form data.
                return map;
            }
        };
        // Each attempt may wait 300000 ms, five minutes. The multiplier 1.0 keeps that timeout
        // unchanged across Volley's default number of retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        queue.add(sr);
    }
}
