/*
 * Shared steps for the clinic tests. They reach a screen through the home drawer, catch the
 * activity a screen starts and build it with that intent, and answer dialogs, time and date
 * pickers and list-row taps. Most steps idle the main looper or wait, since the screens post their
 * work and load rows from the stub server. nextController is where a started intent is checked
 * against the expected screen class.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.ViewClinicActivity;
import in.bribevex.spiralsdoctor.data.BaseItem;

/** Ways into and through the clinic screens. */
public abstract class ClinicTestSupport extends TestSupport {

    /** Signs in, opens the home screen and taps the drawer entry; returns the home screen. */
    static MainActivity drawerEntry(String entry) {
        // Every entry starts from a fresh sign-in and a new home screen.
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        // Groups are expanded first so their child entries count in getCount and can be clicked by
        // flat position.
        for (int group = 0; group < drawer.getExpandableListAdapter().getGroupCount(); group++) {
            drawer.expandGroup(group);
        }
        for (int position = 0; position < drawer.getCount(); position++) {
            // Each drawer item is expected to be a BaseItem, and the entry is matched on its exact
            // name.
            if (((BaseItem) drawer.getItemAtPosition(position)).getName().equals(entry)) {
                drawer.performItemClick(null, position, position);
                return main;
            }
        }
        // Reached only when no item, group or child, has that name.
        throw new AssertionError("no drawer entry " + entry);
    }

    /** The screen that from started (waiting for it), created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        // Peek waits without consuming. getNextStartedActivity then removes the intent, so a later
        // call sees the screen started after it.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the screen started is a different activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent so its extras, such as clinic ids, reach
        // it, and is then taken through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the view in the first row of the clinic list; returns the screen it opens. */
    static <T extends Activity> T next(ViewClinicActivity list, Class<T> screen, int view) {
        return nextController(list, screen, view).get();
    }

    static <T extends Activity> ActivityController<T> nextController(ViewClinicActivity list, Class<T> screen, int view) {
        tapInRow(clinics(list), 0, view);
        return nextController(list, screen);
    }

    /** The clinic list from the drawer, loaded with this many rows. */
    static ActivityController<ViewClinicActivity> clinicList(int rows) {
        ActivityController<ViewClinicActivity> list = nextController(drawerEntry("View Clinic"), ViewClinicActivity.class);
        // Rows come from a server reply, so the list is returned only once exactly this many are
        // laid out.
        waitFor("clinic rows", () -> clinics(list.get()).getChildCount() == rows);
        return list;
    }

    static ListView clinics(ViewClinicActivity list) {
        return list.findViewById(R.id.list_clinic);
    }

    /** Confirms the latest dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view of the list row (laid out). */
    static void tapInRow(ListView list, int row, int view) {
        // Only laid-out rows are children, so the wait is for the count to pass the row index.
        waitFor("row " + row, () -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(view).performClick();
    }

    static void pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        // Sets the picker as a user would and confirms it, so the screen's listener gets hour and
        // minute on a 24-hour clock.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // The month is zero-based as in DatePickerDialog, so a call for March passes 2.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity screen, int view) {
        View v = screen.findViewById(view);
        v.performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
