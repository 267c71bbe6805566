/*
 * Exercises the doctor's profile screens against a stub server whose stored doctor record is
 * changed in place through Store before a screen opens. Each test signs in and waits until the
 * profile tabs or the editor form are filled before acting. It then checks both the refreshed
 * screens and the server's stored record.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import in.bribevex.spiralsdoctor.activity.EditProfileActivity;
import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.ProfileActivity;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.custom.CropImageActivity;
import stubserver.Store;
import stubserver.StubServer;

public class ProfileTest extends TestSupport {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens Doctor > View Profile from the home screen's drawer. */
    static ProfileActivity openProfile() {
        return tabsLoaded((ProfileActivity) start(fromDrawer(RuntimeEnvironment.getApplication().getString(R.string.View_Profile))));
    }

    /** Waits until each of the five tabs, which ask the server one by one, shows its reply. */
    static ProfileActivity tabsLoaded(ProfileActivity profile) {
        // Every one of the five views must hold non-empty text, so any tab whose reply is still
        // pending keeps the wait going.
        waitFor("profile tabs", () -> IntStream.of(R.id.tv_dname, R.id.tv_email, R.id.ug_degree, R.id.address, R.id.speciality)
                .allMatch(id -> text(profile, id).length() > 0));
        return profile;
    }

    /** Opens the editor from the profile. */
    static EditProfileActivity openEditor(ProfileActivity profile) {
        profile.findViewById(R.id.btn_edit_profile).performClick();
        return loaded((EditProfileActivity) next(profile));
    }

    /** Waits until the editor holds the profile and the practice types. */
    static EditProfileActivity loaded(EditProfileActivity edit) {
        // A non-null spinner adapter marks that the practice types have arrived; waiting on the
        // name alone could let a test save before that list is filled.
        waitFor("form", () -> text(edit, R.id.input_dname).length() > 0
                && ((Spinner) edit.findViewById(R.id.input_practice_type)).getAdapter() != null);
        return edit;
    }

    @Test
    public void profileTabsShowTheDoctorAndAnEditShowsInTheTabsAndAtHome() throws Exception {
        signedIn();
        // Set before the profile opens so the tabs and editor read it; the later check that it is
        // still 2 shows the editor kept this selection.
        Store.put(StubServer.store().find("doctors", "id", "1"), "practice_type_id", "2"); // not the list's first entry
        ProfileActivity profile = openProfile();
        assertEquals("Dr. Asha Rao", text(profile, R.id.tv_dname));
        assertEquals("Female", text(profile, R.id.tv_gender));
        assertEquals("doctor@clinic.example", text(profile, R.id.tv_email));
        assertEquals("MBBS", text(profile, R.id.ug_degree));
        assertEquals("Rao Family Clinic, 12 Main Road", text(profile, R.id.address));
        assertEquals("General Physician", text(profile, R.id.speciality));
        assertEquals("Hospital", text(profile, R.id.practice_type));

        EditProfileActivity edit = openEditor(profile);
        ((EditText) edit.findViewById(R.id.input_dname)).setText("Dr. Asha R. Rao");
        ((EditText) edit.findViewById(R.id.input_pg_deg)).setText("DM Cardiology");
        ((EditText) edit.findViewById(R.id.input_streetadd)).setText("40 Park Road, Indiranagar");
        edit.findViewById(R.id.radio_others).performClick();
        edit.findViewById(R.id.btn_update).performClick();

        ProfileActivity after = tabsLoaded((ProfileActivity) next(edit));
        assertEquals("Dr. Asha R. Rao", text(after, R.id.tv_dname));
        assertEquals("Other", text(after, R.id.tv_gender));
        assertEquals("DM Cardiology", text(after, R.id.pg_degree));
        assertEquals("40 Park Road, Indiranagar", text(after, R.id.tv_address));
        assertEquals("Hospital", text(after, R.id.practice_type));
        // The stub store is read directly, so these assertions cover what the save sent, not only
        // what the screen shows.
        JSONObject stored = StubServer.store().find("doctors", "id", "1");
        assertEquals("40 Park Road, Indiranagar", stored.getString("doctor_address"));
        assertEquals("2", stored.getString("practice_type_id"));

        // A new home screen is built to check that it picks up the edited name, and the saved
        // preferences are checked for the values asserted below.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("doctor's name", () -> text(home, R.id.doctor_name).equals("Dr. Asha R. Rao"));
        assertEquals("Asha", prefs().getString("first_name", ""));
        assertEquals("9876543210", prefs().getString("doctor_mobile", ""));
    }

    @Test
    public void requiredFieldsAreRefusedWithTheirMessages() {
        signedIn();
        EditProfileActivity edit = openEditor(openProfile());
        ((EditText) edit.findViewById(R.id.input_dname)).setText("");
        edit.findViewById(R.id.btn_update).performClick();
        // The latest toast is read right after the click with no wait, so the refusal must be
        // shown while the click is handled.
        assertEquals(edit.getString(R.string.Enter_display_name), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.input_dname)).setText("Dr. Asha Rao");
        ((EditText) edit.findViewById(R.id.input_contact)).setText("98765");
        // With a name present, the five-digit contact number is the next check expected to fail.
        edit.findViewById(R.id.btn_update).performClick();
        assertEquals(edit.getString(R.string.Enter_valid_contact), ShadowToast.getTextOfLatestToast());
        // No started activity means the refused form never left the editor.
        assertNull(shadowOf(edit).peekNextStartedActivity());
    }

    /**
     * Whether the photo the screen shows is (near) red at its centre; the crop is a JPEG. Picasso
     * hands its results over on a 200 ms timer, so the clock is let run first.
     */
    static boolean showsRed(Activity screen) {
        // Each call advances the main looper clock by 100 ms, so a condition polled at least twice
        // lets a 200 ms timer fire.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ImageView photo = screen.findViewById(R.id.edit_profile_main);
        // Before the photo arrives the view may hold no drawable or a non-bitmap one, which counts
        // as not red yet.
        if (!(photo.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Thresholds rather than exact equality allow for JPEG colour drift from pure red, which
        // is 255, 0, 0.
        return Color.red(centre) > 200 && Color.green(centre) < 50 && Color.blue(centre) < 50;
    }

    /**
     * Native graphics mode makes bitmap encoding, decoding and pixel reads real, which the red
     * checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewPhotoIsCroppedUploadedAndShown() throws Exception {
        signedIn();
        ProfileActivity profile = openProfile();
        EditProfileActivity edit = openEditor(profile);
        // An 80 by 60 solid red PNG in the cache directory serves as the picture the picker
        // returns.
        File picture = new File(edit.getCacheDir(), "face.png");
        Bitmap red = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Tapping the photo starts the crop screen; that intent is kept so the crop's result can
        // later be delivered to the editor as the reply to that same request.
        edit.findViewById(R.id.edit_profile).performClick();
        Intent cropping = shadowOf(edit).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        // The crop screen itself starts a further activity, which is answered here with the file's
        // Uri as if a picture had been chosen.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The crop's result code and data are handed back to the editor, completing the chain from
        // picker to crop to editor.
        shadowOf(edit).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor("preview", () -> showsRed(edit));

        JSONObject doctor = StubServer.store().find("doctors", "id", "1");
        // The stored record gains a non-empty profile_image once the upload reaches the stub
        // server.
        waitFor("upload", () -> !doctor.optString("profile_image").isEmpty());
        // A fresh editor is built so the photo it shows comes from the server rather than the
        // local preview.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(edit, EditProfileActivity.class).putExtra("KEY", "3")).setup().get();
        waitFor("served photo", () -> showsRed(again));
    }

    /** Signs in on the launcher screen as the seeded doctor. */
    static SignInActivity signIn(String login, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.loginid)).setText(login);
        ((EditText) signIn.findViewById(R.id.pass)).setText(password);
        signIn.findViewById(R.id.btn_signin).performClick();
        return signIn;
    }

    @Test
    public void anUnverifiedDoctorSigningInFillsTheProfileFormAndIsSignedOut() throws Exception {
        // Marking the record unverified before sign-in sends the doctor to the profile form
        // instead of home.
        Store.put(StubServer.store().find("doctors", "id", "1"), "is_verified", "0");
        EditProfileActivity edit = loaded((EditProfileActivity) next(signIn("9876543210", "secret123")));
        assertEquals("1", edit.getIntent().getStringExtra("KEY"));
        ((EditText) edit.findViewById(R.id.input_exprtise)).setText("Diabetes care");
        edit.findViewById(R.id.btn_update).performClick();

        // The confirmation is an androidx AlertDialog and is waited for, since it follows the save
        // request.
        waitFor("request sent", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to the sign-in screen, and the empty preferences show the
        // session was cleared.
        assertTrue(next(edit) instanceof SignInActivity);
        // The expertise typed in the form reached the stored record even though the session then
        // ends.
        assertEquals("Diabetes care", StubServer.store().find("doctors", "id", "1").getString("expertise"));
        assertTrue(prefs().getAll().isEmpty());
    }
}
