/*
 * Holds one row of a clinic timing list: a day, in and out times, and an action label, all as
 * strings.
 */
package in.bribevex.spiralsdoctor.model;

public class ListViewClinic {
    String day, intime, outtime, action;

    /**
     * The fourth argument is stored as action; times are kept as the given text, with no format
     * check.
     */
    public ListViewClinic(String day, String inTime, String outTime, String edit) {
        this.day = day;
        this.intime = inTime;
        this.outtime = outTime;
        this.action = edit;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getDay() {
        return day;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }
    public String getIntime() {
        return intime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }
    public String getOuttime() {
        return outtime;
    }

    public void setAction(String action) {
        this.action = action;
    }
    public String getAction() {
        return action;
    }

}
