/*
 * Holds one test result of a patient and is filled by setters. id and booking_id can be set but
 * have no getters here, so only the test name, result and date are read back.
 */
package in.bribevex.spiralsdoctor.data;

/** One clinical condition (test result) of a patient: test name, result and date. */
public class Condition_Model {
    private String id, booking_id, test_name, test_result, test_date;

    public void setId(String id) {
        this.id = id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getTest_result() {
        return test_result;
    }

    public void setTest_result(String test_result) {
        this.test_result = test_result;
    }

    public String getTest_date() {
        return test_date;
    }

    public void setTest_date(String test_date) {
        this.test_date = test_date;
    }
}
