/*
 * Represents one clinic entry with its name, an app record, id, auth key, session id, image name,
 * timing and is_primary value, all held as Strings.
 */
package in.bribevex.spiralsdoctor.model;

public class select_clinic {
    /**
     * These fields are package-private, so code in the same package can bypass the accessors.
     * is_primary is declared further down.
     */
    String clinic_name,app_record,clinic_id,auth_key,clinic_sessionId,image_name,timing;

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    /**
     * Sets only the clinic name; the other seven fields stay null. Getters such as getClinic_id
     * therefore return null for objects built this way.
     */
    public select_clinic(String clinic_name) {
        this.clinic_name=clinic_name;
    }
    /**
     * The positional order is image, session id, name, app record, id, auth key, timing,
     * is_primary, which differs from the field list. All eight are Strings, so a swap compiles
     * silently.
     */
    public select_clinic(String image_name,String clinic_sessionId,String clinic_name,String app_record,String clinic_id,String auth_key,String timing,String is_primary) {
        this.clinic_name=clinic_name;
        this.app_record=app_record;
        this.clinic_id=clinic_id;
        this.auth_key=auth_key;
        this.clinic_sessionId=clinic_sessionId;
        this.image_name=image_name;
        this.timing=timing;
        this.is_primary=is_primary;
    }

    public String getClinic_name() {

        return clinic_name;
    }
    String is_primary;

    public String getIs_primary() {
        return is_primary;
    }

    public void setIs_primary(String is_primary) {
        this.is_primary = is_primary;
    }

    public void setClinic_name(String clinic_name) {
        this.clinic_name = clinic_name;
    }

    public String getApp_record() {
        return app_record;
    }

    public void setApp_record(String app_record) {
        this.app_record = app_record;
    }

    public String getClinic_id() {
        return clinic_id;
    }

    public String getClinic_sessionId() {
        return clinic_sessionId;
    }

    public void setClinic_sessionId(String clinic_sessionId) {
        this.clinic_sessionId = clinic_sessionId;
    }

    public void setClinic_id(String clinic_id) {
        this.clinic_id = clinic_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
}
