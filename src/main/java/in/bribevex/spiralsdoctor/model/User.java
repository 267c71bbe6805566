package in.bribevex.spiralsdoctor.model;

/**
 * Pairs an id string with a user string. Both fields are public and set by the constructor, so
 * they can be read or changed directly or through the accessors.
 */
public class User {
    public String text_id;
    public String text_user;

    public  User(String text_id, String text_user)
    {
        this.text_id = text_id;
        this.text_user = text_user;
    }
    public String getText_id() {
        return text_id;
    }
    public void setText_id(String text_id) {
        this.text_id = text_id;
    }
    public String getText_user() {
        return text_user;
    }
    public void setText_user(String text_user) {
        this.text_user = text_user;
    }

}
