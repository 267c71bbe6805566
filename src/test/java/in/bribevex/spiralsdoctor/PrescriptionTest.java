/*
 * Walks the two-step prescription flow, step one for complaint, diagnoses, tests and procedures
 * and step two for medicines and lab tests, through create, update and copy, checking the stub
 * store's prescription rows and the downloaded PDF. step returns a step fragment's view once it
 * exists; select and pick choose spinner items and suggestions; diagnose and addMedicine fill the
 * steps; submit waits for the stored row. PatientDetailsTest reuses todaysVisit. Several tests
 * move seeded booking 1 to today or rewrite its prescription before opening the update screen from
 * the home screen's consulted list.
 */
package in.bribevex.spiralsdoctor;

import static in.bribevex.spiralsdoctor.PatientDetailsTest.fromTheQueue;
import static in.bribevex.spiralsdoctor.PatientDetailsTest.shown;
import static in.bribevex.spiralsdoctor.PatientDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PrescriptionCreate;
import in.bribevex.spiralsdoctor.activity.prescription.UpdatePrescription;
import in.bribevex.spiralsdoctor.custom.CropImageActivity;
import stubserver.StubServer;

public class PrescriptionTest extends TestSupport {

    /** A visit of the seeded patient in today's queue; returns its booking id. */
    static String todaysVisit() throws Exception {
        // The patient, doctor and clinic ids match the seeded data, and the visit is dated today
        // with status queue so that it shows in the home queue; the store assigns booking_id.
        return StubServer.store().insert("bookings", "booking_id", new JSONObject().put("patient_id", "1")
                .put("doctor_id", "1").put("clinic_id", "1").put("appointment_date", LocalDate.now().toString())
                .put("appointment_time", "09:00:00").put("reason", "Headache").put("status", "queue")
                .put("payment_status", "1").put("token_no", "2")).getString("booking_id");
    }

    /** The view of the host's step (0 or 1) once it is there. */
    static View step(AppCompatActivity host, int index) {
        // The host adds step two only after step one passes its checks, so the fragment count is
        // polled; index 0 is step one and index 1 is step two.
        waitFor("step " + index, () -> host.getSupportFragmentManager().getFragments().size() > index);
        Fragment step = host.getSupportFragmentManager().getFragments().get(index);
        return step.getView();
    }

    static void select(Spinner spinner, String item) {
        waitFor(item + " offered", () -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                // Entries are matched by their text, and a spinner whose entries load late is
                // retried until the text appears.
                if (spinner.getItemAtPosition(i).toString().equals(item)) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // Idling the main looper runs the posted selection callback, so the choice is in effect
        // when select returns.
        ShadowLooper.idleMainLooper();
    }

    /** Types into a suggestion field and picks the suggestion, as a tap on the drop-down does. */
    static void pick(AutoCompleteTextView field, String typed, String suggestion) {
        field.setText(typed);
        waitFor(suggestion + " suggested", () -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        // The listener reads the chosen item through its parent at the given position, so a
        // ListView over the same adapter is passed as that parent, with the position also passed
        // as the id; a text that appears twice fires the listener once per match.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(suggestion)) {
                field.getOnItemClickListener().onItemClick(list, null, i, i);
            }
        }
    }

    /** Step one: the diagnosis with its medicine, then Next. */
    static void diagnose(View first, String diagnosis) {
        select(first.findViewById(R.id.sp_diagnoses), diagnosis);
        RecyclerView added = first.findViewById(R.id.re_diagnosis_list);
        // The count taken before the clicks tells a newly added diagnosis apart from diagnoses
        // already loaded.
        int before = added.getAdapter() == null ? 0 : added.getAdapter().getItemCount();
        waitFor(diagnosis + " added", () -> {
            // The add button is pressed again on every check until the list grows, so a press that
            // added nothing is repeated.
            first.findViewById(R.id.image_diagnosis).performClick();
            return added.getAdapter() != null && added.getAdapter().getItemCount() > before;
        });
    }

    static void addMedicine(View second, String type, String name, String days) {
        select(second.findViewById(R.id.sp_Medicine), type);
        ((TextView) second.findViewById(R.id.tv_medicine_Name)).setText(name);
        ((TextView) second.findViewById(R.id.et_duration)).setText(days);
        // Each save adds one medicine row from the type, name and duration fields.
        second.findViewById(R.id.bt_save).performClick();
    }

    /** Saves, waits for the stored prescription of the booking and returns it. */
    static JSONObject submit(View second, String bookingId) {
        second.findViewById(R.id.bt_Submit).performClick();
        // Submit is asynchronous; the store's row for the booking appears once the save request
        // has been served.
        waitFor("stored prescription", () -> prescription(bookingId) != null);
        return prescription(bookingId);
    }

    /** Opens today's consulted visit for update from the home screen. */
    static UpdatePrescription updateFromHome(MainActivity main) {
        RecyclerView consulted = main.findViewById(R.id.home_consulted);
        // Exactly one visit is consulted today, so row 0 is the one to edit.
        waitFor("consulted today", () -> consulted.getChildCount() == 1);
        consulted.getChildAt(0).findViewById(R.id.tv_editprescription).performClick();
        return (UpdatePrescription) next(main);
    }

    static JSONObject prescription(String bookingId) {
        return StubServer.store().find("prescriptions", "booking_id", bookingId);
    }

    /** The text of the downloaded PDF of the booking's prescription, once the download is complete. */
    static String downloadedPdf(String bookingId) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String[] text = new String[1];
        waitFor("downloaded PDF", () -> {
            // Only names of Prescription plus seven digits are read; more than one may match, so
            // the file whose first page starts with this booking's heading is chosen.
            for (File file : downloads.listFiles((dir, name) -> name.matches("Prescription\\d{7}\\.pdf"))) {
                try {
                    // A file still being written can throw while parsed, Errors included; the
                    // failure is swallowed and the file is tried again on the next check.
                    text[0] = PdfTextExtractor.getTextFromPage(new PdfReader(file.getPath()), 1);
                    if (text[0].startsWith("Prescription " + bookingId + "\n")) {
                        return true;
                    }
                } catch (Exception | Error e) {
                    // not (yet) a whole PDF
                }
            }
            return false;
        });
        return text[0];
    }

    static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small 40 × 30 PNG in the cache dir is returned as a file URI for the picker's
            // result.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static List<String> names(JSONArray rows, String field) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // getString throws on a missing field, which fails the calling test.
            names.add(rows.getJSONObject(i).getString(field));
        }
        return names;
    }

    @Test
    public void writePrescriptionFromTheQueueSavesItAndDownloadsItsPdf() throws Exception {
        PatientDetailsActivity details = fromTheQueue();
        String visit = details.getIntent().getStringExtra("booking_id");
        details.findViewById(R.id.tv_onclicktext).performClick();
        PrescriptionCreate create = (PrescriptionCreate) next(details);

        View first = step(create, 0);
        // The complaint is carried over from the queue visit into step one.
        assertEquals("Headache", text(first, R.id.et_complainsts));
        diagnose(first, "Viral fever");
        // This adds a condition row whose test name, result and date are typed next; edit_profile
        // then moves on to step two.
        first.findViewById(R.id.image_addconditiontest).performClick();
        ((TextView) first.findViewById(R.id.tv_test_namenew)).setText("Blood sugar");
        ((TextView) first.findViewById(R.id.tv_test_resultsa)).setText("140 mg/dl");
        ((TextView) first.findViewById(R.id.et_test_date)).setText("15/12/2026");
        first.findViewById(R.id.edit_profile).performClick();

        View second = step(create, 1);
        addMedicine(second, "Tablet", "Paracetamol 500", "5");
        addMedicine(second, "Syrup", "Benadryl", "3");
        // Chest X-ray is found by typing part of its name and picking it.
        pick(second.findViewById(R.id.et_Search_Test), "ray", "Chest X-ray");
        JSONObject saved = submit(second, visit);

        assertEquals(List.of("Paracetamol 500", "Benadryl"), names(saved.getJSONArray("medicines"), "medicine_name"));
        // Tablet and Syrup are stored with type ids 1 and 2, in the order added.
        assertEquals(List.of("1", "2"), names(saved.getJSONArray("medicines"), "med_type_id"));
        assertEquals("1", saved.getJSONArray("diagnose").getJSONObject(0).getString("diagnose_id"));
        // Test ids are stored as a list ending in a comma: one test gives "3,".
        assertEquals("3,", saved.getString("test_ids"));
        assertEquals("140 mg/dl", saved.getJSONArray("recent_tests").getJSONObject(0).getString("test_result"));
        String pdf = downloadedPdf(visit);
        assertTrue(pdf, pdf.contains("Tablet Paracetamol 500") && pdf.contains("Syrup Benadryl") && pdf.contains("Chest X-ray"));

        Dialog done = ShadowDialog.getLatestDialog();
        // The success dialog's OK closes the create screen.
        assertEquals("Prescription saved successfully", ((TextView) done.findViewById(R.id.tv_messages)).getText().toString());
        done.findViewById(R.id.bt_okkk).performClick();
        assertTrue(create.isFinishing());
        // Reopening the details screen from its intent lists the new visit first, now with its
        // document icon.
        RecyclerView history = shown(start(details.getIntent()).findViewById(R.id.re_prescription), 2);
        assertEquals(View.VISIBLE, history.getChildAt(0).findViewById(R.id.img_doc1).getVisibility());
    }

    @Test
    public void aMedicineTypedAfterAPickedOneIsStoredWithoutTheFirstOnesId() throws Exception {
        PatientDetailsActivity details = fromTheQueue();
        String visit = details.getIntent().getStringExtra("booking_id");
        details.findViewById(R.id.tv_onclicktext).performClick();
        PrescriptionCreate create = (PrescriptionCreate) next(details);
        View first = step(create, 0);
        diagnose(first, "Viral fever");
        first.findViewById(R.id.edit_profile).performClick();
        View second = step(create, 1);
        select(second.findViewById(R.id.sp_Medicine), "Tablet");
        pick(second.findViewById(R.id.tv_medicine_Name), "Para", "Paracetamol 500");
        ((TextView) second.findViewById(R.id.et_duration)).setText("5");
        second.findViewById(R.id.bt_save).performClick();
        addMedicine(second, "Syrup", "Benadryl", "3");

        JSONObject saved = submit(second, visit);
        // The picked medicine is stored with id 1, and the name typed for the next row gets an
        // empty id rather than the picked one.
        assertEquals(List.of("1", ""), names(saved.getJSONArray("medicines"), "medicine_id"));
    }

    @Test
    public void updateLoadsTheSavedPrescriptionAndStoresTheChange() throws Exception {
        // Seeded booking 1 is moved to today so that it appears under consulted on the home
        // screen.
        StubServer.store().find("bookings", "booking_id", "1").put("appointment_date", LocalDate.now().toString());
        // a second saved diagnosis whose medicine has since been taken off it: it has no medicine to load
        prescription("1").getJSONArray("diagnose").put(new JSONObject().put("diagnose_id", "2").put("medicine_id", "9").put("test_ids", new JSONArray()));
        UpdatePrescription update = updateFromHome(home());
        View first = step(update, 0);
        RecyclerView diagnoses = first.findViewById(R.id.re_diagnosis_list);
        // Only one diagnosis is loaded, because the added one has no medicine to load.
        waitFor("saved diagnosis", () -> diagnoses.getAdapter() != null && diagnoses.getAdapter().getItemCount() == 1);
        waitFor("saved test", () -> text(first, R.id.tv_test_resultsa).equals("110 mg/dl"));
        assertEquals("Rest and fluids", text(first, R.id.et_medical_advice));
        ((TextView) first.findViewById(R.id.et_medical_advice)).setText("Rest for three days");
        // Clearing the loaded test's result makes Next refuse with the test-result message.
        ViewGroup tests = first.findViewById(R.id.ll_nxtView);
        ((TextView) tests.getChildAt(0).findViewById(R.id.tv_test_resultsa)).setText("");
        first.findViewById(R.id.image_addconditiontest).performClick();
        ((TextView) tests.getChildAt(1).findViewById(R.id.tv_test_namenew)).setText("Lipid profile");
        ((TextView) tests.getChildAt(1).findViewById(R.id.tv_test_resultsa)).setText("Normal");
        ((TextView) tests.getChildAt(1).findViewById(R.id.et_test_date)).setText("16/12/2026");
        first.findViewById(R.id.edit_profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(update.getString(R.string.Please_enter_test_result), toastText());
        // Still one fragment, so step two was not added.
        assertEquals(1, update.getSupportFragmentManager().getFragments().size());
        ((TextView) tests.getChildAt(0).findViewById(R.id.tv_test_resultsa)).setText("110 mg/dl");
        first.findViewById(R.id.edit_profile).performClick();

        View second = step(update, 1);
        RecyclerView medicines = second.findViewById(R.id.re_medicine_list);
        waitFor("saved medicine", () -> medicines.getAdapter() != null && medicines.getAdapter().getItemCount() == 1);
        // The next review date is loaded from the saved prescription.
        assertEquals("9/11/2026", text(second, R.id.et_Next_Review));
        addMedicine(second, "Tablet", "Cetirizine 10", "3");
        second.findViewById(R.id.bt_Submit).performClick();
        waitFor("changed prescription", () -> prescription("1").optString("medical_advice").equals("Rest for three days"));

        JSONObject saved = prescription("1");
        // The loaded medicine stays first and the added one follows, with type ids 3 and 1 in the
        // same order.
        assertEquals(List.of("Amoxicillin 250", "Cetirizine 10"), names(saved.getJSONArray("medicines"), "medicine_name"));
        assertEquals(List.of("3", "1"), names(saved.getJSONArray("medicines"), "med_type_id"));
        // test_ids keep the loaded test in the same comma-ended form.
        assertEquals("2,", saved.getString("test_ids"));
        // Recent tests hold the saved Blood sugar, with its result restored, and the added Lipid
        // profile.
        assertEquals(List.of("Blood sugar", "Lipid profile"), names(saved.getJSONArray("recent_tests"), "test_name"));
    }

    @Test
    public void copyingAnOldPrescriptionWithAPictureMakesANewOneOfToday() throws Exception {
        MainActivity main = home();
        // The search screen lists the seeded patient's past visit, and tapping it opens a create
        // screen in copy mode.
        main.findViewById(R.id.home_search).performClick();
        Activity search = next(main);
        RecyclerView found = search.findViewById(R.id.search_recyler);
        waitFor("the past visit", () -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        PrescriptionCreate copy = (PrescriptionCreate) next(search);
        assertEquals("1", copy.getIntent().getStringExtra("tobeCopy"));
        View first = step(copy, 0);
        diagnose(first, "Bronchitis");
        first.findViewById(R.id.bt_files).performClick();
        // The files button starts the crop screen, which starts a picker of its own; the picture
        // answers the picker's request, and the crop screen's result then goes back to the copy
        // screen under the original intent.
        Intent cropping = shadowOf(copy).getNextStartedActivity();
        CropImageActivity crop = (CropImageActivity) start(cropping);
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture()));
        shadowOf(copy).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        first.findViewById(R.id.edit_profile).performClick();
        View second = step(copy, 1);
        addMedicine(second, "Capsule", "Amoxicillin 250", "7");
        second.findViewById(R.id.bt_Submit).performClick();

        // Submitting a copy creates a second booking for the patient instead of reusing the old
        // one.
        waitFor("new visit", () -> StubServer.store().findAll("bookings", "patient_id", "1").size() == 2);
        // Index 1 is the row the copy added, after the seeded booking.
        JSONObject today = StubServer.store().findAll("bookings", "patient_id", "1").get(1);
        assertEquals(LocalDate.now().toString(), today.getString("appointment_date"));
        JSONObject saved = prescription(today.getString("booking_id"));
        assertEquals("2", saved.getJSONArray("diagnose").getJSONObject(0).getString("diagnose_id"));
        assertEquals("Amoxicillin 250", saved.getJSONArray("medicines").getJSONObject(0).getString("medicine_name"));
        // The old prescription keeps its own diagnosis.
        assertEquals("1", prescription("1").getJSONArray("diagnose").getJSONObject(0).getString("diagnose_id"));
        JSONObject photo = StubServer.store().find("documents", "booking_id", today.getString("booking_id"));
        // The uploaded picture is stored as a document of the new booking, and its file has bytes.
        assertTrue(StubServer.store().file(photo.getString("url")).bytes.length > 0);
    }

    @Test
    public void missingComplaintDiagnosisOrMedicineShowTheMessages() throws Exception {
        PatientDetailsActivity details = fromTheQueue();
        String visit = details.getIntent().getStringExtra("booking_id");
        details.findViewById(R.id.tv_onclicktext).performClick();
        PrescriptionCreate create = (PrescriptionCreate) next(details);
        View first = step(create, 0);
        ((TextView) first.findViewById(R.id.et_complainsts)).setText("");
        first.findViewById(R.id.edit_profile).performClick();
        // Complaint first, then diagnoses: each Next reports the first thing still missing.
        assertEquals(create.getString(R.string.Please_enter_complaint), toastText());
        ((TextView) first.findViewById(R.id.et_complainsts)).setText("Headache");
        first.findViewById(R.id.edit_profile).performClick();
        assertEquals(create.getString(R.string.Please_add_the_Diagnoses), toastText());

        diagnose(first, "Viral fever");
        first.findViewById(R.id.image_addconditiontest).performClick();
        // Two test rows are added and only the second is filled, which leaves the first without a
        // name.
        first.findViewById(R.id.image_addconditiontest).performClick();
        ViewGroup tests = first.findViewById(R.id.ll_nxtView);
        ((TextView) tests.getChildAt(1).findViewById(R.id.tv_test_namenew)).setText("Blood sugar");
        ((TextView) tests.getChildAt(1).findViewById(R.id.tv_test_resultsa)).setText("140 mg/dl");
        ((TextView) tests.getChildAt(1).findViewById(R.id.et_test_date)).setText("15/12/2026");
        first.findViewById(R.id.edit_profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(create.getString(R.string.Please_enter_test_ame), toastText());
        assertEquals(1, create.getSupportFragmentManager().getFragments().size());
        // Removing the empty first row lets Next pass.
        tests.getChildAt(0).findViewById(R.id.image_addcondition).performClick();
        first.findViewById(R.id.edit_profile).performClick();
        View second = step(create, 1);
        second.findViewById(R.id.bt_save).performClick();
        // An empty medicine name is refused on the screen, while submitting with no medicine is
        // refused by the server.
        assertEquals("Please enter the medicine name", toastText());
        second.findViewById(R.id.bt_Submit).performClick();
        waitFor("the server's message", () -> toastShown("Please add at least one medicine"));
        // No prescription is stored for the visit.
        assertNull(prescription(visit));
    }

    @Test
    public void aDentistsProcedureIsStoredWithItsTeeth() throws Exception {
        // A Dentist speciality for doctor 1 turns on the procedure section; the wait below makes
        // sure the screen has read it from preferences.
        String dentist = StubServer.store().insert("specialities", new JSONObject().put("name", "Dentist (Dental Surgeon)")).getString("id");
        StubServer.store().find("doctors", "id", "1").put("specialities_id", dentist);
        PatientDetailsActivity details = fromTheQueue();
        String visit = details.getIntent().getStringExtra("booking_id");
        waitFor("the doctor's speciality", () -> prefs().getString("specialities_name", "").startsWith("Dentist"));
        details.findViewById(R.id.tv_onclicktext).performClick();
        PrescriptionCreate create = (PrescriptionCreate) next(details);
        View first = step(create, 0);
        diagnose(first, "Viral fever");
        first.findViewById(R.id.tv_Procedure).performClick();
        first.findViewById(R.id.image_procedure).performClick();
        // The procedure button adds a row to ll_procedure, and child 0 is that row.
        View procedure = ((ViewGroup) first.findViewById(R.id.ll_procedure)).getChildAt(0);
        // Each jaw shows 16 tooth boxes once laid out, and the first box of each jaw is checked.
        select(procedure.findViewById(R.id.et_Procedure), "Wound dressing");
        ((TextView) procedure.findViewById(R.id.et_Date)).setText("20/12/2026");
        ((CheckBox) shown(procedure.findViewById(R.id.re_Upper_Jaw), 16).getChildAt(0)).setChecked(true);
        ((CheckBox) shown(procedure.findViewById(R.id.re_Lower_Jaw), 16).getChildAt(0)).setChecked(true);
        first.findViewById(R.id.edit_profile).performClick();
        View second = step(create, 1);
        addMedicine(second, "Tablet", "Paracetamol 500", "5");

        JSONObject stored = submit(second, visit).getJSONArray("procedures").getJSONObject(0);
        assertEquals("2", stored.getString("procedure_id"));
        assertEquals("20/12/2026", stored.getString("procedure_date"));
        // The first upper and lower boxes are teeth 18 and 48, stored joined by a comma.
        assertEquals("18,48", stored.getString("teeth_id"));
    }

    @Test
    public void aDentistsSavedTeethAreStoredOnceAfterTheJawRowIsScrolled() throws Exception {
        String dentist = StubServer.store().insert("specialities", new JSONObject().put("name", "Dentist (Dental Surgeon)")).getString("id");
        StubServer.store().find("doctors", "id", "1").put("specialities_id", dentist);
        StubServer.store().find("bookings", "booking_id", "1").put("appointment_date", LocalDate.now().toString());
        JSONObject before = prescription("1").put("procedures", new JSONArray().put(new JSONObject()
                .put("procedure_id", "2").put("procedure_date", "20/12/2026").put("teeth_id", "18,48")));
        MainActivity main = home();
        waitFor("the doctor's speciality", () -> prefs().getString("specialities_name", "").startsWith("Dentist"));
        UpdatePrescription update = updateFromHome(main);
        View first = step(update, 0);
        ViewGroup procedures = first.findViewById(R.id.ll_procedure);
        waitFor("the saved procedure", () -> procedures.getChildCount() == 1);
        shown(procedures.getChildAt(0).findViewById(R.id.re_Lower_Jaw), 16);
        RecyclerView upper = procedures.getChildAt(0).findViewById(R.id.re_Upper_Jaw);
        // An exact width of 150 fits only a few boxes, so scrolling makes the list recycle its
        // views.
        upper.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        upper.layout(0, 0, 150, 3000);
        // the doctor scrolls the upper jaw to its end and back, so its boxes are reused
        for (int step = 0; step < 40; step++) {
            // Twenty steps of +30 and then twenty of −30 scroll 600 px out and back to the start.
            upper.scrollBy(step < 20 ? 30 : -30, 0);
        }
        CheckBox tooth = (CheckBox) upper.getChildAt(0);
        // The reused first box must still show 18 checked, bound from the saved teeth.
        assertTrue(tooth.getText().equals("18") && tooth.isChecked());
        first.findViewById(R.id.edit_profile).performClick();
        View second = step(update, 1);
        RecyclerView medicines = second.findViewById(R.id.re_medicine_list);
        waitFor("saved medicine", () -> medicines.getAdapter() != null && medicines.getAdapter().getItemCount() == 1);
        second.findViewById(R.id.bt_Submit).performClick();
        // This compares by reference: find returns a different object once the update has replaced
        // the stored row.
        waitFor("changed prescription", () -> prescription("1") != before);

        // The teeth are sorted because their stored order can differ; each tooth must appear
        // exactly once.
        String[] teeth = prescription("1").getJSONArray("procedures").getJSONObject(0).getString("teeth_id").split(",");
        Arrays.sort(teeth);
        assertEquals(List.of("18", "48"), Arrays.asList(teeth));
    }
}
