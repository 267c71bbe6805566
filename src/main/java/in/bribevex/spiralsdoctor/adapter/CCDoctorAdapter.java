/*
 * Backs a list of CCDoctor rows, each shown as a checkbox from the item_week_days layout, and
 * keeps each model's selected flag in step with its box. getView reuses rows through a ViewHolder
 * kept in the view's tag. It also rebinds the current model as the checkbox's tag, so the one
 * click listener set at inflation acts on whichever doctor the row now shows. A click copies the
 * box state into the model and passes the model's list index to AddTimingActivity.tr.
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
import in.bribevex.spiralsdoctor.model.CCDoctor;

import java.util.List;

public class CCDoctorAdapter extends BaseAdapter{
    private Context c;
    private List<CCDoctor> list_doctors;
    private LayoutInflater inFlater;
    String CC_id;
    /**
     * Shared field that every getView call overwrites; it refers only to the row being bound at
     * that moment.
     */
    private ViewHolder holder = null;
    String ccid;

    public CCDoctorAdapter( Context c,  List<CCDoctor> list_doctors) {
        Log.d("logger - CCDoctorAdapt", list_doctors.toString());
        notifyDataSetChanged();
        this.c = c;
        this.list_doctors = list_doctors;
        inFlater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list_doctors.size();
    }

    @Override
    public CCDoctor getItem(int position) {
        return list_doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inFlater.inflate(R.layout.item_week_days, viewGroup, false);

            holder.name = (CheckBox) view.findViewById(R.id.cb_days);
            view.setTag(holder);
            holder.name.setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v ;
                    // Takes the model from the tag set during binding, not from the position seen
                    // at inflation, because the view may since have been recycled for another row.
                    CCDoctor contact = (CCDoctor) cb.getTag();
                    contact.setSelected(cb.isChecked());

                    // indexOf returns the first list element equal to the tagged model; this runs
                    // on every click, whether the box was checked or unchecked.
                    AddTimingActivity.tr.add(list_doctors.indexOf(contact));

                }
            });
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        CCDoctor contact = list_doctors.get(i);
        holder.name.setText(contact.getName());
        holder.name.setChecked(contact.isSelected());
        holder.name.setTag(contact);
        // After any scroll, CC_id holds the id of the row bound most recently.
        CC_id = list_doctors.get(i).getC_id();

        return view;
    }

}
