/*
 * Feeds doctor-name suggestions to an auto-complete field. The field calls
 * getFilter().filter(text), and CustomFilter matches the text against originalList. publishResults
 * then swaps the matches into suggestions, and getCount, getItem and getView read only
 * suggestions. Until a filter has run, the adapter reports no rows.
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
import in.bribevex.spiralsdoctor.model.AutoDoctorclinicModel;

import java.util.ArrayList;
import java.util.List;

class DoctorClinic_CustomAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater layoutInflater;
    /**
     * Starts empty and is replaced whole by each published result. It is never edited in place.
     */
    private List<AutoDoctorclinicModel> suggestions = new ArrayList<>();
    private Context mContext;
    private Filter filter = new CustomFilter();

    /**
     * Held by reference and only read by the filter, so entries the caller adds are searched on
     * the next filter.
     */
    private List<AutoDoctorclinicModel> originalList;

    public DoctorClinic_CustomAdapter(Context context, List<AutoDoctorclinicModel> originalList) {
        mContext = context;
        this.originalList = originalList;
        // Fetched once here so that getView does not have to look up the inflater for every new
        // row.
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    /**
     * Returns the doctor's name rather than the model. getItemAtPosition returns the full
     * AutoDoctorclinicModel for the same index.
     */
    @Override
    public String getItem(int position) {
        return suggestions.get(position).getDoctor_name();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public AutoDoctorclinicModel getItemAtPosition(int position) {
        return suggestions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder as its tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.mutual_fund_list_row, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.autoText = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.autoText.setText(suggestions.get(position).getDoctor_name());
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private static class ViewHolder {
        TextView autoText;

    }

    private class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<AutoDoctorclinicModel> filtered = new ArrayList<>();
            // A null list or constraint gives no matches. Matching is a case-insensitive substring
            // test, so "sh" matches both "Ramesh" and "Shah".
            if (originalList != null && constraint != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    if (originalList.get(i).getDoctor_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(originalList.get(i));
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filtered;
            filterResults.count = filtered.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            suggestions = results.values != null ? (List<AutoDoctorclinicModel>) results.values : new ArrayList<AutoDoctorclinicModel>();
            // A non-empty result reports a change. An empty result tells observers the data set is
            // no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
