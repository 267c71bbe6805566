/*
 * Holds one prescribed medicine entry as public string fields, and is Serializable so a whole
 * instance can be put in a Bundle or Intent extra.
 */
package in.bribevex.spiralsdoctor.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping fields stops earlier serialized instances from reading back.
 */
public class Medicine_Data implements Serializable {
    /**
     * Every field is a String, including the ids, duration and day count. None is set by a
     * constructor, so all start null.
     */
    public String frequencys_id, medicine_id,med_idString,medicine_type, medicine_name,medicine_time,spcial_instraction ;
    public String duration,dayss;

    public String getFrequencys_id() {
        return frequencys_id;
    }

    public void setFrequencys_id(String frequencys_id) {
        this.frequencys_id = frequencys_id;
    }

    public String getMedicine_id() {
        return medicine_id;
    }

    public void setMedicine_id(String medicine_id) {
        this.medicine_id = medicine_id;
    }

    public String getMed_idString() {
        return med_idString;
    }

    public void setMed_idString(String med_idString) {
        this.med_idString = med_idString;
    }

    public String getMedicine_type() {
        return medicine_type;
    }

    public void setMedicine_type(String medicine_type) {
        this.medicine_type = medicine_type;
    }

    public String getMedicine_name() {
        return medicine_name;
    }

    public void setMedicine_name(String medicine_name) {
        this.medicine_name = medicine_name;
    }

    public String getMedicine_time() {
        return medicine_time;
    }

    public void setMedicine_time(String medicine_time) {
        this.medicine_time = medicine_time;
    }

    public String getSpcial_instraction() {
        return spcial_instraction;
    }

    public void setSpcial_instraction(String spcial_instraction) {
        this.spcial_instraction = spcial_instraction;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDayss() {
        return dayss;
    }

    public void setDayss(String dayss) {
        this.dayss = dayss;
    }
}
