/*
 * Shows each Doctor's name in a spinner. The closed spinner and its drop-down rows are drawn as
 * the same plain dark-grey TextView.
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
import in.bribevex.spiralsdoctor.model.Doctor;

import java.util.ArrayList;

public class DoctorSpinnerAdapter implements SpinnerAdapter {
    ArrayList<Doctor> cc_doctor;
    private Context c;

    public DoctorSpinnerAdapter(Context c, ArrayList<Doctor> cc_doctor) {
        this.c = c;
        this.cc_doctor=cc_doctor;
    }

    @Override
    public int getCount() {
        return cc_doctor.size();
    }

    @Override
    public Object getItem(int position) {
        return cc_doctor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and hasStableIds returns false, so ids are not kept
        // across data changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {

        return getView(position, view, parent);
    }

    /**
     * Observers are never stored, so the spinner is not told when cc_doctor changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Builds a fresh TextView on every call and ignores the recycled view. Padding is in
        // pixels, and a text size of 15 is in scaled pixels.
        TextView txt = new TextView(c);
        txt.setTextColor(Color.DKGRAY);
        txt.setPadding(10, 10, 10, 10);
        txt.setTextSize(15);
        txt.setGravity(Gravity.LEFT);
        txt.setText(cc_doctor.get(position).getDoc_name());
        return txt;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.spinner_items;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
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
