/*
 * Feeds a vertical RecyclerView of medicine entries that pages in more data as the user scrolls. A
 * null element in the list stands for a loading row shown with a spinner, and every other element
 * shows its type and name and opens a details screen. The constructor installs the layout manager
 * and a scroll listener that requests more data once the last visible position comes within five
 * rows of the end. A loading flag then blocks further requests until setLoaded is called.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MedicineDetailsActivity;
import in.bribevex.spiralsdoctor.model.ViewMedicine;
import in.bribevex.spiralsdoctor.utils.OnLoadMoreListener;

import java.util.ArrayList;

public class ViewMedicineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The initial empty list is replaced by the constructor's argument; if that argument is null,
     * getItemCount reports zero.
     */
    ArrayList<ViewMedicine> arrayList = new ArrayList<>();
    private  Context context;
    private  OnLoadMoreListener onLoadMoreListener;
    private  boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private  int visibleThreshold = 5;
    private  int lastVisibleItem, totalItemCount;

    /**
     * With no listener registered, the scroll check still sets the loading flag, so nothing is
     * requested again until setLoaded runs.
     */
    public  void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }




    public ViewMedicineAdapter(RecyclerView recyclerView, ArrayList<ViewMedicine> list, Context context) {
        arrayList = list;
        this.context = context;



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Replaces any layout manager the RecyclerView already had.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, a last visible position of 15 gives 20 <= 20 and
                // triggers a load, while 14 gives 20 <= 19 and does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // This is set after the callback returns, so setLoaded must be called once the
                    // new items arrive, not from inside onLoadMore, or this line undoes it.
                    isLoading = true;
                }


            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The entry at the position is tested for null, so a placeholder can be appended to show
        // the spinner while the next page loads.
        return arrayList.get(position)  == null  ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_medicine, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only reached for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserViewHolder) {


            // The entry is captured by the click listener, which is set again on each bind so a
            // recycled holder opens its current entry.
            ViewMedicine viewmedicine = arrayList.get(position);

            UserViewHolder userViewHolder = (UserViewHolder) holder;

            userViewHolder.med_type.setText(viewmedicine.getMedType());
            userViewHolder.med_name.setText(viewmedicine.getMedName());
            userViewHolder.viewmed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details screen receives type, name, manufacturer and generic name under
                    // four separate keys.
                    Intent intent = new Intent(v.getContext(), MedicineDetailsActivity.class);
                    intent.putExtra("MEDTYPE", viewmedicine.getMedType());
                    intent.putExtra("MEDNAME", viewmedicine.getMedName());
                    intent.putExtra("MEDMANUFACT", viewmedicine.getMedManufact());
                    intent.putExtra("MEDGENERIC", viewmedicine.getMedGenName());


                    v.getContext().startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // No progress amount is known, so the bar only spins.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }


    /**
     * Clears the flag so the next scroll near the end can request another page.
     */
    public  void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up only the type, name and view icon; the click on the view icon opens the details
     * screen.
     */
    private  class UserViewHolder extends RecyclerView.ViewHolder {



        TextView med_type, med_name,med_manufact,med_gen_name;
        ImageView deleteview,editview,viewmed;

        public UserViewHolder(View itemView) {
            super(itemView);
            med_type = (TextView) itemView.findViewById(R.id.tv_med_type);
            med_name = (TextView) itemView.findViewById(R.id.tv_med_name);
            viewmed = (ImageView) itemView.findViewById(R.id.viewadd_disgnose);



        }
    }

    /**
     * Holder for the placeholder row that shows only a progress bar.
     */
    private  class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

}
