package in.bribevex.spiralsdoctor.model;

/** A lab test in the test lists: name, id (null for one just typed) and whether it is selected. */
public class MasterTestModel {
    private String testName, id;
    private boolean isSelected;

    public MasterTestModel(String testName) {
        this.testName = testName;
    }

    public MasterTestModel(String testName, String id) {
        this.testName = testName;
        this.id = id;
    }

    public String getTestName() {
        return testName;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
