/*
 * Binds today's clinic appointments (ToadyQueueModel items) into today_item rows and routes each
 * row's taps. A tap can dial the patient, pass row data to the BtnClickListener or
 * BtVideClickListener callbacks, open an invoice screen or open patient details. Cancelling first
 * shows a confirmation dialog; on YES, Consulted posts the cancellation through VolleySingleton.
 * On a "200" result, deleteItem drops the row and MainActivity.setTodayTask is called. The
 * credential fields are reloaded from shared preferences on every bind and read again by
 * getParams, so a cancel sends the values loaded by the most recent bind.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.home.InvoiceActivity;
import in.bribevex.spiralsdoctor.activity.home.UpdateInvoiceActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.data.BtnClickListener;
import in.bribevex.spiralsdoctor.model.ToadyQueueModel;
import in.bribevex.spiralsdoctor.model.clinicappoinment;
import in.bribevex.spiralsdoctor.utils.BtVideClickListener;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToadyClinicAdpter extends RecyclerView.Adapter<ToadyClinicAdpter.ViewHolder> {

    /**
     * Holds the caller's list by reference, so deleteItem removes entries from the caller's own
     * list.
     */
    ArrayList<ToadyQueueModel> arrayList = new ArrayList<>();
    ArrayList<clinicappoinment> clinicappoinmentArrayList = new ArrayList<>();
    private Context context;
    SharedPreferences.Editor prefEditor;
    private SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    BottomDialog bottomDialog;
    /**
     * user_id, usertypeid, auth_key and clinic_id are overwritten on every onBindViewHolder call;
     * getParams reads the first three when the cancel request body is built.
     */
    String calDate, cal_slot, user_id, usertypeid, auth_key, clinic_id, accesstoken;
    private BtnClickListener mClickListener = null;
    private BtVideClickListener btVideClickListener = null;
    AdapterClinicAppoinment adapterClinicAppoinment;
    String clininame;

    /**
     * The listeners are stored as given and called without null checks, so the close, video and
     * audio buttons need non-null listeners to work.
     */
    public ToadyClinicAdpter(ArrayList<ToadyQueueModel> arrayList, Context context, BtnClickListener mClickListener, BtVideClickListener btVideClickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.mClickListener = mClickListener;
        this.btVideClickListener = btVideClickListener;
    }

    @Override
    public ToadyClinicAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.today_item, parent, false);
        return new ToadyClinicAdpter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ToadyClinicAdpter.ViewHolder holder, final int position) {

        // Mode 0 is Context.MODE_PRIVATE; keys that are absent come back as "", which is then sent
        // as is in the cancel request.
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", 0);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        prefEditor = sharedpreferences.edit();


        // Captured as final so the listeners below can reach it; some listeners instead re-read
        // arrayList.get(position) when tapped, using the position fixed at this bind.
        final ToadyQueueModel toadyQueueModel = arrayList.get(position);


        holder.PatientsName.setText(toadyQueueModel.getFirst_name());
        holder.docmobileno.setText(toadyQueueModel.getMobile_number());
        // The resource string and the token number are joined directly, so any separator must be
        // part of the string resource.
        holder.tv_Token.setText(context.getString(R.string.Token_No) + toadyQueueModel.getToken_no());
        System.out.println("check_patient_id"+ toadyQueueModel.getPatient_id());
        // Parses a 24-hour "HH:mm:ss" string in the default locale and reformats it, e.g.
        // "13:05:00" becomes "01:05 PM". Locale.US keeps the AM/PM marker in English. If parsing
        // fails, the time text is cleared.
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
        try {
            // The time is parsed as 24-hour text; when the text does not match, the catch below
            // clears the label so a recycled row keeps no stale time.
            Date parseDate = displayFormat.parse(toadyQueueModel.getTodaytime());
            SimpleDateFormat outFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
            String time = outFormat.format(parseDate);
            holder.docexp.setText(time);


        } catch (ParseException e) {
            e.printStackTrace();
            holder.docexp.setText("");
        }

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        holder.docmobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + toadyQueueModel.getMobile_number()));
                    context.startActivity(intent);

                } catch (NullPointerException | ActivityNotFoundException e) {
                    // The exception is swallowed, so when no dialer app exists the tap does
                    // nothing and shows no message.
                    e.fillInStackTrace();
                }
            }
        });

        holder.tv_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's ten values, including its adapter position and invoice id, so
                // the listener can act on this row without reading the adapter's list.
                mClickListener.onBtnClick(arrayList.get(position).getFirst_name(),
                        arrayList.get(position).getMobile_number(), arrayList.get(position).getEmail(),
                        arrayList.get(position).getFees(), arrayList.get(position).getDiscount(), arrayList.get(position).getBooking_id(),
                        arrayList.get(position).getPatient_id(), arrayList.get(position).getPayment_status(), position, arrayList.get(position).getInvoice_id());

            }
        });

        holder.tv_video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video and audio buttons share onVideonClick; only the first argument
                // ("VIDEO" or "AUDIO") tells them apart.
                btVideClickListener.onVideonClick("VIDEO", arrayList.get(position).getFirst_name(), arrayList.get(position).getMobile_number(), arrayList.get(position).getBooking_id(), arrayList.get(position).getPatient_id());

            }
        });

        holder.tv_audio_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btVideClickListener.onVideonClick("AUDIO", arrayList.get(position).getFirst_name(), arrayList.get(position).getMobile_number(),
                        arrayList.get(position).getBooking_id(), arrayList.get(position).getPatient_id());
            }
        });

        holder.bt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling is never immediate; the request is sent only after YES in the
                // confirmation dialog.
                LogOutDialog(context.getString(R.string.Are_cancel_appointment), position);

            }
        });

        // The literal text "null" in invoice_id marks a row with no invoice yet: such rows open
        // InvoiceActivity with an empty invoice_id, and all other rows open UpdateInvoiceActivity
        // with their own id.
        if (arrayList.get(position).getInvoice_id().equalsIgnoreCase("null")) {

            // A listener is set in both branches, so a recycled holder never keeps the invoice
            // action from a row it showed earlier.
            holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, InvoiceActivity.class);
                    intent.putExtra("name", arrayList.get(position).getFirst_name());
                    intent.putExtra("Patient_id", toadyQueueModel.getPatient_id());
                    intent.putExtra("booking_id", arrayList.get(position).getBooking_id());
                    intent.putExtra("Mobile_no", toadyQueueModel.getMobile_number());
                    intent.putExtra("Fees", toadyQueueModel.getFees());
                    intent.putExtra("Discount", toadyQueueModel.getDiscount());
                    intent.putExtra("Reason", toadyQueueModel.getReason());
                    intent.putExtra("Token_no", toadyQueueModel.getToken_no());
                    intent.putExtra("ptemail", toadyQueueModel.getEmail());
                    intent.putExtra("key", "2");
                    // An empty invoice_id together with key "2" is what InvoiceActivity receives
                    // for a new invoice.
                    intent.putExtra("invoice_id", "");
                    context.startActivity(intent);

                }
            });
        } else {
            /* Edit Invoice */
            System.out.println("Invoice_id_value" + arrayList.get(position).getInvoice_id());

            holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, UpdateInvoiceActivity.class);
                    intent.putExtra("name", arrayList.get(position).getFirst_name());
                    intent.putExtra("Patient_id", toadyQueueModel.getPatient_id());
                    intent.putExtra("booking_id", arrayList.get(position).getBooking_id());
                    intent.putExtra("Mobile_no", toadyQueueModel.getMobile_number());
                    intent.putExtra("Fees", toadyQueueModel.getFees());
                    intent.putExtra("Discount", toadyQueueModel.getDiscount());
                    intent.putExtra("Reason", toadyQueueModel.getReason());
                    intent.putExtra("Token_no", toadyQueueModel.getToken_no());
                    intent.putExtra("ptemail", toadyQueueModel.getEmail());
                    intent.putExtra("key", "2");
                    // This is the only extra that differs from the create branch; every other
                    // extra is filled the same way.
                    intent.putExtra("invoice_id", arrayList.get(position).getInvoice_id());
                    context.startActivity(intent);

                }
            });


        }

    }

    /**
     * Builds a bottom dialog that cannot be dismissed with back or an outside tap, so only YES or
     * NO closes it. YES dismisses it and cancels the booking at the given position; NO only
     * dismisses it.
     */
    private void LogOutDialog(final String alertMsg, final int position) {
        bottomDialog = new BottomDialog.Builder(context)
                .setTitle(alertMsg)
                .setPositiveText("YES")
                .setCancelable(false)
                .setPositiveBackgroundColorResource(R.color.appGreen)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        // Dismisses through the field, which holds the dialog built most recently.
                        bottomDialog.dismiss();

                        // Uses the position captured when the row was bound, read again from
                        // arrayList at the moment of the tap.
                        Consulted(arrayList.get(position).getBooking_id(), arrayList.get(position).getPatient_id(), position);

                    }
                })
                .setNegativeText("NO")
                .setNegativeTextColorResource(R.color.colorAccent)
                .onNegative(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(BottomDialog dialog) {
                        bottomDialog.dismiss();
                    }
                })
                .build();
        bottomDialog.show();
    }


    /**
     * Removes the row from the backing list and tells RecyclerView about it. The range change
     * rebinds the rows after it so their listeners pick up their new positions. For example,
     * removing index 1 from four rows leaves three, and the rows that were at 2 and 3 are rebound
     * as 1 and 2.
     */
    private void deleteItem(int index) {
        arrayList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, arrayList.size());
    }

    /**
     * Posts the cancellation with fixed values cancel_dpdn "1" and reason "Not needed". The
     * spinner is shown before the request is queued and dismissed on a response or an error.
     */
    private void Consulted(final String booking_id, final String patient_id, final int position) {

        // A new ProgressDialog is created on each call and stored in the field, which both
        // callbacks then dismiss.
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://api.example/booking/cancelbydocapi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("closed_items_responce", "=" + response);
                        // The reply must be a JSON object with string keys "message" and
                        // "resultCode"; if either key is missing, the JSONException is only
                        // printed and the row stays.
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            String resultCode = object.getString("resultCode");
                            // On "200" the row is removed first and then MainActivity.setTodayTask
                            // runs; the cast requires this adapter's context to be a MainActivity.
                            if (resultCode.equalsIgnoreCase("200")) {
                                Toast.makeText(context, context.getString(R.string.Successfully_cancelled), Toast.LENGTH_SHORT).show();
                                deleteItem(position);
                                ((MainActivity)context).setTodayTask();

                            } else if (resultCode.equalsIgnoreCase("400")) {
                                // On "400" the server's message is shown; any other code leaves
                                // the row as it is and shows nothing.
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner is closed and a fixed message is shown;
                // the list is left unchanged.
                progressDialog.dismiss();
                Log.d("Response", "==" + error);
                Toast.makeText(context, "Could not cancel the appointment. Please try again.", Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the form body, so the credential fields are
                // read at that time, not when Consulted was called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("auth_key", auth_key);
                params.put("user_type_id", usertypeid);
                params.put("patient_id", patient_id);
                params.put("booking_id", booking_id);
                params.put("cancel_dpdn", "1");
                params.put("reason", "Not needed");
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, which lets them touch the dialog,
        // toasts and adapter directly.
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest1);


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (arrayList == null) ? 0 : arrayList.size();
    }


    /**
     * Declared as an inner class so the row's click handler can use the adapter's context and
     * arrayList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView PatientsName;
        private TextView docmobileno;
        private TextView docexp;
        private TextView tv_closed;
        private TextView tv_invoice;
        ImageView tv_video_call;
        ImageView tv_audio_call;
        private TextView tv_Token;
        private TextView bt_Cancel;


        public ViewHolder(View itemView) {
            super(itemView);
            PatientsName = (TextView) itemView.findViewById(R.id.PatientsName);
            docmobileno = (TextView) itemView.findViewById(R.id.docmobileno);
            docexp = (TextView) itemView.findViewById(R.id.docexp);
            tv_closed = (TextView) itemView.findViewById(R.id.tv_closed);
            tv_invoice = (TextView) itemView.findViewById(R.id.tv_invoice);
            tv_Token = (TextView) itemView.findViewById(R.id.tv_Token);
            bt_Cancel=(TextView)itemView.findViewById(R.id.bt_Cancel);

            tv_video_call = (ImageView) itemView.findViewById(R.id.bt_videoCall);
            tv_audio_call = (ImageView) itemView.findViewById(R.id.bt_office_call);

            // The whole-row tap opens patient details, reading getAdapterPosition when tapped
            // rather than a position fixed at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PatientDetailsActivity.class);
                    intent.putExtra("name", arrayList.get(getAdapterPosition()).getFirst_name());
                    intent.putExtra("Patient_id", arrayList.get(getAdapterPosition()).getPatient_id());
                    intent.putExtra("booking_id", arrayList.get(getAdapterPosition()).getBooking_id());
                    intent.putExtra("Mobile_no", arrayList.get(getAdapterPosition()).getMobile_number());
                    // The model's reason is passed under the extra name "Complaint".
                    intent.putExtra("Complaint", arrayList.get(getAdapterPosition()).getReason());
                    context.startActivity(intent);
                }
            });
        }


    }
}
