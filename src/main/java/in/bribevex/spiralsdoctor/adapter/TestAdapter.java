/*
 * Shows a list of tests in a RecyclerView. Each row, inflated from view_test_item, shows a
 * TesModel's name behind a fixed "Test Name :" label and its description.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.TesModel;

import java.util.ArrayList;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by the constructor argument. A null list gives zero items.
     */
    ArrayList<TesModel> arrayList = new ArrayList<>();


    public TestAdapter(ArrayList<TesModel> arrayList, Context context2) {
        this.arrayList = arrayList;
        this.context = context2;


    }

    public TestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Rows are inflated with attachToRoot false, because RecyclerView attaches them itself.
        return new TestAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_test_item, parent, false));
    }

    public void onBindViewHolder(final TestAdapter.ViewHolder holder, int i) {
        TesModel genModel = (TesModel) this.arrayList.get(i);
        // The label is a fixed literal joined to the test name, so a null name shows as the text
        // "null" after the label.
        holder.tv_test_name.setText("Test Name :  " + genModel.getTestname());
        holder.tv_testdescription.setText(genModel.getTestdescription());

    }

    public int getItemCount() {
        ArrayList<TesModel> arrayList = this.arrayList;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_testdescription;
        private TextView tv_test_name;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused on each bind.
            this.tv_test_name = (TextView) view.findViewById(R.id.tv_test_name);
            this.tv_testdescription = (TextView) view.findViewById(R.id.tv_testdescription);


        }
    }
}
