/*
 * Feeds DoctorClinic entries to a spinner as plain dark-grey text views holding each clinic's
 * name, for both the closed view and the drop-down. Items are read straight from the list passed
 * in and positions serve as ids. Observer registration is ignored, so the spinner gets no change
 * notices from this adapter.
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
import in.bribevex.spiralsdoctor.model.DoctorClinic;

import java.util.ArrayList;

public class ClinicSpinnerAdapter implements SpinnerAdapter {
    private Context c;
    ArrayList<DoctorClinic> list_doctor_clinic;

    public ClinicSpinnerAdapter(Context c, ArrayList<DoctorClinic> list_doctor_clinic) {
        this.list_doctor_clinic= list_doctor_clinic;
        this.c=c;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return list_doctor_clinic.size();
    }

    @Override
    public Object getItem(int position) {
        return  list_doctor_clinic.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call and convertView is never reused, so each row comes
        // from code rather than from a layout.
        TextView text = new TextView( c);
        text.setTextColor(Color.DKGRAY);

        text.setPadding(10, 10,10, 10);
        // setTextSize with one argument uses scaled pixels, while the padding of 10 is in raw
        // pixels.
        text.setTextSize(15);
        text.setGravity(Gravity.LEFT);
        text.setText( list_doctor_clinic.get(position).getClinic_name());
        return text;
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
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down entries look the same as the selected item because both come from getView.
        return getView(position, convertView, parent);
    }
}
