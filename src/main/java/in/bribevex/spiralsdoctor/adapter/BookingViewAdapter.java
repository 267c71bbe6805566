/*
 * Lists booked appointments, one row per bokinglistmodel, showing time, patient name, phone and
 * token. Each row's actions can dial the patient, open RescheduleActivity, open MoveToClinicQueue
 * with the booking's details, or cancel the booking. Cancelling first asks for confirmation in a
 * bottom sheet. It then posts the booking and patient ids, plus session values read from
 * SharedPreferences, through the shared Volley queue. On a success code the row is removed, and
 * the hosting MainActivity reloads its today and tomorrow lists. The session fields are filled
 * during onBindViewHolder and read later by the request, so a row must have been bound before a
 * cancel can send them.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.RescheduleActivity;
import in.bribevex.spiralsdoctor.activity.home.MoveToClinicQueue;
import in.bribevex.spiralsdoctor.model.bokinglistmodel;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingViewAdapter extends RecyclerView.Adapter<BookingViewAdapter.ViewHolder> {

    private List<bokinglistmodel> select_clinicList = new ArrayList<>();


    /**
     * Shared by all rows. It is refilled on every bind and read when a cancel request builds its
     * form parameters.
     */
    SharedPreferences sharedpreferences;
    BottomDialog bottomDialog;
    Context context;
    String clinic_id ,firstname,Lastname,clininame;
    String user_id,usertypeid,accesstoken, auth_key,cal_slot;
    /**
     * Created for each cancel request and dismissed by that request's response or error handler.
     */
    ProgressDialog progressDialog;

    public BookingViewAdapter(List<bokinglistmodel> select_clinicList, Context context) {
        this.select_clinicList = select_clinicList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itembooking, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Reading preferences on each bind keeps the session fields current. Missing keys come
        // back as empty strings and are sent as empty strings.
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id","");
        sharedpreferences =context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        usertypeid = sharedpreferences.getString("user_type_id","");
        auth_key = sharedpreferences.getString("auth_key","");
        clinic_id = sharedpreferences.getString("clinic_id","");
        firstname = sharedpreferences.getString("first_name","");
        Lastname = sharedpreferences.getString("last_name","");

        final bokinglistmodel item = select_clinicList.get(position);
        holder.viewappoinmetTime.setText(item.getAppointment_time());
        holder.pt_name.setText(item.getPt_name());
        holder.tv_phonenumber.setText(item.getPt_mobile());
        // The localized token label and the token number are joined with no separator added.
        holder.tv_Token.setText(context.getString(R.string.Token_No) + item.getToken_no());
        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound. After a removal, deleteItem marks later
                // rows as changed, and rebinding gives their handlers the shifted index.
                LogOutDialog(context.getString(R.string.Are_cancel_appointment), position);

            }
        });
        holder.tv_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call. If no app handles it, the caught exception is ignored.
                    callIntent.setData(Uri.parse("tel:" + item.getPt_mobile()));
                    context.startActivity(callIntent);
                } catch (NullPointerException | ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
            }
        });
        holder.bt_reschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving screen reads these extras by key, so the key strings here must
                // match what it looks up.
                Intent mRegIntent = new Intent(context, RescheduleActivity.class);
                mRegIntent.putExtra("name", select_clinicList.get(position).getPt_name());
                mRegIntent.putExtra("booking_id", select_clinicList.get(position).getBooking_id());
                mRegIntent.putExtra("Patient_id", select_clinicList.get(position).getPt_id());

                context.startActivity(mRegIntent);

            }
        });
        holder.ll_movetoclinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The queue screen gets everything needed to continue the visit without reloading
                // the booking: contact details, reason, token and invoice id.
                Intent intent = new Intent(context, MoveToClinicQueue.class);
                intent.putExtra("name", select_clinicList.get(position).getPt_name());
                intent.putExtra("Patient_id", select_clinicList.get(position).getPt_id());
                intent.putExtra("booking_id", select_clinicList.get(position).getBooking_id());
                intent.putExtra("Mobile_no", select_clinicList.get(position).getPt_mobile());
                intent.putExtra("Reason", select_clinicList.get(position).getReasion());
                intent.putExtra("Token_no", select_clinicList.get(position).getToken_no());
                intent.putExtra("ptemail", select_clinicList.get(position).getPt_email());
                //Invoice id
                intent.putExtra("invoice_id", select_clinicList.get(position).getInvoice_id());



                context.startActivity(intent);
            }
        });
    }
   /**
    * Shows a yes/no bottom sheet for cancelling the row at pos. Only Yes goes on to send the
    * cancel request. Because the sheet is not cancelable, one of the two buttons has to be
    * pressed.
    */
   private void LogOutDialog(String msg, int pos){
        bottomDialog = new BottomDialog.Builder(context)
                .setTitle(msg)
                .setPositiveText(context.getString(R.string.Yes))
                .setCancelable(false)
                .setPositiveBackgroundColorResource(R.color.appGreen)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        bottomDialog.dismiss();
                        // The ids are read from the list when Yes is pressed, so they reflect the
                        // list at that moment.
                        Consulted(select_clinicList.get(pos).getBooking_id(),select_clinicList.get(pos).getPt_id(),pos);

                    }
                })
                .setNegativeText(context.getString(R.string.No))
                .setNegativeTextColorResource(R.color.colorAccent)
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {
                        bottomDialog.dismiss();
                    }
                })

                .build();
        bottomDialog.show();
    }
    @Override
    public int getItemCount() {
        return select_clinicList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewappoinmetTime, pt_name, bt_delete,tv_Token,tv_phonenumber,bt_reschedule;
        LinearLayout ll_movetoclinic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewappoinmetTime = itemView.findViewById(R.id.appoitmnettime);
            pt_name = itemView.findViewById(R.id.pt_name);
            bt_delete = itemView.findViewById(R.id.bt_delete);
            bt_reschedule = itemView.findViewById(R.id.bt_reschedule);
            tv_phonenumber = itemView.findViewById(R.id.tv_phonenumber);
            ll_movetoclinic = itemView.findViewById(R.id.ll_movetoclinic);
            tv_Token = itemView.findViewById(R.id.tv_Token);
        }
    }
    /**
     * Removes the row and animates the removal. Rows from that index onward are marked as changed
     * so they rebind with their new positions.
     */
    private void deleteItem(int index) {
        select_clinicList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, select_clinicList.size());
    }
    //cancelbydocapi
    private void Consulted(final String booking_id, final String pd_id, final int pos) {

        // The spinner covers the screen while the request runs. It is dismissed once any response
        // or Volley error arrives.
        progressDialog = new ProgressDialog(context,R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.Please_wait));
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.clinicbook.example/booking/cancelbydocapi", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("closed_items", "=" + response);


                JSONObject jObj = null;
                try {
                    // The body must be JSON with "message" and "resultCode". If either key is
                    // missing, getString throws and the catch below only closes the spinner.
                    jObj = new JSONObject(response);
                    String message = jObj.getString("message");
                    String resultCode = jObj.getString("resultCode");

                    // getString turns a numeric code into text, so a resultCode sent as the number
                    // 200 or as the string "200" both match.
                    if (resultCode.equalsIgnoreCase("200")) {

                        Toast.makeText(context,context.getString(R.string.Successfully_cancelled),Toast.LENGTH_SHORT).show();
                        deleteItem(pos);
                        progressDialog.dismiss();

                        // Today's date from the device clock is formatted as day/month/year with
                        // slashes. The casts require the adapter's context to be MainActivity; any
                        // other host throws ClassCastException.
                        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        ((MainActivity) context).setSearchPreTask(date);
                        ((MainActivity) context).setTomorrowTask();

                    }
                    else if (resultCode.equalsIgnoreCase("400")) {

                        // On a 400 the server's message is shown to the user and the row is kept.
                        progressDialog.dismiss();
                        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();

                    }
                    else {
                        // Any other code closes the spinner without a message and leaves the list
                        // unchanged.
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the spinner and are only logged, so the row stays
                // in the list.
                progressDialog.dismiss();
                Log.d("Response", "==" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when sending the POST and encodes the map as a form body.
                // user_id, auth_key and user_type_id are the values read from preferences by the
                // most recent bind, while the cancel flag and reason are fixed strings.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                        params.put("patient_id", pd_id);
                        params.put("booking_id", booking_id);
                        params.put("cancel_dpdn", "1");
                        params.put("reason", "Not needed");


                return params;
            }
        };
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(strReq);

    }


}
