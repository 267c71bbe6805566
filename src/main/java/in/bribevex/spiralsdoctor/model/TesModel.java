package in.bribevex.spiralsdoctor.model;

/** A lab test as TestAdapter lists it: its bare name and its description. */
public class TesModel {

    private final String testname;
    private final String testdescription;

    public TesModel(String testname, String testdescription) {
        this.testname = testname;
        this.testdescription = testdescription;
    }

    public String getTestname() {
        return testname;
    }

    public String getTestdescription() {
        return testdescription;
    }
}
