/*
 * Pairs a registered-state id with its name, both held as strings. The fields are public, so code
 * can change them directly as well as through the setters.
 */
package in.bribevex.spiralsdoctor.model;

public class RegisteredState {
    public String regstate_id;
    public String regstate_name;

    public RegisteredState(String regstate_id, String regstate_name) {
        this.regstate_id = regstate_id;
        this.regstate_name = regstate_name;

    }

    public String getRegstate_id() {
        return regstate_id;
    }

    public void setRegstate_id(String regstate_id) {
        this.regstate_id = regstate_id;
    }

    public String getRegstate_name() {
        return regstate_name;
    }

    public void setRegstate_name(String regstate_name) {
        this.regstate_name = regstate_name;
    }
}
