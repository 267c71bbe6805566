package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.RescheduleActivity;
import in.bribevex.spiralsdoctor.activity.RevisitActivity;
import in.bribevex.spiralsdoctor.activity.home.NextAppointmentActivity;
import stubserver.StubServer;

public class BookingsTest extends TestSupport {

    /** The seeded clinic works every day, 00:00 to 23:59 in 15-minute slots. */
    static void clinicTimings() throws Exception {
        StubServer.store().insert("timings", "timing_id", new JSONObject().put("clinic_id", "1").put("doctor_id", "1")
                .put("working_days", "1,2,3,4,5,6,7").put("working_start_hours", "00:00").put("working_end_hours", "23:59")
                .put("duration_of_appointment", "15"));
    }

    /** A new patient and a booking for them at the seeded clinic, on a day and in a status. */
    static JSONObject booking(String name, LocalDate day, String status) throws Exception {
        JSONObject patient = StubServer.store().insert("patients", "id", new JSONObject()
                .put("first_name", name).put("last_name", "Kumar").put("mobile_number", "9000000001").put("email", "ravi@example.com")
                .put("gender", "M").put("age", "40").put("dob", "").put("patient_weight", "70").put("patient_height", "170"));
        return StubServer.store().insert("bookings", "booking_id", new JSONObject().put("doctor_id", "1").put("clinic_id", "1")
                .put("patient_id", patient.getString("id")).put("appointment_date", day.toString())
                .put("appointment_time", "10:00:00").put("token_no", "1").put("reason", "Fever").put("status", status)
                .put("payment_status", "1").put("fees", "500").put("discount", "0").put("invoice_id", "null"));
    }

    /** Taps the first slot offered and waits for its time to be shown. */
    static void chooseFirstSlot(Activity screen, RecyclerView slots) {
        waitFor("slots", () -> slots.getAdapter() != null && slots.getChildCount() > 0);
        ((TextView) slots.getChildAt(0).findViewById(R.id.value)).performClick();
        TextView chosen = screen.findViewById(R.id.tvDateTime);
        waitFor("slot time", () -> chosen.getText().length() > 0);
    }

    @Test
    public void nextAppointmentBooksTheConsultedPatientsReturn() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject visit = booking("Ravi", LocalDate.now(), "closed");
        Intent intent = new Intent().putExtra("name", "Ravi Kumar").putExtra("Patient_id", visit.getString("patient_id"))
                .putExtra("booking_id", visit.getString("booking_id")).putExtra("Mobile_no", "9000000001")
                .putExtra("Fees", "500").putExtra("Discount", "0").putExtra("Reason", "Fever").putExtra("Token_no", "1")
                .putExtra("ptemail", "ravi@example.com").putExtra("key", "2").putExtra("invoice_id", "");
        NextAppointmentActivity screen = Robolectric.buildActivity(NextAppointmentActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), NextAppointmentActivity.class)).setup().get();

        chooseFirstSlot(screen, screen.findViewById(R.id.rv_slotlisting));
        screen.findViewById(R.id.btn_revisit).performClick();

        waitFor("home screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("in.bribevex.spiralsdoctor.activity.MainActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<JSONObject> booked = StubServer.store().findAll("bookings", "status", "booked");
        assertEquals(1, booked.size());
        assertEquals(visit.getString("patient_id"), booked.get(0).getString("patient_id"));
        assertEquals("Fever", booked.get(0).getString("reason"));
        assertEquals(LocalDate.now().toString(), booked.get(0).getString("appointment_date"));
    }

    /** Opens a slot screen for the booking, as its row does, and books the first slot offered. */
    static <A extends Activity> A bookFirstSlot(Class<A> screen, JSONObject booking) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("name", "Ravi Kumar")
                .putExtra("booking_id", booking.getString("booking_id")).putExtra("Patient_id", booking.getString("patient_id"));
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        chooseFirstSlot(activity, activity.findViewById(R.id.rv_slotlisting));
        activity.findViewById(R.id.btn_revisit).performClick();
        waitFor("screen closed", activity::isFinishing);
        return activity;
    }

    @Test
    public void rescheduleMovesTheBookingToTheChosenDay() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject booking = booking("Ravi", LocalDate.now().plusDays(3), "booked");
        bookFirstSlot(RescheduleActivity.class, booking);
        assertEquals(LocalDate.now().toString(), booking.getString("appointment_date"));
        assertEquals("booked", booking.getString("status"));
    }

    @Test
    public void revisitClosesTheVisitAndBooksTheReturn() throws Exception {
        signedIn();
        clinicTimings();
        JSONObject visit = booking("Ravi", LocalDate.now(), "queue");
        bookFirstSlot(RevisitActivity.class, visit);
        assertEquals("closed", visit.getString("status"));
        List<JSONObject> booked = StubServer.store().findAll("bookings", "status", "booked");
        assertEquals(1, booked.size());
        assertEquals(visit.getString("patient_id"), booked.get(0).getString("patient_id"));
    }
}
