/*
 * Shows MasterTestModel entries in a RecyclerView, one row per test, with its test name. It uses
 * the same row layout and text view id as the frequency list. Each ViewHolder forwards taps and
 * long presses, by row position, to the single ClickListener given to the constructor. The caller
 * resolves that position against the list it supplied.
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
import in.bribevex.spiralsdoctor.model.MasterTestModel;

import java.util.ArrayList;

public class AddTestMaster_Adapter extends RecyclerView.Adapter<AddTestMaster_Adapter.ViewHolder>
{
    /**
     * The constructor swaps this empty list for the caller's list object, so the adapter always
     * reads whatever that list currently holds.
     */
    ArrayList<MasterTestModel> arrayList=new ArrayList<>();
    Context context;
    ViewHolder.ClickListener clickListener;

    public AddTestMaster_Adapter(ArrayList<MasterTestModel> arrayList, Context context, ViewHolder.ClickListener clickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {

       // The parent is passed so the row gets RecyclerView layout params, and attachToRoot is
       // false because RecyclerView attaches the row itself.
       View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.master_adpter_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(v,clickListener);
       return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MasterTestModel model=arrayList.get(position);
        holder.newgroupuserName.setText(model.getTestName());

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps onBindViewHolder from ever calling get on
        // null.
        return arrayList == null ? 0 : arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        private ClickListener listener;
        TextView newgroupuserName;
        View itemView;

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
                // The position is the row's current layout index. Taps are ignored when no
                // listener was given.
                listener.onItemClicked(getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if(listener !=null)
            {
                // Whatever the listener returns decides whether the long press is consumed.
                // Without a listener it returns false, leaving the event unconsumed.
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
