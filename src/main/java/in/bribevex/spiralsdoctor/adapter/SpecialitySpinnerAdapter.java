/*
 * Supplies spinner rows for a list of Speciality items. Each row is a padded, left-aligned
 * TextView in the deedblue colour showing the item's name. The same view serves both the closed
 * spinner and its drop-down, and positions double as item ids.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.Speciality;

import java.util.ArrayList;

public class SpecialitySpinnerAdapter implements SpinnerAdapter {

    ArrayList<Speciality> speciality;
    private Context context;


    public SpecialitySpinnerAdapter(Context context, ArrayList<Speciality> speciality) {

        this.context = context;
        this.speciality = speciality;

    }

    @Override
    public int getCount() {
        return speciality.size();
    }

    @Override
    public Object getItem(int position) {
        return speciality.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call builds a new TextView and does not use the recycled view passed in, so every
        // row is styled from scratch.
        TextView text = new TextView(context);
        text.setTextColor(ContextCompat.getColor(context, R.color.deedblue));
        text.setPadding(10, 10, 10, 10);
        // With one argument, setTextSize takes scaled pixels, so 14 follows the user's font size
        // setting.
        text.setTextSize(14);
        text.setGravity(Gravity.LEFT);
        text.setText(speciality.get(position).getTxt_name());
        return text;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.spinner_items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }


    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Observers are not kept, so the spinner is not told when the list changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which matches hasStableIds reporting false: an id moves with the row
        // if the list is reordered.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
