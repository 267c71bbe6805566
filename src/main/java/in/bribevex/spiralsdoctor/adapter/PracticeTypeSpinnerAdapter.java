package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.PracticeType;

import java.util.ArrayList;

/** Spinner rows showing each practice type's name. */
public class PracticeTypeSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PracticeType> practiceTypes;

    public PracticeTypeSpinnerAdapter(Context context, ArrayList<PracticeType> practiceTypes) {
        this.context = context;
        this.practiceTypes = practiceTypes;
    }

    @Override
    public int getCount() {
        return practiceTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return practiceTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setTextColor(ContextCompat.getColor(context, R.color.deedblue));
        text.setPadding(10, 10, 10, 10);
        text.setText(practiceTypes.get(position).getT_name());
        return text;
    }
}
