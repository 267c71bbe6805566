/*
 * Serves lab test, diagnosis and procedure requests by reading and writing JSON rows through
 * Store; register maps request names to these handlers, and each handler returns a Reply object. A
 * diagnosis keeps its test ids as a comma-separated list and its medicines as an embedded array,
 * and the edit action in addDiagnoses expands both with type, frequency and test names.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tests, diagnoses and procedures. Tables: tests (id, test_name, description),
 * doctor_tests (doc_id, lab_test_id), diagnoses (id, doctor_id, dignose_name, description,
 * test_ids "2,3,", medicines: rows of medicine_id, medicine_type_id, medicine_name, frequency_id,
 * special_instruction, duration "5 Days" or "Regular") and procedures (id,
 * doctor_id, procedure_name, pre_instruction, post_instruction, cost, duration_hours,
 * duration_minutes).
 */
public final class DiagnosisModules {
    static final String TESTS = "tests";
    static final String DOCTOR_TESTS = "doctor_tests";
    static final String DIAGNOSES = "diagnoses";
    static final String PROCEDURES = "procedures";

    private DiagnosisModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("getTests", DiagnosisModules::getTests);
        modules.put("addTest", DiagnosisModules::addTest);
        modules.put("addDiagnoses", DiagnosisModules::addDiagnoses);
        modules.put("viewDiagnostic", DiagnosisModules::viewDiagnostic);
        modules.put("addProcedure", DiagnosisModules::addProcedure);
    }

    /** Every test, and the tests the doctor (user_id) has chosen. */
    static JSONObject getTests(Request req, Store store) throws Exception {
        JSONArray tests = new JSONArray();
        for (JSONObject test : store.table(TESTS)) {
            tests.put(new JSONObject().put("test_name", test.optString("test_name")).put("id", test.optString("id")));
        }
        return Reply.ok("Test list").put("Tests", tests).put("DocTestslist", doctorTests(store, req.get("user_id"), ""));
    }

    /** The doctor's tests [{test_name, lab_test_id, doc_id}], less those in the ids "2,3,". */
    static JSONArray doctorTests(Store store, String doctorId, String leftOut) throws Exception {
        JSONArray tests = new JSONArray();
        for (JSONObject pick : store.findAll(DOCTOR_TESTS, "doc_id", doctorId)) {
            JSONObject test = store.find(TESTS, "id", pick.optString("lab_test_id"));
            if (!ids(leftOut).contains(test.optString("id"))) {
                tests.put(new JSONObject().put("test_name", test.optString("test_name"))
                        .put("lab_test_id", test.optString("id")).put("doc_id", doctorId));
            }
        }
        return tests;
    }

    /** save=new adds test_name (with its description) unless it is there; doc_test_ids is the doctor's choice. */
    static JSONObject addTest(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        MedicineModules.saveChoice(req, store, doctor.optString("id"), TESTS, "test_name",
                new JSONObject().put("description", req.get("description")), DOCTOR_TESTS, "lab_test_id", req.get("doc_test_ids"));
        return Reply.ok("Tests saved successfully");
    }

    /** action=add (auth_key) stores a diagnosis; edit (doctor_id, edited_id) sends one back; update stores the changes. */
    static JSONObject addDiagnoses(Request req, Store store) throws Exception {
        if (req.get("action").equals("add")) {
            JSONObject doctor = store.requireUser(req);
            if (req.get("dignose_name").trim().isEmpty()) {
                return Reply.error("Diagnosis name is required");
            }
            store.insert(DIAGNOSES, diagnosis(req, store).put("doctor_id", doctor.optString("id")));
            return Reply.ok("Diagnosis added successfully");
        }
        JSONObject diagnosis = store.find(DIAGNOSES, "id", req.get("edited_id"));
        if (diagnosis == null || !diagnosis.optString("doctor_id").equals(req.get("doctor_id"))) {
            return Reply.error("Diagnosis not found");
        }
        if (req.get("action").equals("update")) {
            store.update(DIAGNOSES, "id", diagnosis.optString("id"), diagnosis(req, store));
            return Reply.ok("Diagnosis updated successfully");
        }
        JSONArray medicines = new JSONArray();
        JSONArray stored = diagnosis.optJSONArray("medicines");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject m = stored.getJSONObject(i);
            JSONObject medicine = store.find(MedicineModules.MEDICINES, "id", m.optString("medicine_id"));
            String[] duration = m.optString("duration").split(" ", 2);
            medicines.put(Store.copy(m).put("duration_time", duration.length == 2 ? duration[0] : "")
                    .put("duration_unit", duration[duration.length - 1])
                    .put("medicine_type_name", name(store, MedicineModules.TYPES, m.optString("medicine_type_id"), "medicine_type_name"))
                    .put("frequency_name", name(store, MedicineModules.FREQUENCIES, m.optString("frequency_id"), "frequency_name"))
                    .put("manufacturer", medicine == null ? "" : medicine.optString("manufacturer")));
        }
        JSONArray tests = new JSONArray();
        for (String id : ids(diagnosis.optString("test_ids"))) {
            tests.put(new JSONObject().put("diagnose_id", diagnosis.optString("id")).put("test_id", id)
                    .put("test_name", name(store, TESTS, id, "test_name")));
        }
        return Reply.ok("Diagnosis details")
                .put("Dignose_Records", new JSONArray().put(new JSONObject().put("doc_id", diagnosis.optString("doctor_id"))
                        .put("dignose_name", diagnosis.optString("dignose_name")).put("description", diagnosis.optString("description"))))
                .put("Medicine_Records", medicines).put("Diagnoses_Test_Records", tests)
                .put("Doctor_Test_Records", doctorTests(store, diagnosis.optString("doctor_id"), diagnosis.optString("test_ids")));
    }

    /**
     * The fields of a diagnosis as sent: its medicine rows come as the add screen writes them
     * (medicinetypeId, frequecyId, medicineName, specialInstruction, duration) or as the edit
     * screen does (type and frequency names in spinner1Value and spinner2Value, et1Value..et3Value),
     * each with its unit in time, time_days or time_regular.
     */
    static JSONObject diagnosis(Request req, Store store) throws Exception {
        JSONArray sent = new JSONArray(req.get("medicines").isEmpty() ? "[]" : req.get("medicines"));
        JSONArray medicines = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            JSONObject m = sent.getJSONObject(i);
            String name = m.optString("medicineName", m.optString("et1Value"));
            String time = m.optString("duration", m.optString("et3Value"));
            String unit = m.optString("time", m.optString("time_days", m.optString("time_regular")));
            JSONObject medicine = store.find(MedicineModules.MEDICINES, "medicine_name", name);
            medicines.put(new JSONObject()
                    .put("medicine_id", medicine == null ? "" : medicine.optString("id"))
                    .put("medicine_type_id", m.optString("medicinetypeId", idOf(store, MedicineModules.TYPES, "medicine_type_name", m.optString("spinner1Value"))))
                    .put("medicine_name", name)
                    .put("frequency_id", m.optString("frequecyId", idOf(store, MedicineModules.FREQUENCIES, "frequency_name", m.optString("spinner2Value"))))
                    .put("special_instruction", m.optString("specialInstruction", m.optString("et2Value")))
                    .put("duration", unit.equals("Regular") ? unit : (time + " " + unit).trim()));
        }
        return new JSONObject().put("dignose_name", req.get("dignose_name").trim()).put("description", req.get("description"))
                .put("test_ids", req.get("diag_test_ids")).put("medicines", medicines);
    }

    /** The doctor's diagnoses, each with its medicines as the list shows them. */
    static JSONObject viewDiagnostic(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        JSONArray diagnoses = new JSONArray();
        for (JSONObject d : store.findAll(DIAGNOSES, "doctor_id", doctor.optString("id"))) {
            JSONArray medicines = new JSONArray();
            JSONArray stored = d.optJSONArray("medicines");
            for (int i = 0; stored != null && i < stored.length(); i++) {
                JSONObject m = stored.getJSONObject(i);
                medicines.put(new JSONObject()
                        .put("type", name(store, MedicineModules.TYPES, m.optString("medicine_type_id"), "medicine_type_name"))
                        .put("name", m.optString("medicine_name"))
                        .put("frequency", name(store, MedicineModules.FREQUENCIES, m.optString("frequency_id"), "frequency_name"))
                        .put("instructions", m.optString("special_instruction"))
                        .put("duration", m.optString("duration")));
            }
            diagnoses.put(new JSONObject().put("id", d.optString("id")).put("dignose_name", d.optString("dignose_name"))
                    .put("description", d.optString("description")).put("medicines", medicines));
        }
        return Reply.ok("Diagnoses").put("Diagnoses", diagnoses);
    }

    /** action=view: the doctor's procedures, page page_num (from 1) of length; action=add stores one. */
    static JSONObject addProcedure(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        List<JSONObject> mine = store.findAll(PROCEDURES, "doctor_id", doctor.optString("id"));
        if (req.get("action").equals("add")) {
            if (req.get("procedure_name").trim().isEmpty()) {
                return Reply.error("Procedure name is required").put("Total_procedure", String.valueOf(mine.size()));
            }
            JSONObject row = new JSONObject().put("doctor_id", doctor.optString("id"));
            for (String field : new String[]{"procedure_name", "pre_instruction", "post_instruction", "cost", "duration_hours", "duration_minutes"}) {
                row.put(field, req.get(field).trim());
            }
            store.insert(PROCEDURES, row);
            return Reply.ok("Procedure added successfully");
        }
        int length = Integer.parseInt(req.get("length"));
        int from = (Integer.parseInt(req.get("page_num")) - 1) * length;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + length, mine.size()); i++) {
            JSONObject p = mine.get(i);
            page.put(new JSONObject().put("procedure_id", p.optString("id")).put("procedure_name", p.optString("procedure_name"))
                    .put("duration_hours", p.optString("duration_hours")).put("duration_minutes", p.optString("duration_minutes"))
                    .put("cost", p.optString("cost")));
        }
        return Reply.ok("Procedures").put("Procedure_details", page).put("Total_procedure", String.valueOf(mine.size()));
    }

    /** The ids of "2,3," (blanks dropped). */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>(Arrays.asList(list.replace(" ", "").split(",")));
        ids.removeIf(String::isEmpty);
        return ids;
    }

    static String name(Store store, String table, String id, String field) {
        JSONObject row = store.find(table, "id", id);
        return row == null ? "" : row.optString(field);
    }

    static String idOf(Store store, String table, String field, String name) {
        JSONObject row = store.find(table, field, name);
        return row == null ? "" : row.optString("id");
    }
}
