package in.bribevex.spiralsdoctor.data;

/**
 * A drawer entry: its title and icon. CustomDataProvider builds the drawer from GroupItem and
 * Item, both of which extend it.
 */
public class BaseItem {

    private final String mName;
    private final int mIconRes;

    public BaseItem(String name, int iconRes) {
        mName = name;
        mIconRes = iconRes;
    }

    public String getName() {
        return mName;
    }

    public int getIconRes() {
        return mIconRes;
    }
}
