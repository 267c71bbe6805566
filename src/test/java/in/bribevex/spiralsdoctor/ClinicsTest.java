/*
 * Drives the clinic screens end to end against the stub server. The tests cover adding a clinic
 * from the drawer and verifying it with the code the store holds, the refusals forms give for
 * missing or wrong input, editing the seeded clinic, adding a doctor to a clinic, and adding,
 * listing and editing a clinic coordinator. Each test seeds or reads rows through
 * StubServer.store() and checks both the screens and the stored rows. The helpers at the end write
 * a real picture and send it through the crop screen, and set text on fields.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import in.bribevex.spiralsdoctor.activity.AddCCActivity;
import in.bribevex.spiralsdoctor.activity.AddClinicActivity;
import in.bribevex.spiralsdoctor.activity.AddClinicDoctorActivity;
import in.bribevex.spiralsdoctor.activity.AddTimingActivity;
import in.bribevex.spiralsdoctor.activity.ClinicVerifyActivity;
import in.bribevex.spiralsdoctor.activity.EditCCactivity;
import in.bribevex.spiralsdoctor.activity.EditClinicActivity;
import in.bribevex.spiralsdoctor.activity.ViewCCActivity;
import in.bribevex.spiralsdoctor.activity.ViewClinicActivity;
import in.bribevex.spiralsdoctor.custom.CropImageActivity;
import in.bribevex.spiralsdoctor.model.Department;
import stubserver.StubServer;

public class ClinicsTest extends ClinicTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pictures for the clinic image
    public void aClinicAddedFromTheDrawerIsVerifiedAndListed() throws Exception {
        AddClinicActivity form = next(drawerEntry("Add Clinics"), AddClinicActivity.class);
        text(form, R.id.input_clinic_name, "Lake View Clinic");
        text(form, R.id.input_contact_person, "Anil Rao");
        text(form, R.id.input_mobile, "9812345678");
        text(form, R.id.input_zip, "560034");
        text(form, R.id.input_consult_fee, "400");
        AutoCompleteTextView locality = form.findViewById(R.id.input_locality);
        locality.setText("kora");
        // The stub answers the typed fragment with place suggestions. The wait ends when exactly
        // one is offered, and its name is then set as the locality the form sends.
        waitFor("place suggestions", () -> locality.getAdapter() != null && locality.getAdapter().getCount() == 1);
        String place = ((Department) locality.getAdapter().getItem(0)).getName();
        locality.setText(place);
        tap(form, R.id.input_weekly_time);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is ticked and item 1 is ticked and unticked, so only item 0 stays. The clinic is
        // then stored with week_off "0" and listed as Sunday.
        days.getListView().performItemClick(null, 0, 0);
        days.getListView().performItemClick(null, 1, 1);
        days.getListView().performItemClick(null, 1, 1); // ticked by mistake, unticked again
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Opens at 10:00 and closes at 19:00, on a 24-hour clock.
        pickTime(form, R.id.input_open_time, 10, 0);
        pickTime(form, R.id.input_close_time, 19, 0);
        pickPicture(form);
        tap(form, R.id.btn_add_clinic);

        // Saving leads to the verify screen, and the clinic row stays unverified until the code is
        // entered.
        ClinicVerifyActivity verify = next(form, ClinicVerifyActivity.class);
        JSONObject clinic = StubServer.store().find("clinics", "clinic_name", "Lake View Clinic");
        assertEquals("Koramangala, Bengaluru, Karnataka, India", place);
        assertEquals(place, clinic.optString("locality"));
        assertEquals("0", clinic.optString("week_off"));
        assertEquals("0", clinic.optString("is_verified"));
        // Only the end of the stored image path is checked: the name given to the uploaded
        // picture.
        assertTrue(clinic.optString("clinic_image").endsWith("imagename.jpg"));
        String id = clinic.optString("clinic_id");
        // The code the server stored for this clinic is typed, so verification must pass.
        text(verify, R.id.input_otp, StubServer.store().find("clinic_otps", "clinic_id", id).optString("code"));
        tap(verify, R.id.btn_verify);
        AddTimingActivity timing = next(verify, AddTimingActivity.class);
        // The new clinic's id is handed on as the ADD_CID extra.
        assertEquals(id, timing.getIntent().getStringExtra("ADD_CID"));
        // The row read before verifying now reads is_verified "1", as the checks expect the
        // store's own row.
        assertEquals("1", clinic.optString("is_verified"));

        // The seeded clinic is row 0 and the new one row 1, so the list must have two rows.
        ListView clinics = clinics(clinicList(2).get());
        assertEquals(" Clinic Name : Lake View Clinic", ((TextView) clinics.getChildAt(1).findViewById(R.id.tv_clinic_name)).getText().toString());
        assertEquals("Sunday", ((TextView) clinics.getChildAt(1).findViewById(R.id.tv_clinic_weekoff)).getText().toString());
    }

    @Test
    public void clinicFormsRefuseWhatTheCodeChecks() throws Exception {
        AddClinicActivity form = next(drawerEntry("Add Clinics"), AddClinicActivity.class);
        tap(form, R.id.btn_add_clinic);
        assertEquals("Enter clinic name", toast());
        // The table still holds only the seeded clinic, so the refusal sent nothing.
        assertEquals(1, StubServer.store().table("clinics").size());

        // An otp row with a known code. The screen is built straight from an intent carrying its
        // ids rather than from a saved clinic.
        JSONObject otp = StubServer.store().insert("clinic_otps", new JSONObject()
                .put("clinic_id", "1").put("otpid_sms", "SMS7").put("code", "123456"));
        Intent intent = new Intent().putExtra("CID", "1").putExtra("OTPID", otp.optString("id")).putExtra("otpid_sms", "SMS7");
        ClinicVerifyActivity verify = Robolectric.buildActivity(ClinicVerifyActivity.class, intent).setup().get();
        text(verify, R.id.input_otp, "654321");
        tap(verify, R.id.btn_verify);
        waitFor("the refusal", () -> "Invalid code".equals(toast()));
        // Peek leaves the started-activity queue unchanged, so null means no next screen was
        // opened.
        assertTrue(shadowOf(verify).peekNextStartedActivity() == null);
    }

    @Test
    public void theOwnClinicIsEditedFromTheList() {
        ActivityController<ViewClinicActivity> list = clinicList(1);
        // Tapping this row view raises a dialog, and only confirming it opens the edit screen.
        tapInRow(clinics(list.get()), 0, R.id.tv_clinic_primary);
        confirm();
        EditClinicActivity edit = next(list.get(), EditClinicActivity.class);
        EditText name = edit.findViewById(R.id.input_clinic_name);
        // The form is filled from the server, so the name is changed only after it has loaded.
        waitFor("the clinic's details", () -> name.getText().length() > 0);
        name.setText("Rao Health Centre");
        tap(edit, R.id.btn_add_clinic);
        waitFor("saved", edit::isFinishing);

        assertEquals("Rao Health Centre", StubServer.store().find("clinics", "clinic_id", "1").optString("clinic_name"));
        // Only the name was changed, so the seeded opening time must come back unchanged.
        assertEquals("09:00", StubServer.store().find("clinics", "clinic_id", "1").optString("weekly_start_time"));
        list.pause().resume();
        waitFor("the new name in the list", () -> ((TextView) clinics(list.get()).getChildAt(0).findViewById(R.id.tv_clinic_name))
                .getText().toString().equals(" Clinic Name : Rao Health Centre"));
    }

    @Test
    public void aDoctorIsAddedToTheClinic() throws Exception {
        // A second clinic for doctor 1, which the store gives id 2; it is row 1 of the list.
        StubServer.store().insert("clinics", "clinic_id", new JSONObject().put("doctor_id", "1").put("clinic_name", "Lake View Clinic"));
        ViewClinicActivity list = clinicList(2).get();
        tapInRow(clinics(list), 1, R.id.tv_Adddoctor);
        AddClinicDoctorActivity screen = next(list, AddClinicDoctorActivity.class);
        tap(screen, R.id.addplus);
        RecyclerView rows = screen.findViewById(R.id.recylerviewadd);
        waitFor("a doctor row", () -> rows.getChildCount() == 1);
        tap(screen, R.id.save_btndiagnose);
        // An empty doctor row is refused with a toast, and no screen opens.
        assertEquals("Please select Doctor", toast());

        AutoCompleteTextView doctor = rows.getChildAt(0).findViewById(R.id.selectdoctor);
        doctor.setText("ravi");
        waitFor("doctor suggestions", () -> doctor.getAdapter().getCount() == 1);
        // The listener is called for suggestion 0 directly instead of tapping the dropdown.
        doctor.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) rows.getChildAt(0).findViewById(R.id.Consultation)).setText("300");
        // The no option is stored as emergency "0".
        rows.getChildAt(0).findViewById(R.id.radio_no).performClick();
        tap(screen, R.id.save_btndiagnose);

        AddTimingActivity timing = next(screen, AddTimingActivity.class);
        assertEquals("2", timing.getIntent().getStringExtra("ADD_CID"));
        JSONObject added = StubServer.store().find("clinic_doctors", "doctor_id", "2");
        assertEquals("2", added.optString("clinic_id"));
        assertEquals("300", added.optString("consultfee"));
        assertEquals("0", added.optString("emergency"));
    }

    @Test
    public void aCoordinatorIsAddedListedAndGivenOneDoctor() throws Exception {
        // Added straight to the table so the coordinator form lists two doctors for the clinic.
        StubServer.store().table("clinic_doctors").add(new JSONObject().put("clinic_id", "1").put("doctor_id", "2"));
        ActivityController<ViewClinicActivity> list = clinicList(1);
        AddCCActivity add = next(list.get(), AddCCActivity.class, R.id.tv_cc);
        ListView doctors = add.findViewById(R.id.list_cc_doctors);
        waitFor("the clinic's doctors", () -> doctors.getChildCount() == 2);
        text(add, R.id.input_cc_fname, "Kiran");
        text(add, R.id.input_cc_lname, "Das");
        tap(add, R.id.btn_save_cc);
        // Names alone are refused until a doctor is ticked.
        assertEquals("Please select Doctor", toast());
        doctors.getChildAt(0).findViewById(R.id.cb_days).performClick();
        doctors.getChildAt(1).findViewById(R.id.cb_days).performClick();
        tap(add, R.id.btn_save_cc);
        waitFor("saved", add::isFinishing);
        // Ticked doctors are joined by commas in list order, giving "1,2".
        assertEquals("1,2", StubServer.store().find("coordinators", "ccfname", "Kiran").optString("doctor_ids"));

        ActivityController<ViewCCActivity> view = nextController(list.get(), ViewCCActivity.class, R.id.tv_viewcc);
        RecyclerView ccs = view.get().findViewById(R.id.list_cc);
        waitFor("the coordinator", () -> ccs.getChildCount() == 1);
        assertEquals("Kiran", ((TextView) ccs.getChildAt(0).findViewById(R.id.tv_fname)).getText().toString());
        ccs.getChildAt(0).findViewById(R.id.tv_clinic_primary).performClick();
        EditCCactivity edit = next(view.get(), EditCCactivity.class);
        ListView ticks = edit.findViewById(R.id.list_cc_doctors);
        // Once loaded, the edit screen ticks the coordinator's stored doctors.
        waitFor("both doctors ticked", () -> ticks.getChildCount() == 2
                && ((CheckBox) ticks.getChildAt(0).findViewById(R.id.cb_days)).isChecked()
                && ((CheckBox) ticks.getChildAt(1).findViewById(R.id.cb_days)).isChecked());
        ticks.getChildAt(0).findViewById(R.id.cb_days).performClick();
        tap(edit, R.id.btn_save_cc);
        waitFor("saved", edit::isFinishing);
        // Unticking the first doctor leaves only doctor 2.
        assertEquals("2", StubServer.store().find("coordinators", "ccfname", "Kiran").optString("doctor_ids"));
    }

    /** The clinic image button, a picture picked and cropped. */
    static void pickPicture(Activity form) throws Exception {
        // A 400 by 300 PNG is written to the app's cache dir for the crop flow to return.
        File picture = new File(form.getCacheDir(), "clinic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form, R.id.btn_clinicImage);
        CropImageActivity crop = next(form, CropImageActivity.class);
        // The crop screen starts its own pick, and answering it with the picture's uri lets the
        // crop screen set its result.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // That result is handed back to the form against the intent the form started crop with, as
        // happens when crop finishes.
        shadowOf(form).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * The view must be a TextView, which EditText and AutoCompleteTextView both are.
     */
    static void text(Activity screen, int field, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
    }
}
