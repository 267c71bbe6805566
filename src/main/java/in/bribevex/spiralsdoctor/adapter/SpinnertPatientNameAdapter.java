/*
 * Supplies spinner rows for a list of PatModel entries, each a CheckedTextView showing the patient
 * name. The row at position 0 is styled in bold red at 16sp; every other row is blue at 14sp over
 * a bottom-line background. The drop-down reuses getView, so the first row's styling appears both
 * in the closed spinner and in the list.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;

import androidx.core.content.ContextCompat;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.PatModel;

import java.util.ArrayList;

public class SpinnertPatientNameAdapter implements SpinnerAdapter {

    ArrayList<PatModel> speciality;
    private Context context;


    public SpinnertPatientNameAdapter(Context context, ArrayList<PatModel> speciality) {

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
        // Ids are plain positions, and hasStableIds reports false to match.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Prints the requested position to standard output each time a row is built.
        System.out.println("convertView" + position);
        // A new view is created for each call, so the style chosen below never carries over
        // between positions as it could with a recycled view.
        CheckedTextView text = new CheckedTextView(context);

        // Padding of 20 pixels on every side gives these rows more room than the other spinner
        // adapters use.
        text.setPadding(20, 20, 20, 20);

        text.setGravity(Gravity.LEFT);
        text.setText(speciality.get(position).getPat_name());
        // The first entry acts as a highlighted header
        if (position == 0) {
            text.setTextColor(ContextCompat.getColor(context, R.color.appRed));
            text.setTypeface(null, Typeface.BOLD);
            text.setTextSize(16);
        } else {
            text.setTextColor(ContextCompat.getColor(context, R.color.deedblue));
            text.setTextSize(14);
            // Only non-first rows get the divider background, so position 0 has none.
            text.setBackgroundResource(R.drawable.bottomline);

        }
        return text;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.spinner_items;
    }


    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getView(i, view, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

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
