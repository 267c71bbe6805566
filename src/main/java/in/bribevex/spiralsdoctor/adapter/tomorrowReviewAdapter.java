/*
 * Shows one expandable row per entry, each with a name and, when expanded, a nested list. Expanded
 * state is kept per position in a sparse boolean array; it is restored on every bind and changed
 * by the down and up arrow icons. Each new row holder builds a nested adapter over the outer
 * adapter's single detail list and refills that list with two demo entries.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.tom;
import in.bribevex.spiralsdoctor.model.tommdeatilmodel;

import java.util.ArrayList;

public class tomorrowReviewAdapter extends RecyclerView.Adapter<tomorrowReviewAdapter.ViewHolder> {
    ArrayList<tom> arrayList = new ArrayList<>();
    /**
     * A single list owned by the adapter and passed to every row's nested adapter.
     */
    ArrayList<tommdeatilmodel>  tommdeatilmodelArrayList = new ArrayList<>();
    private Context context;
    /**
     * Overwritten by each new row holder, so it refers to the nested adapter of the most recently
     * created row.
     */
    AdapterTommDetails adapterTommDetails;
    /**
     * Positions never written read as false, so every row starts collapsed.
     */
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();

    public tomorrowReviewAdapter(ArrayList<tom> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final tom tomm = arrayList.get(position);
        holder.textname.setText(tomm.getName());
        // The expanded state is kept per position and applied on every bind, so a recycled
        // row shows the state of the item it now holds.
        final boolean isExpanded = expandedPositions.get(position);
        holder.ll_recyler.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.arrow_imgup.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.arrow_img.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        holder.arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's position is read at click time rather than the bind-time argument,
                // so the stored state follows the item even if it moved without a rebind.
                expandedPositions.put(holder.getAdapterPosition(), true);
                holder.ll_recyler.setVisibility(View.VISIBLE);
                holder.arrow_imgup.setVisibility(View.VISIBLE);
                holder.arrow_img.setVisibility(View.GONE);
            }
        });

        holder.arrow_imgup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing false keeps the collapsed state when the row is later rebound.
                expandedPositions.put(holder.getAdapterPosition(), false);
                holder.ll_recyler.setVisibility(View.GONE);
                holder.arrow_imgup.setVisibility(View.GONE);
                holder.arrow_img.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }


    /**
     * An inner class so each holder can reach the outer adapter's context, detail list and
     * nested-adapter field.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {


        private TextView textname, Test_todayQueue;
        RecyclerView recylerview_clinicTime;
        LinearLayout ll_recyler;
        ImageView arrow_img, arrow_imgup;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textname = (TextView) itemView.findViewById(R.id.textname);
            ll_recyler = (LinearLayout)itemView.findViewById(R.id.ll_recyler);
            arrow_img = (ImageView)itemView.findViewById(R.id.arrow_img);
            arrow_imgup = (ImageView)itemView.findViewById(R.id.arrow_imgup);
            recylerview_clinicTime = (RecyclerView)itemView.findViewById(R.id.recylerview_clinicTime);
            // Every created row gets its own nested adapter and layout manager, built over the
            // same shared detail list.
            adapterTommDetails = new AdapterTommDetails(tommdeatilmodelArrayList,context);
            recylerview_clinicTime.setLayoutManager(new LinearLayoutManager(context));
            recylerview_clinicTime.setAdapter(adapterTommDetails);
            // Keeps the nested list from taking focus.
            recylerview_clinicTime.setFocusable(false);
            initname();


        }

        public void initname() {

            // Clearing first keeps the list at two entries: the loop runs for i equal to 1 and 2,
            // however many holders call this method.
            tommdeatilmodelArrayList.clear();
            for(int i=1; i<3; i++){
                tommdeatilmodelArrayList.add(new tommdeatilmodel("Demo Name"));
            }
        }
    }
}
