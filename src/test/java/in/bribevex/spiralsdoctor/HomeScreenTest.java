package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import in.bribevex.spiralsdoctor.activity.MainActivity;

public class HomeScreenTest extends TestSupport {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheServersQueueTomorrowAndCounts() throws Exception {
        signedIn();
        BookingsTest.booking("Ravi", LocalDate.now(), "queue");
        BookingsTest.booking("Sita", LocalDate.now().plusDays(1), "booked");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView tomorrow = main.findViewById(R.id.home_tomorrow);
        RecyclerView clinics = main.findViewById(R.id.home_clinics);
        RecyclerView faces = main.findViewById(R.id.home_queue_faces);
        waitFor("lists", () -> tomorrow.getChildCount() == 1 && clinics.getChildCount() == 1 && faces.getChildCount() == 1);
        assertEquals("Sita Kumar", text(tomorrow.getChildAt(0), R.id.textname));
        assertEquals("Ravi Kumar", text(faces.getChildAt(0), R.id.text_today));
        assertEquals("Rao Family Clinic", text(clinics.getChildAt(0), R.id.ClinicName));
        assertEquals("3", text(clinics.getChildAt(0), R.id.AllAppointment));
        assertEquals("1", text(clinics.getChildAt(0), R.id.TodayAppointment));
        assertEquals(View.GONE, main.findViewById(R.id.home_tomorrow_empty).getVisibility());
        assertEquals("0", prefs().getString("is_videocalling", ""));
    }
}
