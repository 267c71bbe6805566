/*
 * Checks the patient details screen reached from today's queue: the patient card, the prescription
 * history with its PDF link, the clinical conditions and the date filter. fromTheQueue seeds a
 * visit through PrescriptionTest and taps the queue row; the prescription tests use it too. shown
 * waits until a list's adapter reaches a row count, then lays the list out so that its children
 * exist to read.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;

public class PatientDetailsTest extends TestSupport {

    /** Signs in and opens the details of the seeded patient from his row in today's queue. */
    static PatientDetailsActivity fromTheQueue() throws Exception {
        PrescriptionTest.todaysVisit();
        MainActivity main = home();
        RecyclerView queue = main.findViewById(R.id.home_queue);
        waitFor("today's queue", () -> queue.getChildCount() == 1);
        queue.getChildAt(0).performClick();
        // Tapping the row starts the details screen, and next turns that start into the running
        // activity.
        return (PatientDetailsActivity) next(main);
    }

    /** The extras a row of today's queue (ToadyClinicAdpter) passes for the seeded patient's visit. */
    static Intent fromQueue(String bookingId) {
        // The extra keys keep the exact capitalisation the screen reads: name, Patient_id,
        // booking_id, Mobile_no and Complaint.
        return new Intent().putExtra("name", "Ravi").putExtra("Patient_id", "1").putExtra("booking_id", bookingId)
                .putExtra("Mobile_no", "9876500011").putExtra("Complaint", "Headache");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list once it shows this many rows, laid out. */
    static RecyclerView shown(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Measuring with 0 specs leaves the size unspecified, and the fixed layout gives the list
        // room to bind rows; without it getChildAt can return null even when the adapter has the
        // count.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void cardHistoryAndConditionsShowAndCreatePrescriptionOpens() throws Exception {
        PatientDetailsActivity details = fromTheQueue();
        View screen = details.getWindow().getDecorView();
        // The card fills in only after the patient is fetched, so the name is polled and the other
        // fields are read once it is there.
        waitFor("patient card", () -> text(screen, R.id.tv_pateintName).equals("Ravi Kumar"));
        assertEquals("35", text(screen, R.id.tv_ages));
        assertEquals("9876500011", text(screen, R.id.tv_phone));
        assertEquals("Headache", text(screen, R.id.tv_complaint));

        // The history has two rows: today's visit first, with its complaint, then an older seeded
        // visit.
        RecyclerView history = shown(details.findViewById(R.id.re_prescription), 2);
        assertEquals("Headache", text(history.getChildAt(0), R.id.tv_illness));
        View visit = history.getChildAt(1);
        assertEquals("02/11/2026", text(visit, R.id.tv_date));
        assertEquals("Rao Family Clinic", text(visit, R.id.tv_lab_clinic_name));
        visit.findViewById(R.id.img_doc1).performClick();
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        // The document icon opens the PDF with a view intent whose file name has a numeric prefix
        // before the prescription's name.
        assertTrue(pdf.getDataString().matches("https://www.app-server.example/uploads/\\d+-prescription-1.pdf"));

        details.findViewById(R.id.bt_clinical_condition).performClick();
        // The conditions panel stays hidden until its button is pressed.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_clinicalview).getVisibility());
        RecyclerView conditions = shown(details.findViewById(R.id.re_conditions), 1);
        assertEquals("Blood sugar", text(conditions.getChildAt(0), R.id.tv_text_name));
        assertEquals("01-11-2026", text(conditions.getChildAt(0), R.id.tv_result_date));

        details.findViewById(R.id.tv_onclicktext).performClick();
        Intent create = shadowOf(details).getNextStartedActivity();
        assertEquals(PrescriptionCreate.class.getName(), create.getComponent().getClassName());
        // tobeCopy "0" means a fresh prescription; a copy started from the search screen carries
        // "1".
        assertEquals("0", create.getStringExtra("tobeCopy"));
        assertEquals("Ravi Kumar", create.getStringExtra("Full_name"));
    }

    @Test
    public void dateFilterNarrowsTheHistoryAndChecksTheRange() throws Exception {
        PatientDetailsActivity details = fromTheQueue();
        RecyclerView history = shown(details.findViewById(R.id.re_prescription), 2);
        TextView start = details.findViewById(R.id.et_startdate);
        TextView end = details.findViewById(R.id.bt_enddate);
        start.setText("5-11-2026");
        end.setText("1-11-2026");
        // A start date after the end date is refused with a toast before any search runs.
        details.findViewById(R.id.et_search).performClick();
        assertEquals(details.getString(R.string.Start_date_not_should), toastText());

        end.setText("30-11-2026");
        details.findViewById(R.id.et_search).performClick();
        // A range that holds neither visit shows the no-records view.
        waitFor("no visit in range", () -> details.findViewById(R.id.tv_norecenttestlog).getVisibility() == View.VISIBLE);
        start.setText("1-11-2026");
        details.findViewById(R.id.et_search).performClick();
        // Moving the start earlier brings back exactly one history row.
        waitFor("the visit in range", () -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() == 1);
    }
}
