/*
 * Lists the doctor's clinics as round images with names, gives the clinic whose id matches its
 * session id a highlighted ring, and turns a tap into a choice of clinic. Each tap has one of
 * three outcomes, chosen from the item's timing and is_primary values: a notice that there is no
 * timing, opening AddTimingActivity, or opening MainActivity. The two outcomes that navigate store
 * the clinic in the app's shared preferences through one editor made in the constructor. They then
 * start the next screen and finish the hosting activity, so the context passed in must be an
 * Activity.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.model.select_clinic;
import in.bribevex.spiralsdoctor.utils.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class Clinicadapter_calender extends RecyclerView.Adapter<Clinicadapter_calender.ViewHolder> {

    private List<select_clinic> select_clinicList = new ArrayList<>();
    Context context;
    SharedPreferences.Editor prefEditor;
    SharedPreferences sharedpreferences;


    public Clinicadapter_calender(List<select_clinic> select_clinicList, Context context) {
        this.select_clinicList = select_clinicList;
        this.context = context;
        sharedpreferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        // One editor is reused for every tap, and each tap commits its own puts.
        prefEditor = sharedpreferences.edit();
    }

    @Override
    public Clinicadapter_calender.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemcalnder_clinic, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final select_clinic select_clinic = select_clinicList.get(position);
        holder.clinic_name.setText(select_clinic.getClinic_name());
        final String clinic_id = select_clinic.getClinic_id();
        final String clinic_sessionId = select_clinic.getClinic_sessionId();
        final String timing = select_clinic.getTiming();
        final String is_primary = select_clinic.getIs_primary();

        Log.d("set_timing",""+timing);
        Log.d("set_isprimary",""+is_primary);

        // An empty image name falls back to the bundled clinic drawable; both branches are cropped
        // to a circle by CircleTransform.
        if(select_clinic.getImage_name().equalsIgnoreCase("")){
            Picasso.with(context).load(R.drawable.clinicimage).transform(new CircleTransform()).into(holder.clinicImage);
        }else {
            Picasso.with(context).load(select_clinic.getImage_name()).transform(new CircleTransform()).into(holder.clinicImage);
        }
        Log.e("ClinicDBId",""+clinic_id);
        Log.e("ClinicSessionId",""+clinic_sessionId);

        // Only the clinic whose id equals its session id gets the highlighted ring; every other
        // row gets the grey one.
        if(clinic_id.equals(clinic_sessionId)){
            holder.linear_clinic.setBackground(ContextCompat.getDrawable(context, R.drawable.ringclinic));
        }else {
            holder.linear_clinic.setBackground(ContextCompat.getDrawable(context, R.drawable.ringgreyclinci));

        }
        // The null checks send a missing timing or is_primary to the non-"0" branches. Example:
        // timing "0" with is_primary "0" shows the dialog; timing "0" with is_primary "1" or null
        // opens AddTimingActivity; timing "2" or null opens MainActivity.
        if(timing != null && timing.equalsIgnoreCase("0")){
            if(is_primary != null && is_primary.equalsIgnoreCase("0")){
                holder.linear_clinic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog cannot be cancelled, so only Ok closes it, and nothing is
                        // stored or opened.
                        new AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage("You have no timing in this clinic. Please ask clinic owner to add your timing in this clinic.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }else{
                holder.linear_clinic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        prefEditor.putString("clinic_id", select_clinic.getClinic_id());
                        prefEditor.putString("clinic_name", select_clinic.getClinic_name());
                        // commit writes synchronously, so the clinic is stored before the next
                        // activity starts.
                        prefEditor.commit();

                        Intent i = new Intent(context, AddTimingActivity.class);
                        // The clinic id goes both to preferences and to the intent extra, and the
                        // timing, always "0" on this branch, goes as MAINSTAUTS.
                        i.putExtra("ADD_CID", select_clinic.getClinic_id());
                        i.putExtra("MAINSTAUTS", select_clinic.getTiming());
                        // After starting the next screen, the host is finished through a cast to
                        // Activity; a context that is not an Activity makes that cast throw
                        // ClassCastException once the new screen has already been started.
                        context.startActivity(i);
                        ((Activity)context).finish();
                    }
                });
            }
        }else {
            holder.linear_clinic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    prefEditor.putString("clinic_id", select_clinic.getClinic_id());
                    prefEditor.putString("clinic_name", select_clinic.getClinic_name());
                    // Unlike the AddTimingActivity branch, this one also stores the timing value.
                    prefEditor.putString("timing", select_clinic.getTiming());
                    prefEditor.commit();

                    // Started from the clicked view's context, while finish still acts on the
                    // context given to the constructor.
                    Intent i = new Intent(view.getContext(), MainActivity.class);
                    view.getContext().startActivity(i);
                    ((Activity)context).finish();

                }

            });
        }
        }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return select_clinicList == null ? 0 : select_clinicList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView clinic_name;
        private ImageView clinicImage;
        RelativeLayout linear_clinic;


        public ViewHolder(View itemView) {
            super(itemView);
            clinic_name = itemView.findViewById(R.id.clinic_name);
            linear_clinic= itemView.findViewById(R.id.linear_clinic);
            clinicImage = itemView.findViewById(R.id.image);
        }


    }
}
