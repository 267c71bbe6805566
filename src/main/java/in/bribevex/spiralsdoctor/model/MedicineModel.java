/*
 * Immutable holder whose five text fields are set once by the constructor and read back through
 * getters. There are no setters, so a changed medicine needs a new object. Values are stored
 * exactly as passed, with no parsing or null check.
 */
package in.bribevex.spiralsdoctor.model;

/** One medicine of a listed diagnosis: name, type, frequency, instructions and duration. */
public class MedicineModel {
    private String name, type, frequency, instructions, duration;

    public MedicineModel(String name, String type, String frequency, String instructions, String duration) {
        this.name = name;
        this.type = type;
        this.frequency = frequency;
        this.instructions = instructions;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getDuration() {
        return duration;
    }
}
