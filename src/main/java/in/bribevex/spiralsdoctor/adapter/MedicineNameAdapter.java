/*
 * Lets NameSuggestionAdapter work on MedicineName items by telling it which text names each item:
 * the value of getMedicine_name.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.MedicineName;

import java.util.ArrayList;

/** Medicine-name suggestions for the add-medicine fields. */
public class MedicineNameAdapter extends NameSuggestionAdapter<MedicineName> {
    public MedicineNameAdapter(Context context, ArrayList<MedicineName> list) {
        super(context, list);
    }

    @Override
    String nameOf(MedicineName item) {
        return item.getMedicine_name();
    }
}
