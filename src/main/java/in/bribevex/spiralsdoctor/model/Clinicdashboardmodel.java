/*
 * Holds one dashboard row for a clinic: its name, serial number and two appointment counts, all as
 * strings.
 */
package in.bribevex.spiralsdoctor.model;

public class Clinicdashboardmodel {
    public String getClinic_name() {
        return clinic_name;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    private String clinic_name;
    public String getAllappoinment() {
        return allappoinment;
    }

    public void setAllappoinment(String allappoinment) {
        this.allappoinment = allappoinment;
    }

    public String getTodayappoinment() {
        return todayappoinment;
    }

    public void setTodayappoinment(String todayappoinment) {
        this.todayappoinment = todayappoinment;
    }

    /**
     * No constructor sets these, so each stays null until its setter runs; the counts are text,
     * not numbers.
     */
    private String allappoinment,todayappoinment,serial_no;

    public String getSerial_no() {
        return serial_no;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
