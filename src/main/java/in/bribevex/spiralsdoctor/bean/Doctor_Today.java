/*
 * Holds one doctor's row of a report and is filled by setters. Income and patient count stay
 * strings, so numeric use needs parsing.
 */
package in.bribevex.spiralsdoctor.bean;

/** One doctor's income and patient count in a report period, and the colour of its chart line. */
public class Doctor_Today {
    private String id, first_name, today_income, total_patient;
    /**
     * An Android colour int; it is 0 until setColor is called.
     */
    private int color;

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getTotal_patient() {
        return total_patient;
    }

    public void setTotal_patient(String total_patient) {
        this.total_patient = total_patient;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
