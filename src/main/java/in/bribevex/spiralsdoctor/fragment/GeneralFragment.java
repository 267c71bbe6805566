/*
 * Shows a doctor profile by posting a profile request through Volley and filling text views from
 * the JSON reply. onCreateView inflates the layout and loads SharedPreferences. init then reads
 * the stored user id, user type and auth key, binds the views and calls getProfile. getProfile
 * shows a blocking spinner and hands the parameter map to readPostsetProfile. The reply listener
 * dismisses the spinner, then fills the views, asks the host ProfileActivity to log out, or toasts
 * the server message; a network error hides the content and toasts a generic error. The queue is
 * created once and is cancelled and stopped in onDestroy.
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

public class GeneralFragment extends Fragment {
    View rootView;
    /**
     * Shared by every getProfile call. Each put overwrites the same four keys, and getParams
     * returns this same object, so a change made before the request is sent changes what is
     * posted.
     */
    HashMap<String, String> map = new HashMap<>();
    TextView tv_dname, tv_fname, tv_lname, tv_gender, tv_language, tv_aadhar, tv_dob;
    /**
     * Filled from SharedPreferences in init; each becomes an empty string when its key is missing,
     * and that empty value is posted as it is.
     */
    String userid, usertypeid, accesstoken;
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    RequestQueue queue;
    LinearLayout lin_main;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_general, container, false);
        // Must be assigned before init runs, because init reads the three credentials from these
        // preferences.
        sharedpreferences = getActivity().getSharedPreferences("in.bribevex.spiralsdoctor",
                Context.MODE_PRIVATE);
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

    public void init(View rootView) {
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");

        // Created only once, so repeated init calls reuse the one queue that onDestroy later
        // cancels and stops.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        tv_dname = (TextView) rootView.findViewById(R.id.tv_dname);
        tv_fname = (TextView) rootView.findViewById(R.id.tv_fname);
        tv_lname = (TextView) rootView.findViewById(R.id.tv_lname);
        tv_gender = (TextView) rootView.findViewById(R.id.tv_gender);
        tv_dob = (TextView) rootView.findViewById(R.id.tv_dob);
        tv_language = (TextView) rootView.findViewById(R.id.tv_language);
        lin_main = (LinearLayout) rootView.findViewById(R.id.lin_main);
        getProfile();

    }

    public void getProfile() {
        // A new dialog is made on each call and kept in the field, so the listeners dismiss the
        // dialog from the latest call.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.Please_wait));
        progressDialog.show();
        // Not cancelable, so the spinner stays up until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);
        map.put("module", "profile");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        // Only the parameter names are logged so the auth key stays out of the log
        System.out.println("p_auth_key__map" + map.keySet());
        readPostsetProfile("https://www.clinicservice.example/webservice-live/", map);
    }

    public void readPostsetProfile(String url, final HashMap<String, String> map) {
        Log.d("logger - " + "ForgotPassAct", "Trying to SetPass. Sending Request @ " + url
                + "\nParameters: " + map.keySet());

        // POST request whose body comes from getParams below; Volley delivers both callbacks on
        // the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("PostsetProfile__map" + response);
                        // Dismissed before parsing, so the spinner closes even when parsing
                        // throws.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            String message = jsonObj.getString("message");
                            // The code is read as text and compared ignoring case; getString also
                            // turns a numeric 200 into the string "200", so both forms match.
                            String resultCode = jsonObj.getString("resultCode");


                            if (resultCode.equalsIgnoreCase("200")) {
                                lin_main.setVisibility(View.VISIBLE);
                                // All six values are read before any view is set, so a missing key
                                // throws before any text changes, though lin_main is already
                                // visible by then.
                                JSONObject jsonObject = jsonObj.getJSONObject("doctor");
                                String display_name = jsonObject.getString("display_name");
                                String first_name = jsonObject.getString("first_name");
                                String last_name = jsonObject.getString("last_name");
                                String gender = jsonObject.getString("gender");
                                String dob = jsonObject.getString("dob");
                                String language_spoken = jsonObject.getString("language_spoken");
                                tv_dname.setText(display_name);
                                tv_fname.setText(first_name);
                                tv_lname.setText(last_name);
                                System.out.println("check_gender_param" + gender);
                                // Maps a one-letter code to a localized label, for example "f" or
                                // "F" gives Female; any other value leaves tv_gender with its
                                // previous text.
                                if (gender.equalsIgnoreCase("M")) {
                                    tv_gender.setText(getString(R.string.Male));
                                } else if (gender.equalsIgnoreCase("F")) {
                                    tv_gender.setText(getString(R.string.Female));
                                } else if (gender.equalsIgnoreCase("O")) {
                                    tv_gender.setText(getString(R.string.gendertype_other));
                                }
                                tv_language.setText(language_spoken);
                                tv_dob.setText(dob);

                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // Session expired
                                ((ProfileActivity) getActivity()).Logout();

                            } else {
                                ((ProfileActivity) getActivity()).ToastMessage(message);
                            }

                        } catch (Exception e) {
                            // Parse errors and failed activity casts end here: they are printed,
                            // and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network and HTTP failures. The cast below needs the host to be
                // ProfileActivity, and here it is not inside any try block.
                progressDialog.dismiss();
                lin_main.setVisibility(View.GONE);
                ((ProfileActivity) getActivity()).ToastMessage(getString(R.string.Server_Error));

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map passed in, which is the fragment's shared field, so the four
                // getProfile keys are form-encoded as the POST body.
                return map;
            }


        };
        // The first attempt times out after 300000 ms and uses Volley's default retry count. Each
        // retry adds the current timeout times 1.0, so a first retry waits 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // Queuing starts the request asynchronously, so getProfile returns before any reply
        // arrives.
        queue.add(request);


    }

}
