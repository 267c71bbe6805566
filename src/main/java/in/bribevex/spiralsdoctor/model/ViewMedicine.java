package in.bribevex.spiralsdoctor.model;

/** A medicine of ViewMedicineAdapter's list: the same fields as a medicine-list row. */
public class ViewMedicine extends current_model {
}
