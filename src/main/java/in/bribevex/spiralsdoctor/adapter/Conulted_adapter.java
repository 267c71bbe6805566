/*
 * Binds each Consulted_model to a consulted_items row in a RecyclerView, showing the patient's
 * name, mobile number, token and consultation time, and turns several of the row's text views into
 * actions. Tapping the number opens the phone dialer with it filled in. The prescription and
 * next-appointment links start UpdatePrescription and NextAppointmentActivity with the patient's
 * details as extras. The invoice link starts InvoiceActivity or UpdateInvoiceActivity, depending
 * on whether the row's invoice id is the text "null". The adapter keeps the caller's list by
 * reference and reads the app's shared preferences again on every bind.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.javiersantos.bottomdialogs.BottomDialog;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.home.InvoiceActivity;
import in.bribevex.spiralsdoctor.activity.home.NextAppointmentActivity;
import in.bribevex.spiralsdoctor.activity.home.UpdateInvoiceActivity;
import in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription;
import in.bribevex.spiralsdoctor.model.Consulted_model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Conulted_adapter extends RecyclerView.Adapter<Conulted_adapter.ViewHolder> {

    /**
     * Holds the dialog that LogOutDialog builds, so its button callbacks can dismiss it through
     * this field.
     */
    BottomDialog bottomDialog;
    /**
     * Filled from shared preferences in onBindViewHolder. Each bind overwrites them with whatever
     * values are stored at that moment.
     */
    String user_id, usertypeid,auth_key,clinic_id;
    /**
     * Replaced by the constructor's list, so the adapter shares the caller's list. Changes the
     * caller makes to it appear only after a notify call.
     */
    ArrayList<Consulted_model> arrayList=new ArrayList<>();
    private Context context;
    private SharedPreferences sharedpreferences;
    SharedPreferences.Editor prefEditor;

    /**
     * The context opens the preferences file and starts every activity the click listeners launch.
     */
    public Conulted_adapter(ArrayList<Consulted_model> arrayList, Context context) {

        this.arrayList=arrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public Conulted_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false so that RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consulted_items, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Conulted_adapter.ViewHolder holder, final int position) {


        // Reads the login-related values from the private preferences file. A missing key comes
        // back as an empty string.
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        user_id = sharedpreferences.getString("user_id", "");
        usertypeid = sharedpreferences.getString("user_type_id", "");
        auth_key = sharedpreferences.getString("auth_key", "");
        clinic_id = sharedpreferences.getString("clinic_id", "");
        prefEditor = sharedpreferences.edit();

        // Captured as final so the anonymous click listeners below can read this row's model when
        // tapped.
        final Consulted_model toadyQueueModel=arrayList.get(position);
        holder.PatientsName.setText(toadyQueueModel.getFirst_name());
        holder.docmobileno.setText(toadyQueueModel.getMobile_number());
        // Example: a token of 7 is shown as "Token No. 7".
        holder.tv_Token.setText("Token No. "+toadyQueueModel.getToken_no());

        System.out.println("check_patient_id"+toadyQueueModel.getPtemail());
        String time = toadyQueueModel.getTodaytime();
        // The time is parsed as 24-hour. For example, "12:30:00" is shown as "12:30 PM".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date time1 = sdf.parse(time);
            // Locale.US keeps the AM/PM marker in English whatever the device language is.
            SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
            String newdate= displayFormat.format(time1);
            holder.docexp.setText(newdate);


        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the label on a parse failure stops a recycled row from still showing the
            // previous patient's time.
            holder.docexp.setText("");
        }

        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is involved.
        holder.docmobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" +toadyQueueModel.getMobile_number()));
                   context.startActivity(i);
                }catch (NullPointerException | ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
            }
        });

       // Sends the patient's name, ids, number and complaint to UpdatePrescription. The extra keys
       // must match the ones that activity reads.
       holder.tv_editprescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, UpdatePrescription.class);
                intent.putExtra("Full_name",arrayList.get(position).getFirst_name());
                intent.putExtra("Patient_id",arrayList.get(position).getPatient_id());
                intent.putExtra("booking_id",arrayList.get(position).getBooking_id());
                intent.putExtra("Mobile_no",arrayList.get(position).getMobile_number());
                intent.putExtra("Complaint",arrayList.get(position).getReason());

                context.startActivity(intent);
            }
        });

        // Sends the same extras as the new-invoice branch below, including key "2" and an empty
        // invoice_id.
        holder.tv_nextappointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, NextAppointmentActivity.class);
                intent.putExtra("name",arrayList.get(position).getFirst_name());
                intent.putExtra("Patient_id",toadyQueueModel.getPatient_id());
                intent.putExtra("booking_id",arrayList.get(position).getBooking_id());
                intent.putExtra("Mobile_no",toadyQueueModel.getMobile_number());

                intent.putExtra("Fees",toadyQueueModel.getFees());
                intent.putExtra("Discount",toadyQueueModel.getDiscount());
                intent.putExtra("Reason",toadyQueueModel.getReason());
                intent.putExtra("Token_no",toadyQueueModel.getToken_no());
                intent.putExtra("ptemail",toadyQueueModel.getPtemail());
                intent.putExtra("key","2");
                intent.putExtra("invoice_id","");
                context.startActivity(intent);
            }
        });

        // Only the literal text "null", in any letter case, counts as having no invoice. Example:
        // "NULL" opens InvoiceActivity with an empty invoice_id, while "15" opens
        // UpdateInvoiceActivity with invoice_id "15".
        if(arrayList.get(position).getInvoice_id().equalsIgnoreCase("null")){
            // Both branches set a listener on tv_invoice, so a recycled holder never keeps the
            // previous row's invoice target.
            holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, InvoiceActivity.class);
                    intent.putExtra("name",arrayList.get(position).getFirst_name());
                    intent.putExtra("Patient_id",toadyQueueModel.getPatient_id());
                    intent.putExtra("booking_id",arrayList.get(position).getBooking_id());
                    intent.putExtra("Mobile_no",toadyQueueModel.getMobile_number());

                    intent.putExtra("Fees",toadyQueueModel.getFees());
                    intent.putExtra("Discount",toadyQueueModel.getDiscount());
                    intent.putExtra("Reason",toadyQueueModel.getReason());
                    intent.putExtra("Token_no",toadyQueueModel.getToken_no());
                    intent.putExtra("ptemail",toadyQueueModel.getPtemail());
                    intent.putExtra("key","2");
                    intent.putExtra("invoice_id","");
                    context.startActivity(intent);
                }
            });
        }else {
            System.out.println("Invoice_id_value"+arrayList.get(position).getInvoice_id());
            holder.tv_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, UpdateInvoiceActivity.class);
                    intent.putExtra("name",arrayList.get(position).getFirst_name());
                    intent.putExtra("Patient_id",toadyQueueModel.getPatient_id());
                    intent.putExtra("booking_id",arrayList.get(position).getBooking_id());
                    intent.putExtra("Mobile_no",toadyQueueModel.getMobile_number());

                    intent.putExtra("Fees",toadyQueueModel.getFees());
                    intent.putExtra("Discount",toadyQueueModel.getDiscount());
                    intent.putExtra("Reason",toadyQueueModel.getReason());
                    intent.putExtra("Token_no",toadyQueueModel.getToken_no());
                    intent.putExtra("ptemail",toadyQueueModel.getPtemail());
                    intent.putExtra("key","2");
                    // Only this branch passes the real invoice id. The other extras match those
                    // sent for a new invoice.
                    intent.putExtra("invoice_id",arrayList.get(position).getInvoice_id());
                    context.startActivity(intent);
                }
            });
        }


    }

    /**
     * Shows a bottom dialog titled msg with YES and NO buttons. setCancelable(false) leaves the
     * buttons as the way to close it, and each button's callback only dismisses the dialog.
     */
    private void LogOutDialog(final String msg,final int i) {

        bottomDialog = new BottomDialog.Builder(context)
                .setTitle(msg)
                .setPositiveText("YES")
                .setCancelable(false)
                .setPositiveBackgroundColorResource(R.color.appGreen)
                .setPositiveTextColorResource(android.R.color.white)
                .onPositive(new BottomDialog.ButtonCallback() {
                    @Override
                    public void onClick(@NonNull BottomDialog dialog) {

                        bottomDialog.dismiss();


                    }

                })
                .setNegativeText("NO")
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
    /**
     * Removes the row and notifies RecyclerView. notifyItemRangeChanged rebinds the rows from
     * position onward, so their listeners capture their shifted indices. Example: removing
     * position 2 of 6 makes the old row 3 rebind as position 2.
     */
    private void deleteItem(int position) {

        arrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrayList.size());
    }


    @Override
    public int getItemCount() {

        // A null list is reported as empty instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Looks up each TextView once when a row is inflated, so binding only has to set text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView PatientsName,docmobileno,docexp,tv_invoice,tv_closed,tv_Token,tv_nextappointment,tv_editprescription;

        public ViewHolder(View view) {
            super(view);
            PatientsName = (TextView) view.findViewById(R.id.PatientsName);
            docmobileno= (TextView) view.findViewById(R.id.docmobileno);
            docexp= (TextView) view.findViewById(R.id.docexp);
            tv_invoice= (TextView) view.findViewById(R.id.tv_invoice);
            tv_closed= (TextView) view.findViewById(R.id.tv_closed);
            tv_Token= (TextView) view.findViewById(R.id.tv_Token);
            tv_nextappointment= (TextView) view.findViewById(R.id.tv_nextappointment);
            tv_editprescription= (TextView) view.findViewById(R.id.tv_editprescription);



        }







    }
}
