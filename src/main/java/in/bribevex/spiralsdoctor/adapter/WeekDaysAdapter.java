/*
 * List adapter of checkbox rows, one per week day, that copies each checkbox's state into its
 * WeekDays item's selected flag. The click listener is attached only once, when a row is inflated.
 * It finds its item through the checkbox tag, which every bind resets to the current item. Each
 * tap also records the item's index in a static list held by AddTimingActivity.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.model.WeekDays;

import java.util.List;

public class WeekDaysAdapter extends BaseAdapter {

    private Context c;
    private List<WeekDays> list_week_days;
    private LayoutInflater inFlater;
    /**
     * Shared by every getView call and reassigned at the start of each.
     */
    private ViewHolder holder = null;

    public WeekDaysAdapter(Context c, List<WeekDays> list_week_days) {

        // toString is called on the list, so a null list throws a NullPointerException here.
        Log.d("logger - WeekDaysAdapt",list_week_days.toString());
        notifyDataSetChanged();
        this.c = c;
        this.list_week_days = list_week_days;
        inFlater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list_week_days.size();
    }

    @Override
    public WeekDays getItem(int position) {
        return list_week_days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inFlater.inflate(R.layout.item_week_days, parent, false);
            holder.name=(CheckBox)convertView.findViewById(R.id.cb_days);
            convertView.setTag(holder);
            // The listener is attached per inflated row rather than per bind, so it must read its
            // item from the tag instead of capturing the position.
            holder.name.setOnClickListener( new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    CheckBox cb = (CheckBox) v ;
                    // The tag is set to the bound item at the end of getView, so after recycling
                    // it names the item the row now shows.
                    WeekDays week = (WeekDays) cb.getTag();
                    week.setSelected(cb.isChecked());
                    // Records the index in the static list held by AddTimingActivity once per
                    // day, whether checking or unchecking.
                    int index = list_week_days.indexOf(week);
                    // indexOf gives -1 if the item is not in the list. Tapping the third day twice
                    // still leaves a single 2 in the list.
                    if (!AddTimingActivity.tr.contains(index)) {
                        AddTimingActivity.tr.add(index);
                    }

                }
            });

        }

        else {
            holder = (ViewHolder)convertView.getTag();
        }

        WeekDays week = list_week_days.get(position);

        holder.name.setText(week.getName());
        // setChecked does not fire the click listener, so binding a row never adds an index.
        holder.name.setChecked(week.isSelected()) ;
        // The tag must be reset on every bind because a recycled checkbox still carries its
        // previous item.
        holder.name.setTag(week);


        return convertView;
    }

    class ViewHolder {

        CheckBox name;

    }
}
