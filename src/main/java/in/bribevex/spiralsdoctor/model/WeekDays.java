package in.bribevex.spiralsdoctor.model;

/**
 * A week day of the timing screens' checkbox list: the day id sent as working_days, its name,
 * and whether it is ticked.
 */
public class WeekDays {
    private String id;
    private String name;
    private boolean selected;

    public WeekDays(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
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
}
