/*
 * Holds a slot text and a colour string, both set once and only read afterwards.
 */
package in.bribevex.spiralsdoctor.model;

public class MyTimeSlot {

    private String slot, color;

    public MyTimeSlot(String slot, String color) {
        this.slot = slot;
        this.color = color;
    }

    public String getSlot() {
        return slot;
    }

    public String getColor() {
        return color;
    }
}
