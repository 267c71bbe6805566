/*
 * Shows the time slots of a booking as a list of labels and lets the user pick one. Each label is
 * coloured from its status string. The picked index lives in selectedPosition, which the click
 * handler writes and the bind step reads. A tap stores the index and redraws every row, and
 * binding then paints the picked row dark green. A slot whose status matches the click handler's
 * check opens a non-cancelable "not available" dialog instead of being selected.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.MyTimeSlot;
import in.bribevex.spiralsdoctor.model.calender_model;

import java.util.ArrayList;

public class BookAppTimeSlotAdapter extends RecyclerView.Adapter<BookAppTimeSlotAdapter.ViewHolder> {
    private ArrayList<MyTimeSlot> myTimeSlot_s = new ArrayList<>();
    private ArrayList<String> val1 = new ArrayList<>();
    String val = "";
    private LayoutInflater layoutInflater;
    private ArrayList<String> val2 = new ArrayList<>();
    /**
     * -1 means no slot has been picked. It changes only through a tap in ViewHolder.onClick.
     */
    private int selectedPosition = -1;
    ArrayList<calender_model> calender_modelArrayList = new ArrayList<>();
    Dialog mDialog;
    calender_model model;
    Context context;

    public BookAppTimeSlotAdapter(ArrayList<MyTimeSlot> myTimeSlot_s, Context context, ArrayList<calender_model> calender_modelArrayList) {
        this.myTimeSlot_s = myTimeSlot_s;
        this.context = context;
        this.calender_modelArrayList = calender_modelArrayList;
        // The inflater is created once from the constructor's context and reused for every row.
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BookAppTimeSlotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = layoutInflater.inflate(R.layout.timeslot_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    // binds the data
    @Override
    public void onBindViewHolder(BookAppTimeSlotAdapter.ViewHolder holder, final int position) {

        MyTimeSlot timeSlot_s1 = myTimeSlot_s.get(position);
        System.out.println("check_slot_pateint" + myTimeSlot_s.size());
        holder.slot.setText(timeSlot_s1.getSlot());

        String appStatus = timeSlot_s1.getColor();
        // Holders are recycled, so a view last used for a red, disabled slot must be re-enabled
        // here. Otherwise the new slot would stay unclickable.
        holder.slot.setEnabled(true);
        holder.slot.setClickable(true);
        // getColor must not return null. Matching ignores case, and a value that matches none of
        // the four colours sets no background, so the view keeps whatever it had.
        if (appStatus.equalsIgnoreCase("grey")) {
            holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGray));
        } else if (appStatus.equalsIgnoreCase("green")) {
            holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appGreen));
            // Only green and yellow slots show the selection highlight. Picking a grey slot stores
            // its index, but it stays light grey.
            if (position == selectedPosition) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
            }

        } else if (appStatus.equalsIgnoreCase("yellow")) {
            holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appYellow));
            if (position == selectedPosition) {
                holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appDaGreen));
            }
        } else if (appStatus.equalsIgnoreCase("red")) {
            holder.slot.setBackgroundColor(ContextCompat.getColor(context, R.color.appRed));
            // A disabled view receives no clicks, so a red slot can never become selectedPosition.
            holder.slot.setEnabled(false);
            holder.slot.setClickable(false);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return myTimeSlot_s.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView slot;

        public ViewHolder(View itemView) {
            super(itemView);
            slot = (TextView) itemView.findViewById(R.id.value);
            // The listener is attached to the slot TextView, which is the view bind disables for
            // red slots.
            slot.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (myTimeSlot_s.get(getLayoutPosition()).getColor().equalsIgnoreCase("2")) {
                booked();
            } else {
                selectedPosition = getLayoutPosition();
                // Rebinding every row is what clears the old highlight. For example, with row 2
                // selected, tapping row 5 sets selectedPosition to 5. Row 2 is rebound to its base
                // green or yellow, and row 5 turns dark green.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the Ok button closes this dialog. Any exception while building or showing it is printed
     * and swallowed, so the tap cannot crash the screen.
     */
    public void booked() {
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Not available")
                    .setMessage("Sorry, the time slot you are looking for is not available!")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
