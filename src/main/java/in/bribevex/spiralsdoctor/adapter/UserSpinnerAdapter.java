package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.model.User;

import java.util.ArrayList;

/** Spinner rows showing each user type's name. */
public class UserSpinnerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<User> users;

    public UserSpinnerAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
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
        text.setText(users.get(position).getText_user());
        return text;
    }
}
