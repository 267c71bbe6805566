/*
 * Feeds a RecyclerView with clinic appointment rows, one inflated appoin_details view per entry.
 * The ViewHolder looks up the patient-name TextView once when the row is created, and
 * onBindViewHolder then copies the patient name of the entry at each position into it, overwriting
 * whatever a recycled row showed before. The list passed to the constructor is the only data
 * source.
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
import in.bribevex.spiralsdoctor.model.clinicappoinment;

import java.util.ArrayList;

public class AdapterClinicAppoinment
        extends RecyclerView.Adapter<AdapterClinicAppoinment.ViewHolder> {
    RecyclerView recyler_clinicAppoi;
    AdapterClinicAppoinment adapterClinicAppoinment;
    ArrayList<clinicappoinment> arrayList = new ArrayList<>();
    private Context context;
    /**
     * Keeps the caller's list object itself, so entries the caller adds or removes later appear
     * once the adapter is notified.
     */
    public AdapterClinicAppoinment(ArrayList<clinicappoinment> arrayList,
                                   Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterClinicAppoinment.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.appoin_details,
                        parent, false);
        AdapterClinicAppoinment.ViewHolder viewHolder = new AdapterClinicAppoinment.ViewHolder(
                view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterClinicAppoinment.ViewHolder holder, int position) {
        // Only the patient name of the model is shown; the other views of the row layout are not
        // filled here.
        clinicappoinment  data = arrayList.get(position);
        holder.text_today.setText(data.getPtname());

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyler_clinicAppoi;
        private TextView text_today,Test_todayQueue;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_today=itemView.findViewById(R.id.pt_name);

        }
    }






}
