/*
 * Drives the sign-in screen against the stub server. signIn types a login id and password into a
 * fresh activity and clicks the sign-in button, and nextScreen runs the main looper until another
 * screen has started. The tests check which screen opens, the session values written to the app's
 * prefs, the server's refusal dialog, and the field checks that end in a toast or a field error.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import stubserver.StubServer;

public class SignInTest extends TestSupport {

    /**
     * The activity itself is returned so a test can read field errors after the click. A reply to
     * the click lands only once the main looper runs.
     */
    private SignInActivity signIn(String loginId, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginid)).setText(loginId);
        ((EditText) activity.findViewById(R.id.pass)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
        return activity;
    }

    private static Intent nextScreen(SignInActivity activity) {
        // peek leaves the started intent in place so that get can take it. waitFor fails after
        // thirty seconds if no screen starts.
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void thePhoneNumberAndPasswordOpenTheHomeScreenWithTheSession() {
        Intent next = nextScreen(signIn("9876543210", "secret123"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs().getString("user_id", null));
        assertEquals("1", prefs().getString("clinic_id", null));
        assertEquals("Rao Family Clinic", prefs().getString("clinic_name", null));
        // The stored auth_key must be a session the stub server knows, not just any non-empty
        // text.
        assertNotNull(StubServer.store().userFor(prefs().getString("auth_key", "")));
        assertEquals("1", next.getStringExtra("CID"));
        // "remember me" was not ticked, so the password is not kept for the form
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("SignInActivity", 0).getString("Password", ""));
    }

    @Test
    public void theEmailAddressSignsInToo() {
        Intent next = nextScreen(signIn("Doctor@Clinic.example", "secret123"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(StubServer.store().userFor(prefs().getString("auth_key", "")));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        signIn("9876543210", "wrong");

        // The reply comes back asynchronously, so the dialog is polled for instead of being read
        // right after the click.
        waitFor("the server's message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid username or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused sign-in writes no auth_key.
        assertEquals(null, prefs().getString("auth_key", null));
    }

    @Test
    public void theLoginIdIsCheckedBeforeAnythingIsSent() {
        // An empty id shows a toast, while a five-digit number or an email without a domain sets
        // an error on the login field itself.
        signIn("", "secret123");
        assertEquals("Please enter email or phone no", toastText());

        SignInActivity shortNumber = signIn("98765", "secret123");
        assertEquals("Not Valid Number", ((EditText) shortNumber.findViewById(R.id.loginid)).getError().toString());

        SignInActivity badEmail = signIn("doctor@", "secret123");
        assertEquals("invalid Email address", ((EditText) badEmail.findViewById(R.id.loginid)).getError().toString());
    }
}
