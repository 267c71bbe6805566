/*
 * Immutable procedure row built in one constructor call. The id is stored but has no getter.
 */
package in.bribevex.spiralsdoctor.model;

/** A procedure of the doctor's list: id, name, duration (hours, minutes) and cost. */
public class proceduremodel {
    /**
     * Hours, minutes and cost stay text, so a caller must parse them for totals; for example, "1"
     * and "30" make 90 minutes only after parsing.
     */
    private String procedure_id, procedure_name, duration_hours, duration_minutes, cost;

    public proceduremodel(String procedure_id, String procedure_name, String duration_hours, String duration_minutes, String cost) {
        this.procedure_id = procedure_id;
        this.procedure_name = procedure_name;
        this.duration_hours = duration_hours;
        this.duration_minutes = duration_minutes;
        this.cost = cost;
    }

    public String getProcedure_name() {
        return procedure_name;
    }

    public String getDuration_hours() {
        return duration_hours;
    }

    public String getDuration_minutes() {
        return duration_minutes;
    }

    public String getCost() {
        return cost;
    }
}
