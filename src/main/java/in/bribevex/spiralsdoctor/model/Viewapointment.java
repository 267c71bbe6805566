/*
 * Carries a patient name with an appointment date and time, plus a pres_link value that only its
 * setter fills, all stored and returned as plain Strings.
 */
package in.bribevex.spiralsdoctor.model;

public class Viewapointment {

    private String pres_link, pt_name, appointement_date, appointement_time;

    public String getAppointement_date() {
        return appointement_date;
    }

    public void setAppointement_date(String appointement_date) {
        this.appointement_date = appointement_date;
    }

    public String getAppointement_time() {
        return appointement_time;
    }

    public void setAppointement_time(String appointement_time) {
        this.appointement_time = appointement_time;
    }

    /**
     * Parameters come in the order date, time, then name, which is not the field order. pres_link
     * is not a parameter, so it stays null until setPres_link is called.
     */
    public Viewapointment(String appointement_date, String appointement_time, String pt_name) {
        this.pt_name = pt_name;
        this.appointement_date = appointement_date;
        this.appointement_time = appointement_time;
    }

    public String getPres_link() {
        return pres_link;
    }

    public void setPres_link(String pres_link) {
        this.pres_link = pres_link;
    }

    public String getPt_name() {
        return pt_name;
    }

    public void setPt_name(String pt_name) {
        this.pt_name = pt_name;
    }
}
