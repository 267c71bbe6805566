/*
 * Supplies test-name suggestions to an autocomplete field: NameSuggestionAdapter matches the typed
 * text against the test name this class returns for each MasterTestModel.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.MasterTestModel;

import java.util.ArrayList;

/** Test-name suggestions for the add-test field. */
public class MutualAddTest_CustomAdapter extends NameSuggestionAdapter<MasterTestModel> {
    public MutualAddTest_CustomAdapter(Context context, ArrayList<MasterTestModel> list) {
        super(context, list);
    }

    @Override
    String nameOf(MasterTestModel item) {
        return item.getTestName();
    }
}
