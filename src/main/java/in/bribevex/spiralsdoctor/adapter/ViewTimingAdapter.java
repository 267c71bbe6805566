/*
 * List adapter showing one row per doctor timing entry, with the doctor's name, shift, appointment
 * duration, start and end hour, working days and date range. Rows are recycled through a holder
 * kept in the view tag. The edit icon opens the timing editor with the clinic, doctor and timing
 * ids of the entry at that row's position.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.EditTimingActivity;
import in.bribevex.spiralsdoctor.model.ViewTiming;

import java.util.List;

public class ViewTimingAdapter extends BaseAdapter {

    private Context c;
    private List<ViewTiming> list_view_timing;
    private LayoutInflater inFlater;
    /**
     * Shared by every getView call and reassigned at the start of each.
     */
    private ViewHolder holder = null;

    public ViewTimingAdapter(Context c, List<ViewTiming> list_view_timing) {

        // toString is called on the list, so a null list throws a NullPointerException here.
        Log.d("logger - ViewTimeAdapt",list_view_timing.toString());
        notifyDataSetChanged();
        this.c = c;
        this.list_view_timing = list_view_timing;
        inFlater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list_view_timing.size();
    }

    @Override
    public ViewTiming getItem(int position) {
        return list_view_timing.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inFlater.inflate(R.layout.item_view_timing, parent, false);
            holder.edit = (ImageView) convertView.findViewById(R.id.edit);
            holder.doc_name = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.doc_shift = (TextView) convertView.findViewById(R.id.shift);
            holder.doc_dur_appoint = (TextView) convertView.findViewById(R.id.dur_appoint);
            holder.doc_s_hour = (TextView) convertView.findViewById(R.id.s_hour);
            holder.doc_e_hour = (TextView) convertView.findViewById(R.id.e_hour);
            holder.doc_work_days = (TextView) convertView.findViewById(R.id.work_days);
            holder.doc_date_from= (TextView) convertView.findViewById(R.id.date_from);
            holder.doc_date_upto = (TextView) convertView.findViewById(R.id.date_upto);
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.doc_name.setText(list_view_timing.get(position).getDoctorName());
        holder.doc_shift.setText(list_view_timing.get(position).getDoctorShift());
        // The duration is followed directly by "mins" with no space, so "15" is shown as "15mins".
        holder.doc_dur_appoint.setText(list_view_timing.get(position).getDoctorDuration()+"mins");
        holder.doc_s_hour.setText(list_view_timing.get(position).getDoctorShour());
        holder.doc_e_hour.setText(list_view_timing.get(position).getDoctorEhour());
        holder.doc_work_days.setText(list_view_timing.get(position).getDoctorWdays());
        holder.doc_date_from.setText(list_view_timing.get(position).getDoctorDateFrom());
        holder.doc_date_upto.setText(list_view_timing.get(position).getDoctorDateUpto());




        // The listener looks the entry up by position when tapped, so the ids sent come from
        // whatever entry is at that position at click time.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(c, EditTimingActivity.class);

                // The editor receives the clinic, doctor and timing ids under three separate keys.
                intent.putExtra("CLINIC_ID",list_view_timing.get(position).getClinicId());
                intent.putExtra("DOCTOR_ID",list_view_timing.get(position).getDoctorId());
                intent.putExtra("TIMING_ID",list_view_timing.get(position).getTimingId());
                c.startActivity(intent);
                // This resolves to the listener's own private method declared below, not to an
                // Activity method.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }

            // No-op: an adapter cannot apply activity transitions
            private void overridePendingTransition(int enterAnim, int exitAnim) {}
        });


        return convertView;
    }


    /**
     * One instance per inflated row, reached through the row's tag.
     */
    class ViewHolder {

        TextView doc_name;
        TextView doc_shift;
        TextView doc_dur_appoint;
        TextView doc_s_hour;
        TextView doc_e_hour;
        TextView doc_work_days;
        TextView doc_date_from;
        TextView doc_date_upto;
        ImageView edit;
        ImageView delete;

    }
}
