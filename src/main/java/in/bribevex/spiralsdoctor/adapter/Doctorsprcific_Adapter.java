/*
 * Lists the test name of each MasterTestModel in a RecyclerView, with one doctore_specific_item
 * row per entry. Rows have no click handling.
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
import in.bribevex.spiralsdoctor.model.MasterTestModel;

import java.util.ArrayList;

public class Doctorsprcific_Adapter extends RecyclerView.Adapter<Doctorsprcific_Adapter.ViewHolder> {
    /**
     * Replaced by the constructor's list, so the adapter shares the caller's list. Changes to it
     * need a notify call to appear.
     */
    ArrayList<MasterTestModel> arrayList=new ArrayList<>();
    Context context;

    public Doctorsprcific_Adapter(ArrayList<MasterTestModel> arrayList, Context context) {

        this.arrayList=arrayList;
        this.context=context;
    }
    @NonNull
    @Override
    public Doctorsprcific_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctore_specific_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Doctorsprcific_Adapter.ViewHolder holder, int position) {

        final MasterTestModel test=arrayList.get(position);
        holder.doctortextview.setText(test.getTestName());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView doctortextview;

        /**
         * Finds the text view once per inflated row, so binding only sets its text.
         */
        public ViewHolder(View view) {
            super(view);
            doctortextview= (TextView) view.findViewById(R.id.doctor_textname);


        }







    }
}
