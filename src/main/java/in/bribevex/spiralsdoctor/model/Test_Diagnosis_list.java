/*
 * Serializable record of one diagnosis: a name, an id, a list of test-record strings, and separate
 * strings for checked ids, a checked name and a single test record. It has only the default
 * constructor, so every field is null until set.
 */
package in.bribevex.spiralsdoctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming members changes that id and can stop older serialized forms from reading back.
 */
public class Test_Diagnosis_list implements Serializable {
    private String diagnosis_name;
    private String diagnosis_id;
    /**
     * getTest_records returns this same list, not a copy, so changes made through the returned
     * list show up in the model.
     */
    private ArrayList<String> test_records;
    private String diagnosis_check_Ids;

    private  String Diagnosis_name_check;
    /**
     * A String kept apart from the test_records list. Setting one does not update the other.
     */
    private  String  test_recordss;

    public String getTest_recordss() {
        return test_recordss;
    }

    public void setTest_recordss(String test_recordss) {
        this.test_recordss = test_recordss;
    }

    public ArrayList<String> getTest_records() {
        return test_records;
    }

    public void setTest_records(ArrayList<String> test_records) {
        this.test_records = test_records;
    }
    public String getDiagnosis_check_Ids() {
        return diagnosis_check_Ids;
    }

    public void setDiagnosis_check_Ids(String diagnosis_check_Ids) {
        this.diagnosis_check_Ids = diagnosis_check_Ids;
    }

    public String getDiagnosis_name_check() {
        return Diagnosis_name_check;
    }

    public void setDiagnosis_name_check(String diagnosis_name_check) {
        Diagnosis_name_check = diagnosis_name_check;
    }
    public String getDiagnosis_name() {
        return diagnosis_name;
    }

        public void setDiagnosis_name(String diagnosis_name) {
            this.diagnosis_name = diagnosis_name;
        }

        public String getDiagnosis_id() {
            return diagnosis_id;
        }

        public void setDiagnosis_id(String diagnosis_id) {
            this.diagnosis_id = diagnosis_id;
        }
    }
