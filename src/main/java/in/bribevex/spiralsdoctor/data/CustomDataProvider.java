/*
 * Builds the two-level drawer menu as lists of BaseItem. getInitialItems gives the top row, where
 * Doctor and Settings are GroupItem entries and the rest are plain Item leaves. getSubItems gives
 * a group's children when the drawer expands it, and isExpandable marks which entries can be
 * opened by checking for GroupItem. Titles come from the Context's string resources, apart from a
 * few literal English child labels. The Context is needed again when expanding because groups are
 * matched by their localized title.
 */
package in.bribevex.spiralsdoctor.data;

import android.content.Context;

import in.bribevex.spiralsdoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides drawer menu items.
 */
public class CustomDataProvider {

    private static final int LEVEL_1 = 1;
    private static final int MAX_LEVELS = 2;
    private static List<BaseItem> mMenu = new ArrayList<>();

    public static List<BaseItem> getInitialItems(Context context) {
        List<BaseItem> baseItemList = new ArrayList<>();
        baseItemList.add(new Item(context.getString(R.string.Dashboard), R.drawable.ic_dashnav));
        baseItemList.add(new GroupItem(context.getString(R.string.Doctor), R.drawable.ic_doctor_nav));
        baseItemList.add(new GroupItem(context.getString(R.string.Settings), R.drawable.ic_isetingnav));
        baseItemList.add(new Item(context.getString(R.string.Reports), R.drawable.ic_blood));
        baseItemList.add(new Item(context.getString(R.string.My_Plan), R.drawable.ic_local_parking_black_24dp));
        baseItemList.add(new Item(context.getString(R.string.Helpss), R.drawable.help));
        baseItemList.add(new Item(context.getString(R.string.Feedback), R.drawable.ic_baseline_feedback_24));
        baseItemList.add(new Item(context.getString(R.string.Logout), R.drawable.log_out_icon));

        return baseItemList;
    }

    public static List<BaseItem> getSubItems(BaseItem item, Context context) {
        List<BaseItem> baseItemSubList = new ArrayList<>();

        // A group keeps level 0 unless setLevel is called, so a top-level group yields 1 here; for
        // example the Doctor entry from getInitialItems gives 0 + 1 = 1, which selects the child
        // lists below.
        int level = ((GroupItem) item).getLevel() +1;
        String parent = item.getName();

        if (!(item instanceof GroupItem)){
            throw new IllegalArgumentException("GroupItem required");
        }

        // Groups at level 2 or deeper get null rather than an empty list, so callers must handle
        // both results.
        if (((GroupItem) item).getLevel() >= MAX_LEVELS) {
            return null;
        }

        // The parent's title is compared case-insensitively with the same resources used in
        // getInitialItems. A group whose level is not 0, or whose title matches neither, gets an
        // empty list. Doctor expands to 3 profile items followed by 4 view items, 7 in all.
        if (level == LEVEL_1) {
            if (parent.equalsIgnoreCase(context.getString(R.string.Doctor))){
                baseItemSubList = getListDotors(context);
                baseItemSubList.addAll(getListReports());
            }else if (parent.equalsIgnoreCase(context.getString(R.string.Settings))){
                baseItemSubList= getListSettings(context);
            }
        }

        return baseItemSubList;
    }

    public static boolean isExpandable(BaseItem item) {
        return item instanceof GroupItem;
    }

    private static List<BaseItem> getListDotors(Context context){
        List<BaseItem> baseItems = new ArrayList<>();
        baseItems.add(new Item(context.getString(R.string.View_Profile), R.drawable.ic_user_nav));
        baseItems.add(new Item(context.getString(R.string.Add_Clinics), R.drawable.ic_clinic));

        baseItems.add(new Item("Statistics & Report", R.drawable.report_icon));
        return baseItems;
    }

    private static List<BaseItem> getListReports(){
        List<BaseItem> baseItems = new ArrayList<>();
        baseItems.add(new Item("View Medicine", R.drawable.ic_medicine));
        baseItems.add(new Item("View Diagnoses", R.drawable.ic_diagnostic));
        baseItems.add(new Item("View Clinic", R.drawable.ic_view_clinic));
        baseItems.add(new Item("View Test", R.drawable.ic_medical_history));
        return baseItems;
    }

    private static List<BaseItem> getListSettings(Context context){
        List<BaseItem> baseItems = new ArrayList<>();
        baseItems.add(new Item(context.getString(R.string.Change_Password), R.drawable.ic_lock_open_black_24dp));
        return baseItems;
    }
}
