package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;

public class PatientDetailsTest extends TestSupport {

    /** The extras a row of today's queue (ToadyClinicAdpter) passes. */
    static Intent fromQueue(String bookingId) {
        return new Intent().putExtra("name", "Ravi").putExtra("Patient_id", "1").putExtra("booking_id", bookingId)
                .putExtra("Mobile_no", "9876500011").putExtra("Complaint", "Fever and cough");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest BaseActivity.ToastMessage. */
    static String toastMessage() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text_text)).getText().toString();
    }

    @Test
    public void cardHistoryAndConditionsShowAndCreatePrescriptionOpens() {
        signedIn();
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class, fromQueue("1")).setup().get();
        RecyclerView history = details.findViewById(R.id.re_prescription);
        RecyclerView conditions = details.findViewById(R.id.re_conditions);
        waitFor("patient card", () -> text(details.getWindow().getDecorView(), R.id.tv_pateintName).equals("Ravi Kumar"));
        assertEquals("35", text(details.getWindow().getDecorView(), R.id.tv_ages));
        assertEquals("9876500011", text(details.getWindow().getDecorView(), R.id.tv_phone));
        waitFor("history", () -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        waitFor("conditions", () -> conditions.getAdapter() != null && conditions.getAdapter().getItemCount() == 1);

        history.measure(0, 0);
        history.layout(0, 0, 1000, 2000);
        View visit = history.getChildAt(0);
        assertEquals("02/11/2026", text(visit, R.id.tv_date));
        assertEquals("Rao Family Clinic", text(visit, R.id.tv_lab_clinic_name));
        visit.findViewById(R.id.img_doc1).performClick();
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getDataString().matches("https://www.app-server.example/uploads/\\d+-prescription-1.pdf"));

        details.findViewById(R.id.bt_clinical_condition).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_clinicalview).getVisibility());
        conditions.measure(0, 0);
        conditions.layout(0, 0, 1000, 2000);
        assertEquals("Blood sugar", text(conditions.getChildAt(0), R.id.tv_text_name));
        assertEquals("01-11-2026", text(conditions.getChildAt(0), R.id.tv_result_date));

        details.findViewById(R.id.tv_onclicktext).performClick();
        Intent create = shadowOf(details).getNextStartedActivity();
        assertEquals(PrescriptionCreate.class.getName(), create.getComponent().getClassName());
        assertEquals("0", create.getStringExtra("tobeCopy"));
        assertEquals("Ravi", create.getStringExtra("Full_name"));
    }

    @Test
    public void dateFilterNarrowsTheHistoryAndChecksTheRange() {
        signedIn();
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class, fromQueue("1")).setup().get();
        RecyclerView history = details.findViewById(R.id.re_prescription);
        waitFor("history", () -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        TextView start = details.findViewById(R.id.et_startdate);
        TextView end = details.findViewById(R.id.bt_enddate);
        start.setText("5-11-2026");
        end.setText("1-11-2026");
        details.findViewById(R.id.et_search).performClick();
        assertEquals(details.getString(R.string.Start_date_not_should), toastMessage());

        end.setText("30-11-2026");
        details.findViewById(R.id.et_search).performClick();
        waitFor("no visit in range", () -> details.findViewById(R.id.tv_norecenttestlog).getVisibility() == View.VISIBLE);
        start.setText("1-11-2026");
        details.findViewById(R.id.et_search).performClick();
        waitFor("the visit in range", () -> history.getVisibility() == View.VISIBLE && history.getAdapter().getItemCount() == 1);
    }
}
