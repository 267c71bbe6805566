package in.bribevex.spiralsdoctor.model;

/** A practice type from the dropdown values: its id and its name. */
public class PracticeType {
    public String t_id;
    public String t_name;

    public PracticeType(String t_id, String t_name) {
        this.t_id = t_id;
        this.t_name = t_name;
    }

    public String getT_id() {
        return t_id;
    }

    public String getT_name() {
        return t_name;
    }
}
