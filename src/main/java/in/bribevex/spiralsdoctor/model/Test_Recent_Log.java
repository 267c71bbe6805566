package in.bribevex.spiralsdoctor.model;

import java.io.Serializable;

/** One test result row of a prescription (name, result, date); travels in a Bundle. */
public class Test_Recent_Log implements Serializable {
    private String test_name, test_results, test_date;

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_results() {
        return test_results;
    }

    public void setTest_results(String test_results) {
        this.test_results = test_results;
    }

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }
}
