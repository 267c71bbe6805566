/*
 * Holds one diagnosis: an id, a name, a description and a list of MedicineModel entries. It has
 * only the default constructor, so every field, including the list, is null until its setter runs.
 */
package in.bribevex.spiralsdoctor.model;

import java.util.ArrayList;

public class ViewDiagnoses_listModel {

    private String diagnose_id;
    private String dignose_name;
    private String description;
    private ArrayList<MedicineModel> medicineModelArrayList;

    public String getDiagnose_id() {
        return diagnose_id;
    }

    public void setDiagnose_id(String diagnose_id) {
        this.diagnose_id = diagnose_id;
    }

    public String getDignose_name() {
        return dignose_name;
    }

    public void setDignose_name(String dignose_name) {
        this.dignose_name = dignose_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that add or remove entries change
     * this model. It is null if the setter was never called.
     */
    public ArrayList<MedicineModel> getMedicineModelArrayList() {
        return medicineModelArrayList;
    }

    public void setMedicineModelArrayList(ArrayList<MedicineModel> medicineModelArrayList) {
        this.medicineModelArrayList = medicineModelArrayList;
    }


}
