package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** Place suggestions (id and description) for an address box; each row shows the description. */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> {

    public PlaceArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    /** One suggestion. */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
