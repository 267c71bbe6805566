/*
 * Covers the clinic timing screens. The tests add a timing for the seeded doctor, keep picked
 * values across a recreate, refuse a form with no day or with hours outside the clinic's, and list
 * and then edit a stored timing. Forms are filled through inherited picker and tap helpers plus
 * the local helpers that tick day rows and set both dates. Each form loads its doctors
 * asynchronously, so every test waits for the doctor spinner before filling it. Each test ends by
 * reading the saved row back from the server's timings table.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.activity.EditTimingActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.ViewTimingActivity;
import stubserver.StubServer;

public class TimingsTest extends ClinicTestSupport {

    /** The add-timing screen of the seeded clinic, from the clinic list, loaded. */
    static AddTimingActivity addTiming() {
        AddTimingActivity form = next(clinicList(1).get(), AddTimingActivity.class, R.id.tv_AddTime);
        // One spinner entry means the seeded doctor has loaded and the form can be filled.
        waitFor("doctors", () -> ((Spinner) form.findViewById(R.id.sp_doctor)).getCount() == 1);
        return form;
    }

    static void tickDay(Activity form, int row) {
        ListView days = form.findViewById(R.id.sp_days);
        // Day rows exist only once the list has laid them out, so the test waits until the
        // requested index is present.
        waitFor("days", () -> days.getChildCount() > row);
        days.getChildAt(row).findViewById(R.id.cb_days).performClick();
    }

    static void pickDates(Activity form, LocalDate from, LocalDate to) {
        // LocalDate months run from 1 to 12, while the picker takes 0 to 11. For example, March 5
        // passes month 2.
        pickDate(form, R.id.input_s_date, from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickDate(form, R.id.input_e_date, to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
    }

    @Test
    public void aTimingIsAddedForADoctorAtTheClinic() {
        AddTimingActivity form = addTiming();
        // The header shows the clinic's 09:00 to 18:00 hours, which bound the start and end times
        // the form accepts.
        assertEquals("Rao Family Clinic (09:00 - 18:00) [Sunday]", ((TextView) form.findViewById(R.id.clinic_time)).getText().toString());
        ClinicsTest.text(form, R.id.input_title, "Mornings");
        tickDay(form, 0);
        tickDay(form, 2);
        // A start date one day ahead keeps the range in the future whatever day the test runs.
        LocalDate from = LocalDate.now().plusDays(1);
        pickDates(form, from, from.plusDays(30));
        pickTime(form, R.id.input_s_hour, 10, 0);
        pickTime(form, R.id.input_e_hour, 12, 0);
        tap(form, R.id.btn_add_timing);

        next(form, MainActivity.class);
        JSONObject timing = StubServer.store().find("timings", "title", "Mornings");
        assertEquals("1", timing.optString("doctor_id"));
        // Ticking rows 0 and 2 stores days 1 and 3. The listing test shows "1,3" as Monday,
        // Wednesday.
        assertEquals("1,3", timing.optString("working_days"));
        assertEquals("10:00", timing.optString("working_start_hours"));
        assertEquals("12:00", timing.optString("working_end_hours"));
        // This test never sets the appointment duration, so 15 is what the form sends when it is
        // left alone.
        assertEquals("15", timing.optString("duration_of_appointment"));
        // Dates are stored as dd/MM/yyyy text, so the expected value is formatted the same way.
        assertEquals(from.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), timing.optString("start_date"));
    }

    @Test
    public void datesAndHoursPickedBeforeTheScreenTurnsAreAdded() {
        // The controller is kept instead of the activity so the test can call recreate, as a
        // configuration change would.
        ActivityController<AddTimingActivity> screen = nextController(clinicList(1).get(), AddTimingActivity.class, R.id.tv_AddTime);
        waitFor("doctors", () -> ((Spinner) screen.get().findViewById(R.id.sp_doctor)).getCount() == 1);
        LocalDate from = LocalDate.now().plusDays(1);
        pickDates(screen.get(), from, from.plusDays(30));
        pickTime(screen.get(), R.id.input_s_hour, 10, 0);
        pickTime(screen.get(), R.id.input_e_hour, 12, 0);
        // The dates and hours picked before this point must come back in the rebuilt activity. The
        // title and day are entered only afterwards.
        screen.recreate();
        AddTimingActivity form = screen.get();
        // The rebuilt form loads its doctors again, so it has to be waited for a second time.
        waitFor("doctors again", () -> ((Spinner) form.findViewById(R.id.sp_doctor)).getCount() == 1);
        ClinicsTest.text(form, R.id.input_title, "Evenings");
        tickDay(form, 0);
        tap(form, R.id.btn_add_timing);

        next(form, MainActivity.class);
        JSONObject timing = StubServer.store().find("timings", "title", "Evenings");
        assertEquals(from.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), timing.optString("start_date"));
        assertEquals("10:00", timing.optString("working_start_hours"));
    }

    @Test
    public void aTimingIsRefusedWithoutADayOrOutsideTheClinicHours() {
        AddTimingActivity form = addTiming();
        tap(form, R.id.btn_add_timing);
        // With no day ticked, the form answers with this toast.
        assertEquals("Select at least one day.", toast());

        tickDay(form, 0);
        LocalDate from = LocalDate.now().plusDays(1);
        pickDates(form, from, from);
        // 08:00 is before the clinic's 09:00 opening, so the form shows the start-hours dialog and
        // no timing is stored for clinic 1.
        pickTime(form, R.id.input_s_hour, 8, 0);
        pickTime(form, R.id.input_e_hour, 12, 0);
        tap(form, R.id.btn_add_timing);
        assertEquals(form.getString(R.string.Your_selected_start_hours), dialogMessage());
        assertNull(StubServer.store().find("timings", "clinic_id", "1"));
    }

    @Test
    public void theClinicsTimingsAreListedAndOneIsEdited() throws Exception {
        LocalDate from = LocalDate.now().plusDays(1);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Seeds one timing straight into the store, with a 30-minute duration and working_shift 1,
        // which the list shows as Morning.
        StubServer.store().insert("timings", "timing_id", new JSONObject().put("clinic_id", "1").put("doctor_id", "1")
                .put("title", "Mornings").put("working_days", "1,3").put("start_date", from.format(day))
                .put("end_date", from.plusDays(30).format(day)).put("duration_of_appointment", "30")
                .put("working_start_hours", "10:00").put("working_end_hours", "12:00").put("working_shift", "1"));
        ActivityController<ViewTimingActivity> list = nextController(clinicList(1).get(), ViewTimingActivity.class, R.id.tv_viewTime);
        ListView timings = list.get().findViewById(R.id.list_viewTiming);
        // The list loads asynchronously, and one child view means the seeded timing is shown.
        waitFor("the timing", () -> timings.getChildCount() == 1);
        assertEquals("Dr. Asha Rao", rowText(timings, R.id.doctor_name));
        assertEquals("Monday, Wednesday", rowText(timings, R.id.work_days));
        assertEquals("30mins", rowText(timings, R.id.dur_appoint));
        assertEquals("Morning", rowText(timings, R.id.shift));

        timings.getChildAt(0).findViewById(R.id.edit).performClick();
        EditTimingActivity edit = next(list.get(), EditTimingActivity.class);
        // The end hour and the doctor spinner fill from separate loads, so the test waits for both
        // before changing anything.
        waitFor("the timing's details", () -> ((TextView) edit.findViewById(R.id.input_e_hour)).getText().length() > 0
                && ((Spinner) edit.findViewById(R.id.sp_doctor)).getCount() == 1);
        // Advances the main looper's clock by one second so that delayed posts on the edit screen
        // run before the new time is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pickTime(edit, R.id.input_e_hour, 12, 30);
        tap(edit, R.id.btn_update_timing);
        waitFor("saved", edit::isFinishing);
        JSONObject edited = StubServer.store().find("timings", "title", "Mornings");
        assertEquals("12:30", edited.optString("working_end_hours"));
        // The duration stays 30, so the update keeps the fields it did not change.
        assertEquals("30", edited.optString("duration_of_appointment"));

        // Pausing and resuming makes the list reload. A count of one shows the edit replaced the
        // row instead of adding a second one.
        list.pause().resume();
        waitFor("the change in the list", () -> "12:30".equals(rowText(timings, R.id.e_hour)));
        assertEquals(1, timings.getCount());
    }

    static String rowText(ListView list, int view) {
        // Reads only the first row, and returns null while the list is empty, so waitFor can poll
        // it before the list loads.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(view)).getText().toString();
    }

    static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
