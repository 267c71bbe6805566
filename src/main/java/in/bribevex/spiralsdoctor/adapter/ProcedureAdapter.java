/*
 * RecyclerView adapter that inflates item_procedure rows and binds each proceduremodel to three
 * text views. The holder looks the views up once, so binding only sets text. Duration and cost are
 * formatted through string resources.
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
import in.bribevex.spiralsdoctor.model.proceduremodel;

import java.util.ArrayList;

/** The procedure list: each row shows the name, the duration and the cost. */
public class ProcedureAdapter extends RecyclerView.Adapter<ProcedureAdapter.ViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this list directly, so the adapter must be notified
     * after the list changes.
     */
    private ArrayList<proceduremodel> arrayList;
    private Context context;

    public ProcedureAdapter(ArrayList<proceduremodel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_procedure, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        proceduremodel procedure = arrayList.get(position);
        holder.name.setText(procedure.getProcedure_name());
        // Hours and minutes are passed to med_procedure_duration as two format arguments, hours
        // first, so the resource's placeholders must follow that order.
        holder.duration.setText(context.getString(R.string.med_procedure_duration, procedure.getDuration_hours(), procedure.getDuration_minutes()));
        holder.cost.setText(context.getString(R.string.med_procedure_cost, procedure.getCost()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's name, duration and cost views so onBindViewHolder does not search the
     * layout on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, duration, cost;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.procedure_name);
            duration = itemView.findViewById(R.id.procedure_duration);
            cost = itemView.findViewById(R.id.procedure_cost);
        }
    }
}
