package in.bribevex.spiralsdoctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.data.BaseItem;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Lets the replies to what this test's screens sent land in this test: after the next test's
     * reset the server refuses their session, and a screen that logs out then would show its
     * message and clear the session in that test.
     */
    @After
    public void settle() {
        waitFor("the stand-in server to answer every request", () -> StubServer.quiet(300));
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds (a loaded machine is slow). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (latest toast: " + toastText()
                        + "; latest dialog: " + dialogText() + ")");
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

    /** Opens the home screen, clicks the drawer entry (or sub-entry) with this text; returns the intent it started. */
    public static Intent fromDrawer(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            drawer.expandGroup(g);
        }
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((BaseItem) drawer.getItemAtPosition(i)).getName().equals(name)) {
                drawer.performItemClick(null, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    /** The text of the latest toast (a ToastMessage's or a plain one), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast (a ToastMessage's or a plain one) with this text has been shown, whatever came after it. */
    public static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.text_text);
            if (custom != null && text.equals(custom.getText().toString())) {
                return true;
            }
        }
        return ShadowToast.showedToast(text);
    }

    /** The latest dialog's message (or its class), and whether it still shows. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return dialog == null ? "none" : (message != null ? message.getText() : dialog.getClass().getSimpleName())
                + (dialog.isShowing() ? " (showing)" : " (closed)");
    }

    /** Signs the seeded doctor in and opens the home screen. */
    public static MainActivity home() {
        signedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks the entry of the screen's toolbar menu with this title and opens the screen it starts. */
    public static Activity openFromMenu(Activity from, String title) {
        Toolbar toolbar = from.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            if (title.equals(toolbar.getMenu().getItem(i).getTitle().toString())) {
                from.onOptionsItemSelected(toolbar.getMenu().getItem(i));
                return next(from);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Opens, as the system would, the screen that the activity started last. */
    public static Activity next(Activity from) {
        waitFor("a screen to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Opens the screen an intent names. */
    public static Activity start(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of a list's shown rows, one string per row (its TextViews joined by " | "). */
    public static List<String> rows(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                s.append(s.length() == 0 ? "" : " | ").append(text);
            }
        }
        return s.toString();
    }
}
