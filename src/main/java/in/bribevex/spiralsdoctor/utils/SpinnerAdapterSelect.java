package in.bribevex.spiralsdoctor.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Spinner of plain names: each row shows the name, getItem gives it back. */
public class SpinnerAdapterSelect extends ArrayAdapter<String> {

    public SpinnerAdapterSelect(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
