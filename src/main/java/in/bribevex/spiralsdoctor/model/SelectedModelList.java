package in.bribevex.spiralsdoctor.model;

/**
 * Wraps a single string that is set at construction and can be replaced through the setter.
 */
public class SelectedModelList {
    private String SelectedTextview;

    public SelectedModelList(String selectedTextview) {
        SelectedTextview = selectedTextview;
    }

    public String getSelectedTextview() {
        return SelectedTextview;
    }

    public void setSelectedTextview(String selectedTextview) {
        SelectedTextview = selectedTextview;
    }
}
