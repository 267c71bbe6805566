/*
 * Shows each Frequency's name as a plain black TextView row. BaseAdapter's drop-down view falls
 * back to getView, so drop-down rows look the same as the selected item.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.model.Frequency;

import java.util.ArrayList;

public class FrequencyTypeAdapter extends BaseAdapter {
    ArrayList<Frequency> frequencyType = new ArrayList<Frequency>();
    private Context c;


    public FrequencyTypeAdapter(Context c, ArrayList<Frequency> frequencyType) {
        this.c = c;
        this.frequencyType=frequencyType;
    }

    @Override
    public int getCount() {
        return frequencyType.size();
    }

    @Override
    public Object getItem(int position) {
        return frequencyType.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Builds a new TextView on every call and ignores the recycled view. Padding is 20 px left
        // and right and 10 px top and bottom.
        TextView txt = new TextView(c);
        txt.setTextColor(Color.BLACK);
        txt.setPadding(20, 10, 20, 10);
        txt.setTextSize(13);

        txt.setGravity(Gravity.LEFT);
        txt.setText(frequencyType.get(position).getFreq_name());
        return txt;
    }

    @Override
    public int getItemViewType(int position) {
        return android.R.layout.simple_spinner_dropdown_item;
    }


}
