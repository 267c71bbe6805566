/*
 * Fills a spinner with practice types; NameSpinnerAdapter draws the rows, each showing the type's
 * T_name, and shares the caller's list rather than copying it.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.PracticeType;

import java.util.ArrayList;

/** Spinner rows showing each practice type's name. */
public class PracticeTypeSpinnerAdapter extends NameSpinnerAdapter<PracticeType> {

    public PracticeTypeSpinnerAdapter(Context context, ArrayList<PracticeType> practiceTypes) {
        super(context, practiceTypes);
    }

    @Override
    protected String nameOf(PracticeType practiceType) {
        return practiceType.getT_name();
    }
}
