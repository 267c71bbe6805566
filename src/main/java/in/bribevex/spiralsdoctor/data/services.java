/*
 * Holds one service name of a plan, set and read through its accessors.
 */
package in.bribevex.spiralsdoctor.data;

/** One service a plan includes. */
public class services {
    private String service_name;

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
}
