package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.Medicine;

import java.util.ArrayList;

/** Spinner adapter over medicine types: each row shows the type's name. */
public class MedicineTypeAdapter extends NameSpinnerAdapter<Medicine> {

    public MedicineTypeAdapter(Context c, ArrayList<Medicine> medicineType) {
        super(c, medicineType);
    }

    @Override
    protected String nameOf(Medicine medicine) {
        return medicine.getMed_name();
    }
}
