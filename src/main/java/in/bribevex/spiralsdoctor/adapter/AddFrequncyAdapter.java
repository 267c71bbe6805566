/*
 * Shows a list of AddFrquency items in a RecyclerView, one row per item, with the item's frequency
 * name in a single text field. Taps and long presses are reported back to the caller by row
 * position. Every ViewHolder gets the one ClickListener passed to the constructor, so all rows
 * report to the same listener. The caller then uses that position to look the item up in the same
 * list it handed in.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.AddFrquency;

import java.util.ArrayList;

public class AddFrequncyAdapter extends RecyclerView.Adapter<AddFrequncyAdapter.ViewHolder>
{
    /**
     * The constructor replaces this empty list with the caller's own list object, so later edits
     * to that list appear once the adapter is notified.
     */
    ArrayList<AddFrquency> arrayList=new ArrayList<>();
    Context context;
    ViewHolder.ClickListener clickListener;

    public AddFrequncyAdapter(ArrayList<AddFrquency> arrayList, Context context, ViewHolder.ClickListener clickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

       // Inflating with the parent but attachToRoot false lets the row's layout params come from
       // the RecyclerView, which attaches the view itself.
       View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.master_adpter_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(v,clickListener);
       return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddFrquency model=arrayList.get(position);
        holder.newgroupuserName.setText(model.getAddfrquency_name());

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for a position and
        // its get call never runs against null.
        return arrayList == null ? 0 : arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        private ClickListener listener;
        TextView newgroupuserName;
        public ViewHolder(@NonNull View itemView, ClickListener clickListener) {
            super(itemView);
            newgroupuserName=itemView.findViewById(R.id.master_textname);
            this.listener=clickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener !=null)
            {
                // getLayoutPosition gives the row's index as currently laid out. With no listener
                // a tap does nothing.
                listener.onItemClicked(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener !=null)
            {
                // The listener's return value decides whether the long press is consumed. With no
                // listener it returns false, so the press is left unconsumed.
                return listener.onItemLongClicked(getLayoutPosition());
            }
            return false;
        }
        public interface ClickListener{
            void onItemClicked(int position);
            boolean onItemLongClicked(int position);
        }
    }
}
