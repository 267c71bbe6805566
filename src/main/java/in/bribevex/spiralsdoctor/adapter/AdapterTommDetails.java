/*
 * Shows appointments in a RecyclerView, one item_tommdetails row per entry with patient name,
 * appointment time and mobile number, and lets the user contact the patient from each row. The SMS
 * button opens a messaging app with a prefilled reminder, tapping the number opens the dialer, and
 * the email button offers a chooser of mail clients with subject and body filled in. The reminder
 * names the doctor using first and last names read from the app's private shared preferences on
 * each bind. Logout posts a logout request through Volley with the user id, user type id and auth
 * key held in fields, and on result code 200 or 440 clears the preferences and opens
 * SignInActivity.
 */
package in.bribevex.spiralsdoctor.adapter;

import static android.content.Context.MODE_PRIVATE;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.model.tommdeatilmodel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterTommDetails extends RecyclerView.Adapter<AdapterTommDetails.ViewHolder> {
    ArrayList<tommdeatilmodel> arrayList = new ArrayList<>();
    private Context context;
    ProgressDialog progressDialog;
    SharedPreferences sharedpreferences;
    /**
     * Shared by all rows: userid and usertypeid are set whenever a ViewHolder is created,
     * firstname and Lastname on every bind, and auth_key holds the key of whichever row was bound
     * most recently.
     */
    String userid,firstname,Lastname,usertypeid,auth_key;


    public AdapterTommDetails(ArrayList<tommdeatilmodel> arrayList,
                              Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tommdetails,
                        parent, false);
        AdapterTommDetails.ViewHolder viewHolder = new AdapterTommDetails.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull AdapterTommDetails.ViewHolder holder, int position) {
        // Reading the names on every bind means a changed doctor name shows up on the next bind; a
        // missing key yields an empty string, so the text would read "Dr. " followed by nothing.
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE);
        firstname = sharedpreferences.getString("first_name", "");
        Lastname = sharedpreferences.getString("last_name", "");
        final tommdeatilmodel data = arrayList.get(position);
        holder.textname.setText(data.getPt_name());
        holder.tv_time_calculate.setText(data.getAppointment_time());
        holder.tv_phonenumber.setText(data.getPt_mobile());
        Log.e("sms_active", "==" + data.getPt_name());
        // Overwrites the shared auth_key on each bind, so after scrolling it holds the key of the
        // last bound row, and that is the value Logout sends.
        auth_key = data.getAuth_key();

        holder.bt_ems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The smsto: URI sets the patient's number as recipient, and sms_body prefills
                    // the text. If no app handles it, the exception is logged and a toast is shown.
                    Uri uri = Uri.parse("smsto:"+ data.getPt_mobile());

                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO,uri);

                    // With an appointment time of 10:30 the body reads "Dear <patient>, Your
                    // appointment  is scheduled  on 10:30 with Dr.<first> <last>" followed by a
                    // fixed sign-off; the time string is inserted exactly as the model holds it.
                    smsIntent.putExtra("sms_body","Dear "+ data.getPt_name()+", Your appointment  is scheduled  on "+ data.getAppointment_time()+" with Dr."+firstname+" " + Lastname+"...Sent thru Examplecare health");

                    context.startActivity(smsIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "There are no messaging apps installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.tv_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL only fills the dialer with the number, needs no call permission,
                    // and leaves the user to press call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+data.getPt_mobile()));
                    context.startActivity(callIntent);
                }
                catch (NullPointerException | ActivityNotFoundException nullPointerException){
                    // The exception is only given a stack trace and not logged or shown, so a tap
                    // with no dialer app does nothing visible.
                    nullPointerException.fillInStackTrace();
                }


            }
        });

        holder.bt_emails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String setbody = "Dear "+ data.getPt_name()+", Your appointment  is scheduled  on "+ data.getAppointment_time()+" with Dr."+firstname+" " + Lastname+"...Sent thru Examplecare health";
                String subject = "Appointment Confirmation";
                //creating an intent to send an email with some text and subject
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, setbody);
                // A mailto: URI limits ACTION_SENDTO to email apps and makes the patient's address
                // the recipient.
                intent.setData(Uri.parse("mailto:" + data.getPt_email())); // or just "mailto:" for blank
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // the user can choose the email client
                    context.startActivity(Intent.createChooser(intent, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void Logout() {
            // A form-encoded POST; getParams below supplies the body fields, including module set
            // to logout.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinic-service.example/webservice-live/", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("getdoctorlist_APi;", "=" + response);
                    try {
                        // The reply must be a JSON object with string fields message and
                        // resultCode; anything else raises JSONException, which is only printed,
                        // so the stored session stays as it was.
                        JSONObject object = new JSONObject(response);
                        String message = object.getString("message");
                        String resultcode = object.getString("resultCode");

                        // Codes 200 and 440 are handled the same way; commit writes the cleared
                        // preferences synchronously before the sign-in screen starts. Any other
                        // code changes nothing.
                        if (resultcode.equalsIgnoreCase("200")) {
                            context.getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).edit().clear().commit();
                            Intent intent = new Intent(context, SignInActivity.class);
                            context.startActivity(intent);

                        } else if (resultcode.equalsIgnoreCase("440")) {
                            context.getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE).edit().clear().commit();
                            Intent intent = new Intent(context, SignInActivity.class);
                            context.startActivity(intent);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error shows this centered toast and logs the error;
                    // the preferences are not touched.
                    Toast toast = Toast.makeText(context,
                            "Unable to send request. Please check your internet connection", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.d("Response", "==" + error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Needs a ViewHolder created and a row bound beforehand, since that is when
                    // userid, usertypeid and auth_key get their values.
                    params.put("userid", userid);
                    params.put("user_type_id", usertypeid);
                    params.put("auth_key", auth_key);
                    params.put("module", "logout");

                    return params;

                }
            };
            // Allows 50000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue sends the request off the main thread and delivers both listeners
            // back on the main thread.
            VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textname, tv_time_calculate, bt_ems, bt_emails, tv_phonenumber;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            tv_time_calculate = itemView.findViewById(R.id.tv_time_calculate);
            bt_ems = itemView.findViewById(R.id.bt_ems);
            bt_emails = itemView.findViewById(R.id.bt_emails);
            tv_phonenumber = itemView.findViewById(R.id.tv_phonenumber);
            // As an inner class the constructor writes the adapter's fields, so each new row
            // rereads the user id and type id and replaces progressDialog with a new dialog.
            sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", MODE_PRIVATE);
            userid = sharedpreferences.getString("user_id", "");
            usertypeid = sharedpreferences.getString("user_type_id", "");
            progressDialog = new ProgressDialog(context);

        }
    }
}
