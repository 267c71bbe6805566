/*
 * Mutable bean with five text fields, each with a getter and a setter. ViewMedicine extends it
 * without adding fields, so any change here also changes that list's items.
 */
package in.bribevex.spiralsdoctor.model;

/** One row of the medicine list: id, type name, name, manufacturer and generic names. */
public class current_model {
    /**
     * All five start null and are set one at a time, so a row read before every setter has run can
     * carry nulls.
     */
    private String medId, medType, medName, medManufact, medGenName;

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    public String getMedType() {
        return medType;
    }

    public void setMedType(String medType) {
        this.medType = medType;
    }

    public String getMedName() {
        return medName;
    }

    public void setMedName(String medName) {
        this.medName = medName;
    }

    public String getMedManufact() {
        return medManufact;
    }

    public void setMedManufact(String medManufact) {
        this.medManufact = medManufact;
    }

    public String getMedGenName() {
        return medGenName;
    }

    public void setMedGenName(String medGenName) {
        this.medGenName = medGenName;
    }
}
