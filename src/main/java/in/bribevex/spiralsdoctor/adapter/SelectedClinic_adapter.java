/*
 * Lists the clinics a user can choose from, with each clinic's name and appointment record text,
 * and switches into MainActivity for the tapped clinic. The click passes the clinic id, name and
 * auth key as extras, then closes the adapter's host activity and plays a slide transition. Each
 * new ViewHolder also reads the auth_key preference into the adapter's shared fields.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.model.select_clinic;

import java.util.ArrayList;
import java.util.List;

public class SelectedClinic_adapter extends RecyclerView.Adapter<SelectedClinic_adapter.ViewHolder> {
    String auth_key;
    Context context;
    SharedPreferences.Editor prefEditor;
    SharedPreferences sharedpreferences;
    /**
     * The empty initial list is overwritten by the constructor argument. A null argument makes
     * getItemCount return zero.
     */
    private List<select_clinic> select_clinicList = new ArrayList();


    public SelectedClinic_adapter(List<select_clinic> moviesList, Context context2) {
        this.select_clinicList = moviesList;
        this.context = context2;
    }

    public SelectedClinic_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slected_clinic, parent, false));
    }

    public void onBindViewHolder(SelectedClinic_adapter.ViewHolder holder, int i) {
        // Captured as a final local so the listener below sends this row's clinic. Binding sets a
        // new listener each time, so a rebound holder sends its new clinic.
        final select_clinic select_clinic = (select_clinic) this.select_clinicList.get(i);
        holder.Clinictext.setText(select_clinic.getClinic_name());
        holder.appoinment_text.setText(select_clinic.getApp_record());

        holder.linear_doc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The view's context is cast to Activity, and the finish below casts the adapter's
                // context the same way. Both casts need the rows to sit directly in an activity.
                Activity activity = (Activity) view.getContext();
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                intent.putExtra("CID", select_clinic.getClinic_id());
                intent.putExtra("CLINICNAME", select_clinic.getClinic_name());
                intent.putExtra("KEY", select_clinic.getAuth_key());
                Log.e("CID", "" + select_clinic.getClinic_id());
                Log.e("CLINICNAME", "" + select_clinic.getClinic_name());
                // The new activity starts before the host finishes. The transition is overridden
                // after both calls, so it applies to this switch.
                view.getContext().startActivity(intent);
                ((Activity) SelectedClinic_adapter.this.context).finish();

                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }

    public int getItemCount() {
        List<select_clinic> list = this.select_clinicList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        TextView Clinictext;
        LinearLayout linear_doc;
        TextView appoinment_text;

        public ViewHolder(View view) {
            super(view);
            this.Clinictext = (TextView) view.findViewById(R.id.Clinictext);
            this.appoinment_text = (TextView) view.findViewById(R.id.appoinment_text);
            this.linear_doc = (LinearLayout) view.findViewById(R.id.linear_doc);
            // Mode 0 is private mode. These values are written to adapter fields, not to the
            // holder, so every holder creation reloads the same values.
            SelectedClinic_adapter.this.sharedpreferences = SelectedClinic_adapter.this.context.getSharedPreferences("in.bribevex.spiralsdoctor", 0);
            SelectedClinic_adapter.this.auth_key = SelectedClinic_adapter.this.sharedpreferences.getString("auth_key", "");
            SelectedClinic_adapter.this.prefEditor = SelectedClinic_adapter.this.sharedpreferences.edit();
        }
    }
}
