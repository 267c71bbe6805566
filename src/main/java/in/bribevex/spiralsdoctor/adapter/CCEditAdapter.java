/*
 * Shows CCeditDoctor rows as checkboxes and can also fetch from the server which doctors are
 * already chosen, then tick them. Binding in getView records the last row's id in CC_id, and
 * inflating a new row loads the user id, user type id and auth key from the app's shared
 * preferences. getCCList posts those four values with module getcc through the VolleySingleton
 * queue, and its response handler marks matching models selected and redraws. getCCList therefore
 * depends on getView having inflated at least one row first, because that is where its request
 * parameters are set.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.model.CCeditDoctor;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCEditAdapter extends BaseAdapter{

    private Context c;
    private List<CCeditDoctor> list_doctors;
    private LayoutInflater inFlater;
    String CC_id;
    private ViewHolder1 holder = null;
    String ccid;
    SharedPreferences sharedpreferences;
    /**
     * Filled only when getView inflates a fresh view, from the same preferences file that the
     * clinic adapter writes to.
     */
    String userid, usertypeid, accesstoken;

    public CCEditAdapter( Context c,  List<CCeditDoctor> list_doctors) {
        Log.d("logger - CCDoctorAdapt", list_doctors.toString());
        notifyDataSetChanged();
        this.c = c;
        this.list_doctors = list_doctors;
        inFlater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list_doctors.size();
    }

    @Override
    public CCeditDoctor getItem(int position) {
        return list_doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder1();
            view = inFlater.inflate(R.layout.item_week_days, viewGroup, false);

            holder.name = (CheckBox) view.findViewById(R.id.cb_days);
            // Preferences are re-read on each inflation, so a change is picked up by the next new
            // row view, not by rows already created.
            sharedpreferences = c.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
            userid = sharedpreferences.getString("user_id", "");
            usertypeid = sharedpreferences.getString("user_type_id","");
            accesstoken = sharedpreferences.getString("auth_key", "");
            view.setTag(holder);
            holder.name.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    // Uses the model tagged at bind time, so a recycled row updates the doctor it
                    // currently shows.
                    CCeditDoctor contact = (CCeditDoctor) cb.getTag();
                    contact.setSelected(cb.isChecked());

                    // Runs on every click, checked or unchecked; indexOf returns the first list
                    // element equal to the model.
                    AddTimingActivity.tr.add(list_doctors.indexOf(contact));

                }
            });
        }
        else {
            holder = (ViewHolder1) view.getTag();
        }

        CCeditDoctor contact = list_doctors.get(i);
        holder.name.setText(contact.getName());
        holder.name.setChecked(contact.isSelected());
        holder.name.setTag(contact);
        // Each bind overwrites CC_id, so getCCList sends the id of whichever row was bound last,
        // not necessarily the first or a visible one.
        CC_id = list_doctors.get(i).getC_id();
        Log.e("CC_id", "" + CC_id);
         return view;
    }

    /**
     * Posts module=getcc for the last-bound CC_id. On resultCode "200" it ticks the rows whose
     * doctor ids the server lists.
     */
    public void getCCList(){
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.clinicservice.example/webservice-live/",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("viewcc", "=" + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            String resultCode  = jsonObject.getString("resultCode");
                            // Only resultCode "200" changes the selection; any other code leaves
                            // the rows untouched.
                            if(resultCode.equalsIgnoreCase("200")){
                                JSONArray selectedDocIds = jsonObject.getJSONArray("selectedDocIds");

                                // An empty selectedDocIds array leaves the checkboxes as they were.
                                if(selectedDocIds.length() > 0) {
                                    for (int j = 0; j < selectedDocIds.length(); j++) {
                                        // Each element must be an object with an "id" string;
                                        // otherwise JSONException is thrown, and because the loop
                                        // sits inside the try, the remaining ids are skipped.
                                        JSONObject ccNamesData = selectedDocIds.getJSONObject(j);
                                              ccid=ccNamesData.getString("id");
                                              // Ticks the row of the doctor with this id.
                                              for (CCeditDoctor doctor : list_doctors) {
                                                  // Example: for selectedDocIds
                                                  // [{"id":"7"},{"id":"9"}], every row whose getId()
                                                  // is "7" or "9" is ticked; this only ever sets true,
                                                  // so rows ticked earlier stay ticked.
                                                  if (doctor.getId().equals(ccid)) {
                                                      doctor.setSelected(true);
                                                  }
                                              }
                                              Log.e("ccid", "" + ccid);

                                  }
                                    // A single redraw after all ids are applied, rather than one
                                    // per match.
                                    notifyDataSetChanged();
                                }
                            }
                            else if(resultCode.equalsIgnoreCase("440")){

                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON, or that lacks message, resultCode
                            // or selectedDocIds, ends here and changes nothing.
                            e.printStackTrace();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, whether a timeout, no connection or an error status
                        // from the server, shows this same toast.
                        Toast.makeText(c, "Unable to fetch data. Please check your internet connection", Toast.LENGTH_LONG).show();
                        Log.d("Response", "==" + error);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("module", "getcc");
                params.put("user_id", userid);
                params.put("user_type_id", usertypeid);
                params.put("auth_key", accesstoken);
                params.put("cc_id", CC_id);

                return params;
            }
        };

        // The first timeout is 50 s with one retry; Volley raises the timeout by timeout ×
        // multiplier, so the retry waits 100 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // The request runs asynchronously, so getCCList returns before any response arrives.
        VolleySingleton.getInstance(c).addToRequestQueue(postRequest);
    }

}
