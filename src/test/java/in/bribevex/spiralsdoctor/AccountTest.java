/*
 * Robolectric tests that drive the account screens against StubServer: sign-up with a texted code,
 * password reset, password change, and refusals. Each test clicks real buttons, then moves on
 * through next and casts the result to the expected activity, so an unexpected screen fails with a
 * ClassCastException. Later steps rely on server state changed earlier in the same test, such as a
 * new password or the newest outbox message. The helpers are shared, and ProfileTest's signIn is
 * reused.
 */
package in.bribevex.spiralsdoctor;

import static in.bribevex.spiralsdoctor.ProfileTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import in.bribevex.spiralsdoctor.activity.ChangePassActivity;
import in.bribevex.spiralsdoctor.activity.EditProfileActivity;
import in.bribevex.spiralsdoctor.activity.ForgotPassOTPActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.SetPassActivity;
import in.bribevex.spiralsdoctor.activity.login.ForgotSetPassActivity;
import in.bribevex.spiralsdoctor.activity.login.OTPActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.activity.login.SinguponeActivity;
import in.bribevex.spiralsdoctor.activity.video_record.VideoOtpSend;
import stubserver.StubServer;

public class AccountTest extends TestSupport {

    /**
     * Sets the whole text at once, not key by key. An id missing from the screen makes
     * findViewById return null, which throws here.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static SignInActivity signInScreen() {
        // Casting the result checks that the launched screen really is the sign-in screen.
        return (SignInActivity) start(new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
    }

    /** Opens Settings > Change Password from the home screen's drawer. */
    static ChangePassActivity changePassword() {
        // fromDrawer gets the entry's label text, not an id, and the result is cast to
        // ChangePassActivity.
        return (ChangePassActivity) start(fromDrawer(RuntimeEnvironment.getApplication().getString(R.string.Change_Password)));
    }

    /** The code in the last message the stand-in gateway sent. */
    static String sentCode() {
        // Takes the newest entry, so call this right after the step that sends a code. An empty
        // outbox throws IndexOutOfBoundsException.
        List<JSONObject> outbox = StubServer.store().table("outbox");
        String text = outbox.get(outbox.size() - 1).optString("text");
        // The code is the message's last six characters; a text ending "...482913" gives "482913",
        // and a text shorter than six throws.
        return text.substring(text.length() - 6);
    }

    /** Signs in; returns the screen it leads to, or null when the sign-in screen shows the server's refusal. */
    static Activity signInWith(String login, String password) {
        SignInActivity screen = signIn(login, password);
        // Waits until either a refusal AlertDialog or a started activity shows up. peek leaves the
        // started intent in place, so next can still use it.
        waitFor("reply", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog || shadowOf(screen).peekNextStartedActivity() != null);
        // No started screen means the dialog came first, so null is returned.
        return shadowOf(screen).peekNextStartedActivity() == null ? null : next(screen);
    }

    /** Sets a password on SetPassActivity (or ForgotSetPassActivity) and returns to sign-in. */
    static void setPassword(Activity screen, String password) {
        // Both boxes get the same value, so the screen's match check passes.
        type(screen, R.id.input_new_pass, password);
        type(screen, R.id.input_conf_pass, password);
        screen.findViewById(R.id.btn_set_pass).performClick();
        // Setting the password must lead back to sign-in; any other screen fails the assertion.
        assertTrue(next(screen) instanceof SignInActivity);
    }

    @Test
    public void aNewDoctorSignsUpVerifiesTheCodeSetsAPasswordAndSignsIn() {
        SignInActivity start = signInScreen();
        start.findViewById(R.id.text_signup).performClick();
        // The cast checks that the sign-up link opens SinguponeActivity.
        SinguponeActivity signUp = (SinguponeActivity) next(start);
        type(signUp, R.id.input_fname, "Kiran");
        type(signUp, R.id.input_lname, "Mehta");
        type(signUp, R.id.input_email, "kiran@clinic.example");
        type(signUp, R.id.input_mobile, "9123456780");
        signUp.findViewById(R.id.btn_signup).performClick();

        OTPActivity otp = (OTPActivity) next(signUp);
        // Read right after the screen change, while the newest outbox entry is the code for this
        // number.
        String code = sentCode();
        // Six single-character boxes filled left to right: code 482913 puts 4 in the first box and
        // 3 in the last.
        int[] boxes = {R.id.mobile_otp1, R.id.mobile_otp2, R.id.mobile_otp3, R.id.mobile_otp4, R.id.mobile_otp5, R.id.mobile_otp6};
        for (int i = 0; i < 6; i++) {
            type(otp, boxes[i], code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btn_otp).performClick();
        setPassword((SetPassActivity) next(otp), "kiran2026");

        // A new account's first sign-in must land on the profile editor, not the home screen.
        assertTrue(signInWith("kiran@clinic.example", "kiran2026") instanceof EditProfileActivity);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheOldOneNoLongerWorks() {
        SignInActivity start = signInScreen();
        start.findViewById(R.id.text_forgotpass).performClick();
        // The forgot-password link must open VideoOtpSend, which asks for the mobile number.
        VideoOtpSend forgot = (VideoOtpSend) next(start);
        type(forgot, R.id.et_mobilenumber, "9876543210");
        forgot.findViewById(R.id.btn_send_pass).performClick();

        ForgotPassOTPActivity check = (ForgotPassOTPActivity) next(forgot);
        // This screen takes the whole code in one field, unlike the six boxes of sign-up.
        type(check, R.id.editTextCode, sentCode());
        check.findViewById(R.id.btn_otp).performClick();
        setPassword((ForgotSetPassActivity) next(check), "fresh456");

        // After the reset the previous password must be refused (null), and the new one must reach
        // MainActivity.
        assertNull(signInWith("9876543210", "secret123"));
        assertTrue(signInWith("9876543210", "fresh456") instanceof MainActivity);
    }

    @Test
    public void aChangedPasswordWorksAndTheOldOneDoesNot() {
        // Signs in before opening the drawer, then changes secret123 to better789 with a matching
        // confirmation.
        signedIn();
        ChangePassActivity change = changePassword();
        type(change, R.id.input_old_pass, "secret123");
        type(change, R.id.input_new_pass, "better789");
        type(change, R.id.input_conf_pass, "better789");
        change.findViewById(R.id.btn_change_pass).performClick();
        // A successful change returns to the home screen.
        assertTrue(next(change) instanceof MainActivity);

        // Both passwords are tried against the server, so the change must have taken effect there
        // and not only on screen.
        assertNull(signInWith("doctor@clinic.example", "secret123"));
        assertTrue(signInWith("doctor@clinic.example", "better789") instanceof MainActivity);
    }

    @Test
    public void wrongCodesUnknownNumbersAndMismatchedPasswordsAreRefused() {
        SignInActivity start = signInScreen();
        start.findViewById(R.id.text_forgotpass).performClick();
        // A controller keeps a handle on this activity, which the test keeps typing into after
        // dismissing the dialog.
        ActivityController<VideoOtpSend> forgot = Robolectric.buildActivity(VideoOtpSend.class, shadowOf(start).getNextStartedActivity()).setup();
        // A number the server refuses, so the reply shows up as an AlertDialog instead of a new
        // screen.
        type(forgot.get(), R.id.et_mobilenumber, "9000000000");
        forgot.get().findViewById(R.id.btn_send_pass).performClick();
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // its OK starts the screen afresh (the dialog can't be passed otherwise)
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted, so its effects finish before the next
        // typing.
        ShadowLooper.idleMainLooper();

        type(forgot.get(), R.id.et_mobilenumber, "9876543210");
        forgot.get().findViewById(R.id.btn_send_pass).performClick();
        ForgotPassOTPActivity check = (ForgotPassOTPActivity) next(forgot.get());
        // Always differs from the sent code: 000000 unless that was the code, in which case
        // 111111.
        type(check, R.id.editTextCode, sentCode().equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.btn_otp).performClick();
        // The refusal text shows up as a toast, which is awaited because the reply comes back
        // asynchronously.
        waitFor("server's message", () -> toastShown("The code is not correct"));

        // Signs in afresh to test the change-password refusal.
        signedIn();
        ChangePassActivity change = changePassword();
        type(change, R.id.input_old_pass, "secret123");
        type(change, R.id.input_new_pass, "better789");
        // The confirmation differs from the new password in its last digit only.
        type(change, R.id.input_conf_pass, "better788");
        change.findViewById(R.id.btn_change_pass).performClick();
        // Checked right after the click with no wait, so the mismatch toast must appear
        // synchronously.
        assertEquals(change.getString(R.string.Password_do_not_match), toastText());
    }
}
