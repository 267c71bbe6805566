package stubserver;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Medicines and frequencies. Tables: medicine_types (id, medicine_type_name),
 * frequencies (id, frequency_name), doctor_frequencies (doc_id, frequency_id) and medicines
 * (id, medicine_type_id, medicine_name, manufacturer, generic_name, and doc_id for a doctor's own;
 * the seed rows without one are the catalogue that suggestions also search).
 */
public final class MedicineModules {
    static final String TYPES = "medicine_types";
    static final String FREQUENCIES = "frequencies";
    static final String DOCTOR_FREQUENCIES = "doctor_frequencies";
    static final String MEDICINES = "medicines";

    private MedicineModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("alldropdownvalues", MedicineModules::dropdowns);
        modules.put("getMedicineDetails", MedicineModules::medicineNames);
        modules.put("getManufacturer", (req, store) -> suggest(store, req, "manufacturer", "ManufacturerList"));
        modules.put("GenericnamesList", (req, store) -> suggest(store, req, "generic_name", "GenericnamesList"));
        modules.put("addMedicine", MedicineModules::addMedicine);
        modules.put("viewMedicine", MedicineModules::viewMedicine);
        modules.put("listFrequency", MedicineModules::listFrequency);
        modules.put("addFrequency", MedicineModules::addFrequency);
    }

    /**
     * The profile screens' lists (ProfileModules) with the medicine types and frequencies, each led
     * by a "Select" item (the diagnosis rows treat position 0 as none chosen).
     */
    static JSONObject dropdowns(Request req, Store store) throws Exception {
        JSONArray types = new JSONArray().put(new JSONObject().put("id", "").put("medicine_type_name", "Select Medicine Type"));
        JSONArray frequencies = new JSONArray().put(new JSONObject().put("id", "").put("frequency_name", "Select Frequency"));
        rows(types, store.table(TYPES), "id", "medicine_type_name");
        rows(frequencies, store.table(FREQUENCIES), "id", "frequency_name");
        return ProfileModules.dropdowns(req, store).put("Medicines_type", types).put("Frequency", frequencies);
    }

    /** Names of the stored medicines that contain keyword, of the type medicine_type_id if one is sent. */
    static JSONObject medicineNames(Request req, Store store) throws Exception {
        String type = req.get("medicine_type_id");
        JSONArray list = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject row : store.table(MEDICINES)) {
            String name = row.optString("medicine_name");
            if (contains(name, req.get("keyword")) && (type.isEmpty() || type.equals(row.optString("medicine_type_id")))
                    && seen.add(name.toLowerCase(Locale.ROOT))) {
                list.put(new JSONObject().put("medicine_id", row.optString("id")).put("medicine_name", name));
            }
        }
        return Reply.ok("Medicine names").put("MedicinenameList", list);
    }

    /** The distinct values of field (generic names are stored comma-separated) that contain keyword. */
    static JSONObject suggest(Store store, Request req, String field, String listName) throws Exception {
        Set<String> values = new LinkedHashSet<>();
        for (JSONObject row : store.table(MEDICINES)) {
            for (String value : row.optString(field).split(",")) {
                if (!value.trim().isEmpty() && contains(value, req.get("keyword"))) {
                    values.add(value.trim());
                }
            }
        }
        JSONArray list = new JSONArray();
        for (String value : values) {
            list.put(new JSONObject().put(field, value));
        }
        return Reply.ok("Suggestions").put(listName, list);
    }

    /** action=add (with auth_key) stores a new medicine; action=update (user_id only) changes edited_id. */
    static JSONObject addMedicine(Request req, Store store) throws Exception {
        JSONObject fields = new JSONObject()
                .put("medicine_type_id", req.get("medicine_type_id"))
                .put("medicine_name", req.get("medicine_name").trim())
                .put("manufacturer", req.get("manufacturer"))
                .put("generic_name", req.get("generic_name"));
        if (req.get("action").equals("update")) {
            JSONObject row = store.find(MEDICINES, "id", req.get("edited_id"));
            if (row == null || !row.optString("doc_id").equals(req.get("user_id"))) {
                return Reply.error("Medicine not found");
            }
            store.update(MEDICINES, "id", req.get("edited_id"), fields);
            return Reply.ok("Medicine updated successfully");
        }
        JSONObject doctor = store.requireUser(req);
        if (fields.getString("medicine_name").isEmpty() || store.find(TYPES, "id", fields.getString("medicine_type_id")) == null) {
            return Reply.error("Medicine name and type are required");
        }
        store.insert(MEDICINES, fields.put("doc_id", doctor.optString("id")));
        return Reply.ok("Medicine added successfully");
    }

    /** The doctor's medicines, page offset (from 1) of length rows. */
    static JSONObject viewMedicine(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        List<JSONObject> mine = store.findAll(MEDICINES, "doc_id", doctor.optString("id"));
        int length = Integer.parseInt(req.get("length"));
        int from = (Integer.parseInt(req.get("offset")) - 1) * length;
        JSONArray list = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + length, mine.size()); i++) {
            JSONObject row = mine.get(i);
            JSONObject type = store.find(TYPES, "id", row.optString("medicine_type_id"));
            list.put(Store.copy(row).put("medicine_id", row.optString("id"))
                    .put("medicine_type_name", type == null ? "" : type.optString("medicine_type_name")));
        }
        return Reply.ok(mine.isEmpty() ? "No medicines found" : "Medicine list").put("Medicinetypes", list);
    }

    /** Every frequency, and the ones the doctor (user_id) has chosen. */
    static JSONObject listFrequency(Request req, Store store) throws Exception {
        JSONArray chosen = new JSONArray();
        for (JSONObject pick : store.findAll(DOCTOR_FREQUENCIES, "doc_id", req.get("user_id"))) {
            JSONObject frequency = store.find(FREQUENCIES, "id", pick.optString("frequency_id"));
            chosen.put(new JSONObject().put("frequency_id", frequency.optString("id")).put("frequency_name", frequency.optString("frequency_name")));
        }
        return Reply.ok("Frequency list").put("Frequency", rows(new JSONArray(), store.table(FREQUENCIES), "id", "frequency_name"))
                .put("Docfrequency", chosen);
    }

    /** save=new adds frequency_name to the frequencies unless it is there; frequency_ids is the doctor's choice. */
    static JSONObject addFrequency(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        saveChoice(req, store, doctor.optString("id"), FREQUENCIES, "frequency_name", new JSONObject(), DOCTOR_FREQUENCIES,
                "frequency_id", req.get("frequency_ids"));
        return Reply.ok("Frequencies saved successfully");
    }

    /**
     * The plus-and-save screens (frequencies, tests): with save=new, the name sent in nameField is
     * added to table (as newRow with that name) unless a row has it; then the doctor's choice
     * (chosenTable rows of doc_id and idField) becomes ids ("3,7,"), where an id "null" is the
     * entry just typed.
     */
    static void saveChoice(Request req, Store store, String doctorId, String table, String nameField, JSONObject newRow,
                           String chosenTable, String idField, String ids) throws Exception {
        String name = req.get(nameField).trim();
        String typedId = "";
        if (req.get("save").equals("new") && !name.isEmpty()) {
            JSONObject row = null;
            for (JSONObject r : store.table(table)) {
                row = r.optString(nameField).equalsIgnoreCase(name) ? r : row;
            }
            typedId = (row != null ? row : store.insert(table, newRow.put(nameField, name))).optString("id");
        }
        store.delete(chosenTable, "doc_id", doctorId);
        Set<String> chosen = new LinkedHashSet<>();
        for (String id : ids.split(",")) {
            chosen.add(id.equals("null") ? typedId : id);
        }
        for (String id : chosen) {
            if (store.find(table, "id", id) != null) {
                store.table(chosenTable).add(new JSONObject().put("doc_id", doctorId).put(idField, id));
            }
        }
    }

    static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }

    /** Adds to array a copy of each row with only the given fields; returns array. */
    static JSONArray rows(JSONArray array, List<JSONObject> rows, String... fields) throws Exception {
        for (JSONObject row : rows) {
            JSONObject out = new JSONObject();
            for (String field : fields) {
                out.put(field, row.optString(field));
            }
            array.put(out);
        }
        return array;
    }
}
