/*
 * Holds one clinic's row of a report and is filled by setters. Income and patient count are kept
 * as the strings they arrive as, so any chart or sum must parse them first.
 */
package in.bribevex.spiralsdoctor.bean;

/** One clinic's income and patient count in a report period, and the colour of its chart line. */
public class Clinic_Today {
    private String id, clinic_name, contact_person_name, today_income, total_patient;
    /**
     * An Android colour int; it is 0 until setColor is called.
     */
    private int color;

    public void setId(String id) {
        this.id = id;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    public void setContact_person_name(String contact_person_name) {
        this.contact_person_name = contact_person_name;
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
