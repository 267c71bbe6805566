/*
 * Binds ClinicPatientsModel items into clinic_review_item rows that show the patient name, date of
 * birth and clinic name. A static currentPosition records the last row whose dropdown image was
 * tapped. Each tap sets it and redraws the whole list, so that row replays the slide_down
 * animation on its detail layout. A row whose patient name is null or empty swaps the detail
 * layout for the empty-list message.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.ClinicPatientsModel;

import java.util.ArrayList;

public class ClinicPatientslistAdapter extends RecyclerView.Adapter<ClinicPatientslistAdapter.ViewHolder> {

    private Context context;
    ArrayList<ClinicPatientsModel>arrayList=new ArrayList<>();
    /**
     * Static, so every instance of this adapter shares it and it outlives any single instance; it
     * starts at 0, so row 0 animates on its first bind before any tap.
     */
    private static int currentPosition;

    public ClinicPatientslistAdapter(ArrayList<ClinicPatientsModel>arrayList, Context context) {

        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item=LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_review_item, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ClinicPatientsModel patients=arrayList.get(position);
        String p_firstname= patients.getPatientsName();
        String patDobs= patients.getPatientsDOb();
        String clinic_name= patients.getClinic_name();

        holder.pat_name.setText(p_firstname);
        holder.patDob.setText(patDobs);
        holder.clinicName.setText(clinic_name);

        Log.e("p_firstname",""+p_firstname);
        // Reset to the shown state first because holders are recycled; a holder last used for an
        // empty-name row would otherwise keep its details hidden.
        holder.linearlayout.setVisibility(View.VISIBLE);
        holder.patientslistisempty.setVisibility(View.GONE);

        // Example: after row 3's dropdown is tapped, the full redraw binds row 3 again with
        // currentPosition equal to 3, and only that row slides down.
        if (currentPosition==position) {
            Animation aniSlide = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            holder.linearlayout.setVisibility(View.VISIBLE);
            holder.linearlayout.startAnimation(aniSlide);
        }
                holder.dropdownImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the position captured at bind time; the full redraw that follows
                        // rebinds every listener with fresh positions.
                        currentPosition = position;
                        notifyDataSetChanged();
                    }
                });
            // Runs last so it overrides the visibility set above, including for the animated row.
            if( TextUtils.isEmpty(p_firstname)){
                holder.patientslistisempty.setVisibility(View.VISIBLE);
                holder.linearlayout.setVisibility(View.GONE);
        }
        }

    @Override
    public int getItemCount() {

        // A null list reports zero rows instead of throwing.
        return arrayList ==null?0: arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView pat_name,patDob, clinicName,patientslistisempty;
        private ImageView dropdownImage,sms_send;
        LinearLayout linearlayout;
        RelativeLayout reltivelayout;

        public ViewHolder(View itemView) {
            super(itemView);

            patDob = itemView.findViewById(R.id.patDob);
            clinicName = itemView.findViewById(R.id.clinicName);
            dropdownImage= itemView.findViewById(R.id.dropdownImage);
            linearlayout = itemView.findViewById(R.id.linearlayout);
            pat_name =itemView.findViewById(R.id.pat_name);
            patientslistisempty =itemView.findViewById(R.id.patientslistisempty);
            reltivelayout =itemView.findViewById(R.id.reltivelayout);
            sms_send =itemView.findViewById(R.id.sms_send);
        }
    }
}
