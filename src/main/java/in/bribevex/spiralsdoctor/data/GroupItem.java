/*
 * A drawer entry that can be expanded, carrying a depth level that starts at 0.
 */
package in.bribevex.spiralsdoctor.data;

public class GroupItem extends BaseItem {
    private int mLevel = 0;

    public GroupItem(String name, int iconRes) {
        super(name, iconRes);
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}
