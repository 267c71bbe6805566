/*
 * Opens the doctor's test list from the drawer and waits for the three seeded tests. It moves one
 * test to the doctor's own list by clicking its row, then adds a new test through the form. After
 * saving, it checks the rows shown and the stub server's tests and doctor_tests tables.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import in.bribevex.spiralsdoctor.ViewReportFragment.ViewReportActivity;
import stubserver.StubServer;

public class TestsTest extends TestSupport {

    @Test
    public void aNewTestAndAListedOneAreChosen() {
        signedIn();
        Activity screen = start(fromDrawer("View Test"));
        RecyclerView all = screen.findViewById(R.id.master_RecyclerView);
        RecyclerView mine = screen.findViewById(R.id.doctorspecificlist_RecyclerView);
        waitFor("the tests", () -> rows(all).size() == 3);
        // Child 2 is the third shown row, which the assertion below expects to be Chest X-ray.
        all.getChildAt(2).performClick(); // Chest X-ray moves to the doctor's tests

        ((EditText) screen.findViewById(R.id.input_test_name)).setText("Lipid profile");
        ((EditText) screen.findViewById(R.id.input_Description_name)).setText("Fasting");
        screen.findViewById(R.id.btn_testlist).performClick();
        // Both conditions are needed. The toast marks the save, and the latest dialog closing
        // marks the reload, so rows(mine) reads fresh rows.
        waitFor("the lists reloaded", () -> toastShown("Tests saved successfully")
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Chest X-ray", "Lipid profile"), rows(mine));

        screen.findViewById(R.id.mainsave).performClick();
        assertEquals(ViewReportActivity.class, next(screen).getClass());
        assertEquals("Fasting", StubServer.store().find("tests", "test_name", "Lipid profile").optString("description"));
        // Doctor 1 has two rows: the moved test and the new one.
        assertEquals(2, StubServer.store().findAll("doctor_tests", "doc_id", "1").size());
    }
}
