package in.bribevex.spiralsdoctor.model;

/** A speciality from the dropdown values: its id and its name. */
public class Speciality {
    public String txt_id;
    public String txt_name;

    public Speciality(String txt_id, String txt_name) {
        this.txt_id = txt_id;
        this.txt_name = txt_name;
    }

    public String getTxt_name() {
        return txt_name;
    }
}
