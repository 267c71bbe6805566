/*
 * Supplies spinner rows for a list of My_PatientsModel entries, showing each patient's name in
 * small, dark grey, left-aligned text. getView builds the row and getDropDownView reuses it, so
 * the drop-down matches the closed spinner.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.My_PatientsModel;

import java.util.ArrayList;

public class SpinnerPhonesearch implements SpinnerAdapter {

    /**
     * Holds My_PatientsModel entries by reference, so the count and the rows reflect the caller's
     * list at each call.
     */
    ArrayList<My_PatientsModel> speciality;
    private Context context;


    public SpinnerPhonesearch(Context context, ArrayList<My_PatientsModel> speciality) {

        this.context = context;
        this.speciality = speciality;

    }

    @Override
    public int getCount() {
        return speciality.size();
    }

    @Override
    public Object getItem(int i) {
        return speciality.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id, which fits hasStableIds returning false.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call builds a new TextView with 10 pixel padding on every side and 11sp text. The
        // recycled view passed in is not reused.
        TextView text = new TextView(context);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(10, 10, 10, 10);
        text.setTextSize(11);
        text.setGravity(Gravity.LEFT);
        text.setText(speciality.get(position).getPatient_name());
        return text;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.spinner_items;
    }


    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getView(i, view, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Nothing is registered, so list changes reach the spinner only when it next asks for the
     * count or the views.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }


    @Override
    public boolean isEmpty() {
        return false;
    }
}
