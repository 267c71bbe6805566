/*
 * Holds one editable doctor row: a string from an autocomplete, the AutoDoctorclinicModel chosen
 * from it, three text inputs, a yes/no radio pair, four error flags and an emergency flag. The
 * only constructor takes six values. The radio strings start null, the error flags false and the
 * emergency flag true, and they change afterwards only through setters.
 */
package in.bribevex.spiralsdoctor.model;

public class RecylerViewDoctor_model {
    private int id;
    /**
     * Stored as a String, not an int, even though it sits beside an object selection. The
     * constructor and setter store it as given, with no parsing.
     */
    private String AutocompleteOneSelectedPosition;
    private AutoDoctorclinicModel doctorselectedId;
    private String  editText_one, editText_two,editText_three;
    private String radio_yes,radio_no;
    /**
     * Starts true, unlike the error flags. A new row therefore reports emergency as available
     * until setEmergencyAvailable(false) is called.
     */
    boolean isEmergencyAvailable = true;

    public String getAutocompleteOneSelectedPosition() {
        return AutocompleteOneSelectedPosition;
    }

    public void setAutocompleteOneSelectedPosition(String autocompleteOneSelectedPosition) {
        AutocompleteOneSelectedPosition = autocompleteOneSelectedPosition;
    }

    /**
     * Package-private flags, false at creation, read and written only through the isErrorN and
     * setErrorN pairs.
     */
    boolean error1=false,error2=false,error3=false,error4=false;

    public String getRadio_yes() {
        return radio_yes;
    }

    public AutoDoctorclinicModel getDoctorselectedId() {
        return doctorselectedId;
    }

    public void setDoctorselectedId(AutoDoctorclinicModel doctorselectedId) {
        this.doctorselectedId = doctorselectedId;
    }

    public void setRadio_yes(String radio_yes) {
        this.radio_yes = radio_yes;
    }

    public String getRadio_no() {
        return radio_no;
    }

    public void setRadio_no(String radio_no) {
        this.radio_no = radio_no;
    }

    public String getEditText_one() {
        return editText_one;
    }

    public void setEditText_one(String editText_one) {
        this.editText_one = editText_one;
    }

    public String getEditText_two() {
        return editText_two;
    }

    public void setEditText_two(String editText_two) {
        this.editText_two = editText_two;
    }

    public String getEditText_three() {
        return editText_three;
    }

    public void setEditText_three(String editText_three) {
        this.editText_three = editText_three;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * There is no no-arg constructor, so every instance needs these six values. radio_yes and
     * radio_no are not parameters and stay null until their setters run.
     */
    public RecylerViewDoctor_model(int id,String AutocompleteOneSelectedPosition, AutoDoctorclinicModel doctorselectedId, String editText_one, String editText_two,String editText_three) {
        this.id = id;
        this.AutocompleteOneSelectedPosition = AutocompleteOneSelectedPosition;
        this.doctorselectedId = doctorselectedId;
        this.editText_one = editText_one;
        this.editText_two = editText_two;
        this.editText_three = editText_three;
    }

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

    public boolean isEmergencyAvailable() {
        return isEmergencyAvailable;
    }

    /**
     * The setter drops the "is" prefix, matching the bean-style getter isEmergencyAvailable().
     */
    public void setEmergencyAvailable(boolean emergencyAvailable) {
        isEmergencyAvailable = emergencyAvailable;
    }
}
