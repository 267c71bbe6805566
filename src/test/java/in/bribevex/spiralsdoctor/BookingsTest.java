/*
 * Runs the app's booking flows end to end under Robolectric against the in-process stub server.
 * Each test signs in, seeds rows through StubServer.store(), drives the home screen and the
 * screens it starts with taps and typed text, and then reads the store to check what the app sent.
 * The static helpers seed clinic timings and bookings, wait for slot lists, pick a calendar day
 * through the calendar's own listener and choose the first free slot. Slots load only once timings
 * exist, so clinicTimings must run before any slot screen opens. Waits go through waitFor because
 * the screens answer asynchronously.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import stubserver.StubServer;

public class BookingsTest extends TestSupport {

    /** The seeded clinic works every day, 00:00 to 23:59 in 15-minute slots. */
    static void clinicTimings() throws Exception {
        // Working days 1 to 7 with a 00:00 start make the first slot of any day midnight. It is
        // shown as "12:00 AM" and stored as "00:00:00", which is what the slot waits and asserts
        // below look for.
        StubServer.store().insert("timings", "timing_id", new JSONObject().put("clinic_id", "1").put("doctor_id", "1")
                .put("working_days", "1,2,3,4,5,6,7").put("working_start_hours", "00:00").put("working_end_hours", "23:59")
                .put("duration_of_appointment", "15"));
    }

    /** A new patient and a booking for them at the seeded clinic, on a day and in a status. */
    static JSONObject booking(String name, LocalDate day, String status) throws Exception {
        // Each call inserts a fresh patient row, so two calls give two patients. The mobile number
        // here is the one later walk-in tests type to find this patient again.
        JSONObject patient = StubServer.store().insert("patients", "id", new JSONObject()
                .put("first_name", name).put("last_name", "Kumar").put("mobile_number", "9000000001").put("email", "ravi@example.com")
                .put("gender", "M").put("age", "40").put("dob", "").put("patient_weight", "70").put("patient_height", "170"));
        // The booking points at the patient by the id the store gave it. Status picks which home
        // list shows it, for example "queue" for the queue list and "booked" for today's bookings.
        return StubServer.store().insert("bookings", "booking_id", new JSONObject().put("doctor_id", "1").put("clinic_id", "1")
                .put("patient_id", patient.getString("id")).put("appointment_date", day.toString())
                .put("appointment_time", "10:00:00").put("token_no", "1").put("reason", "Fever").put("status", status)
                .put("payment_status", "1").put("fees", "500").put("discount", "0").put("invoice_id", "null"));
    }

    /** Taps the first slot a user can tap (taken ones are disabled) and waits for its time to be shown. */
    static void chooseFirstSlot(Activity screen, RecyclerView slots) {
        // Slots arrive from the server after the screen starts, so the click waits until the
        // adapter is set and at least one row is laid out.
        waitFor("slots", () -> slots.getAdapter() != null && slots.getChildCount() > 0);
        firstFreeSlot(slots).performClick();
        TextView chosen = screen.findViewById(R.id.tvDateTime);
        // The chosen time shows in tvDateTime only after the click is handled, so an empty label
        // means the choice has not registered yet.
        waitFor("slot time", () -> chosen.getText().length() > 0);
    }

    /** The first enabled slot shown, or null. */
    static View firstFreeSlot(RecyclerView slots) {
        for (int i = 0; i < slots.getChildCount(); i++) {
            // Each grid row wraps its tappable slot in the view with id value; disabled ones are
            // slots already taken.
            View slot = slots.getChildAt(i).findViewById(R.id.value);
            if (slot.isEnabled()) {
                return slot;
            }
        }
        return null;
    }

    /** Waits for a slot screen's reply for today: a slot shown, or the label (this id) that there is none. */
    static void todaysSlots(Activity screen, RecyclerView slots, int none) {
        // Either outcome ends the wait, so callers must check for a free slot themselves. The none
        // id differs per screen: tv_noslot on the revisit grid, tv_list on the booking grid.
        waitFor("today's slots", () -> slots.getChildCount() > 0 || screen.findViewById(none).getVisibility() == View.VISIBLE);
    }

    /**
     * Waits for today's slots; where none is free (past ones aren't offered, so after the day's
     * last slot), picks tomorrow. Returns the day whose slots are shown.
     */
    static LocalDate dayWithAFreeSlot(Activity screen, RecyclerView slots) throws Exception {
        todaysSlots(screen, slots, R.id.tv_noslot);
        // A run late in the day finds every remaining slot already past, so the test moves on to
        // tomorrow, which has its full list from midnight.
        if (firstFreeSlot(slots) != null) {
            return LocalDate.now();
        }
        pickDay(screen, LocalDate.now().plusDays(1));
        // A first row reading "12:00 AM" tells tomorrow's list apart from today's, whose earliest
        // offered slot is later than midnight once the day has started.
        waitFor("tomorrow's slots", () -> slots.getChildCount() > 0 && text(slots.getChildAt(0), R.id.value).equals("12:00 AM"));
        return LocalDate.now().plusDays(1);
    }

    /** The first row of one of the home screen's lists. */
    static View firstRow(MainActivity main, int list) {
        RecyclerView rows = main.findViewById(list);
        // Home lists fill from server replies, so the first row is taken only once one is laid
        // out.
        waitFor("a row", () -> rows.getChildCount() > 0);
        return rows.getChildAt(0);
    }

    @Test
    public void nextAppointmentFromAConsultedRowBooksTheReturn() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject visit = booking("Ravi", LocalDate.now(), "closed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The next-appointment action sits on each consulted row; the seeded closed visit is the
        // only one, so it is row 0.
        firstRow(main, R.id.home_consulted).findViewById(R.id.tv_nextappointment).performClick();
        Activity screen = next(main);
        LocalDate day = dayWithAFreeSlot(screen, screen.findViewById(R.id.rv_slotlisting));
        chooseFirstSlot(screen, screen.findViewById(R.id.rv_slotlisting));
        screen.findViewById(R.id.btn_revisit).performClick();

        // Peek does not consume the started intent, so the wait leaves it for
        // getNextStartedActivity on the next line.
        waitFor("home screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The seeded visit is closed, so the only booked row can be the one this flow made. Its
        // patient, reason and chosen day must carry over from the visit.
        List<JSONObject> booked = StubServer.store().findAll("bookings", "status", "booked");
        assertEquals(1, booked.size());
        assertEquals(visit.getString("patient_id"), booked.get(0).getString("patient_id"));
        assertEquals("Fever", booked.get(0).getString("reason"));
        assertEquals(day.toString(), booked.get(0).getString("appointment_date"));
    }

    /** The first row of the home screen's bookings of today. */
    static View bookingRow(MainActivity main) {
        RecyclerView bookings = main.findViewById(R.id.home_bookings);
        // Exactly one row is expected because each test that calls this seeds one booked visit for
        // today.
        waitFor("today's bookings", () -> bookings.getChildCount() == 1);
        return bookings.getChildAt(0);
    }

    @Test
    public void rescheduleFromABookingRowMovesItToTheChosenDay() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject booking = booking("Ravi", LocalDate.now(), "booked");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bookingRow(main).findViewById(R.id.bt_reschedule).performClick();
        Activity screen = next(main);
        RecyclerView grid = screen.findViewById(R.id.rv_slotlisting);
        todaysSlots(screen, grid, R.id.tv_noslot);
        // Tomorrow is picked even if today has free slots, so the asserted date is always the next
        // day.
        pickDay(screen, LocalDate.now().plusDays(1));
        waitFor("tomorrow's slots", () -> ((TextView) grid.getChildAt(0).findViewById(R.id.value)).getText().toString().equals("12:00 AM"));
        chooseFirstSlot(screen, grid);
        screen.findViewById(R.id.btn_revisit).performClick();
        waitFor("rescheduled", screen::isFinishing);
        // booking is the object the store returned at insert, read again after the screen saves,
        // so the check expects that object to be the store's own row.
        assertEquals(LocalDate.now().plusDays(1).toString(), booking.getString("appointment_date"));
        // The first slot tomorrow is midnight, so the moved booking's time is stored as 00:00:00.
        assertEquals("00:00:00", booking.getString("appointment_time"));
    }

    @Test
    public void closingAQueuedVisitClosesItAndBooksTheReturn() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject visit = booking("Ravi", LocalDate.now(), "queue");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        firstRow(main, R.id.home_queue).findViewById(R.id.tv_closed).performClick();
        Activity screen = next(main);
        dayWithAFreeSlot(screen, screen.findViewById(R.id.rv_slotlisting));
        chooseFirstSlot(screen, screen.findViewById(R.id.rv_slotlisting));
        screen.findViewById(R.id.btn_revisit).performClick();
        waitFor("revisit booked", screen::isFinishing);
        // Closing from the queue both changes the visit to closed and adds one new booked row for
        // the same patient.
        assertEquals("closed", visit.getString("status"));
        List<JSONObject> booked = StubServer.store().findAll("bookings", "status", "booked");
        assertEquals(1, booked.size());
        assertEquals(visit.getString("patient_id"), booked.get(0).getString("patient_id"));
    }

    @Test
    public void searchByPhoneFindsThePatientsPastPrescriptions() throws Exception {
        signedIn();
        // The reason is changed on the returned row after insert. The search rows read later come
        // from the store.
        booking("Lata", LocalDate.now(), "closed").put("reason", "Headache");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_search).performClick();
        Activity search = next(main);
        RecyclerView found = search.findViewById(R.id.search_recyler);
        // Before any search the list shows every past visit: the one seeded here and one already
        // in the store.
        waitFor("every past visit", () -> found.getChildCount() == 2);

        // The phone option is chosen before typing so the keyword is searched as a mobile number.
        search.findViewById(R.id.radiophone).performClick();
        type(search, R.id.search_keywordPrescription, "9876500011");
        search.findViewById(R.id.btn_prescrptionSearch).performClick();
        waitFor("the seeded patient's visit", () -> found.getChildCount() == 1);
        // Row texts are joined with " | "; the trailing Print label is stripped so only name,
        // reason and date are compared.
        assertEquals("Ravi Kumar | Fever and cough | 02/11/2026", rows(found).get(0).replace(" | Print", ""));

        // A number with no visits must empty the list and show the no-prescription label instead.
        type(search, R.id.search_keywordPrescription, "9000000009");
        search.findViewById(R.id.btn_prescrptionSearch).performClick();
        waitFor("no prescription", () -> search.findViewById(R.id.tv_prscription).getVisibility() == View.VISIBLE);
        assertEquals(0, found.getChildCount());
    }

    static String text(View row, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens today's booking form from the home screen and types the phone; waits for the next token. */
    static Activity walkInForm(MainActivity main, String phone) {
        main.findViewById(R.id.home_new_booking).performClick();
        Activity form = next(main);
        type(form, R.id.Et_phone, phone);
        // The form looks up today's next token from the server after it opens, so an empty token
        // field means the form is not ready.
        waitFor("token", () -> ((TextView) form.findViewById(R.id.Et_Token)).getText().length() > 0);
        return form;
    }

    @Test
    public void walkInJoinsTodaysQueueAndTheNextOneFindsTheStoredPatient() throws Exception {
        signedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        Activity form = walkInForm(main, "9000000002");
        form.findViewById(R.id.btn_Save).performClick();
        // With no name typed, save only shows this toast, and the form stays open for the rest of
        // the test.
        assertEquals(form.getString(R.string.Enter_patient_name), toastText());

        type(form, R.id.Et_name, "Meena Das");
        type(form, R.id.Et_age, "30");
        form.findViewById(R.id.bt_female).performClick();
        type(form, R.id.Et_Complaint, "Cough");
        // an earlier prescription, as a PDF the document picker gives
        File pdf = File.createTempFile("old", ".pdf");
        // The file starts with a PDF header, and its bytes are later compared with what the store
        // received.
        Files.write(pdf.toPath(), "%PDF-1.4 old prescription".getBytes(StandardCharsets.UTF_8));
        // Granted beforehand so reading the picked file does not wait on a runtime permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        type(form, R.id.Et_RecName, "Old prescription");
        // Opens the attach dialog. Its item at position 1 then starts an activity for a result,
        // which is answered with the PDF's file uri as a document picker would.
        form.findViewById(R.id.Imageaddd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        form.findViewById(R.id.btn_Save).performClick();
        // Save finishes the form only after the booking and the document upload have gone through.
        waitFor("booked", form::isFinishing);
        JSONObject first = StubServer.store().find("bookings", "reason", "Cough");
        assertEquals("queue", first.getString("status"));
        // The first walk-in of the day, joining an empty queue, gets token 1.
        assertEquals("1", first.getString("token_no"));
        JSONObject patient = StubServer.store().find("patients", "id", first.getString("patient_id"));
        assertEquals("Meena", patient.getString("first_name"));
        assertEquals("F", patient.getString("gender"));
        JSONObject document = StubServer.store().find("documents", "booking_id", first.getString("booking_id"));
        // The upload is tied to the new booking and keeps the name typed into Et_RecName, with the
        // pdf extension.
        assertEquals("prescription | Old prescription | pdf", document.getString("doctype") + " | " + document.getString("name")
                + " | " + document.getString("extension"));
        // The url on the document row leads to the uploaded bytes in the store, which must equal
        // what was written.
        assertEquals("%PDF-1.4 old prescription", new String(StubServer.store().file(document.getString("url")).bytes, StandardCharsets.UTF_8));

        Activity again = walkInForm(main, "9000000002");
        // The same phone on the same day yields token 2, since token 1 is taken.
        assertEquals("2", ((TextView) again.findViewById(R.id.Et_Token)).getText().toString());
        Spinner patients = again.findViewById(R.id.spinnerotherpatient);
        // A stored number shows the spinner of that number's patients.
        assertEquals(View.VISIBLE, again.findViewById(R.id.liearlayoutspinner).getVisibility());
        // Selecting position 1 is expected to fill the form with the stored patient's details,
        // checked here by the first name.
        patients.setSelection(1);
        waitFor("stored details", () -> ((TextView) again.findViewById(R.id.Et_name)).getText().toString().equals("Meena"));
        type(again, R.id.Et_Complaint, "Fever");
        again.findViewById(R.id.bt_paid).performClick();
        again.findViewById(R.id.btn_Save).performClick();
        waitFor("booked again", again::isFinishing);
        JSONObject second = StubServer.store().find("bookings", "reason", "Fever");
        // Picking the stored patient reuses their id rather than inserting a new patient.
        assertEquals(first.getString("patient_id"), second.getString("patient_id"));
        // paid: the visit's invoice is made at once
        assertEquals("2", second.getString("payment_status"));
        assertEquals(second.getString("invoice_id"), StubServer.store().find("invoices", "id", second.getString("invoice_id")).getString("id"));

        // Pausing and resuming the home screen makes it fetch its lists again, so both new queue
        // rows show up.
        home.pause().resume();
        RecyclerView queue = main.findViewById(R.id.home_queue);
        waitFor("queue", () -> queue.getChildCount() == 2);
        // The second walk-in is the second queue row, with token 2.
        assertEquals("Token No. 2", text(queue.getChildAt(1), R.id.tv_Token));
    }

    @Test
    public void aNewNumberAfterAStoredPatientIsBookedForANewPatient() throws Exception {
        signedIn();
        // Yesterday's closed visit gives the phone a stored patient without adding a row to
        // today's lists.
        JSONObject earlier = booking("Ravi", LocalDate.now().minusDays(1), "closed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity form = walkInForm(main, "9000000001");
        ((Spinner) form.findViewById(R.id.spinnerotherpatient)).setSelection(1);
        // The stored patient's details fill the form before the number is changed, so the test
        // covers a form still carrying an earlier choice.
        waitFor("stored details", () -> ((TextView) form.findViewById(R.id.Et_name)).getText().toString().equals("Ravi"));
        // The number is typed in two steps, a nine-digit prefix and then the full new number, so
        // the form sees a number with no stored patient.
        type(form, R.id.Et_phone, "900000000");
        type(form, R.id.Et_phone, "9000000005");
        // Waits until the stub server has had no traffic for the given span, so the reply for the
        // new number arrives before the name is typed over.
        waitFor("the new number's reply", () -> StubServer.quiet(300));
        type(form, R.id.Et_name, "Sita Iyer");
        type(form, R.id.Et_age, "25");
        form.findViewById(R.id.bt_female).performClick();
        type(form, R.id.Et_Complaint, "Headache");
        form.findViewById(R.id.btn_Save).performClick();
        waitFor("booked", form::isFinishing);
        JSONObject booked = StubServer.store().find("bookings", "reason", "Headache");
        // The booking must point at a new patient with the typed name.
        assertEquals("Sita", StubServer.store().find("patients", "id", booked.getString("patient_id")).getString("first_name"));
        // The stored patient keeps their name, so the new details were not written over them.
        assertEquals("Ravi", StubServer.store().find("patients", "id", earlier.getString("patient_id")).getString("first_name"));
    }

    @Test
    public void aSlotChosenOnOneDayIsDroppedWhenAnotherDayIsPicked() throws Exception {
        signedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Timings are seeded after the home screen is up but before the slot screen opens, which
        // is when slots are fetched.
        clinicTimings();
        Activity screen = tomorrowsSlots(main);
        chooseFirstSlot(screen, screen.findViewById(R.id.recylerviewtimeslot));
        pickDay(screen, LocalDate.now().plusDays(2));
        // Picking another day must clear the shown date and time of the earlier choice.
        assertEquals("", ((TextView) screen.findViewById(R.id.tvDateTime)).getText().toString());
    }

    /** Picks a day on a slot screen's calendar, as a tap on it does. */
    static void pickDay(Activity screen, LocalDate day) throws Exception {
        // mDelegate and mOnDateChangeListener are CalendarView's internal fields. Reading them
        // gives the listener the screen registered, so the call below runs the screen's own
        // day-change code.
        Object delegate = field(screen.findViewById(R.id.simpleCalendarView), "mDelegate");
        CalendarView.OnDateChangeListener listener = (CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener");
        // The listener takes a zero-based month, so March, whose getMonthValue is 3, is passed as
        // 2.
        listener.onSelectedDayChange(screen.findViewById(R.id.simpleCalendarView), day.getYear(), day.getMonthValue() - 1,
                day.getDayOfMonth());
    }

    /** A field of the object or of a class it extends. */
    static Object field(Object owner, String name) throws Exception {
        // Starts at the object's own class and climbs through superclasses, because a field may be
        // declared on a class the runtime type extends. setAccessible lets private fields be read.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(owner);
                }
            }
        }
    }

    /** Opens the slot booking from the home screen, on tomorrow's slots. */
    static Activity tomorrowsSlots(MainActivity main) throws Exception {
        main.findViewById(R.id.home_book_slot).performClick();
        Activity screen = next(main);
        RecyclerView grid = screen.findViewById(R.id.recylerviewtimeslot);
        // tv_list is this booking screen's no-slot label, in place of tv_noslot on the revisit
        // screen.
        todaysSlots(screen, grid, R.id.tv_list);
        pickDay(screen, LocalDate.now().plusDays(1));
        waitFor("tomorrow's slots", () -> grid.getChildCount() > 0
                && ((TextView) grid.getChildAt(0).findViewById(R.id.value)).getText().toString().equals("12:00 AM"));
        return screen;
    }

    @Test
    public void slotBookedForTomorrowIsInTomorrowsListAndNoLongerOffered() throws Exception {
        signedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        clinicTimings();
        Activity screen = tomorrowsSlots(main);
        chooseFirstSlot(screen, screen.findViewById(R.id.recylerviewtimeslot));
        type(screen, R.id.Et_phonenumber, "9000000003");
        // The name prompt becomes visible once the server finds no patient for the number, so the
        // new patient's details can be typed.
        waitFor("no stored patient", () -> screen.findViewById(R.id.tv_patient_name).getVisibility() == View.VISIBLE);
        type(screen, R.id.Et_name, "Arun Rao");
        screen.findViewById(R.id.bt_age).performClick();
        type(screen, R.id.Et_age, "52");
        screen.findViewById(R.id.bt_male).performClick();
        type(screen, R.id.Et_Complaint, "Back pain");
        screen.findViewById(R.id.btn_booking_appointment).performClick();
        waitFor("booked", screen::isFinishing);

        home.pause().resume();
        RecyclerView tomorrow = main.findViewById(R.id.home_tomorrow);
        // Rows join their texts with " | "; the new patient's row must lead with the name and the
        // midnight slot.
        waitFor("tomorrow's list", () -> rows(tomorrow).size() == 1 && rows(tomorrow).get(0).startsWith("Arun Rao | 00:00:00"));
        Activity again = tomorrowsSlots(main);
        // Tomorrow's first slot, midnight, is the one just booked, so it must now be disabled.
        assertEquals(false, ((RecyclerView) again.findViewById(R.id.recylerviewtimeslot)).getChildAt(0)
                .findViewById(R.id.value).isEnabled());
    }

    @Test
    public void checkInFromABookingRowMovesThePatientIntoTodaysQueue() throws Exception {
        signedIn();
        JSONObject booking = booking("Ravi", LocalDate.now(), "booked");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        bookingRow(main).findViewById(R.id.ll_movetoclinic).performClick();
        Activity form = next(main);
        // The seeded patient's age, 40, appears once the form has loaded the booking's stored
        // details.
        waitFor("stored details", () -> ((TextView) form.findViewById(R.id.Et_age)).getText().toString().equals("40"));
        type(form, R.id.Et_waight, "72");
        form.findViewById(R.id.btn_Save).performClick();
        waitFor("home again", () -> shadowOf(form).peekNextStartedActivity() != null);
        // Check-in changes the booking to queue and saves the weight typed on the form, 72 in
        // place of the seeded 70.
        assertEquals("queue", booking.getString("status"));
        assertEquals("72", StubServer.store().find("patients", "id", booking.getString("patient_id")).getString("patient_weight"));
    }
}
