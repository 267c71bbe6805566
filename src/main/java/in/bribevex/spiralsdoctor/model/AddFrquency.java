/*
 * Holds one frequency option's display name, an optional id and a checked flag for selectable
 * lists.
 */
package in.bribevex.spiralsdoctor.model;

public class AddFrquency {
    private String Addfrquency_name;
    /**
     * Starts false by Java default; only setSelected changes it.
     */
    private boolean isSelected;
    private String frequency_id;

    public AddFrquency(String name, String id) {
        this.Addfrquency_name = name;
        this.frequency_id = id;
    }


    /**
     * Leaves frequency_id null until setFrequency_id is called.
     */
    public AddFrquency(String name) {
        this.Addfrquency_name = name;
    }

    public String getAddfrquency_name() {
        return Addfrquency_name;
    }

    public String getFrequency_id() {
        return frequency_id;
    }

    public void setFrequency_id(String id) {
        this.frequency_id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean checked) {
        this.isSelected = checked;
    }
}
