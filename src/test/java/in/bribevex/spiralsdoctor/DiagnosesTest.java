/*
 * Robolectric tests for the diagnosis screens. They cover adding a diagnosis with two medicine
 * rows and one recommended test, editing a seeded diagnosis, and refusing to save when the name or
 * a row's medicine type is missing. Each test seeds or reads the StubServer store and drives the
 * activities with clicks and typed text. It then checks both the row text the diagnosis list shows
 * and the record stored on the stub server. fillRow sets a row's two spinners first and only then
 * types into its fields, picks the unit and enters the duration.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class DiagnosesTest extends TestSupport {

    @Test
    public void anAddedDiagnosisShowsInTheListWithItsMedicines() throws Exception {
        signedIn();
        // Linking lab test 1 to doctor 1 gives the add screen's test list exactly one row to tick
        // later.
        StubServer.store().table("doctor_tests").add(new JSONObject().put("doc_id", "1").put("lab_test_id", "1"));
        Activity list = start(fromDrawer("View Diagnoses"));
        Activity add = openFromMenu(list, "Add Diagnosis");
        RecyclerView rows = add.findViewById(R.id.recylerviewadd);
        // The add screen starts with one empty medicine row, which loads asynchronously; filling
        // child 0 before it exists would find nothing.
        waitFor("the first medicine row", () -> rows(rows).size() == 1);
        ((EditText) add.findViewById(R.id.name_ed)).setText("Tonsillitis");
        ((EditText) add.findViewById(R.id.diagnose_ed)).setText("Sore throat with fever");
        fillRow(rows.getChildAt(0), 1, "Paracetamol 500", 1, "After food", R.id.Days, "5");
        add.findViewById(R.id.addplus).performClick();
        // Clicking addplus must produce a second row before it can be filled.
        waitFor("a second row", () -> rows(rows).size() == 2);
        // The second fill again targets child 0, and the saved list shows Amoxicillin before
        // Paracetamol, so the newly added row sits at index 0.
        fillRow(rows.getChildAt(0), 3, "Amoxicillin 250", 2, "Before food", R.id.Month, "1");
        RecyclerView tests = add.findViewById(R.id.test_RecyclerView);
        waitFor("the doctor's test", () -> rows(tests).size() == 1);
        tests.getChildAt(0).performClick(); // Blood sugar is recommended

        add.findViewById(R.id.save_btndiagnose).performClick();
        RecyclerView diagnoses = next(add).findViewById(R.id.viewdiagnosescrecyler);
        // Two diagnoses are seeded, as the edit test's wait for two rows shows, so the new one
        // makes three and lands at position 2, which is scrolled into view before its row is read.
        waitFor("the new diagnosis", () -> diagnoses.getAdapter().getItemCount() == 3);
        diagnoses.scrollToPosition(2);
        List<String> shown = rows(diagnoses);
        // A row reads as its texts joined with " | ": name, Edit, description, the column header,
        // then one group per medicine. Type position 3 shows as Capsule, frequency position 2 as
        // 1-1-1, and the Month unit with "1" as "1 Months".
        assertEquals("Tonsillitis | Edit | Sore throat with fever | Medicine type | Medicine name | Frequency | Instructions | Duration"
                + " | Capsule | Amoxicillin 250 | 1-1-1 | Before food | 1 Months"
                + " | Tablet | Paracetamol 500 | 1-0-1 | After food | 5 Days", shown.get(shown.size() - 1));
        // test_ids lists each ticked lab test id followed by a comma, so the single test with id 1
        // is stored as "1,".
        assertEquals("1,", StubServer.store().find("diagnoses", "dignose_name", "Tonsillitis").optString("test_ids"));
    }

    @Test
    public void anEditedDiagnosisShowsChangedInTheList() throws Exception {
        signedIn();
        StubServer.store().table("doctor_tests").add(new JSONObject().put("doc_id", "1").put("lab_test_id", "1"));
        Activity list = start(fromDrawer("View Diagnoses"));
        RecyclerView diagnoses = list.findViewById(R.id.viewdiagnosescrecyler);
        waitFor("the diagnoses", () -> rows(diagnoses).size() == 2);
        // The first seeded diagnosis is opened through its row's edit button.
        diagnoses.getChildAt(0).findViewById(R.id.edit_diagnosis).performClick();

        Activity edit = next(list);
        EditText name = edit.findViewById(R.id.name_ed);
        RecyclerView rows = edit.findViewById(R.id.recylerviewadd);
        RecyclerView tests = edit.findViewById(R.id.test_RecyclerView);
        // The edit screen fills the name, medicine rows and test list asynchronously, so all three
        // are awaited together before anything is changed.
        waitFor("the diagnosis", () -> name.getText().toString().equals("Viral fever") && rows(rows).size() == 1 && rows(tests).size() == 1);
        // Before any change, the recommends list already holds the seeded diagnosis's test.
        assertEquals(Arrays.asList("Complete blood count"), rows(edit.findViewById(R.id.recommends_RecyclerView)));
        name.setText("Viral fever (adult)");
        ((EditText) rows.getChildAt(0).findViewById(R.id.input_duration)).setText("3");
        tests.getChildAt(0).performClick(); // Blood sugar is recommended too
        edit.findViewById(R.id.save_Update).performClick();

        RecyclerView changed = next(edit).findViewById(R.id.viewdiagnosescrecyler);
        waitFor("the changed diagnosis", () -> rows(changed).size() == 2);
        assertEquals("Viral fever (adult) | Edit | Fever with body ache | Medicine type | Medicine name | Frequency | Instructions | Duration"
                + " | Tablet | Paracetamol 500 | 1-0-1 | After food | 3 Days", rows(changed).get(0));
        // The seeded test id 2 is kept and the newly ticked id 1 is appended after it, giving
        // "2,1,".
        assertEquals("2,1,", StubServer.store().find("diagnoses", "id", "1").optString("test_ids"));
    }

    @Test
    public void aDiagnosisNeedsANameAndCompleteMedicineRows() {
        Activity add = openFromMenu(home(), "Add Diagnosis");
        RecyclerView rows = add.findViewById(R.id.recylerviewadd);
        waitFor("the first medicine row", () -> rows(rows).size() == 1);
        // Saving with every field empty is refused first on the name.
        add.findViewById(R.id.save_btndiagnose).performClick();
        assertEquals("Enter Diagnose Name.", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.name_ed)).setText("Tonsillitis");
        ((EditText) add.findViewById(R.id.diagnose_ed)).setText("Sore throat");
        // With the name and description set but the row's spinners untouched, the save is refused
        // on the medicine type instead.
        add.findViewById(R.id.save_btndiagnose).performClick();
        assertEquals("Please select medicine type!", ShadowToast.getTextOfLatestToast());
        // Neither refused save stores a diagnosis.
        assertTrue(StubServer.store().findAll("diagnoses", "dignose_name", "Tonsillitis").isEmpty());
    }

    /** Fills a medicine row: type and frequency positions, name, instructions, unit, duration. */
    static void fillRow(View row, int type, String name, int frequency, String instructions, int unit, String duration) {
        ((Spinner) row.findViewById(R.id.spinnermedicinetypeadd)).setSelection(type);
        ((Spinner) row.findViewById(R.id.spinnerfrequncytypeadd)).setSelection(frequency);
        // The condition is already true, so this passes through waitFor once between choosing the
        // spinner positions and typing the text fields.
        waitFor("the choices", () -> true);
        ((EditText) row.findViewById(R.id.madicinetypeid)).setText(name);
        ((EditText) row.findViewById(R.id.special_instructions)).setText(instructions);
        // unit is a view id such as R.id.Days or R.id.Month; the clicked one becomes the word
        // shown after the duration, as in "5 Days".
        row.findViewById(unit).performClick();
        ((EditText) row.findViewById(R.id.input_duration)).setText(duration);
    }
}
