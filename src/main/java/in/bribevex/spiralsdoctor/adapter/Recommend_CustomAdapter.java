/*
 * Shows a list of recommendation texts in a RecyclerView, one TextView per row, and forwards taps
 * and long presses to a listener the caller supplies. The adapter hands the same ClickListener to
 * every ViewHolder it creates. Each holder reports the row's layout position, not the data item,
 * so the listener must look the item up in its own reference to the list.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.RecommendModelList;

import java.util.List;

public class Recommend_CustomAdapter extends RecyclerView.Adapter<Recommend_CustomAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes show up only after the adapter is notified. A
     * null list is treated as empty by getItemCount.
     */
    private List<RecommendModelList> originalList;
    Context context;
    ViewHolder.ClickListener clickListener;
    public Recommend_CustomAdapter(List<RecommendModelList> originalList, Context context, ViewHolder.ClickListener clickListener) {
        this.originalList = originalList;
        this.context = context;
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        View itemView;
        TextView newgroupuserName;
        private ClickListener listener;



        public ViewHolder(View itemView,ClickListener listener) {
            super(itemView);
            this.itemView=itemView;
            newgroupuserName=(TextView)itemView.findViewById(R.id.master_textname);

            this.listener=listener;

            // The holder registers itself for both events, so both callbacks below run for any
            // row.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }


        @Override
        public void onClick(View v) {

            if(listener!=null)
            {
                listener.onItemClicked(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {

            if(listener!=null)
            {
                // Returning the listener's answer lets it decide whether the long press is
                // consumed. When it returns true, Android does not also perform a normal click.
                return listener.onItemLongClicked(getLayoutPosition());

            }

            // With no listener the long press is left unconsumed.
            return false;
        }

        public static interface ClickListener{
            public void onItemClicked(int position);
            public boolean onItemLongClicked(int position);
        }
    }

    @Override
    public Recommend_CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout params are resolved.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_adpter_item, parent, false);
        Recommend_CustomAdapter.ViewHolder viewHolder=new Recommend_CustomAdapter.ViewHolder(v,clickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Recommend_CustomAdapter.ViewHolder holder, int position) {

        RecommendModelList dataModel = originalList.get(position);
        holder.newgroupuserName.setText(dataModel.getRecomme_text());

    }

    @Override
    public int getItemCount() {
        return originalList == null ? 0 : originalList.size();
    }

}
