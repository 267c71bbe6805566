/*
 * Shows one dashboard row per clinic in a RecyclerView, filling a clinic_itemdashboard layout with
 * a serial number, the clinic name and the counts of all and of today's appointments. The
 * ViewHolder finds the four TextViews once per inflated row, and onBindViewHolder refills them
 * from the model at each position, so a recycled row is overwritten rather than rebuilt.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.Clinicdashboardmodel;

import java.util.ArrayList;

public class AdapterClinic_dashboard extends RecyclerView.Adapter<AdapterClinic_dashboard.ViewHolder> {

    ArrayList<Clinicdashboardmodel> arrayList = new ArrayList<>();
    private Context context;

    public AdapterClinic_dashboard(ArrayList<Clinicdashboardmodel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterClinic_dashboard.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clinic_itemdashboard, parent, false);
        AdapterClinic_dashboard.ViewHolder viewHolder = new AdapterClinic_dashboard.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterClinic_dashboard.ViewHolder holder, int position) {
        Clinicdashboardmodel data = arrayList.get(position);
        // String concatenation turns the serial into text and appends a dot, so serial 3 shows as
        // "3.".
        holder.slNo.setText(data.getSerial_no()+".");
        holder.ClinicName.setText(data.getClinic_name());
        holder.AllAppointment.setText(data.getAllappoinment());
        holder.TodayAppointment.setText(data.getTodayappoinment());


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown and nothing fails.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the constructor so binding does no view searches.
         */
        private TextView slNo, ClinicName, AllAppointment, TodayAppointment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            slNo = itemView.findViewById(R.id.slNo);
            ClinicName = itemView.findViewById(R.id.ClinicName);
            AllAppointment = itemView.findViewById(R.id.AllAppointment);
            TodayAppointment = itemView.findViewById(R.id.TodayAppointment);


        }
    }
}
