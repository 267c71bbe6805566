package in.bribevex.spiralsdoctor.model;

/**
 * A doctor in the edit-coordinator checkbox list; the same as CCDoctor.
 */
public class CCeditDoctor extends CCDoctor {

    public CCeditDoctor(String id, String name, boolean selected, String c_id) {
        super(id, name, selected, c_id);
    }
}
