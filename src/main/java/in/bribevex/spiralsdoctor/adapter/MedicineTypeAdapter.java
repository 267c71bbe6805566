package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.bribevex.spiralsdoctor.model.Medicine;

import java.util.ArrayList;

/** Spinner adapter over medicine types: each row is a TextView with the type's name. */
public class MedicineTypeAdapter extends BaseAdapter {
    private ArrayList<Medicine> medicineType;
    private Context c;

    public MedicineTypeAdapter(Context c, ArrayList<Medicine> medicineType) {
        this.c = c;
        this.medicineType = medicineType;
    }

    @Override
    public int getCount() {
        return medicineType.size();
    }

    @Override
    public Object getItem(int position) {
        return medicineType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView txt = new TextView(c);
        txt.setTextColor(Color.BLACK);
        txt.setPadding(20, 10, 20, 10);
        txt.setText(medicineType.get(position).getMed_name());
        return txt;
    }
}
