/*
 * Drives the invoice screens from a visit in today's queue, then checks what the stub server
 * stores and what lands in Downloads. queuedVisit seeds the booking. open reaches InvoiceActivity
 * or UpdateInvoiceActivity through the invoice button on the home queue row, and each test then
 * presses the screen's buttons and reads back rows from the stub store. The booking JSONObject
 * returned by the store is the object the tests later read, so a test sees a created invoice when
 * its invoice_id stops being "null". downloadedPdf reads the first file in public Downloads.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.home.InvoiceActivity;
import in.bribevex.spiralsdoctor.activity.home.UpdateInvoiceActivity;
import stubserver.StubServer;

public class InvoicesTest extends TestSupport {

    /** Signs in and puts Ravi Kumar (seeded patient 1) in today's queue with fee 500, discount 50. */
    private static JSONObject queuedVisit() throws Exception {
        signedIn();
        // Granted up front so that writing the invoice PDF into public Downloads, which
        // downloadedPdf reads, does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // invoice_id is the literal string "null", not JSON null; the tests take a change away
        // from that string as the sign that the invoice exists.
        return StubServer.store().insert("bookings", "booking_id", new JSONObject().put("doctor_id", "1").put("clinic_id", "1")
                .put("patient_id", "1").put("appointment_date", LocalDate.now().toString()).put("appointment_time", "10:00:00")
                .put("token_no", "1").put("reason", "Fever").put("status", "queue").put("payment_status", "1")
                .put("fees", "500").put("discount", "50").put("invoice_id", "null"));
    }

    /** Opens the screen from the visit's row in today's queue (create or update, by its invoice id). */
    private static <T extends Activity> T open(Class<T> screen, JSONObject booking) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row's invoice button chooses the create or the update screen by the booking's
        // invoice id, and the assertion below checks which one was started.
        BookingsTest.firstRow(main, R.id.home_queue).findViewById(R.id.tv_invoice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is replayed into a fresh
        // activity and the row's extras reach the screen.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The patient spinner gets its adapter once the patient list has loaded, so the later
        // clicks act on a filled form.
        waitFor("the patients", () -> ((Spinner) activity.findViewById(R.id.tv_patientlist)).getAdapter() != null);
        return activity;
    }

    @Test
    public void invoiceWithFeeAndTestIsSavedAndItsPdfDownloaded() throws Exception {
        JSONObject booking = queuedVisit();
        InvoiceActivity invoice = open(InvoiceActivity.class, booking);
        invoice.findViewById(R.id.bt_addtest).performClick();
        Dialog tests = ShadowDialog.getLatestDialog();
        RecyclerView list = tests.findViewById(R.id.re_multipleitems);
        // The seeded doctor has three tests; the loop scans every shown row and ticks only the one
        // labelled Blood sugar.
        waitFor("the doctor's tests", () -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView test = list.getChildAt(i).findViewById(R.id.bt_check);
            if (test.getText().toString().equals("Blood sugar")) {
                test.performClick();
            }
        }
        tests.findViewById(R.id.bt_okk).performClick();
        // Cash is chosen before submitting; in the online test the pay button goes to the gateway
        // instead.
        invoice.findViewById(R.id.bt_cash).performClick();
        invoice.findViewById(R.id.bt_submited).performClick();

        // The PDF is written after the save, so waiting for it also waits for the invoice row;
        // length() > 0 rejects a file that exists but is still empty.
        waitFor("the saved invoice's PDF", () -> downloadedPdf() != null && downloadedPdf().length() > 0);
        JSONObject stored = StubServer.store().find("invoices", "booking_id", booking.optString("booking_id"));
        // The fee line starts at 500 with 50 off; together with the Blood sugar line the stored
        // sub total is 700 and the final amount 630.
        assertEquals("700", stored.optString("sub_total"));
        assertEquals("630", stored.optString("final_amount"));
        // The stub server writes the new invoice's id back onto the booking object held here, so
        // the two ids must match.
        assertEquals(stored.optString("id"), booking.optString("invoice_id"));
        // iText reads page 1, which must hold the fee line, the test line and the total; on
        // failure the assertion message shows the page text.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(downloadedPdf().getPath()), 1);
        assertTrue(pdf, pdf.contains("Fees") && pdf.contains("Blood sugar") && pdf.contains("Total: 630"));
    }

    @Test
    public void updatingAnInvoiceChangesItsStoredAmounts() throws Exception {
        JSONObject booking = queuedVisit();
        InvoiceActivity invoice = open(InvoiceActivity.class, booking);
        invoice.findViewById(R.id.bt_cash).performClick();
        invoice.findViewById(R.id.bt_submited).performClick();
        // Submit is asynchronous, so the booking's invoice_id is polled rather than read right
        // after the click.
        waitFor("the invoice", () -> !booking.optString("invoice_id").equals("null"));

        UpdateInvoiceActivity update = open(UpdateInvoiceActivity.class, booking);
        RecyclerView rows = update.findViewById(R.id.re_invoice);
        waitFor("the invoice's lines", () -> rows.getChildCount() == 1);
        // The single fee line nets 500 − 50 = 450.
        assertEquals("450", ((TextView) rows.getChildAt(0).findViewById(R.id.et_net_value)).getText().toString());
        // The plus button raises the line's quantity from 1 to 2, so the final amount becomes 2 ×
        // 450 = 900.
        rows.getChildAt(0).findViewById(R.id.bt_Pluash).performClick();
        update.findViewById(R.id.bt_cash).performClick();
        update.findViewById(R.id.bt_submited).performClick();

        // find returns the store's live row, so the wait below can poll this same object while the
        // update lands.
        JSONObject stored = StubServer.store().find("invoices", "id", booking.optString("invoice_id"));
        waitFor("the new amounts", () -> stored.optString("final_amount").equals("900"));
        List<JSONObject> lines = StubServer.store().findAll("invoice_items", "invoice_id", stored.optString("id"));
        assertEquals(1, lines.size());
        // The update rewrites the existing line instead of adding one: there is still one row, now
        // with quantity 2.
        assertEquals("2", lines.get(0).optString("quantity"));
    }

    @Test
    public void theUpdateScreenShowsTheStoredPaidAndDuesOfAnInvoiceWithSeveralLines() throws Exception {
        JSONObject booking = queuedVisit();
        // The invoice is stored directly, so the update screen must show these totals as loaded:
        // sub total 1650 = 800 + 600 + 250, final 1550 = 700 + 600 + 250, and paid 1000 + dues 550
        // = 1550.
        JSONObject stored = StubServer.store().insert("invoices", "id", new JSONObject().put("doctor_id", "1").put("clinic_id", "1")
                .put("booking_id", booking.optString("booking_id")).put("patient_id", "1").put("sub_total", "1650")
                .put("final_amount", "1550").put("paid_amount", "1000").put("dues_amount", "550").put("payment_status", "1"));
        // Setting invoice_id on the booking makes the queue row open the update screen.
        booking.put("invoice_id", stored.optString("id"));
        // Each entry is item_type, item_name, price, discount_percentage and final_amount; only
        // the first line has a discount, and 800 less 12.5% is 700.
        String[][] lines = {{"3", "Asha Rao Fees", "800", "12.5", "700"}, {"1", "Chest X-ray", "600", "0", "600"},
                {"2", "Wound dressing", "250", "0", "250"}};
        for (String[] line : lines) {
            StubServer.store().insert("invoice_items", "id", new JSONObject().put("invoice_id", stored.optString("id"))
                    .put("item_type", line[0]).put("item_name", line[1]).put("quantity", "1").put("price", line[2])
                    .put("discount_percentage", line[3]).put("final_amount", line[4]));
        }

        UpdateInvoiceActivity update = open(UpdateInvoiceActivity.class, booking);
        RecyclerView rows = update.findViewById(R.id.re_invoice);
        waitFor("the invoice's lines", () -> rows.getChildCount() == 3);
        assertEquals("1550", ((TextView) update.findViewById(R.id.tv_totalnet_value)).getText().toString());
        assertEquals("1000", ((EditText) update.findViewById(R.id.et_total_paid)).getText().toString());
        assertEquals("550", ((TextView) update.findViewById(R.id.et_Total_Dues)).getText().toString());
        update.findViewById(R.id.bt_cash).performClick();
        update.findViewById(R.id.bt_submited).performClick();
        // The saved-message dialog carries tv_messages, so waiting for it marks the end of the
        // submit.
        waitFor("the saved invoice's message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_messages) != null);
        // Resubmitting with cash leaves the stored paid and dues amounts as loaded.
        assertEquals("1000", stored.optString("paid_amount"));
        assertEquals("550", stored.optString("dues_amount"));
    }

    @Test
    public void payingOnlineEndsUnpaidAndAnEmptyAmountIsRefused() throws Exception {
        JSONObject booking = queuedVisit();
        InvoiceActivity invoice = open(InvoiceActivity.class, booking);
        EditText paid = invoice.findViewById(R.id.et_total_paid);
        // An empty amount and a zero amount each get their own toast, and neither starts the
        // gateway.
        paid.setText("");
        invoice.findViewById(R.id.bt_paybutton).performClick();
        assertEquals("Please add amount ", toastText());
        paid.setText("0");
        invoice.findViewById(R.id.bt_paybutton).performClick();
        assertEquals("Please add more amount", toastText());

        paid.setText("450");
        invoice.findViewById(R.id.bt_paybutton).performClick();
        // The pay click started the gateway for a result; building the gateway from that intent
        // and feeding its result code and intent back plays out the round trip.
        ShadowActivity.IntentForResult payU = shadowOf(invoice).getNextStartedActivityForResult();
        Activity gateway = Robolectric.buildActivity(PayUmoneyActivity.class, payU.intent).setup().get();
        shadowOf(invoice).receiveResult(payU.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());

        waitFor("the payment's status", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The gateway's unmodified answer here is a failure, so the alert reports failure with the
        // amount 450 shown as a decimal.
        assertEquals("Status : failure\n\n\n    Amount   450.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed payment leaves no invoice stored for the booking.
        assertTrue(StubServer.store().findAll("invoices", "booking_id", booking.optString("booking_id")).isEmpty());
    }

    /** The invoice PDF downloaded into Downloads, or null. */
    private static File downloadedPdf() {
        // listFiles gives null when the directory is missing, and files[0] is taken as the invoice
        // PDF, so Downloads must hold only that one file.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }
}
