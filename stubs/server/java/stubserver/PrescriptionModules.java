package stubserver;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patient details and prescriptions. Tables:
 * patients (id, first_name, last_name, mobile_number, gender, age, dob d/M/yyyy, patient_weight,
 * patient_height, email); bookings (booking_id, patient_id, doctor_id, clinic_id,
 * appointment_date yyyy-MM-dd, appointment_time, reason, payment_status); prescriptions, one per
 * booking (booking_id, patient_id, doctor_id, complaint, medical_advice, doc_notes,
 * diagnose_instructions, next_review, test_ids, diagnose [diagnose_id, medicine_id, test_ids],
 * recent_tests [test_name, test_result, test_date], procedures [procedure_id, procedure_date,
 * pre_instructions, post_instructions, comment, teeth_id], medicines [med_type_id, medicine_id,
 * medicine_name, frequency_id, special_instruction, duration_time, duration_unit], pdf path);
 * documents (as BookingModules: id, patient_id, booking_id, doctype, name, date, url, extension);
 * and the doctor's lists: medicine_types (id, medicine_type_name),
 * frequencies (id, frequency_name), medicines (id, medicine_type_id, medicine_name), tests (id,
 * test_name), procedures (id, doctor_id, procedure_name), diagnoses (id, doctor_id, dignose_name,
 * test_ids "1,2", medicines [medicine_id, medicine_type_id, medicine_name, frequency_id,
 * special_instruction, duration]).
 */
public final class PrescriptionModules {
    static final String PATIENTS = "patients";
    static final String BOOKINGS = "bookings";
    static final String PRESCRIPTIONS = "prescriptions";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

    private PrescriptionModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("getPatientDetails", PrescriptionModules::patientDetails);
        modules.put("patient/bookpreslistapi", PrescriptionModules::history);
        modules.put("doctor/clinicalcondition", PrescriptionModules::conditions);
        modules.put("prescription/suggest", PrescriptionModules::suggestTests);
        modules.put("prescription/diagnosesapi", PrescriptionModules::lists);
        modules.put("prescription/diagnosesresapi", PrescriptionModules::diagnosisMedicines);
        modules.put("diagnostic/getmedicinenameapi", PrescriptionModules::medicineNames);
        modules.put("prescription/createprescriptionapi", PrescriptionModules::save);
        modules.put("prescription/getprescriptiondetailsapi", PrescriptionModules::details);
    }

    /** The patient's card, as a one-element PatientDetailsList. */
    static JSONObject patientDetails(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject patient = store.find(PATIENTS, "id", req.get("patient_id"));
        if (patient == null) {
            return Reply.error("No such patient");
        }
        JSONObject row = new JSONObject();
        for (String field : new String[]{"first_name", "last_name", "gender", "age", "patient_weight", "patient_height", "email"}) {
            row.put(field, patient.optString(field, ""));
        }
        row.put("dob", patient.optString("dob", "").isEmpty() ? "null" : patient.optString("dob"));
        row.put("total_dues", InvoiceModules.dues(store, patient.optString("id")));
        return Reply.ok("Patient details").put("PatientDetailsList", new JSONArray().put(row));
    }

    /**
     * The patient's visits, newest first, between fromdate and todate (dd/MM/yyyy, both
     * optional). A visit with a prescription links its PDF, and each of its documents is a row of
     * its own.
     */
    static JSONObject history(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        List<JSONObject> visits = inRange(store.findAll(BOOKINGS, "patient_id", req.get("patient_id")),
                "appointment_date", date(req.get("fromdate")), date(req.get("todate")));
        visits.sort(Comparator.comparing((JSONObject b) -> b.optString("appointment_date")).reversed());
        JSONArray result = new JSONArray();
        for (JSONObject booking : visits) {
            JSONObject clinic = store.find(Store.CLINICS, "clinic_id", booking.optString("clinic_id"));
            JSONObject p = store.find(PRESCRIPTIONS, "booking_id", booking.optString("booking_id"));
            JSONObject row = new JSONObject()
                    .put("ptid", booking.optString("patient_id"))
                    .put("is_verified", "1")
                    .put("booking_id", booking.optString("booking_id"))
                    .put("reason", booking.optString("reason"))
                    .put("doc_notes", p == null ? "" : p.optString("doc_notes"))
                    .put("payment_status", booking.optString("payment_status"))
                    .put("appointment_date", booking.optString("appointment_date"))
                    .put("appointment_time", booking.optString("appointment_time"))
                    .put("recadddate", booking.optString("appointment_date"))
                    .put("dt_name", doctor.optString("display_name"))
                    .put("clinic_name", clinic == null ? "false" : clinic.optString("clinic_name"));
            result.put(document(row, p == null ? "" : pdf(store, p), "Prescription"));
            for (JSONObject doc : store.findAll("documents", "booking_id", booking.optString("booking_id"))) {
                result.put(document(Store.copy(row), doc.optString("url"), doc.optString("doctype")));
            }
        }
        if (result.length() == 0) {
            return Reply.error("No records found");
        }
        return Reply.ok("Patient history").put("result", result);
    }

    private static JSONObject document(JSONObject row, String path, String type) throws Exception {
        String extension = path.substring(path.lastIndexOf('.') + 1);
        return row.put("doctype", path.isEmpty() ? "" : type).put("url", path)
                .put("extension", path.isEmpty() ? "" : extension).put("document_type", path.isEmpty() ? "" : type);
    }

    /** The test results of the patient's visits and prescriptions, dates yyyy-MM-dd. */
    static JSONObject conditions(Request req, Store store) throws Exception {
        store.requireUser(req);
        List<JSONObject> logs = new ArrayList<>();
        for (JSONObject booking : store.findAll(BOOKINGS, "patient_id", req.get("patient_id"))) {
            JSONObject p = store.find(PRESCRIPTIONS, "booking_id", booking.optString("booking_id"));
            List<JSONObject> tests = rows(booking, "conditions");
            tests.addAll(rows(p, "recent_tests"));
            for (JSONObject test : tests) {
                logs.add(new JSONObject().put("id", booking.optString("booking_id") + "-" + logs.size())
                        .put("booking_id", booking.optString("booking_id"))
                        .put("test_name", test.optString("test_name"))
                        .put("test_result", test.optString("test_result"))
                        .put("test_date", isoDate(test.optString("test_date"))));
            }
        }
        List<JSONObject> shown = inRange(logs, "test_date", isoDateOrNull(req.get("from_date")), isoDateOrNull(req.get("to_date")));
        if (shown.isEmpty()) {
            return Reply.error("No records found");
        }
        return Reply.ok("Clinical conditions").put("test_logs", new JSONArray(shown));
    }

    /** Tests whose name holds the keyword. */
    static JSONObject suggestTests(Request req, Store store) throws Exception {
        JSONArray tests = new JSONArray();
        // type f (the invoice's test list): every test, with its price and discount %
        for (JSONObject test : req.get("type").equals("f") ? store.table("tests") : containing(store.table("tests"), "test_name", req.get("keyword"))) {
            tests.put(new JSONObject().put("test_name", test.optString("test_name")).put("lab_test_id", test.optString("id"))
                    .put("id", test.optString("id")).put("doc_id", test.optString("doctor_id")).put("status", "1")
                    .put("price", test.optString("price", "0")).put("discount", test.optString("discount", "0")));
        }
        return Reply.ok("Tests").put("recentTest", tests);
    }

    /** The doctor's diagnoses and procedures, the medicine types and the frequencies. */
    static JSONObject lists(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        JSONArray diagnoses = new JSONArray();
        for (JSONObject d : store.findAll("diagnoses", "doctor_id", doctorId)) {
            diagnoses.put(new JSONObject().put("id", d.optString("id")).put("dignose_name", d.optString("dignose_name")));
        }
        JSONArray procedures = new JSONArray();
        for (JSONObject p : store.findAll("procedures", "doctor_id", doctorId)) {
            procedures.put(new JSONObject().put("id", p.optString("id")).put("procedure_name", p.optString("procedure_name")));
        }
        JSONArray types = new JSONArray();
        for (JSONObject t : store.table("medicine_types")) {
            types.put(new JSONObject().put("id", t.optString("id")).put("type_name", t.optString("medicine_type_name")));
        }
        JSONArray frequencies = new JSONArray();
        for (JSONObject f : store.table("frequencies")) {
            frequencies.put(new JSONObject().put("id", f.optString("id")).put("frequency_name", f.optString("frequency_name")));
        }
        return Reply.ok("Lists").put("diagnose_list", diagnoses).put("procedure_list", procedures)
                .put("medicine_type_list", types).put("frequency_type_list", frequencies);
    }

    /** The medicines of a diagnosis, each with the diagnosis's tests. */
    static JSONObject diagnosisMedicines(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject diagnosis = store.find("diagnoses", "id", req.get("diagnose_id"));
        if (diagnosis == null) {
            return Reply.error("No such diagnosis");
        }
        JSONArray medicines = new JSONArray();
        for (JSONObject m : rows(diagnosis, "medicines")) {
            medicines.put(diagnosisMedicine(store, m).put("test_records", tests(store, diagnosis.optString("test_ids"), "test_id")));
        }
        return Reply.ok("Medicines").put("res_medicine_name", medicines);
    }

    private static JSONObject diagnosisMedicine(Store store, JSONObject m) throws Exception {
        return new JSONObject().put("duration_id", m.optString("duration"))
                .put("medicine_type_name", name(store, "medicine_types", m.optString("medicine_type_id"), "medicine_type_name"))
                .put("medicine_name", m.optString("medicine_name"))
                .put("frequency_name", name(store, "frequencies", m.optString("frequency_id"), "frequency_name"))
                .put("medicine_id", m.optString("medicine_id"));
    }

    /** The tests of a list of ids ("1,2," or [..]) as {test_name, idKey}. */
    private static JSONArray tests(Store store, Object ids, String idKey) throws Exception {
        JSONArray tests = new JSONArray();
        for (String id : ids.toString().replaceAll("[\\[\\]\"]", "").split(",")) {
            JSONObject test = store.find("tests", "id", id.trim());
            if (test != null) {
                tests.put(new JSONObject().put("test_name", test.optString("test_name")).put(idKey, test.optString("id")));
            }
        }
        return tests;
    }

    /** Medicines of the chosen type (any type when none is sent) whose name holds the keyword. */
    static JSONObject medicineNames(Request req, Store store) throws Exception {
        store.requireUser(req);
        String type = req.get("medicine_type_id");
        JSONArray names = new JSONArray();
        for (JSONObject m : containing(store.table("medicines"), "medicine_name", req.get("keyword"))) {
            if (type.isEmpty() || type.equals(m.optString("medicine_type_id"))) {
                names.put(new JSONObject().put("medicine_name", m.optString("medicine_name")).put("id", m.optString("id")));
            }
        }
        return Reply.ok("Medicines").put("medicine_name", names);
    }

    /**
     * Stores the prescription of booking edited_id (replacing an earlier one), or with
     * tobeCopy "1" makes it the prescription of a new visit of the same patient today. A
     * prescription needs a medicine. Replies with the URL of its PDF.
     */
    static JSONObject save(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        if (!req.has("medicine_name[0]")) {
            return Reply.error("Please add at least one medicine");
        }
        JSONObject booking = store.find(BOOKINGS, "booking_id", req.get("edited_id"));
        if (booking == null) {
            return Reply.error("No such booking");
        }
        if (req.get("tobeCopy").equals("1")) {
            booking = store.insert(BOOKINGS, "booking_id", Store.copy(booking).put("booking_id", "")
                    .put("appointment_date", LocalDate.now().toString())
                    .put("appointment_time", LocalTime.now().withNano(0).toString())
                    .put("reason", req.get("pt_complaint")));
        }
        String bookingId = booking.optString("booking_id");
        Request.FilePart doc = req.file("patient_doc[]");
        if (doc != null) {
            store.insert("documents", "id", new JSONObject().put("patient_id", booking.optString("patient_id"))
                    .put("booking_id", bookingId).put("doctype", "image").put("name", doc.filename)
                    .put("date", LocalDate.now().toString()).put("url", store.putFile(doc)).put("extension", "jpg"));
        }
        store.delete(PRESCRIPTIONS, "booking_id", bookingId);
        JSONObject p = new JSONObject().put("booking_id", bookingId)
                .put("patient_id", booking.optString("patient_id"))
                .put("doctor_id", doctor.optString("id"))
                .put("patient_name", req.get("ptname"))
                .put("complaint", req.get("pt_complaint"))
                .put("medical_advice", req.get("medical_advice"))
                .put("doc_notes", req.get("special_notes"))
                .put("diagnose_instructions", req.get("diagnose_instructions"))
                .put("next_review", req.get("next_review"))
                .put("test_ids", req.get("diag_test_ids"));
        JSONArray diagnoses = new JSONArray();
        for (int i = 0; req.has("diagnose_id[" + i + "]"); i++) {
            String id = req.get("diagnose_id[" + i + "]");
            diagnoses.put(new JSONObject().put("diagnose_id", id)
                    .put("medicine_id", req.get("selected_diag_med_id[" + id + "][" + i + "]"))
                    .put("test_ids", new JSONArray(indexed(req, "selected_diag_test_id[" + id + "]"))));
        }
        JSONArray tests = new JSONArray();
        for (int i = 0; req.has("test_name[" + i + "]"); i++) {
            tests.put(new JSONObject().put("test_name", req.get("test_name[" + i + "]"))
                    .put("test_result", req.get("test_result[" + i + "]")).put("test_date", req.get("test_date[" + i + "]")));
        }
        JSONArray procedures = new JSONArray();
        for (int i = 0; req.has("procedure[" + i + "]"); i++) {
            procedures.put(new JSONObject().put("procedure_id", req.get("procedure[" + i + "]"))
                    .put("procedure_date", req.get("procedure_date[" + i + "]"))
                    .put("pre_instructions", req.get("pre_instruction[" + i + "]"))
                    .put("post_instructions", req.get("post_instruction[" + i + "]"))
                    .put("comment", req.get("comment[" + i + "]"))
                    .put("teeth_id", String.join(",", indexed(req, "teeth_no[" + (i + 1) + "]"))));
        }
        JSONArray medicines = new JSONArray();
        for (int i = 0; req.has("medicine_name[" + i + "]"); i++) {
            medicines.put(new JSONObject().put("med_type_id", req.get("med_type_id[" + i + "]"))
                    .put("medicine_id", req.get("medicine_id[" + i + "]"))
                    .put("medicine_name", req.get("medicine_name[" + i + "]"))
                    .put("frequency_id", req.get("frequency_id[" + i + "]"))
                    .put("special_instruction", req.get("special_instruction[" + i + "]"))
                    .put("duration_time", req.get("duration_time[" + i + "]"))
                    .put("duration_unit", req.get("duration_id[" + i + "]")));
        }
        store.insert(PRESCRIPTIONS, "booking_id", p.put("diagnose", diagnoses).put("recent_tests", tests)
                .put("procedures", procedures).put("medicines", medicines));
        return Reply.ok("Prescription saved successfully").put("url", "https://" + req.host() + "/" + pdf(store, p));
    }

    /** The values sent as name[0], name[1], ... */
    private static List<String> indexed(Request req, String name) {
        List<String> values = new ArrayList<>();
        for (int i = 0; req.has(name + "[" + i + "]"); i++) {
            values.add(req.get(name + "[" + i + "]"));
        }
        return values;
    }

    /** The stored prescription of a booking, as the update screens read it. */
    static JSONObject details(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject p = store.find(PRESCRIPTIONS, "booking_id", req.get("booking_id"));
        if (p == null) {
            return Reply.error("No prescription for this booking");
        }
        JSONArray diagnoses = new JSONArray();
        for (JSONObject d : rows(p, "diagnose")) {
            JSONObject diagnosis = store.find("diagnoses", "id", d.optString("diagnose_id"));
            JSONArray medicines = new JSONArray();
            for (JSONObject m : rows(diagnosis, "medicines")) {
                if (m.optString("medicine_id").equals(d.optString("medicine_id"))) {
                    medicines.put(diagnosisMedicine(store, m));
                }
            }
            diagnoses.put(new JSONObject().put("diagnose_id", d.optString("diagnose_id"))
                    .put("diagnose_name", diagnosis == null ? "" : diagnosis.optString("dignose_name"))
                    .put("medicines", medicines).put("tests", tests(store, d.get("test_ids"), "test_id")));
        }
        JSONArray procedures = new JSONArray();
        for (JSONObject r : rows(p, "procedures")) {
            procedures.put(new JSONObject().put("teeth_id", r.optString("teeth_id"))
                    .put("procedure_date", isoDate(r.optString("procedure_date")))
                    .put("post_instructions", r.optString("post_instructions"))
                    .put("comment", r.optString("comment"))
                    .put("procedure_name", name(store, "procedures", r.optString("procedure_id"), "procedure_name"))
                    .put("pre_instructions", r.optString("pre_instructions")));
        }
        JSONArray medicines = new JSONArray();
        for (JSONObject m : rows(p, "medicines")) {
            String duration = m.optString("duration_time").isEmpty() ? "" : m.optString("duration_time") + " " + m.optString("duration_unit");
            medicines.put(new JSONObject()
                    .put("medicine_type_name", name(store, "medicine_types", m.optString("med_type_id"), "medicine_type_name"))
                    .put("med_type_id", m.optString("med_type_id"))
                    .put("medicine_id", m.optString("medicine_id"))
                    .put("medicine_name", m.optString("medicine_name"))
                    .put("frequency_name", name(store, "frequencies", m.optString("frequency_id"), "frequency_name"))
                    .put("frequency_id", m.optString("frequency_id"))
                    .put("special_instruction", m.optString("special_instruction"))
                    .put("duration_id", duration));
        }
        JSONArray tags = tests(store, p.optString("test_ids"), "id");
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            tag.put("value_name", tag.remove("test_name"));
        }
        JSONObject booking = store.find(BOOKINGS, "booking_id", p.optString("booking_id"));
        JSONObject details = new JSONObject()
                .put("reason", booking == null ? p.optString("complaint") : booking.optString("reason"))
                .put("medical_advice", p.optString("medical_advice"))
                .put("diagnose_instructions", p.optString("diagnose_instructions"))
                .put("doc_notes", p.optString("doc_notes"))
                .put("diagnose", diagnoses)
                .put("recent_tests", p.getJSONArray("recent_tests"))
                .put("procedures", procedures)
                .put("next_review", p.optString("next_review"))
                .put("booking_medicines", medicines)
                .put("booking_tests", tags.length() == 0 ? "" : tags);
        return Reply.ok("Prescription details").put("booking_details", details);
    }

    /** The path the prescription's PDF is served at, made from the stored prescription once. */
    private static String pdf(Store store, JSONObject p) throws Exception {
        if (p.has("pdf")) {
            return p.getString("pdf");
        }
        JSONObject patient = store.find(PATIENTS, "id", p.optString("patient_id"));
        JSONObject doctor = store.find(Store.DOCTORS, "id", p.optString("doctor_id"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, bytes);
        pdf.open();
        pdf.add(new Paragraph("Prescription " + p.optString("booking_id")));
        pdf.add(new Paragraph("Doctor: " + (doctor == null ? "" : doctor.optString("display_name"))));
        pdf.add(new Paragraph("Patient: " + (patient == null ? p.optString("patient_name")
                : patient.optString("first_name") + " " + patient.optString("last_name"))));
        pdf.add(new Paragraph("Complaint: " + p.optString("complaint")));
        for (JSONObject d : rows(p, "diagnose")) {
            pdf.add(new Paragraph("Diagnosis: " + name(store, "diagnoses", d.optString("diagnose_id"), "dignose_name")));
        }
        for (JSONObject m : rows(p, "medicines")) {
            pdf.add(new Paragraph("Rx: " + name(store, "medicine_types", m.optString("med_type_id"), "medicine_type_name") + " "
                    + m.optString("medicine_name") + " " + name(store, "frequencies", m.optString("frequency_id"), "frequency_name")
                    + " " + m.optString("duration_time") + " " + m.optString("duration_unit") + " " + m.optString("special_instruction")));
        }
        JSONArray tests = tests(store, p.optString("test_ids"), "id");
        for (int i = 0; i < tests.length(); i++) {
            pdf.add(new Paragraph("Test: " + tests.getJSONObject(i).optString("test_name")));
        }
        pdf.add(new Paragraph("Advice: " + p.optString("medical_advice")));
        pdf.add(new Paragraph("Next review: " + p.optString("next_review")));
        pdf.close();
        p.put("pdf", store.putFile(new Request.FilePart("pdf", "prescription-" + p.optString("booking_id") + ".pdf",
                "application/pdf", bytes.toByteArray())));
        return p.getString("pdf");
    }

    /** The objects of the row's array field (none when the row or the field is missing). */
    private static List<JSONObject> rows(JSONObject row, String name) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = row == null ? null : row.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    /** The name field of the row with this id, or "". */
    private static String name(Store store, String table, String id, String field) {
        JSONObject row = store.find(table, "id", id);
        return row == null ? "" : row.optString(field);
    }

    private static List<JSONObject> containing(List<JSONObject> rows, String field, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optString(field).toLowerCase().contains(keyword.toLowerCase())) {
                found.add(row);
            }
        }
        return found;
    }

    /** The rows whose date field (yyyy-MM-dd) lies between from and to (either may be null). */
    private static List<JSONObject> inRange(List<JSONObject> rows, String field, LocalDate from, LocalDate to) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            LocalDate day = isoDateOrNull(row.optString(field));
            if (day != null && (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) {
                found.add(row);
            }
        }
        return found;
    }

    /** An app date (d/M/yyyy, also dd/MM/yyyy) or null. */
    private static LocalDate date(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text, APP_DATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate isoDateOrNull(String text) {
        try {
            return text.isEmpty() ? null : LocalDate.parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An app date as yyyy-MM-dd ("" stays ""). */
    private static String isoDate(String text) {
        LocalDate day = date(text);
        return day == null ? text : day.toString();
    }
}
