package pelvania.Controller;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Stand-in for the EnableX SDK's active-talker adapter: one cell of the given size per stream, holding its player view. */
public class EnxRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private List<EnxStream> streams;
    private final int height;
    private final int width;

    public EnxRecyclerViewAdapter(Activity activity, List<EnxStream> streams, int height, int width) {
        this.activity = activity;
        this.streams = streams;
        this.height = height;
        this.width = width;
    }

    public void setItems(List<EnxStream> streams) {
        this.streams = streams;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(activity);
        cell.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        cell.removeAllViews();
        EnxPlayerView view = streams.get(position).mEnxPlayerView;
        if (view == null) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        cell.addView(view);
    }

    @Override
    public int getItemCount() {
        return streams == null ? 0 : streams.size();
    }
}
