/*
 * Renders the rows of an auto-complete drop-down from a list of strings by inflating the given
 * layout and setting each row's text to its item. The base ArrayAdapter keeps the list and does
 * the filtering, so getView only draws what getItem returns for each position.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.activity.BookingslotsActvity;

import java.util.ArrayList;

public class CustomAutoCompleteView extends ArrayAdapter<String> {



    final String TAG = "AutocompleteCustomArrayAdapter.java";
    Context mContext;
    int layoutResourceId;

    ArrayList<String> callArrayList = new ArrayList<String>();
    ArrayList<String> call_call = new ArrayList<>();

    public CustomAutoCompleteView(Context mContext, int layoutResourceId, ArrayList<String> callArrayList) {

        // The base class uses this list for getCount, getItem and filtering. callArrayList keeps a
        // second reference to the same list.
        super(mContext, layoutResourceId,callArrayList);


        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.callArrayList = callArrayList;

        System.out.println("call_call_action_total_zise"+callArrayList);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused, and every row is given its item's text below.
        View view = convertView;
        if (view == null) {
            try {

                // The context must be a BookingslotsActvity. Otherwise the cast throws, the catch
                // below prints the error, view stays null, and the method returns without setting
                // any text.
                LayoutInflater inflater = ((BookingslotsActvity) mContext).getLayoutInflater();
                view = inflater.inflate(layoutResourceId, parent, false);

            }


            catch (NullPointerException e) {

                e.printStackTrace();
            }
            catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (view != null) {
            // The layout is a TextView, as ArrayAdapter's resource-only constructor requires.
            ((TextView) view).setText(getItem(position));
        }

        return view;

    }
}
