package in.bribevex.spiralsdoctor.model;

/** An id and a name; the address screens keep a place suggestion's place_id and description in it. */
public class Department {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
