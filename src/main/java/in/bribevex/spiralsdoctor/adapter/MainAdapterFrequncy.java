/*
 * Lets NameSuggestionAdapter work on AddFrquency items by telling it which text names each item:
 * the value of getAddfrquency_name.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.AddFrquency;

import java.util.ArrayList;

/** Frequency-name suggestions for the add-frequency field. */
public class MainAdapterFrequncy extends NameSuggestionAdapter<AddFrquency> {
    public MainAdapterFrequncy(Context context, ArrayList<AddFrquency> list) {
        super(context, list);
    }

    @Override
    String nameOf(AddFrquency item) {
        return item.getAddfrquency_name();
    }
}
