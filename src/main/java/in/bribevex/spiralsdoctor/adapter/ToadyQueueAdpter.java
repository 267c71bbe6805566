/*
 * Shows today's queue as rows holding the patient's first name and a round avatar that Picasso
 * loads through CircleTransform. Rows with an empty or literal "null" first name hide the queue
 * layout and show the Test_todayQueue text. All other rows keep the layout and hide that text, and
 * each bind also shows a toast whose text depends on the branch.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.ToadyQueueModel;
import in.bribevex.spiralsdoctor.utils.CircleTransform;

import java.util.ArrayList;

public class ToadyQueueAdpter  extends RecyclerView.Adapter<ToadyQueueAdpter.ViewHolder>
{
    ArrayList<ToadyQueueModel> arrayList = new ArrayList<>();
    private Context context;

    public ToadyQueueAdpter(ArrayList<ToadyQueueModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }



    @Override
    public ToadyQueueAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_todayqueue, parent, false);
        return new ToadyQueueAdpter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ToadyQueueAdpter.ViewHolder holder, int position) {
        ToadyQueueModel toadyQueueModel = arrayList.get(position);

        holder.text_today.setText(toadyQueueModel.getFirst_name());
        // check_Patient_id holds the first name, not a patient id; the empty test below checks the
        // name.
        String  check_Patient_id = toadyQueueModel.getFirst_name();
        Log.e("textnameIDempty","=="+holder.text_today);
        // Reset to visible on every bind, because a recycled holder may still have the layout GONE
        // from an earlier empty row.
        holder.linear_queuel.setVisibility(View.VISIBLE);

        // An empty profile image value loads the bundled user drawable, so each row shows some
        // image.
        if(toadyQueueModel.getProfile_image().equalsIgnoreCase("")) {
            Picasso.with(context).load(R.drawable.user).transform(new CircleTransform()).into(holder.img_today);
        }
        else {
            Picasso.with(context).load(toadyQueueModel.getProfile_image()).transform(new CircleTransform()).into(holder.img_today);


        }


        // Both the literal text "null" and an empty name count as no patient.
        if(check_Patient_id.equalsIgnoreCase("null") ||  TextUtils.isEmpty(check_Patient_id))
        {
            holder.Test_todayQueue.setVisibility(View.VISIBLE);
            holder.linear_queuel.setVisibility(View.GONE);
            Toast.makeText(context,"pari",Toast.LENGTH_SHORT).show();

        }
        else
        {
            holder.Test_todayQueue.setVisibility(View.GONE);
            Toast.makeText(context,"Check your availability in your upcoming List",Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return (arrayList == null) ? 0 : arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_today;
        private ImageView img_today;
        private TextView Test_todayQueue;
        LinearLayout linear_queuel ;
        public ViewHolder(View itemView) {
            super(itemView);

            text_today=(TextView)itemView.findViewById(R.id.text_today);
            img_today=(ImageView) itemView.findViewById(R.id.img_today);
            linear_queuel=(LinearLayout) itemView.findViewById(R.id.linear_queue);
            Test_todayQueue = (TextView)itemView.findViewById(R.id.Test_todayQueue);



        }
    }
}
