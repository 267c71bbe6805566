/*
 * Stores eleven profile and clinic strings, such as names, gender, clinic id, address, city,
 * mobile number, profile and path, each with one getter and one setter.
 */
package in.bribevex.spiralsdoctor.model;

/**
 * No constructor is declared, so Java supplies a no-argument one and every field starts as null. A
 * getter returns null unless the matching setter ran first.
 */
public class cc_model {

    /**
     * Values are stored exactly as given, with no trimming, no format check and no link between
     * fields; for example, the display name is not built from the first and last names.
     */
    private String cc_displayname,ccgender,ccClinicID,cc_id,ccfname,cclname,cc_clinicaddress,ccCity,cc_profile,cc_mobileNo,cc_path;

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getCcfname() {
        return ccfname;
    }

    public void setCcfname(String ccfname) {
        this.ccfname = ccfname;
    }

    public String getCclname() {
        return cclname;
    }

    public void setCclname(String cclname) {
        this.cclname = cclname;
    }

    public String getCc_displayname() {
        return cc_displayname;
    }

    public void setCc_displayname(String cc_displayname) {
        this.cc_displayname = cc_displayname;
    }

    public String getCcgender() {
        return ccgender;
    }

    public void setCcgender(String ccgender) {
        this.ccgender = ccgender;
    }

    public String getCcClinicID() {
        return ccClinicID;
    }

    public void setCcClinicID(String ccClinicID) {
        this.ccClinicID = ccClinicID;
    }

    public String getCc_clinicaddress() {
        return cc_clinicaddress;
    }

    public void setCc_clinicaddress(String cc_clinicaddress) {
        this.cc_clinicaddress = cc_clinicaddress;
    }

    public String getCcCity() {
        return ccCity;
    }

    public void setCcCity(String ccCity) {
        this.ccCity = ccCity;
    }

    public String getCc_profile() {
        return cc_profile;
    }

    public void setCc_profile(String cc_profile) {
        this.cc_profile = cc_profile;
    }

    public String getCc_mobileNo() {
        return cc_mobileNo;
    }

    public void setCc_mobileNo(String cc_mobileNo) {
        this.cc_mobileNo = cc_mobileNo;
    }

    public String getCc_path() {
        return cc_path;
    }

    public void setCc_path(String cc_path) {
        this.cc_path = cc_path;
    }
}
