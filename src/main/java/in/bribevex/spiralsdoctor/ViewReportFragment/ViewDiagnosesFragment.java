/*
 * Shows a doctor's diagnoses, each with its medicines, in a list fetched from a web service, and
 * ends the session when the server reports it over. onCreateView reads the stored session values,
 * binds the list to its adapter and calls setDiagnoseListTask, which posts them and rebuilds the
 * list from the JSON reply. A result code of 440 in that reply calls Logout, which fills the
 * shared map and hands it to readPostLogout. readPostLogout posts the logout, clears the stored
 * preferences and opens SignInActivity.
 */
package in.bribevex.spiralsdoctor.ViewReportFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import in.bribevex.spiralsdoctor.adapter.AdapterViewDiagnostes_List;
import in.bribevex.spiralsdoctor.model.MedicineModel;
import in.bribevex.spiralsdoctor.model.ViewDiagnoses_listModel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewDiagnosesFragment extends Fragment {
    /**
     * Filled in place and never replaced, so the instance given to the adapter in onCreateView is
     * the same one that setDiagnoseListTask clears and refills.
     */
    ArrayList<ViewDiagnoses_listModel> viewDiagnoses_listModelArrayList = new ArrayList<>();
    RecyclerView viewdiagnosescrecyler;
    private ProgressDialog progressDialog;
    private Context context;
    private SharedPreferences sharedpreferences;
    AdapterViewDiagnostes_List adapterViewDiagnostes_list;
    /**
     * Cached when the view is created; getParams in both requests reads these fields when the
     * request body is built.
     */
    String userid, usertypeid, accesstoken, clinic_id, clinicname;
    TextView tv_diagnosis;
    private RequestQueue queue;
    TextView mTitle;
    /**
     * Reused by every Logout call; the same four keys are overwritten each time, and
     * readPostLogout sends this map by reference.
     */
    private HashMap<String, String> map = new HashMap<>();

    /**
     * Session values come from the "in.bribevex.spiralsdoctor" preferences. A missing key becomes an
     * empty string and is still sent in the request.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_diagnoses, container, false);
        context = getActivity();
        progressDialog = new ProgressDialog(context);
        // The null check keeps one queue per fragment instance, so a view recreated from the back
        // stack reuses it; only readPostLogout adds to this queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        sharedpreferences = getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        accesstoken = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        clinicname = sharedpreferences.getString("clinic_name", "");

        viewdiagnosescrecyler = (RecyclerView) v.findViewById(R.id.viewdiagnosescrecyler);
        adapterViewDiagnostes_list = new AdapterViewDiagnostes_List(viewDiagnoses_listModelArrayList, context);
        viewdiagnosescrecyler.setLayoutManager(new LinearLayoutManager(context));
        viewdiagnosescrecyler.setAdapter(adapterViewDiagnostes_list);

        tv_diagnosis = (TextView) v.findViewById(R.id.tv_diagnosis);

        accesstoken = sharedpreferences.getString("auth_key", "");

        // Runs on every view creation, so returning to this fragment fetches the list again.
        setDiagnoseListTask();
        return v;
    }

    @Override
    public void onDestroy() {
        // Stops only this fragment's own queue; the list request was added through VolleySingleton
        // and is not touched here.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    public void setDiagnoseListTask() {
        // Cleared before sending and again when the reply arrives, so each reply replaces the rows
        // rather than appending to earlier ones.
        viewDiagnoses_listModelArrayList.clear();
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://api.sample-clinic.example/webservice-live/",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.e("diaglist;", "=" + response);
                        viewDiagnoses_listModelArrayList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is absent, which sends
                            // control to the catch below; a numeric resultCode is returned in its
                            // string form, so 200 and "200" both match.
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("Diagnoses");
                                // The empty-state text appears only when the reply has no
                                // diagnoses and the adapter reports no items. If the array is
                                // empty but the adapter still reports items, neither branch runs
                                // and the adapter is not notified.
                                if (jsonArray.length() == 0 && adapterViewDiagnostes_list.getItemCount() == 0) {
                                    tv_diagnosis.setVisibility(View.VISIBLE);
                                } else if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        ViewDiagnoses_listModel viewDiagnoses_listModel = new ViewDiagnoses_listModel();
                                        viewDiagnoses_listModel.setDiagnose_id(object.getString("id"));
                                        viewDiagnoses_listModel.setDignose_name(object.getString("dignose_name"));
                                        viewDiagnoses_listModel.setDescription(object.getString("description"));
                                        // Every entry must carry "medicines" and the other keys
                                        // read here. A missing key throws, skipping the rest of
                                        // the reply with the rows already added still in the list
                                        // and no notify call.
                                        JSONArray medicines_array = object.getJSONArray("medicines");
                                        ArrayList<MedicineModel> medicineModelArrayList = new ArrayList<>();
                                        for (int j = 0; j < medicines_array.length(); j++) {
                                            String type = medicines_array.getJSONObject(j).getString("type");
                                            String name = medicines_array.getJSONObject(j).getString("name");
                                            String frequency = medicines_array.getJSONObject(j).getString("frequency");
                                            String instructions = medicines_array.getJSONObject(j).getString("instructions");
                                            String duration = medicines_array.getJSONObject(j).getString("duration");
                                            // The constructor takes its arguments in the order
                                            // name, type, frequency, instructions, duration, not
                                            // the order they are read above.
                                            medicineModelArrayList.add(new MedicineModel(name, type, frequency, instructions, duration));
                                        }
                                        viewDiagnoses_listModel.setMedicineModelArrayList(medicineModelArrayList);
                                        viewDiagnoses_listModelArrayList.add(viewDiagnoses_listModel);
                                    }
                                    tv_diagnosis.setVisibility(View.GONE);
                                    // Drops cached row views before the notify, so every row is
                                    // bound to a freshly created holder instead of a recycled one.
                                    viewdiagnosescrecyler.getRecycledViewPool().clear();
                                    adapterViewDiagnostes_list.notifyDataSetChanged();
                                }
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                // 440 is treated as an ended session; Logout shows a blocking
                                // dialog and posts the logout request.
                                Logout();
                            } else {
                                // Any other code shows the empty text only when nothing is listed,
                                // so rows from an earlier reply stay visible.
                                if (adapterViewDiagnostes_list.getItemCount() == 0) {
                                    tv_diagnosis.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                            // Malformed JSON is handled like an unknown result code: the stack
                            // trace is printed and the empty text is shown only if the list is
                            // empty.
                            if (adapterViewDiagnostes_list.getItemCount() == 0) {
                                tv_diagnosis.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network failure shows a toast only; the list and the empty-state text are
                    // left as they were.
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(context, "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Log.d("Response", "==" + error);
                    }
                }) {
            // Sent as a form-encoded POST body; any session key missing from preferences goes out
            // as an empty string.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "viewDiagnostic");
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                return params;
            }
        };
        // Gives the first attempt a 50000 ms timeout, with Volley's default retry count and
        // backoff multiplier.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The list request goes through the app-wide VolleySingleton queue, not the fragment's own
        // queue field.
        VolleySingleton.getInstance(context).addToRequestQueue(MyStringRequest);

    }

    /**
     * The dialog is made non-cancelable so the user cannot dismiss it while the logout is pending;
     * readPostLogout's listeners dismiss it.
     */
    public void Logout() {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        map.put("module", "logout");
        map.put("userid", userid);
        map.put("user_type_id", usertypeid);
        map.put("auth_key", accesstoken);
        System.out.println("user_id--" + userid);
        System.out.println("user_type_id--" + usertypeid);
        readPostLogout("https://api.sample-clinic.example/webservice-live/", map);
    }

    /**
     * The given map is returned as-is from getParams, so its contents at send time form the
     * request body.
     */
    public void readPostLogout(String URL, final HashMap<String, String> params) {
        Log.d("logger - LOGOUT", "Trying to LOGOUT. Sending Request @ " + URL);
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        Log.d("logger - LOGOUT", "LOGOUT API Response: " + Response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(Response);
                            String message = jsonObject.getString("message");
                            String resultCode = jsonObject.getString("resultCode");
                            System.out.println("resultCode--" + resultCode);
                            System.out.println("message--" + message);
                            // Codes 200, 440 and 400 all end the same way: preferences cleared,
                            // SignInActivity started, host activity finished. They differ only in
                            // the toast shown.
                            if (resultCode.equalsIgnoreCase("200")) {
                                progressDialog.dismiss();
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Clear userDetails shared Preference
                                getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                // Finishing the host activity removes it from the back stack, so
                                // Back from the sign-in screen does not return here.
                                getActivity().finish();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                getActivity().finish();
                            } else if (resultCode.equalsIgnoreCase("400")) {
                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) layout.findViewById(R.id.text_text);
                                text.setText(getString(R.string.Your_seesion_has_expired));
                                Toast toast = new Toast(getActivity());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                                // Clear userDetails shared Preference
                                getActivity().getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE).edit().clear().commit();
                                startActivity(new Intent(context, SignInActivity.class));
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                getActivity().finish();
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                        }
                        // Runs after every branch, including the catch and any result code not
                        // matched above, so the dialog never stays up after a reply.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast toast = Toast.makeText(context, "Server Error! Try again after some time.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        try {
                            // networkResponse is null when no reply arrived, as on a timeout or
                            // with no connection; reading its data then throws and lands in the
                            // catch, after the generic toast has already been shown.
                            Log.e("logger - LOGOUT", "Error while calling LOGOUT API: " + new String(error.networkResponse.data));
                            JSONObject errorObject = new JSONObject(new String(error.networkResponse.data));
                            String message = errorObject.getString("message");
                            Log.d("errormsg----", message);
                            Toast toast1 = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                            toast1.setGravity(Gravity.CENTER, 0, 0);
                            toast1.show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            Log.d("logger - LOGOUT", "Error while parsing LOGOUT Error Response: " + e.toString());
                        }
                        // Dismisses the dialog whether or not the error body could be parsed.
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Allows up to 300000 ms, five minutes, for the first logout attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the fragment's own queue, which onDestroy stops.
        queue.add(postRequest);
    }

}
