/*
 * Base spinner adapter that draws one TextView per item and takes each row's text from the
 * subclass's nameOf. It keeps the caller's list itself, not a copy, so getCount and getView read
 * whatever that list holds at the time.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.bribevex.spiralsdoctor.R;

import java.util.ArrayList;

/** Spinner rows showing each item's name. */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter {

    private final Context context;
    private final ArrayList<T> items;

    protected NameSpinnerAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /** The text a row shows for the item. */
    protected abstract String nameOf(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so item 0 has id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only when it is a TextView; otherwise a new one is built, so
        // every returned row is a TextView.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setTextColor(ContextCompat.getColor(context, R.color.deedblue));
        text.setPadding(10, 10, 10, 10);
        text.setText(nameOf(items.get(position)));
        return text;
    }
}
