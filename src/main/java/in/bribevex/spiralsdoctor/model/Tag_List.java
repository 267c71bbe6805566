package in.bribevex.spiralsdoctor.model;

/** A chosen test shown as a tag: its id and name. */
public class Tag_List {
    private String id, test_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }
}
