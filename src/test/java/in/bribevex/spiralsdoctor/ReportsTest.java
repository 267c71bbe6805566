/*
 * Checks the invoice report and the income statistics screens against invoices inserted straight
 * into the stub server's store. Three invoices split between today and yesterday give known
 * totals. Each test then changes the period through a spinner, button or tab and compares totals,
 * row counts and chart values with sums worked out by hand. The report test also exports a PDF and
 * expects a send intent.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import in.bribevex.spiralsdoctor.activity.home.ReportActivity;
import in.bribevex.spiralsdoctor.activity.report.StatisticsActivity;
import stubserver.StubServer;

public class ReportsTest extends TestSupport {
    /**
     * Both the inserted invoice dates and the expected dates and amounts are derived from this one
     * date.
     */
    private static final LocalDate TODAY = LocalDate.now();

    static {
        // a spinner reports a selection once, on its next layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Two invoices today (paid 450 and 300), one yesterday (paid 200). */
    private static void threeInvoices() throws Exception {
        invoice(TODAY, "500", "50", "450", "Ravi Kumar");
        invoice(TODAY, "300", "0", "300", "Meena Das");
        invoice(TODAY.minusDays(1), "200", "0", "200", "Anil Roy");
    }

    /**
     * The paid amount is set equal to the net amount, and each invoice is timed at 10:30 on its
     * day for doctor and clinic 1.
     */
    private static void invoice(LocalDate day, String total, String discount, String net, String patient) throws Exception {
        StubServer.store().insert("invoices", new JSONObject().put("doctor_id", "1").put("clinic_id", "1")
                .put("invoice_date", day + " 10:30:00").put("sub_total", total).put("total_discount", discount)
                .put("final_amount", net).put("paid_amount", net).put("patient_name", patient));
    }

    @Test
    public void invoiceReportShowsTodayThenTheWeekAndSharesThePdf() throws Exception {
        signedIn();
        threeInvoices();
        // Granted ahead so writing the PDF does not wait on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = fromDrawer("Reports");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView rows = report.findViewById(R.id.re_report);
        TextView net = report.findViewById(R.id.tv_totalamount);
        // Today holds two invoices: net 450 + 300 = 750, and sub-totals 500 + 300 = 800.
        waitFor("today's invoices", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("750", net.getText().toString());
        assertEquals("800", ((TextView) report.findViewById(R.id.tv_totalprices)).getText().toString());

        ((Spinner) report.findViewById(R.id.tv_dr_name)).setSelection(1);
        // Spinner position 1 widens the range to the week, which takes in yesterday: 750 + 200 =
        // 950 over three rows, with the start date shown seven days back.
        waitFor("the week's invoices", () -> rows.getAdapter().getItemCount() == 3);
        assertEquals("950", net.getText().toString());
        assertEquals(TODAY.minusDays(7).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) report.findViewById(R.id.et_startdate)).getText().toString());

        // The share first raises a platform AlertDialog; confirming it is what starts the send
        // intent.
        report.findViewById(R.id.bt_reportshare).performClick();
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the share", () -> shadowOf(report).peekNextStartedActivity() != null);
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Exactly one file must sit in the app's downloads folder, and ISO-8859-1 maps each byte
        // to one character so the %PDF header can be compared as text.
        File[] pdfs = report.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(new String(Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    @Test
    public void customRangeStartingAfterItsEndIsRefused() throws Exception {
        signedIn();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((Spinner) report.findViewById(R.id.tv_dr_name)).setSelection(3);
        // Position 3 is the custom range, whose date fields are waited on because the spinner
        // reports its selection only on its next layout.
        waitFor("the date fields", () -> report.findViewById(R.id.bt_default).isShown());
        ((TextView) report.findViewById(R.id.et_startdate)).setText("10-12-2026");
        ((TextView) report.findViewById(R.id.bt_enddate)).setText("5-12-2026");
        report.findViewById(R.id.et_search).performClick();
        assertEquals(report.getString(R.string.Start_date_not), toastText());
    }

    @Test
    public void incomeChartsShowTodayYesterdayAndTheYear() throws Exception {
        signedIn();
        threeInvoices();
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, fromDrawer("Statistics & Report")).setup().get();
        Chart<?> doctors = stats.findViewById(R.id.barchart);
        waitFor("today's doctor chart", () -> doctors.getData() != null);
        // The doctor bar chart's first entry carries today's net income, 450 + 300 = 750.
        assertEquals(750f, firstSet(doctors.getData()).getEntries().get(0).getY(), 0.01);

        // The previous-day button switches the chart to yesterday's single invoice of 200.
        stats.findViewById(R.id.bt_todaydocprevous).performClick();
        waitFor("yesterday's doctor chart", () -> firstSet(doctors.getData()).getEntries().get(0).getY() == 200f);

        ((TabLayout) stats.findViewById(R.id.tabs)).getTabAt(3).select();
        waitFor("the year chart", () -> stats.findViewById(R.id.tv_lincart) != null
                && ((Chart<?>) stats.findViewById(R.id.tv_lincart)).getData() != null);
        // This month's entry sums its net amounts: 950 when yesterday falls in the same month, but
        // only today's 750 on the first day of a month.
        float month = TODAY.minusDays(1).getMonth() == TODAY.getMonth() ? 950f : 750f;
        Chart<?> year = stats.findViewById(R.id.tv_lincart);
        // Year entries are indexed from January at 0, hence the month value minus one.
        assertEquals(month, firstSet(year.getData()).getEntries().get(TODAY.getMonthValue() - 1).getY(), 0.01);
    }

    /**
     * Assumes the chart has at least one data set; an empty list throws IndexOutOfBoundsException.
     */
    private static com.github.mikephil.charting.interfaces.datasets.IDataSet firstSet(ChartData<?> data) {
        return data.getDataSets().get(0);
    }
}
