/*
 * Holds one recommendation item's text, an optional id and a selected flag.
 */
package in.bribevex.spiralsdoctor.model;

public class RecommendModelList {
    private String recomme_text,id_text;
    private boolean isSelected;

    /**
     * The second String is stored as id_text, and isSelected starts false.
     */
    public RecommendModelList(String name,String checked) {
        this.id_text = checked;
        this.recomme_text = name;
    }

    public String getRecomme_text() {
        return recomme_text;
    }

    public void setRecomme_text(String recomme_text) {
        this.recomme_text = recomme_text;
    }

    public String getId_text() {
        return id_text;
    }

    public void setId_text(String id_text) {
        this.id_text = id_text;
    }
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean checked) {
        this.isSelected = checked;
    }
    /**
     * Chosen when the second argument is a boolean; id_text then stays null. Passing the String
     * "true" selects the other constructor instead.
     */
    public RecommendModelList(String name, boolean isSelected) {
        this.recomme_text = name;
        this.isSelected = isSelected;
    }
}
