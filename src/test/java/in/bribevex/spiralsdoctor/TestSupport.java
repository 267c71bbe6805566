package in.bribevex.spiralsdoctor;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the screen tests: starts the stand-in server (fresh data for each test) and waits for
 * replies, which arrive on Volley's threads and are handed to the main looper. Conscrypt is off:
 * the JDK's TLS, which talks to the stand-in, does not work with it installed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class TestSupport {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.store().reset();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's main prefs file. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
    }

    /** Stores the session that sign-in writes for the seeded doctor, with a key the server knows. */
    public static void signedIn() {
        String key = StubServer.store().newSession("1");
        prefs().edit()
                .putString("user_type_id", "1")
                .putString("user_id", "1")
                .putString("auth_key", key)
                .putString("clinic_id", "1")
                .putString("clinic_name", StubServer.store().find("clinics", "clinic_id", "1").optString("clinic_name"))
                .putString("Fees", "500")
                .putString("discount", "0.0")
                .putString("is_verified", "1")
                .putString("temp_user", "0")
                .commit();
    }
}
