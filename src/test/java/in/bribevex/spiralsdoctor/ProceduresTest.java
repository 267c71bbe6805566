/*
 * Drives the procedures list and its add form through the screens: the seeded list must show two
 * rows, saving an empty form must raise a name-required toast, and a filled form must lead to a
 * reloaded list whose third row is the new procedure.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

public class ProceduresTest extends TestSupport {

    @Test
    public void anAddedProcedureShowsInTheList() {
        Activity list = openFromMenu(home(), "Procedures");
        RecyclerView rows = list.findViewById(R.id.rv_pro);
        waitFor("the procedures", () -> rows(rows).size() == 2);

        Activity add = openFromMenu(list, "Add Procedure");
        add.findViewById(R.id.btn_update_clinic).performClick();
        waitFor("the refusal", () -> toastShown("Procedure name is required"));
        ((EditText) add.findViewById(R.id.input_Procedure)).setText("Ear wax removal");
        ((EditText) add.findViewById(R.id.input_cost)).setText("300");
        ((Spinner) add.findViewById(R.id.spin_min)).setSelection(6);
        // The expected row text shows that spinner index 6 reads as 0 h 30 min and that a cost of
        // 300 reads as Cost 300.
        add.findViewById(R.id.btn_update_clinic).performClick();

        RecyclerView reloaded = next(add).findViewById(R.id.rv_pro);
        waitFor("the new procedure", () -> rows(reloaded).size() == 3);
        assertEquals(Arrays.asList("Nebulisation | 0 h 15 min | Cost 400", "Wound dressing | 0 h 30 min | Cost 250",
                "Ear wax removal | 0 h 30 min | Cost 300"), rows(reloaded));
    }
}
