/*
 * Adds, edits, validates and pages through the doctor's medicines, using the Add Medicine screen
 * from the home menu and the View Medicine list from the drawer, and checks the rows in the stub
 * store. fill sets the type spinner and the text fields, pausing after each field because typing
 * starts a suggestion lookup. addMedicine also adds extra generic-name rows and saves. suggested
 * keeps retyping until the stub server's answer is the single suggestion. storeMedicines seeds
 * rows directly for the tests that start from an existing list.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import stubserver.StubServer;

public class MedicinesTest extends TestSupport {

    @Test
    public void addedMedicinesShowInThePagedListWithTheirDetails() {
        MainActivity main = home();
        addMedicine(openFromMenu(main, "Add Medicine"), 1, "Dolo 650", "Micro Labs", "Paracetamol", "Caffeine");
        Activity second = openFromMenu(main, "Add Medicine");
        // These suggestions come from the first medicine just saved, so the second form must offer
        // its manufacturer and generic name.
        suggested(second, R.id.input_manufacturer, "Micro", "Micro Labs");
        suggested(second, R.id.input_generic_name, "Caff", "Caffeine");
        addMedicine(second, 3, "Ascoril", "Glenmark", "Ambroxol");

        Activity list = start(fromDrawer("View Medicine"));
        RecyclerView rows = list.findViewById(R.id.recylerview_current);
        waitFor("two rows", () -> rows(rows).size() == 2);
        // Each row reads name, type and the edit label, in the order added; type position 1 gave
        // Tablet and position 3 gave Capsule.
        assertEquals(Arrays.asList("Dolo 650 | Tablet | Edit", "Ascoril | Capsule | Edit"), rows(rows));

        rows.getChildAt(0).performClick();
        Activity details = next(list);
        // The details screen joins every generic name with a comma, including the extra one added
        // through a container row.
        assertEquals("Tablet|Dolo 650|Micro Labs|Paracetamol,Caffeine", text(details, R.id.med_type) + "|" + text(details, R.id.med_name)
                + "|" + text(details, R.id.manufact) + "|" + text(details, R.id.gen_name));
    }

    @Test
    public void anEditedMedicineShowsChangedInTheList() {
        signedIn();
        // Rows are stored directly with medicine_type_id 2, so the list opens on a known medicine
        // without using the add screen.
        storeMedicines(1);
        Activity list = start(fromDrawer("View Medicine"));
        RecyclerView rows = list.findViewById(R.id.recylerview_current);
        waitFor("the row", () -> rows(rows).size() == 1);
        rows.getChildAt(0).findViewById(R.id.edit_medicine).performClick();

        Activity edit = next(list);
        assertEquals("Edit Medicine", text(edit, R.id.toolbar_title));
        fill(edit, 2, "Azee 500", "Cipla", "Azithromycin");
        edit.findViewById(R.id.btn_update_med).performClick();
        // The update's result comes as a toast; the list is then started again so the changed row
        // is read back from the server.
        waitFor("the update", () -> toastShown("Medicine updated successfully"));

        RecyclerView again = start(fromDrawer("View Medicine")).findViewById(R.id.recylerview_current);
        waitFor("the changed row", () -> rows(again).equals(Arrays.asList("Azee 500 | Syrup | Edit")));
    }

    @Test
    public void addMedicineNeedsATypeAndAName() {
        Activity add = openFromMenu(home(), "Add Medicine");
        Spinner types = add.findViewById(R.id.select_medicine);
        // There are four entries, and position 0 is not a type, since pressing add there gives the
        // type message.
        waitFor("the types", () -> types.getCount() == 4);
        add.findViewById(R.id.btn_add_med).performClick();
        assertEquals("Please  select medicine type !", ShadowToast.getTextOfLatestToast());

        types.setSelection(1);
        waitFor("the type chosen", () -> types.getSelectedItemPosition() == 1);
        add.findViewById(R.id.btn_add_med).performClick();
        assertEquals("Enter medicine name!", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt stored a medicine for doctor 1.
        assertEquals(0, StubServer.store().findAll("medicines", "doc_id", "1").size());
    }

    @Test
    public void scrollingLoadsTheNextPage() {
        signedIn();
        // 25 rows make a full first page of 20 and a second page of 5.
        storeMedicines(25);
        RecyclerView rows = start(fromDrawer("View Medicine")).findViewById(R.id.recylerview_current);
        waitFor("the first page", () -> rows.getAdapter().getItemCount() == 20);
        // Scrolling far past the last row triggers the next page's load.
        rows.scrollBy(0, 5000);
        waitFor("the second page", () -> rows.getAdapter().getItemCount() == 25);
    }

    /** Fills the add screen (type position, name, manufacturer, generic names) and saves. */
    private static void addMedicine(Activity add, int type, String name, String maker, String generic, String... more) {
        fill(add, type, name, maker, generic);
        ViewGroup container = add.findViewById(R.id.container);
        for (String extra : more) {
            // Each press of add appends a generic-name row to the container, so the last child is
            // the one just added.
            add.findViewById(R.id.add).performClick();
            ((EditText) container.getChildAt(container.getChildCount() - 1).findViewById(R.id.generic_name)).setText(extra);
        }
        add.findViewById(R.id.btn_add_med).performClick();
        // A saved medicine leads back to MainActivity, which ends the add screen's part.
        assertEquals(MainActivity.class, next(add).getClass());
    }

    private static void fill(Activity screen, int type, String name, String maker, String generic) {
        Spinner types = screen.findViewById(R.id.select_medicine);
        waitFor("the types", () -> types.getCount() == 4);
        types.setSelection(type);
        type(screen, R.id.input_medicine_name, name);
        type(screen, R.id.input_manufacturer, maker);
        type(screen, R.id.input_generic_name, generic);
    }

    /** Each field asks for suggestions as it is typed in: let the answer come before going on. */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        // The pause is 300 ms of wall time, not looper time, so the lookup's reply can land before
        // the next field is typed.
        long until = System.currentTimeMillis() + 300;
        waitFor("the suggestions", () -> System.currentTimeMillis() > until);
    }

    /** Types into a suggestion field, again until the stored answer comes back as the one suggestion. */
    private static void suggested(Activity screen, int field, String typed, String suggestion) {
        AutoCompleteTextView view = screen.findViewById(field);
        // Retyping inside the condition sends the lookup again on each round, so this relies on
        // the condition being called again and again until the adapter holds exactly the expected
        // suggestion.
        waitFor(suggestion + " suggested", () -> {
            if (view.getAdapter().getCount() == 1 && view.getAdapter().getItem(0).equals(suggestion)) {
                return true;
            }
            view.setText(typed);
            return false;
        });
    }

    private static void storeMedicines(int count) {
        for (int i = 1; i <= count; i++) {
            // Rows are numbered from 1, which gives count distinct names and generic names.
            StubServer.store().insert("medicines", new JSONObject(java.util.Map.of("doc_id", "1",
                    "medicine_type_id", "2", "medicine_name", "Medicine " + i, "manufacturer", "Cipla", "generic_name", "Generic " + i)));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
