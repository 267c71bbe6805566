/*
 * Robolectric test of the medicine-frequency screen. A typed frequency is added, which grows the
 * full list from three to four and puts it straight into the chosen list. Tapping an existing
 * entry moves it to the chosen list as well. Saving returns to MainActivity, and reopening the
 * screen shows both chosen frequencies in the order they were chosen.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import in.bribevex.spiralsdoctor.activity.MainActivity;

public class FrequenciesTest extends TestSupport {

    @Test
    public void anAddedFrequencyAndAChosenOneStayChosen() {
        MainActivity main = home();
        Activity screen = openFromMenu(main, "Medicine Frequencies");
        RecyclerView all = screen.findViewById(R.id.addfrquecy_RecyclerView);
        RecyclerView chosen = screen.findViewById(R.id.slected_RecyclerView);
        waitFor("the frequencies", () -> all.getAdapter().getItemCount() == 3);

        ((EditText) screen.findViewById(R.id.input_frequency_name)).setText("2-0-2");
        // Clearing earlier toasts means toastShown can only match the toast raised by this add.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_addlist).performClick();
        // The "Frequency list" toast marks the reload that follows the add, after which both lists
        // are read.
        waitFor("the lists reloaded", () -> toastShown("Frequency list"));
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals(Arrays.asList("2-0-2"), rows(chosen));
        // Child 2 of the full list is the third frequency.
        all.getChildAt(2).performClick(); // 0-0-1 moves to the chosen list
        screen.findViewById(R.id.save_btn).performClick();
        assertEquals(MainActivity.class, next(screen).getClass());

        RecyclerView again = openFromMenu(main, "Medicine Frequencies").findViewById(R.id.slected_RecyclerView);
        // The reopened screen loads its chosen list afresh, so the saved order "2-0-2" then
        // "0-0-1" is awaited.
        waitFor("the chosen frequencies", () -> rows(again).equals(Arrays.asList("2-0-2", "0-0-1")));
    }
}
