/*
 * Shows diagnoses in a RecyclerView, each row with a name, a description, an edit button and a
 * table of the medicines prescribed for it. On each bind, cleanTable strips the table rows left
 * from the previous bind while keeping the first child. Then one TableRow per medicine is built in
 * code, with five equal-width columns: type, name, frequency, instructions and duration. The edit
 * button opens EditDiagnosisActivity with the diagnosis id under the key DIAGID.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.EditDiagnosisActivity;
import in.bribevex.spiralsdoctor.model.MedicineModel;
import in.bribevex.spiralsdoctor.model.ViewDiagnoses_listModel;

import java.util.ArrayList;

public class AdapterViewDiagnostes_List extends RecyclerView.Adapter<AdapterViewDiagnostes_List.ViewHolder> {
    ArrayList<ViewDiagnoses_listModel> arrayList = new ArrayList<>();
    private Context context;

    public AdapterViewDiagnostes_List(ArrayList<ViewDiagnoses_listModel> arrayList,
                                      Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public AdapterViewDiagnostes_List.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterViewDiagnostes_List.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_diagnoses_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewDiagnostes_List.ViewHolder holder, int position) {
        final ViewDiagnoses_listModel fillData = arrayList.get(position);
        holder.dignose_name.setText(fillData.getDignose_name());
        holder.description.setText(fillData.getDescription());
        // Edit opens the edit screen for this row's diagnosis.
        holder.edit_diagnosis.setOnClickListener(view -> view.getContext().startActivity(
                new Intent(view.getContext(), EditDiagnosisActivity.class).putExtra("DIAGID", fillData.getDiagnose_id())));


        // The list must not be null, since its size is read directly; an empty list leaves only
        // the table's first child.
        final ArrayList<MedicineModel> medicineModelArrayList = fillData.getMedicineModelArrayList();
        // Clearing first is required because holders are recycled: without it a reused row would
        // show its new medicines under the previous diagnosis's ones.
        cleanTable(holder.tableLayout);
        boolean b = false;
        for (int i = 0; i < medicineModelArrayList.size(); i++) {
            final MedicineModel medicineModel = medicineModelArrayList.get(i);
            TableRow.LayoutParams tableRowParams =
                    new TableRow.LayoutParams
                            (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);

            TableRow tableRow = new TableRow(context);
            tableRow.setLayoutParams(tableRowParams);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setPadding(4, 4, 4, 4);

            TextView textView = new TextView(context);
            // Width 0 with weight 1.0 on all five cells makes them split the row width equally
            // whatever the text length; with 500 px of space each cell gets 100 px.
            TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            textView.setLayoutParams(params);
            // This overload takes the size in sp, so the text scales with the user's font setting.
            textView.setTextSize(10);
            textView.setText(medicineModel.getType());
            textView.setTextColor(context.getResources().getColor(R.color.darkGray));
            textView.setPadding(2, 2, 2, 2);
            tableRow.addView(textView);

            TextView textView1 = new TextView(context);
            TableRow.LayoutParams params11 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            textView1.setLayoutParams(params11);
            textView1.setTextSize(10);
            textView1.setText(medicineModel.getName());
            textView1.setTextColor(context.getResources().getColor(R.color.darkGray));
            // The name and later columns pad 4 px on the left while the type column pads 2,
            // leaving a small gap between columns.
            textView1.setPadding(4, 2, 2, 2);
            tableRow.addView(textView1);

            TextView textView2 = new TextView(context);
            TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            textView2.setLayoutParams(params2);
            textView2.setTextSize(10);
            textView2.setText(medicineModel.getFrequency());
            textView2.setTextColor(context.getResources().getColor(R.color.darkGray));
            textView2.setPadding(4, 2, 2, 2);
            tableRow.addView(textView2);

            TextView textView3 = new TextView(context);
            TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            textView3.setLayoutParams(params3);
            textView3.setTextSize(10);
            textView3.setText(medicineModel.getInstructions());
            textView3.setTextColor(context.getResources().getColor(R.color.darkGray));
            textView3.setPadding(4, 2, 2, 2);
            tableRow.addView(textView3);


            TextView textView4 = new TextView(context);
            TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
            textView4.setLayoutParams(params4);
            textView4.setTextSize(10);
            textView4.setText(medicineModel.getDuration());
            textView4.setTextColor(context.getResources().getColor(R.color.darkGray));
            textView4.setPadding(4, 2, 2, 2);
            tableRow.addView(textView4);


            if (b) {
                tableRow.setBackgroundColor(
                        context.getResources().getColor(R.color.white));
                b = false;
            } else {
                b = true;
                tableRow.setBackgroundColor(
                        context.getResources().getColor(R.color.white));
            }

            // Rows are appended after the kept first child, in the order of the medicine list.
            holder.tableLayout.addView(tableRow);
        }


    }

    /**
     * Keeps child 0 and removes the rest; with 4 children it calls removeViews(1, 3), and a table
     * with 0 or 1 children is left as it is.
     */
    public void cleanTable(TableLayout table) {
        int childCount = table.getChildCount();
        // Remove all rows except the first one
        if (childCount > 1) {
            table.removeViews(1, childCount - 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList == null ? 0 : arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dignose_name, description, edit_diagnosis;

        private TableLayout tableLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dignose_name = (TextView) itemView.findViewById(R.id.textname);
            description = (TextView) itemView.findViewById(R.id.textdescription);
            // The table from the row layout; cleanTable keeps its first child, and the bind step
            // appends medicine rows after it.
            tableLayout = (TableLayout) itemView.findViewById(R.id.table_layout);
            edit_diagnosis = itemView.findViewById(R.id.edit_diagnosis);
        }
    }
}
