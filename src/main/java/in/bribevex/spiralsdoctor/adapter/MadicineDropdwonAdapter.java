/*
 * Feeds medicine-name suggestions to an auto-complete field. CustomFilter matches the typed text
 * against originalList, publishResults replaces suggestions, and getCount, getItem and getView
 * show only those matches. Before the first filter runs, the adapter has no rows. getItem returns
 * the medicine name as a String.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.MedicineDropdwon;

import java.util.ArrayList;
import java.util.List;

public class MadicineDropdwonAdapter extends BaseAdapter implements Filterable {

    /**
     * Held by reference and only read by the filter, so entries the caller adds are searched on
     * the next filter.
     */
    private List<MedicineDropdwon> originalList;
    private List<MedicineDropdwon> suggestions = new ArrayList<>();
    private Context mContext;
    private Filter filter = new CustomFilter();

    public MadicineDropdwonAdapter(Context context, List<MedicineDropdwon> originalList) {
        mContext = context;
        this.originalList = originalList;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position).getMed_name();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and store their ViewHolder as the tag. Recycled rows fetch it back
        // and skip findViewById.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflator.inflate(
                    R.layout.mutual_fund_list_row, parent, false);

            holder = new ViewHolder();
            holder.autoText = (TextView) convertView.findViewById(R.id.textview);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.autoText.setText(suggestions.get(position).getMed_name());
        return convertView;
    }

    private static class ViewHolder {
        TextView autoText;
    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on the Filter worker thread. It fills a new list, and publishResults hands
            // it to suggestions on the UI thread, where getCount and getView read it.
            List<MedicineDropdwon> matches = new ArrayList<>();
            // A null list or constraint gives no matches. Matching is a case-insensitive substring
            // test, so "para" matches both "Paracetamol" and "Paracip".
            if (originalList != null && constraint != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    if (originalList.get(i).getMed_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(originalList.get(i));
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            suggestions = results.values != null ? (List<MedicineDropdwon>) results.values : new ArrayList<MedicineDropdwon>();
            // A non-empty result reports a change. An empty result invalidates the data set
            // instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
