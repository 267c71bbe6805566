/*
 * Holds one billing or test line item as strings. Its public fields can be read or written
 * directly or through the matching getters and setters.
 */
package in.bribevex.spiralsdoctor.model;

public class DataValue {
    /**
     * Only the default constructor exists, so every field starts null until it is set.
     */
    public String item_id;

    public String getEx_Items() {
        return Ex_Items;
    }

    public void setEx_Items(String ex_Items) {
        Ex_Items = ex_Items;
    }

    /**
     * Capitalized field name; setEx_Items assigns it without this because the parameter name
     * differs in case.
     */
    public String Ex_Items;

    public String getQuntity_amount() {
        return quntity_amount;
    }

    public void setQuntity_amount(String quntity_amount) {
        this.quntity_amount = quntity_amount;
    }

    public String getQuntity() {
        return quntity;
    }

    public void setQuntity(String quntity) {
        this.quntity = quntity;
    }

    /**
     * Quantities, amounts, discounts and prices are all strings. Nothing here parses or totals
     * them, so any arithmetic or number format check is left to the caller.
     */
    public String quntity_amount;
    public String quntity;
    public String final_amount;

    public String getFinal_amount() {
        return final_amount;
    }

    public void setFinal_amount(String final_amount) {
        this.final_amount = final_amount;
    }

    public String getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public String total_discount;

    public String getTest_name() {
        return test_name;
    }

    public void setTest_name(String test_name) {
        this.test_name = test_name;
    }

    public String test_name;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String item_name;

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    /**
     * Assigned without this in setDiscount because the parameter name differs from the field only
     * in case.
     */
    public String Discount;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String price;


}
