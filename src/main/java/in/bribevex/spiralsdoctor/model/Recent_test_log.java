/*
 * Mutable bean filled through setters, with price and discount as doubles and the id, name, doctor
 * id and status as text.
 */
package in.bribevex.spiralsdoctor.model;

/** A test of the doctor's list, with its price and discount (invoices) or just name and id. */
public class Recent_test_log {
    /**
     * doc_id and status have setters but no getters, so other classes can write them but not read
     * them.
     */
    private String id, test_name, doc_id, status;
    /**
     * Both stay 0.0 when never set, which is the value a bare name-and-id row keeps; no range is
     * enforced.
     */
    private double price, discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
