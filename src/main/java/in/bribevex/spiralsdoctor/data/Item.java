/*
 * A drawer entry with no children, holding only a name and an icon.
 */
package in.bribevex.spiralsdoctor.data;

public class Item extends BaseItem {

    public Item(String name, int iconRes) {
        super(name, iconRes);
    }
}
