/*
 * Shows one row per appointment with the patient's name, time and mobile number, and lets the user
 * contact that patient. Each bind reads the doctor's first and last name from the app's
 * SharedPreferences into adapter fields, and the SMS and email handlers build the same reminder
 * text from the row's patient data and those names. The SMS button opens a messaging app on an
 * smsto: address with the text prefilled. Tapping the number opens the dialer on a tel: address,
 * and the email button shows a chooser for a mailto: message with a fixed subject.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.tommdeatilmodel;

import java.util.ArrayList;

public class Adapter_tommarwo_Review  extends RecyclerView.Adapter<Adapter_tommarwo_Review.ViewHolder>{
    String auth_key;

    ProgressDialog progressDialog;
    SharedPreferences sharedpreferences;
    String userid, usertypeid;
    /**
     * The doctor's name. It is read again on every bind and used in the message text at click
     * time; a missing key gives an empty string.
     */
    String firstname,Lastname;



    ArrayList<tommdeatilmodel> arrayList=new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list as given; getItemCount treats a null list as empty.
     */
    public Adapter_tommarwo_Review(ArrayList<tommdeatilmodel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public Adapter_tommarwo_Review.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tommdetails,viewGroup,false);
        return new Adapter_tommarwo_Review.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Adapter_tommarwo_Review.ViewHolder viewHolder, int i) {
        // The name is reloaded on every bind, so each bind picks up the currently stored values.
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        firstname=sharedpreferences.getString("first_name", "");
        Lastname=sharedpreferences.getString("last_name", "");
        // Final, so the click handlers below capture this row's patient.
        final tommdeatilmodel tom=arrayList.get(i);
        viewHolder.textname.setText(tom.getPt_name());
        viewHolder.tv_time_calculate.setText(tom.getAppointment_time());
        viewHolder.tv_phonenumber.setText(tom.getPt_mobile());

        Log.e("sms_active", "==" + tom.getPt_name());

       auth_key=tom.getAuth_key();

       //SMS to patient button
        viewHolder.bt_ems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                try {

                        // If no app handles smsto:, the ActivityNotFoundException is logged
                        // and the user is told with a toast.
                        Uri uri = Uri.parse("smsto:" + tom.getPt_mobile());
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body","Dear "+tom.getPt_name()+", Your appointment  is scheduled  on " + tom.getAppointment_time()+" with Dr."+firstname +" "+Lastname+"...Sent thru CareLink");
                        context.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "There are no messaging apps installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });



        //Call to patient button
        viewHolder.tv_phonenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no dialer handles the intent, the exception is caught and nothing is shown to
                // the user.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tom.getPt_mobile()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }


            }
        });


        //Email to patient button
        viewHolder.bt_emails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same text the SMS button prefills, built from the row's patient and the
                // names read at bind time.
                String message =  "Dear "+tom.getPt_name()+", Your appointment  is scheduled  on " + tom.getAppointment_time()+" with Dr."+firstname +" "+Lastname+"...Sent thru CareLink";
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Appointment Confirmation");

                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                emailIntent.setData(Uri.parse("mailto:" + tom.getPt_email()));
                // The new-task flag is set on the inner mailto intent; what is actually started is
                // the chooser wrapped around it.
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                }
                catch (ActivityNotFoundException ex) {
                    // Reached only when starting the chooser fails; the user gets a short toast.
                    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }



            }
        });



    }






    @Override
    public int getItemCount() {
        // Returns 0 for a null list instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textname,tv_time_calculate,bt_emails,bt_ems,tv_phonenumber;
        public ViewHolder(View itemView) {
            super(itemView);
            textname=(TextView)itemView.findViewById(R.id.textname);
            tv_time_calculate=(TextView)itemView.findViewById(R.id.tv_time_calculate);

            bt_ems=(TextView)itemView.findViewById(R.id.bt_ems);
            bt_emails=(TextView)itemView.findViewById(R.id.bt_emails);


            tv_phonenumber=(TextView)itemView.findViewById(R.id.tv_phonenumber);

            // Each new holder reads the stored user id and type into the shared adapter fields and
            // replaces the adapter's progress dialog, so the last holder created sets their
            // values.
            sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
            userid = sharedpreferences.getString("user_id", "");
            usertypeid = sharedpreferences.getString("user_type_id", "");

            progressDialog = new ProgressDialog(context);

        }
    }
}
