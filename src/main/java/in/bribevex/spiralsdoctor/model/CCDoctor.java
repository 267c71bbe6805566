package in.bribevex.spiralsdoctor.model;

/**
 * A doctor of the clinic in the add-coordinator checkbox list: the doctor's id and name, whether it is
 * ticked, and c_id, the coordinator's id.
 */
public class CCDoctor {
    private String id;
    private String name;
    private boolean selected;
    private String c_id;

    public CCDoctor(String id, String name, boolean selected, String c_id) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.c_id = c_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getC_id() {
        return c_id;
    }
}
