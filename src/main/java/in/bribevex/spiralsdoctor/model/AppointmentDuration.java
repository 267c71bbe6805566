/*
 * Pairs an integer duration id with a day label; dur_day is public, so it can change without going
 * through its setter.
 */
package in.bribevex.spiralsdoctor.model;

public class AppointmentDuration {
    private int dur_id;

    public int getDur_id() {
        return dur_id;
    }

    public void setDur_id(int dur_id) {
        this.dur_id = dur_id;
    }

    public AppointmentDuration(int id, String day) {
        this.dur_id = id;
        this.dur_day = day;
    }

    public String dur_day;
    public String getDur_day() {
        return dur_day;
    }

    public void setDur_day(String dur_day) {
        this.dur_day = dur_day;
    }


}
