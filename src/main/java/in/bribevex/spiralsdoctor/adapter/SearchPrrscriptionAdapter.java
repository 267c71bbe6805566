/*
 * Lists prescription search results, showing patient name, appointment date and prescription name
 * in each row, with a PDF button only when the row carries a prescription link. Tapping the button
 * asks the hosting ViewSearchActivity to open the PDF, so the adapter must be created with that
 * activity as its context. Tapping the row compares today's date, formatted as dd/MM/yyyy, with
 * the row's appointment date string. It then opens UpdatePrescription or PrescriptionCreate with
 * the same patient extras and a different tobeCopy flag.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.ViewSearchActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;
import in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription;
import in.bribevex.spiralsdoctor.model.SearchModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchPrrscriptionAdapter extends RecyclerView.Adapter<SearchPrrscriptionAdapter.ViewHolder> {
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument. If that argument is null,
     * getItemCount reports zero.
     */
    private List<SearchModel> arrayList = new ArrayList<>();


    public SearchPrrscriptionAdapter(List<SearchModel> arrayList, Context context2) {
        this.arrayList = arrayList;
        this.context = context2;


    }

    public SearchPrrscriptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false));
    }

    public void onBindViewHolder(final SearchPrrscriptionAdapter.ViewHolder holder, int i) {
        SearchModel genModel = (SearchModel) this.arrayList.get(i);
        holder.pt_name.setText(genModel.getPt_name());
        holder.appoinment_date.setText(genModel.getAppointment_date());
        holder.tv_prescription_name.setText(genModel.getPrescription_name());

        // Visibility is set in both branches because holders are recycled. Without that, a row
        // with no link could keep a button made visible for an earlier row.
        final String presPDF = genModel.getPres_link();
        if (!presPDF.equalsIgnoreCase("")) {

            holder.btn_presc.setVisibility(View.VISIBLE);
            // The listener captures this row's link in a final local. Each bind sets a fresh
            // listener, so a recycled holder opens its new link.
            holder.btn_presc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The context is cast to ViewSearchActivity, so the button works only inside
                    // that activity. When no app can handle the PDF, the ActivityNotFoundException
                    // is turned into a short toast.
                    try {
                        ((ViewSearchActivity) context).Open_Pdf(presPDF);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Please install application ", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();

                    }
                }
            });

        } else {
            holder.btn_presc.setVisibility(View.GONE);

        }
    }

    public int getItemCount() {
        List<SearchModel> list = this.arrayList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pt_name;
        TextView appoinment_date;
        TextView tv_prescription_name;
        /**
         * Declared as an ImageView, though the code uses it as the PDF button.
         */
        ImageView btn_presc;
        Button btn_print;

        public ViewHolder(View view) {
            super(view);
            this.pt_name = (TextView) view.findViewById(R.id.pt_name);
            this.appoinment_date = (TextView) view.findViewById(R.id.appoinment_date);
            this.tv_prescription_name = (TextView) view.findViewById(R.id.tv_prescription_name);
            this.btn_print = (Button) view.findViewById(R.id.btn_print);
            this.btn_presc = (ImageView) view.findViewById(R.id.btn_presc);

            // The row listener is set once per holder. It reads the current item through
            // getAdapterPosition when clicked, so it follows rebinding instead of capturing a
            // fixed position.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The match is a plain string comparison. It holds only when the appointment
                    // date is stored in the same dd/MM/yyyy pattern with the same zero padding;
                    // any other format sends the row down the create branch.
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date = new Date();
                    String todaydate = dateFormat.format(date);

                    // Today's appointments are updated in place; older ones are copied into a new prescription
                    if (todaydate.equalsIgnoreCase(SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getAppointment_date())) {

                        // Same-day branch. The extras carry the item's patient name, patient id,
                        // booking id and mobile number, plus the prescription name under the key
                        // Complaint.
                        Intent intent = new Intent(SearchPrrscriptionAdapter.this.context, UpdatePrescription.class);
                        intent.putExtra("Full_name", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_name());

                        intent.putExtra("Patient_id", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_id());

                        intent.putExtra("booking_id", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getBooking_id());

                        intent.putExtra("Mobile_no", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_mobile());
                        intent.putExtra("Complaint", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPrescription_name());

                        // The flag is passed as the string "0", not a number, so the receiving
                        // screen must read it as a string.
                        intent.putExtra("tobeCopy", "0");

                        SearchPrrscriptionAdapter.this.context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(SearchPrrscriptionAdapter.this.context, PrescriptionCreate.class);
                        intent.putExtra("Full_name", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_name());

                        intent.putExtra("Patient_id", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_id());

                        intent.putExtra("booking_id", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getBooking_id());

                        intent.putExtra("Mobile_no", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPt_mobile());
                        intent.putExtra("Complaint", SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getPrescription_name());

                        // The create branch sends the same extras and differs only in this flag,
                        // "1".
                        intent.putExtra("tobeCopy", "1");

                        SearchPrrscriptionAdapter.this.context.startActivity(intent);

                        // Prints to standard output the appointment date that did not match
                        // today's.
                        System.out.println("getAppointment_dateNo" + SearchPrrscriptionAdapter.this.arrayList.get(getAdapterPosition()).getAppointment_date());

                    }


                }
            });
        }
    }
}
