/*
 * Pairs a frequency id with its display name, both strings that the constructor sets together and
 * the setters can change.
 */
package in.bribevex.spiralsdoctor.model;

public class Frequency {
    private  String freq_id,freq_name;

    public String getFreq_id() {
        return freq_id;
    }

    public void setFreq_id(String freq_id) {
        this.freq_id = freq_id;
    }

    public String getFreq_name() {
        return freq_name;
    }

    public void setFreq_name(String freq_name) {
        this.freq_name = freq_name;
    }

    public Frequency(String freq_id, String freq_name) {
        this.freq_id = freq_id;
        this.freq_name = freq_name;
    }
}
