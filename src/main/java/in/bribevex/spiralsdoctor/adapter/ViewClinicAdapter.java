/*
 * Supplies the rows of a list view, one per clinic entry. A layout is inflated only when no
 * recycled row is offered, and its subviews are cached in a holder stored as the row's tag. Each
 * bind fills in the name, mobile, time, locality and week-off text, then wires the action labels
 * so each opens another screen with this row's clinic id as an extra. Only entries whose primary
 * flag is "1" show the primary label and the option bar. The view-timing action either offers to
 * add timing or opens the timing list, depending on the timing value.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.AddCCActivity;
import in.bribevex.spiralsdoctor.activity.AddClinicDoctorActivity;
import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.activity.EditClinicActivity;
import in.bribevex.spiralsdoctor.activity.ViewCCActivity;
import in.bribevex.spiralsdoctor.activity.ViewTimingActivity;
import in.bribevex.spiralsdoctor.model.ViewClinic;

import java.util.List;

public class ViewClinicAdapter extends BaseAdapter {

    private Context c;
    private List<ViewClinic> list_view_clinic;
    private LayoutInflater inFlater;
    /**
     * Shared by every getView call and reassigned at the start of each, so it only describes the
     * row being bound in the current call.
     */
    private ViewHolder holder = null;

    public ViewClinicAdapter(Context c, List<ViewClinic> list_view_clinic) {

        // Calling toString on the list means a null list throws a NullPointerException before any
        // field is set.
        Log.d("ViewClinAdapt",list_view_clinic.toString());
        notifyDataSetChanged();
        this.c = c;
        // The caller's list reference is kept rather than a copy, so later changes to that list
        // show up the next time the view asks for rows.
        this.list_view_clinic = list_view_clinic;
        inFlater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return list_view_clinic.size();
    }

    @Override
    public ViewClinic getItem(int position) {
        return list_view_clinic.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever entries are inserted or removed.
        return position;
    }


    public View getView(final int position,  View convertView, ViewGroup parent) {


        // A null convertView means no recycled row is available; inflating with attachToRoot false
        // leaves attaching to the ListView itself.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inFlater.inflate(R.layout.view_clinic, parent, false);
            holder.clinic_name = (TextView) convertView.findViewById(R.id.tv_clinic_name);
            holder.clinic_mobile = (TextView) convertView.findViewById(R.id.tv_clinic_mobile);

            holder.clinic_time = (TextView) convertView.findViewById(R.id.tv_clinic_time);
            holder.tv_clinic_weekoff = (TextView) convertView.findViewById(R.id.tv_clinic_weekoff);
            holder.tv_clinic_locality = (TextView) convertView.findViewById(R.id.tv_clinic_locality);
            holder.tv_clinic_primary = (TextView) convertView.findViewById(R.id.tv_clinic_primary);
            holder.tv_AddTime = (TextView) convertView.findViewById(R.id.tv_AddTime);
            holder.tv_Adddoctor = (TextView) convertView.findViewById(R.id.tv_Adddoctor);
            holder.tv_viewTime = (TextView) convertView.findViewById(R.id.tv_viewTime);
            holder.tv_viewcc = (TextView) convertView.findViewById(R.id.tv_viewcc);
            holder.lay_clinic = (LinearLayout) convertView.findViewById(R.id.lay_clinic);
            holder.tv_cc = (TextView) convertView.findViewById(R.id.tv_cc);
            holder.linearoption = (LinearLayout)convertView.findViewById(R.id.linearoption);

            // Storing the holder as the tag lets the else branch skip every findViewById lookup
            // for recycled rows.
            convertView.setTag(holder);
        }

        else {
            holder = (ViewHolder)convertView.getTag();
        }


        holder.clinic_name.setText(" Clinic Name : "+list_view_clinic.get(position).getClinicName());
        holder.clinic_mobile.setText(list_view_clinic.get(position).getClinicMobile());
        holder.clinic_time.setText(list_view_clinic.get(position).getClinicTime());
        holder.tv_clinic_locality.setText(list_view_clinic.get(position).getClinicLocality());
        holder.tv_clinic_weekoff.setText(list_view_clinic.get(position).getClinicWeekOff());

        // The final copies below are captured by the click listeners created further down; they
        // are taken per bind, so a recycled row acts on its current entry.
        String is_primary = list_view_clinic.get(position).getIs_primary();
        final String CID = list_view_clinic.get(position).getClinicId();
        final String isprimary = list_view_clinic.get(position).getIs_primary();
        final String isclinicId = list_view_clinic.get(position).getClinicId();
        final String cilictime = list_view_clinic.get(position).getDoc_timing();


        // A null flag, or any value other than "1" (compared ignoring case), takes the else branch
        // and hides the primary controls.
        if (is_primary!= null && is_primary.equalsIgnoreCase("1")) {
            holder.tv_clinic_primary.setVisibility(View.VISIBLE);
            holder.linearoption.setVisibility(View.VISIBLE);
            // The listener is replaced on every primary bind, so the clinic id it passes always
            // belongs to the entry now in the row.
            holder.tv_clinic_primary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isprimary.equalsIgnoreCase("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setTitle("Edit Clinic");
                        builder.setMessage("Do you want to edit your Clinic ? ");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The editor receives the clinic id under the key "CID", while the
                                // other actions in this adapter use "ADD_CID".
                                Intent intent = new Intent(c, EditClinicActivity.class);
                                intent.putExtra("CID", isclinicId);
                                c.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                dialog.dismiss();

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                }
            });
        } else {
            holder.tv_clinic_primary.setVisibility(View.GONE);
            holder.linearoption.setVisibility(View.GONE);
        }

        // Uses the tapped view's context to start the activity, while the dialog paths use the
        // adapter's stored context.
        holder.tv_Adddoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), AddClinicDoctorActivity.class);
                intent.putExtra("ADD_CID",CID);
                v.getContext().startActivity(intent);
            }
        });

        holder.tv_AddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), AddTimingActivity.class);
                intent.putExtra("ADD_CID",CID);
                v.getContext().startActivity(intent);
            }
        });

        holder.tv_viewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A timing value of exactly "0" (ignoring case) leads to the add-timing prompt;
                // null or any other value, for example "2", opens the timing list with that value
                // passed as "time".
                if (cilictime!=null && cilictime.equalsIgnoreCase("0")){
                    AlertDialog.Builder alertDialogb = new AlertDialog.Builder(c);
                    // Not cancelable, so back presses and outside taps do not close the prompt;
                    // the user must pick one of the two buttons.
                    alertDialogb.setCancelable(false);
                    alertDialogb.setTitle("Add Timing ?");
                    alertDialogb.setMessage("You don't have any time schedule in the selected clinic. Please change your search criteria.");
                    alertDialogb.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id1) {



                            // Opens the same add-timing screen as the Add Time label, with the
                            // same "ADD_CID" extra.
                            Intent intent1 = new Intent(c, AddTimingActivity.class);
                            intent1.putExtra("ADD_CID", CID);
                            c.startActivity(intent1);


                        }
                    });
                    alertDialogb.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id1) {

                            dialog.dismiss();

                        }
                    });

                    AlertDialog dialog = alertDialogb.create();
                    dialog.show();
                }else {
                    Intent intent = new Intent(v.getContext(), ViewTimingActivity.class);
                    intent.putExtra("ADD_CID",CID);
                    intent.putExtra("time",cilictime);
                    v.getContext().startActivity(intent);
                }

            }
        });

        // The cc label opens the add screen, and the view-cc label below opens the list screen;
        // both receive the clinic id under "ADD_CID".
        holder.tv_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(v.getContext(), AddCCActivity.class);
                intent.putExtra("ADD_CID",CID);
                v.getContext().startActivity(intent);
            }
        });

        holder.tv_viewcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ViewCCActivity.class);
                intent.putExtra("ADD_CID",CID);
                v.getContext().startActivity(intent);
            }
        });


        return convertView;
    }


    /**
     * Caches the row's subview lookups; one instance is created per inflated row and reused
     * through the view tag.
     */
    class ViewHolder {

        TextView clinic_name;
        TextView clinic_mobile;
        TextView clinic_time;
        TextView tv_clinic_primary;

        TextView tv_AddTime;
        TextView tv_Adddoctor;
        TextView tv_cc;
        TextView tv_viewTime;
        TextView tv_clinic_locality;
        TextView tv_clinic_weekoff;
        TextView tv_viewcc;
        LinearLayout lay_clinic;
        LinearLayout linearoption;
    }
}
