/*
 * Base for autocomplete adapters. It keeps the screen's list by reference. Each filter pass copies
 * that list and keeps the names that contain the typed text, ignoring case. It then publishes
 * those names into suggestions, which getCount, getItem and getView read. The rows hold the names,
 * not the items, so a picked suggestion is a String.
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

import java.util.ArrayList;
import java.util.List;

/**
 * AutoCompleteTextView adapter over a list the screen keeps filling: it suggests the names that
 * contain the typed text, ignoring case. Subclasses say which name an item has.
 */
public abstract class NameSuggestionAdapter<T> extends BaseAdapter implements Filterable {
    private final Context context;
    private final List<T> list;
    /**
     * Holds only the last published filter result; it stays empty until the first filter pass.
     */
    private final List<String> suggestions = new ArrayList<>();

    NameSuggestionAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String nameOf(T item);

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When no recycled row is given, inflates the platform's one-line dropdown row, whose root
        // is a TextView.
        TextView text = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        text.setText(suggestions.get(position));
        return text;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> names = new ArrayList<>();
                // Works on a copy because performFiltering runs on a worker thread while the
                // screen may still be adding to list.
                for (T item : new ArrayList<>(list)) {
                    // A null constraint (cleared text) matches nothing, so suggestions end up
                    // empty; typing "par" keeps "Paracetamol".
                    if (constraint != null && nameOf(item).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        names.add(nameOf(item));
                    }
                }
                FilterResults results = new FilterResults();
                results.values = names;
                results.count = names.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread and replaces the whole list before notifying, so the
                // dropdown never shows a mix of old and new names.
                suggestions.clear();
                suggestions.addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
