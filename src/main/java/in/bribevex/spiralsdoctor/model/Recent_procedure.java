/*
 * Mutable bean filled field by field through setters. Cost and discount are doubles, while the
 * ids, name and status stay text.
 */
package in.bribevex.spiralsdoctor.model;

/** A procedure of the doctor's list with its cost and discount (invoices). */
public class Recent_procedure {
    /**
     * procedure_id and status have setters but no getters, so they can be written but not read
     * from outside.
     */
    private String id, name, procedure_id, status;
    /**
     * Both stay 0.0 until set, and nothing here keeps the discount below the cost or either value
     * non-negative.
     */
    private double cost, discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProcedure_id(String procedure_id) {
        this.procedure_id = procedure_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
