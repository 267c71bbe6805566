/*
 * Binds each Viewapointment's patient name, appointment time and appointment date as plain text
 * into view_app rows, with no click handling.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.Viewapointment;

import java.util.ArrayList;

public class ViewAppointmentadapter extends RecyclerView.Adapter<ViewAppointmentadapter.ViewHolder> {

    ArrayList<Viewapointment> arrayList = new ArrayList<>();
    private Context context;

    public ViewAppointmentadapter(ArrayList<Viewapointment> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @Override
    public ViewAppointmentadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_app, parent, false);
        return new ViewAppointmentadapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewAppointmentadapter.ViewHolder holder, int position) {
        final Viewapointment viewapointment = arrayList.get(position);

        holder.paientname_name.setText(viewapointment.getPt_name());
        // Time and date are shown exactly as stored in the model; this adapter applies no
        // formatting.
        holder.appoitmnettime.setText(viewapointment.getAppointement_time());
        holder.viewappoinmetdate.setText(viewapointment.getAppointement_date());



    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return (arrayList == null) ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView paientname_name;
        private TextView appoitmnettime;
        private TextView viewappoinmetdate;
        private TextView doclink;



        public ViewHolder(View itemView) {
            super(itemView);
            // The layout id pt_name fills the paientname_name field.
            paientname_name = (TextView)itemView.findViewById(R.id.pt_name);
            appoitmnettime = (TextView)itemView.findViewById(R.id.appoitmnettime);
            viewappoinmetdate=(TextView)itemView.findViewById(R.id.viewappoinmetdate);



        }
    }
}
