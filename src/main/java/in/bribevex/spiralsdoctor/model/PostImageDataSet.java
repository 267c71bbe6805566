/*
 * Pairs an image Uri with descriptive strings for a document: name, document type, dates, test
 * name, condition, result and prescription type.
 */
package in.bribevex.spiralsdoctor.model;

import android.net.Uri;

public class PostImageDataSet {
    private Uri image_uri;
    /**
     * Package-private strings with no constructor, so each starts null until its setter runs;
     * dates and dates_cond are plain text with no date parsing.
     */
    String names,Document_type,dates,dates_cond,result,test_name,prescription_type,test_condition;

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getDocument_type() {
        return Document_type;
    }

    public void setDocument_type(String document_type) {
        Document_type = document_type;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getDates_cond() {
        return dates_cond;
    }

    public void setDates_cond(String dates_cond) {
        this.dates_cond = dates_cond;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String getPrescription_type() {
        return prescription_type;
    }

    public void setPrescription_type(String prescription_type) {
        this.prescription_type = prescription_type;
    }

    public String getTest_condition() {
        return test_condition;
    }

    public void setTest_condition(String test_condition) {
        this.test_condition = test_condition;
    }


    public Uri getImage_uri() {
        return image_uri;
    }

    /**
     * Keeps the given Uri reference itself; nothing is opened or read until a caller resolves it.
     */
    public void setImage_uri(Uri uri) {
        image_uri = uri;
    }

}
