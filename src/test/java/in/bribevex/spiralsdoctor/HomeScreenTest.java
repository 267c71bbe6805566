/*
 * Robolectric tests of the home screen. The first seeds bookings with different dates and statuses
 * and checks how they are split into the queue, consulted, booking, tomorrow, upcoming, name and
 * clinic lists, and how each row reads. It also covers the banner pager and the premium-plan
 * dialog shown when the plan has no video calls. The other tests cancel a booking, switch the
 * working clinic through the picker (including the add-timing form for a clinic without timings),
 * and follow each row button to the activity it starts with the right extras.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends TestSupport {

    @Test
    public void homeShowsTheServersListsAndCounts() throws Exception {
        signedIn();
        // The seeded status decides the list: "queue" goes to the queue list, "closed" to
        // consulted, and "booked" to today's bookings or, for a later date, to the tomorrow and
        // upcoming lists.
        BookingsTest.booking("Ravi", LocalDate.now(), "queue").put("appointment_time", "12:30:00");
        BookingsTest.booking("Lata", LocalDate.now(), "closed");
        BookingsTest.booking("Sita", LocalDate.now(), "booked");
        BookingsTest.booking("Arun", LocalDate.now().plusDays(1), "booked");
        BookingsTest.booking("Mohan", LocalDate.now().plusDays(3), "booked").put("appointment_time", "09:00:00");
        MainActivity main = home();

        RecyclerView queue = main.findViewById(R.id.home_queue);
        RecyclerView consulted = main.findViewById(R.id.home_consulted);
        RecyclerView bookings = main.findViewById(R.id.home_bookings);
        RecyclerView tomorrow = main.findViewById(R.id.home_tomorrow);
        RecyclerView clinics = main.findViewById(R.id.home_clinics);
        waitFor("lists", () -> queue.getChildCount() == 1 && consulted.getChildCount() == 1 && bookings.getChildCount() == 1
                && tomorrow.getChildCount() == 1 && clinics.getChildCount() == 1);
        // Ravi's 12:30:00 is shown as "12:30 PM" in the queue.
        assertEquals(List.of("Ravi Kumar | Token No. 1 | 12:30 PM | 9000000001 | Invoice | Close | Cancel"), rows(queue));
        assertEquals("Ravi Kumar", BookingsTest.text(((RecyclerView) main.findViewById(R.id.home_queue_faces)).getChildAt(0), R.id.text_today));
        assertEquals(List.of("Lata Kumar | Token No. 1 | 10:00 AM | 9000000001 | Edit prescription | Next appointment | Invoice | Consulted"),
                rows(consulted));
        // The booking row shows its time unformatted, as "10:00:00", while the consulted row above
        // formats the same default time as "10:00 AM".
        assertEquals(List.of("Sita Kumar | Token No. 1 | 10:00:00 | 9000000001 | Move to queue | Reschedule | Cancel"), rows(bookings));
        assertEquals(List.of("Arun Kumar | 10:00:00 | 9000000001 | SMS | E-mail"), rows(tomorrow));
        // the seeded visit and these five; three of them today
        assertEquals(List.of("1. | Rao Family Clinic | 6 | 3"), rows(clinics));
        // Clinic row: position "1.", name, total visits 6 and today's visits 3.
        RecyclerView todayNames = main.findViewById(R.id.home_today_names);
        RecyclerView upcoming = main.findViewById(R.id.home_upcoming);
        RecyclerView patients = main.findViewById(R.id.home_patients);
        waitFor("dashboard lists", () -> patients.getChildCount() == 6);
        // Today's names come in the order Lata, Sita, Ravi, which is not the order they were
        // seeded in.
        assertEquals(List.of("Lata Kumar", "Sita Kumar", "Ravi Kumar"), rows(todayNames));
        // Only the booking three days ahead appears as upcoming, with its date formatted as
        // dd/MM/yyyy.
        assertEquals(List.of("Mohan Kumar | 09:00:00 | " + LocalDate.now().plusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"))),
                rows(upcoming));
        assertEquals(View.GONE, main.findViewById(R.id.home_bookings_empty).getVisibility());
        ViewPager banners = main.findViewById(R.id.home_banners);
        assertEquals(1, banners.getAdapter().getCount());
        // The single banner's URL names a stored file whose content type is image/png.
        assertEquals("image/png", StubServer.store().file(StubServer.store().table("banners").get(0).getString("url")).contentType);

        // the seeded plan has no video calls
        queue.getChildAt(0).findViewById(R.id.bt_videoCall).performClick();
        // The video call button opens a dialog titled with the premium-plan string instead of
        // starting a call.
        assertEquals(main.getString(R.string.Premium_plan),
                BookingsTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
    }

    @Test
    public void cancellingABookingRemovesItFromTheListAndTheServer() throws Exception {
        signedIn();
        // The returned object is kept so its status can be read after the cancel.
        JSONObject booking = BookingsTest.booking("Sita", LocalDate.now(), "booked");
        MainActivity main = home();
        BookingsTest.bookingRow(main).findViewById(R.id.bt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("empty day", () -> main.findViewById(R.id.home_bookings_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.home_bookings)).getChildCount());
        // The booking stays in the store with its status set to "cancelled"; it just leaves
        // today's list.
        assertEquals("cancelled", booking.getString("status"));
    }

    @Test
    public void pickingAClinicWithTimingsMakesItTheWorkingClinicAndOneGivenItsFirstTimingToo() throws Exception {
        signedIn();
        // The second clinic is inserted with a generated clinic_id and given a weekday timing, so
        // choosing it can switch directly.
        String second = StubServer.store().insert("clinics", "clinic_id", new JSONObject().put("doctor_id", "1")
                .put("clinic_name", "Rao Day Care")).getString("clinic_id");
        StubServer.store().insert("timings", "timing_id", new JSONObject().put("clinic_id", second).put("doctor_id", "1")
                .put("working_days", "1,2,3,4,5").put("working_start_hours", "09:00").put("working_end_hours", "13:00")
                .put("duration_of_appointment", "15"));
        BookingsTest.booking("Ravi", LocalDate.now(), "queue");
        MainActivity main = home();
        RecyclerView picker = main.findViewById(R.id.home_clinic_picker);
        waitFor("clinics", () -> picker.getChildCount() == 2);

        // Picking the second clinic restarts MainActivity with clinic_id saved in the preferences
        // and the clinic's name in the toolbar.
        picker.getChildAt(1).performClick();
        MainActivity inSecond = ClinicTestSupport.next(main, MainActivity.class);
        assertEquals(second, prefs().getString("clinic_id", ""));
        assertEquals("Rao Day Care", BookingsTest.text(inSecond.getWindow().getDecorView(), R.id.toolbar_title));

        // the seeded clinic has no timing yet: the add-timing form, then home in that clinic
        RecyclerView pickerInSecond = inSecond.findViewById(R.id.home_clinic_picker);
        waitFor("clinics", () -> pickerInSecond.getChildCount() == 2);
        // The seeded clinic 1 has no timing, so picking it opens AddTimingActivity with ADD_CID
        // "1" instead of switching.
        pickerInSecond.getChildAt(0).performClick();
        AddTimingActivity form = ClinicTestSupport.next(inSecond, AddTimingActivity.class);
        assertEquals("1", form.getIntent().getStringExtra("ADD_CID"));
        // The form's doctor spinner must load its one doctor before the form can be filled.
        waitFor("doctors", () -> ((Spinner) form.findViewById(R.id.sp_doctor)).getCount() == 1);
        TimingsTest.tickDay(form, 0);
        // The timing runs from tomorrow for thirty days on the first ticked day, from 10:00 to
        // 12:00.
        TimingsTest.pickDates(form, LocalDate.now().plusDays(1), LocalDate.now().plusDays(30));
        ClinicTestSupport.pickTime(form, R.id.input_s_hour, 10, 0);
        ClinicTestSupport.pickTime(form, R.id.input_e_hour, 12, 0);
        form.findViewById(R.id.btn_add_timing).performClick();

        // Saving the timing returns to home with clinic 1 as the working clinic.
        MainActivity inFirst = ClinicTestSupport.next(form, MainActivity.class);
        assertEquals("1", prefs().getString("clinic_id", ""));
        assertEquals("Rao Family Clinic", BookingsTest.text(inFirst.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView queue = inFirst.findViewById(R.id.home_queue);
        waitFor("the clinic's queue", () -> queue.getChildCount() == 1);
        // Ravi's queued booking belongs to clinic 1, so it shows once that clinic is active.
        assertTrue(rows(queue).get(0).startsWith("Ravi Kumar |"));
    }

    @Test
    public void rowsOpenPatientDetailsInvoicePrescriptionAndTheVideoCall() throws Exception {
        signedIn();
        JSONObject queued = BookingsTest.booking("Ravi", LocalDate.now(), "queue");
        JSONObject consulted = BookingsTest.booking("Lata", LocalDate.now(), "closed");
        // Enabling video calls on doctor 1 lets the call button start a call instead of showing
        // the premium dialog seen in the first test.
        StubServer.store().find("doctors", "id", "1").put("is_videocalling", "1");
        MainActivity main = home();
        View queueRow = BookingsTest.firstRow(main, R.id.home_queue);
        View consultedRow = BookingsTest.firstRow(main, R.id.home_consulted);

        // A row click opens patient details carrying the booking's patient_id as the Patient_id
        // extra.
        queueRow.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity", details.getComponent().getClassName());
        assertEquals(queued.getString("patient_id"), details.getStringExtra("Patient_id"));
        // Invoice from a queue row and edit prescription from a consulted row each pass that
        // booking's booking_id.
        queueRow.findViewById(R.id.tv_invoice).performClick();
        Intent invoice = shadowOf(main).getNextStartedActivity();
        assertEquals("in.bribevex.spiralsdoctor.activity.home.InvoiceActivity", invoice.getComponent().getClassName());
        assertEquals(queued.getString("booking_id"), invoice.getStringExtra("booking_id"));
        consultedRow.findViewById(R.id.tv_editprescription).performClick();
        Intent prescription = shadowOf(main).getNextStartedActivity();
        assertEquals("in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription", prescription.getComponent().getClassName());
        assertEquals(consulted.getString("booking_id"), prescription.getStringExtra("booking_id"));

        // The button checks the is_videocalling preference, so the test waits until home has
        // stored "1" there.
        waitFor("the plan", () -> prefs().getString("is_videocalling", "").equals("1"));
        queueRow.findViewById(R.id.bt_videoCall).performClick();
        waitFor("the call", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The call screen learns the patient through the spin_aspatient_id preference, which is
        // set to the queued patient's id.
        assertEquals(queued.getString("patient_id"), prefs().getString("spin_aspatient_id", ""));
    }
}
