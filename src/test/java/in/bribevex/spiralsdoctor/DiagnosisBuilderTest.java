/*
 * Robolectric test of the diagnosis builder screen. It checks that the first medicine row's type
 * and frequency spinners each load three entries, that typing part of a name offers the matching
 * medicine, and that picking a test suggestion adds it once while a repeat pick is refused with a
 * toast. It finally adds a second row and shows that a type chosen there leaves the first row's
 * name search unchanged.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;


import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DiagnosisBuilderTest extends TestSupport {

    @Test
    public void theBuilderLooksUpTypesMedicinesAndTests() {
        Activity builder = openFromMenu(home(), "Diagnosis Builder");
        View row = ((ViewGroup) builder.findViewById(R.id.ll_diagnosis)).getChildAt(0);
        Spinner types = row.findViewById(R.id.sp_Medicine_diagnosis);
        // Both spinners load from the stub server, so the test waits until each holds three
        // entries.
        waitFor("the types and frequencies", () -> types.getCount() == 3
                && ((Spinner) row.findViewById(R.id.sp_frequency_list)).getCount() == 3);

        AutoCompleteTextView name = row.findViewById(R.id.tv_medicine_Namesp_diagnosis);
        name.setText("Para");
        // The adapter is set only once suggestions arrive, so both its presence and its single
        // match for "Para" are awaited.
        waitFor("medicine names", () -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
        assertEquals("Paracetamol 500", name.getAdapter().getItem(0));

        AutoCompleteTextView test = builder.findViewById(R.id.et_Search_Test);
        test.setText("Blood");
        waitFor("test suggestions", () -> test.getAdapter() != null);
        // A new ListView given the field's adapter is passed as the parent, so the item click
        // listener can be called directly for suggestion 0.
        ListView shown = new ListView(builder);
        shown.setAdapter(test.getAdapter());
        test.getOnItemClickListener().onItemClick(shown, null, 0, 0);
        assertEquals(Arrays.asList("Blood sugar"), rows(builder.findViewById(R.id.re_addselect_medicine)));
        // Picking the same suggestion a second time leaves the selected list as it was and shows a
        // toast instead.
        test.getOnItemClickListener().onItemClick(shown, null, 0, 0);
        assertEquals("This is already added", ShadowToast.getTextOfLatestToast());

        // The image_Diagnosis click appends a second medicine row to ll_diagnosis at index 1.
        builder.findViewById(R.id.image_Diagnosis).performClick();
        View second = ((ViewGroup) builder.findViewById(R.id.ll_diagnosis)).getChildAt(1);
        waitFor("the second row's types", () -> ((Spinner) second.findViewById(R.id.sp_Medicine_diagnosis)).getCount() == 3);

        // a type picked in the second row does not change what the first row's search finds
        ((Spinner) second.findViewById(R.id.sp_Medicine_diagnosis)).setSelection(1);
        // Running the main looper's queued work lets the second row's type selection be handled
        // before the first row searches again.
        ShadowLooper.idleMainLooper();
        name.setText("Ceti");
        // "Cetirizine 10" must still be found through the first row's own type after the second
        // row's change.
        waitFor("the first row's tablets", () -> name.getAdapter().getCount() == 1 && name.getAdapter().getItem(0).equals("Cetirizine 10"));
    }
}
