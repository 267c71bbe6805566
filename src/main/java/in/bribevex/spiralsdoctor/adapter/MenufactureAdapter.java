/*
 * Supplies manufacturer or generic-name suggestions to an autocomplete field by naming each
 * menufacture_model through its getName(); NameSuggestionAdapter does the filtering and draws the
 * rows.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.menufacture_model;

import java.util.ArrayList;

/** Manufacturer and generic-name suggestions for the add-medicine fields. */
public class MenufactureAdapter extends NameSuggestionAdapter<menufacture_model> {
    public MenufactureAdapter(Context context, ArrayList<menufacture_model> list) {
        super(context, list);
    }

    @Override
    String nameOf(menufacture_model item) {
        return item.getName();
    }
}
