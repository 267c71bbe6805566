/*
 * Lists medicines in a RecyclerView using the item_view_medicine layout, showing each entry's type
 * and name. Tapping a row's container opens MedicineDetailsActivity with the type, name,
 * manufacturer and generic name passed as extras. Tapping its edit view opens EditMedicineActivity
 * with the medicine id. Both screens are started from the tapped view's context.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.EditMedicineActivity;
import in.bribevex.spiralsdoctor.activity.MedicineDetailsActivity;
import in.bribevex.spiralsdoctor.model.current_model;

import java.util.ArrayList;

public class AdapterCurrent_medicinePagination extends RecyclerView.Adapter<AdapterCurrent_medicinePagination.ViewHolder> {
  ArrayList<current_model> arrayList = new ArrayList<>();
    Context context;

    public AdapterCurrent_medicinePagination(ArrayList<current_model> arrayList,
                                             Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_medicine,
                        parent, false);
        ViewHolder viewHolder = new ViewHolder(
                view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the edit lambda can capture this entry; the row listener instead reads
        // arrayList at the bound position when it is tapped.
        final current_model data = arrayList.get(position);
        holder.tv_med_type.setText(arrayList.get(position).getMedType());
        holder.tv_med_name.setText(arrayList.get(position).getMedName());

        // A new listener is set on every bind, so a recycled row opens the entry at the position
        // it was last bound to rather than an earlier one.
        holder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extras use the keys MEDTYPE, MEDNAME, MEDMANUFACT and MEDGENERIC, which the
                // details screen has to read under exactly these names.
                Intent intent = new Intent(view.getContext(), MedicineDetailsActivity.class);
                intent.putExtra("MEDTYPE", arrayList.get(position).getMedType());
                intent.putExtra("MEDNAME", arrayList.get(position).getMedName());
                intent.putExtra("MEDMANUFACT", arrayList.get(position).getMedManufact());
                intent.putExtra("MEDGENERIC", arrayList.get(position).getMedGenName());
                view.getContext().startActivity(intent);
            }
        });
        // Edit opens the edit screen for this row's medicine.
        holder.edit_medicine.setOnClickListener(view -> view.getContext().startActivity(
                new Intent(view.getContext(), EditMedicineActivity.class).putExtra("MEDID", data.getMedId())));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_med_type, tv_med_name, edit_medicine;
        /**
         * Row container that takes the tap opening the details screen; the edit view has its own
         * listener.
         */
        private LinearLayout linearlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_med_type = itemView.findViewById(R.id.tv_med_type);
            tv_med_name = itemView.findViewById(R.id.tv_med_name);
            linearlayout = itemView.findViewById(R.id.linearlayout);
            edit_medicine = itemView.findViewById(R.id.edit_medicine);
        }
    }
}
