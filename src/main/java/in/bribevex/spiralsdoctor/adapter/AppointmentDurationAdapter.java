/*
 * Feeds a Spinner from a list of AppointmentDuration values, showing each entry's day text. Both
 * the closed spinner and its drop-down use one plain TextView that getView builds in code. Row ids
 * are simply list positions.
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
import in.bribevex.spiralsdoctor.model.AppointmentDuration;

import java.util.ArrayList;

public class AppointmentDurationAdapter implements SpinnerAdapter
{
    private Context context;
    ArrayList<AppointmentDuration> dur;

    public AppointmentDurationAdapter(Context context, ArrayList<AppointmentDuration> dur) {
        this.context = context;
        this.dur = dur;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down reuses getView, so open and closed states show identical text and styling.
        return getView(position,convertView,parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        // dur must not be null. A null list throws NullPointerException here.
        return dur.size();
    }

    @Override
    public Object getItem(int position) {
        return dur.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. Because hasStableIds is false, the spinner does not
        // expect ids to survive list changes.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is ignored and a new TextView is made on every call, so all row styling lives
      // here rather than in a layout file.
      TextView te= new TextView(context);
      te.setTextColor(Color.DKGRAY);
      te.setPadding(10,10,10,10);
      te.setTextSize(15);
      te.setGravity(Gravity.LEFT);
      te.setText(dur.get(position).getDur_day());

        return te;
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
}
