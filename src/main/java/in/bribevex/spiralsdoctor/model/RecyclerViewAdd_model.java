/*
 * Holds the state of one editable row: the positions of two spinners and the objects picked from
 * them, three text inputs, three radio-group strings and six error flags. A caller can build it
 * empty with the no-arg constructor and fill it through setters, or pass most values at once
 * through the eleven-argument constructor. Nothing here validates or links the fields, and each
 * getter returns exactly what was last stored.
 */
package in.bribevex.spiralsdoctor.model;

public class RecyclerViewAdd_model {
    /**
     * Row identifier. It is 0 after the no-arg constructor and is never derived from other fields.
     */
    private int id;
    /**
     * Both positions are plain ints with no range check. They start at 0, so a fresh row cannot be
     * told apart from an explicit choice of index 0.
     */
    private int spinnerOneSelectedPosition,spinnerTwoSelectedPosition;
    /**
     * The chosen Medicine object is stored apart from spinnerOneSelectedPosition. The two are set
     * separately, so nothing keeps the object and its position in step.
     */
    private Medicine spinnerOneSelectedValue;
    private Frequency spinnerTwoSelectedValue;
    /**
     * All three text values are null until the constructor or a setter supplies them, and none is
     * trimmed or checked.
     */
    private String  editTextOneValue, editTextTwoValue,editTextThreeValue;
    private String isSelectedMed_id;
    /**
     * The three radio values are kept as strings rather than booleans, so callers compare text to
     * learn which option is chosen.
     */
    private String radio_regular,radio_month;

    public void setSpinnerOneSelectedValue(String name_value) {

    }

    public void setSpinnerTwoSelectedValue(String name_value) {

    }
    private String radio_days;
    /**
     * Six package-private validation flags, all false on creation. Within this class only the
     * isErrorN and setErrorN pairs read and write them.
     */
    boolean error1=false,error2=false,error3=false,error4=false,error5=false,error6=false;

    /**
     * Leaves every reference field null, both positions at 0 and all error flags false.
     */
    public RecyclerViewAdd_model(){};
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpinnerOneSelectedPosition() {
        return spinnerOneSelectedPosition;
    }

    public void setSpinnerOneSelectedPosition(int spinnerOneSelectedPosition) {
        this.spinnerOneSelectedPosition = spinnerOneSelectedPosition;
    }

    public int getSpinnerTwoSelectedPosition() {
        return spinnerTwoSelectedPosition;
    }

    public void setSpinnerTwoSelectedPosition(int spinnerTwoSelectedPosition) {
        this.spinnerTwoSelectedPosition = spinnerTwoSelectedPosition;
    }

    public String getEditTextThreeValue() {
        return editTextThreeValue;
    }

    public void setEditTextThreeValue(String editTextThreeValue) {
        this.editTextThreeValue = editTextThreeValue;
    }

    /**
     * Arguments run in this order: id, the two positions, the two selected objects, the three
     * texts, then the regular, month and days radios. The error flags are not parameters and keep
     * their false default, and isSelectedMed_id is left null.
     */
    public RecyclerViewAdd_model(int id,int spinnerOneSelectedPosition, int spinnerTwoSelectedPosition, Medicine spinnerOneSelectedValue, Frequency spinnerTwoSelectedValue, String editTextOneValue, String editTextTwoValue,String editTextThreeValue,String radio_regular,String radio_month,String radio_days) {
        this.id = id;
        this.spinnerOneSelectedPosition = spinnerOneSelectedPosition;
        this.spinnerTwoSelectedPosition = spinnerTwoSelectedPosition;
        this.spinnerOneSelectedValue = spinnerOneSelectedValue;
        this.spinnerTwoSelectedValue = spinnerTwoSelectedValue;
        this.editTextOneValue = editTextOneValue;
        this.editTextTwoValue = editTextTwoValue;
        this.editTextThreeValue = editTextThreeValue;
        this.radio_regular =radio_regular;
        this.radio_month = radio_month;
        this.radio_days = radio_days;
    }

    /**
     * Returns the Medicine stored by the constructor or by the Medicine overload of the setter, or
     * null if neither has run.
     */
    public Medicine getSpinnerOneSelectedValue() {
        return spinnerOneSelectedValue;
    }

    public void setSpinnerOneSelectedValue(Medicine spinnerOneSelectedValue) {
        this.spinnerOneSelectedValue = spinnerOneSelectedValue;
    }

    public Frequency getSpinnerTwoSelectedValue() {
        return spinnerTwoSelectedValue;
    }

    public void setSpinnerTwoSelectedValue(Frequency spinnerTwoSelectedValue) {
        this.spinnerTwoSelectedValue = spinnerTwoSelectedValue;
    }

    public String getEditTextOneValue() {
        return editTextOneValue;
    }

    public void setEditTextOneValue(String editTextOneValue) {
        this.editTextOneValue = editTextOneValue;
    }

    public String getEditTextTwoValue() {
        return editTextTwoValue;
    }

    public void setEditTextTwoValue(String editTextTwoValue) {
        this.editTextTwoValue = editTextTwoValue;
    }


    public String getRadio_days() {
        return radio_days;
    }

    public void setRadio_days(String radio_days) {
        this.radio_days = radio_days;
    }

    public String getRadio_month() {
        return radio_month;
    }

    public void setRadio_month(String radio_month) {
        this.radio_month = radio_month;
    }

    public String getRadio_regular() {
        return radio_regular;
    }

    public void setRadio_regular(String radio_regular) {
        this.radio_regular = radio_regular;
    }

    /**
     * Each isErrorN only returns its flag. The class never raises one by itself, so a flag becomes
     * true only through its setErrorN.
     */
    public boolean isError1() {
        return error1;
    }

    public void setError1(boolean error1) {
        this.error1 = error1;
    }

    public boolean isError2() {
        return error2;
    }

    public void setError2(boolean error2) {
        this.error2 = error2;
    }

    public boolean isError3() {
        return error3;
    }

    public void setError3(boolean error3) {
        this.error3 = error3;
    }

    public boolean isError4() {
        return error4;
    }

    public void setError4(boolean error4) {
        this.error4 = error4;
    }

    public boolean isError5() {
        return error5;
    }

    public void setError5(boolean error5) {
        this.error5 = error5;
    }

    public boolean isError6() {
        return error6;
    }

    public void setError6(boolean error6) {
        this.error6 = error6;
    }
}
