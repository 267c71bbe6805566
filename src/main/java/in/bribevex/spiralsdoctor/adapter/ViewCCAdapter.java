/*
 * Lists cc_model entries in item_cc rows with first name, last name and a round profile image
 * loaded by Picasso. The image address is built by joining the model's path and profile values.
 * Tapping the tv_clinic_primary image opens EditCCactivity with the entry's clinic id and its own
 * id.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.EditCCactivity;
import in.bribevex.spiralsdoctor.model.cc_model;
import in.bribevex.spiralsdoctor.utils.CircleTransform;

import java.util.ArrayList;

public class ViewCCAdapter extends RecyclerView.Adapter<ViewCCAdapter.ViewHolder> {
    ArrayList<cc_model> arrayList = new ArrayList<>();
    private Context context;

    public ViewCCAdapter(ArrayList<cc_model> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final cc_model ccModel = arrayList.get(position);
        holder.tv_fname.setText(ccModel.getCcfname());
        holder.tv_lname.setText(ccModel.getCclname());

        String amazonS3Complete = ccModel.getCc_profile();

        // Joins the stored path and file name into one address. If either value is null, Java
        // inserts the text "null" into the result.
        String amazonS31 =ccModel.getCc_path()+amazonS3Complete;
        Log.e("margeimg", ""+ amazonS31);


        // The fallback drawable is used only when both parts are empty; a non-empty path with an
        // empty file name is still passed to Picasso.
        if (amazonS31.equalsIgnoreCase("")) {
            Picasso.with(context).load(R.drawable.user).transform(new CircleTransform()).into(holder.imageprofile);

        } else {
            Picasso.with(context).load(amazonS31).transform(new CircleTransform()).into(holder.imageprofile);

        }
        // tv_clinic_primary is an ImageView; the tap starts the activity from the clicked view's
        // own context.
        holder.tv_clinic_primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EditCCactivity.class);
                // The editor receives the clinic id as ADD_CID and the entry id as ADD_CC.
                intent.putExtra("ADD_CID", ccModel.getCcClinicID());
                intent.putExtra("ADD_CC", ccModel.getCc_id());
                v.getContext().startActivity(intent);

            }
        });





    }

    @Override

        public int getItemCount() {
            // A null list counts as zero rows.
            return (arrayList == null) ? 0 : arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_fname;
            private TextView tv_lname;
            private ImageView tv_clinic_primary;
            private ImageView imageprofile;


            public ViewHolder(View itemView) {
                super(itemView);


                tv_fname=(TextView) itemView.findViewById(R.id.tv_fname);
                tv_lname=(TextView)itemView.findViewById(R.id.tv_lname);
                tv_clinic_primary=(ImageView) itemView.findViewById(R.id.tv_clinic_primary);
                imageprofile=(ImageView) itemView.findViewById(R.id.imageprofile);


            }
        }
}
