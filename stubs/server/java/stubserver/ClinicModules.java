/*
 * Registers request handlers under the app's action names and serves them from in-memory Store
 * tables. The handlers cover clinics (with a one-time code that verifies them), the doctors linked
 * to each clinic, coordinators and timings. They convert day numbers, clock times, dates and
 * appointment durations between the forms the app sends and the forms that are stored. One handler
 * answers Google's place query autocomplete path from a localities table.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Clinics, their doctors, coordinators (CC) and timings; and the place suggestions of Google's
 * query autocomplete.
 *
 * Tables: clinics (clinic_id; doctor_id is the owner; week_off as the app sends it, day numbers
 * 0 = Sunday ... 6 = Saturday), clinic_otps (id), clinic_doctors (clinic_id, doctor_id),
 * coordinators (cc_id, clinic_id, doctor_ids "2,3"), timings (timing_id, clinic_id, doctor_id;
 * working_days 1 = Monday ... 7 = Sunday, as BookingModules reads them; dates "dd/MM/yyyy";
 * duration_of_appointment in minutes, where the app sends seconds), appointment_durations
 * (seconds, minutes) and localities (place_id, description).
 */
public final class ClinicModules {
    static final String OTPS = "clinic_otps";
    static final String CLINIC_DOCTORS = "clinic_doctors";
    static final String COORDINATORS = "coordinators";
    static final String TIMINGS = "timings";
    /** The clinic fields the add-clinic form sends, stored under the same names. */
    private static final String[] CLINIC_FIELDS = {"clinic_name", "contact_person_name", "clinic_email_id", "locality",
        "address", "city", "zipcode", "services", "mobile_number", "week_off", "weekly_start_time", "weekly_end_time",
        "landline_number", "consulting_fee", "emergency_charges", "emergency_number", "avalibility"};
    private static final String[] TIMING_FIELDS = {"clinic_id", "doctor_id", "title", "working_days", "start_date",
        "end_date", "duration_of_appointment", "working_start_hours", "working_end_hours", "working_shift"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private ClinicModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("addClinic", ClinicModules::addClinic);
        modules.put("verifyClinic", ClinicModules::verifyClinic);
        modules.put("viewClinic", ClinicModules::viewClinic);
        modules.put("getClinics", ClinicModules::getClinics);
        modules.put("getDoctors", ClinicModules::getDoctors);
        modules.put("addClinicdoc", ClinicModules::addClinicDoctors);
        modules.put("ccDoctorslisting", ClinicModules::clinicDoctors);
        modules.put("addcc", ClinicModules::addCoordinator);
        modules.put("viewcc", ClinicModules::viewCoordinators);
        modules.put("getcc", ClinicModules::getCoordinator);
        modules.put("editcc", ClinicModules::editCoordinator);
        modules.put("getAddtimingtime", ClinicModules::timingForm);
        modules.put("addTiming", ClinicModules::addTiming);
        modules.put("viewTiming", ClinicModules::viewTiming);
        modules.put("maps/api/place/queryautocomplete/json", ClinicModules::places);
    }

    // ---- clinics ----

    /**
     * R1 and the edit screen. save=add without clinic_id adds a clinic and sends a code to its
     * mobile (the stand-in gateway: table outbox and the log) for verifyClinic; save=edit gives
     * the clinic's details (clinicDetail); save=add with a clinic_id stores the new details.
     */
    static JSONObject addClinic(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        String clinicId = req.get("clinic_id");
        if (req.get("save").equals("edit")) {
            JSONObject clinic = ownClinic(store, doctor, clinicId);
            return clinic == null ? Reply.error("No clinic found")
                    : Reply.ok("Clinic details").put("clinicDetail", new JSONArray().put(clinic));
        }
        if (req.get("clinic_name").trim().isEmpty()) {
            return Reply.error("Clinic name is required");
        }
        JSONObject clinic = clinicId.isEmpty() ? new JSONObject() : ownClinic(store, doctor, clinicId);
        if (clinic == null) {
            return Reply.error("No clinic found");
        }
        for (String field : CLINIC_FIELDS) {
            clinic.put(field, req.get(field));
        }
        Request.FilePart image = req.file("image0");
        if (image != null) {
            clinic.put("clinic_image", store.putFile(image));
        }
        if (!clinicId.isEmpty()) {
            return Reply.ok("Clinic updated successfully");
        }
        clinic.put("doctor_id", doctor.getString("id")).put("is_verified", "0");
        store.insert(Store.CLINICS, "clinic_id", clinic);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject otp = store.insert(OTPS, new JSONObject().put("clinic_id", clinic.getString("clinic_id")).put("code", code));
        otp.put("otpid_sms", "SMS" + otp.getString("id"));
        JSONObject sms = new JSONObject().put("to", req.get("mobile_number")).put("text", "Your clinic verification code is " + code);
        store.table("outbox").add(sms);
        System.err.println("stand-in SMS/e-mail gateway: to " + sms.getString("to") + ": " + sms.getString("text"));
        return Reply.ok("Clinic added, enter the code sent to its mobile")
                .put("userid", doctor.getString("id"))
                .put("user_type_id", doctor.optString("user_type_id"))
                .put("otp_id", otp.getString("id"))
                .put("otpid_sms", otp.getString("otpid_sms"))
                .put("clinic_id", clinic.getString("clinic_id"))
                .put("clinic_name", clinic.getString("clinic_name"))
                .put("mobile_number", clinic.getString("mobile_number"));
    }

    /** Fields clinic_id, otp_id, otpid_sms, otp_sms (the code the doctor typed). */
    static JSONObject verifyClinic(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject otp = store.find(OTPS, "id", req.get("otp_id"));
        if (otp == null || !otp.getString("clinic_id").equals(req.get("clinic_id"))
                || !otp.getString("otpid_sms").equals(req.get("otpid_sms")) || !otp.getString("code").equals(req.get("otp_sms"))) {
            return Reply.error("Invalid code");
        }
        store.delete(OTPS, "id", otp.getString("id"));
        store.find(Store.CLINICS, "clinic_id", otp.getString("clinic_id")).put("is_verified", "1");
        return Reply.ok("Clinic verified");
    }

    /** The clinic list: the doctor's own clinics (is_primary "1") and those the doctor works at. */
    static JSONObject viewClinic(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).getString("id");
        JSONArray rows = new JSONArray();
        for (JSONObject clinic : store.table(Store.CLINICS)) {
            String clinicId = clinic.getString("clinic_id");
            boolean own = clinic.optString("doctor_id").equals(doctorId);
            if (own || worksAt(store, clinicId, doctorId)) {
                JSONObject row = new JSONObject().put("is_primary", own ? "1" : "0")
                        .put("doctor_id", clinic.optString("doctor_id")).put("clinic_id", clinicId)
                        .put("doc_timing", String.valueOf(store.findAll(TIMINGS, "clinic_id", clinicId).size()))
                        .put("week_off", dayNames(clinic.optString("week_off")))
                        .put("clinic_time", clinic.optString("weekly_start_time") + " - " + clinic.optString("weekly_end_time"))
                        .put("clinic_image", clinic.optString("clinic_image"));
                for (String field : new String[] {"clinic_name", "city", "mobile_number", "contact_person_name",
                    "clinic_email_id", "address", "locality"}) {
                    row.put(field, clinic.optString(field));
                }
                rows.put(row);
            }
        }
        return Reply.ok("Clinic list").put("clinics", rows);
    }

    /** R3. The clinics of doctor_id, as id and clinic_name. */
    static JSONObject getClinics(Request req, Store store) throws Exception {
        JSONArray clinics = new JSONArray();
        for (JSONObject clinic : store.findAll(Store.CLINICS, "doctor_id", req.get("doctor_id"))) {
            clinics.put(new JSONObject().put("id", clinic.getString("clinic_id")).put("clinic_name", clinic.getString("clinic_name")));
        }
        return Reply.ok("Clinic list").put("clinics", clinics);
    }

    /** R4. The doctors that can be added to a clinic: every doctor but doctor_id. */
    static JSONObject getDoctors(Request req, Store store) throws Exception {
        JSONArray doctors = new JSONArray();
        for (JSONObject doctor : store.table(Store.DOCTORS)) {
            if (!doctor.getString("id").equals(req.get("doctor_id"))) {
                doctors.put(new JSONObject().put("id", doctor.getString("id")).put("doctor_name", doctor.optString("display_name")));
            }
        }
        return Reply.ok("Doctor list").put("Doctors", doctors);
    }

    /** R5. Fields clinics_id and doctordetails, a JSON array of doctorId, consultfee, emergency... */
    static JSONObject addClinicDoctors(Request req, Store store) throws Exception {
        JSONObject clinic = ownClinic(store, store.requireUser(req), req.get("clinics_id"));
        if (clinic == null) {
            return Reply.error("No clinic found");
        }
        JSONArray details = new JSONArray(req.get("doctordetails"));
        for (int i = 0; i < details.length(); i++) {
            JSONObject row = details.getJSONObject(i);
            String doctorId = row.getString("doctorId");
            store.table(CLINIC_DOCTORS).removeIf(r -> r.optString("clinic_id").equals(clinic.optString("clinic_id"))
                    && r.optString("doctor_id").equals(doctorId));
            store.table(CLINIC_DOCTORS).add(new JSONObject().put("clinic_id", clinic.getString("clinic_id"))
                    .put("doctor_id", doctorId).put("consultfee", row.optString("consultfee"))
                    .put("emergency", String.valueOf(row.optInt("emergency")))
                    .put("emergency_number", row.optString("emergency_number")).put("emergency_fee", row.optString("emergency_fee")));
        }
        return Reply.ok("Doctors added to the clinic");
    }

    /** R7. The doctors of clinics_id (its owner first), as doc_id and doctor_name. */
    static JSONObject clinicDoctors(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONArray doctors = new JSONArray();
        for (JSONObject doctor : doctorsOf(store, req.get("clinics_id"))) {
            doctors.put(new JSONObject().put("doc_id", doctor.getString("id")).put("doctor_name", doctor.optString("display_name")));
        }
        return Reply.ok("Doctor list").put("Doctors", doctors);
    }

    // ---- coordinators ----

    /** Fields clinic_id, ccfname, cclname, cc_mobileNo, doctor_ids. */
    static JSONObject addCoordinator(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject cc = new JSONObject();
        for (String field : new String[] {"clinic_id", "ccfname", "cclname", "cc_mobileNo", "doctor_ids"}) {
            cc.put(field, req.get(field));
        }
        store.insert(COORDINATORS, "cc_id", cc);
        return Reply.ok("Coordinator added");
    }

    /** The coordinators of clinic_id, in the fields of cc_model. */
    static JSONObject viewCoordinators(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONArray list = new JSONArray();
        for (JSONObject cc : store.findAll(COORDINATORS, "clinic_id", req.get("clinic_id"))) {
            list.put(new JSONObject().put("cc_id", cc.getString("cc_id")).put("ccfname", cc.getString("ccfname"))
                    .put("cclname", cc.getString("cclname")).put("cc_mobileNo", cc.getString("cc_mobileNo"))
                    .put("ccClinicID", cc.getString("clinic_id")).put("cc_path", "").put("cc_profile", ""));
        }
        return Reply.ok("Coordinator list").put("cc", list);
    }

    /** R12. The doctors of coordinator cc_id (selectedDocIds). */
    static JSONObject getCoordinator(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject cc = store.find(COORDINATORS, "cc_id", req.get("cc_id"));
        if (cc == null) {
            return Reply.error("No coordinator found");
        }
        JSONArray ids = new JSONArray();
        for (String id : cc.getString("doctor_ids").split(",")) {
            ids.put(new JSONObject().put("id", id));
        }
        return Reply.ok("Coordinator doctors").put("selectedDocIds", ids);
    }

    /** Fields cc_id, doctor_ids. */
    static JSONObject editCoordinator(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject cc = store.find(COORDINATORS, "cc_id", req.get("cc_id"));
        if (cc == null) {
            return Reply.error("No coordinator found");
        }
        cc.put("doctor_ids", req.get("doctor_ids"));
        return Reply.ok("Coordinator updated");
    }

    // ---- timings ----

    /** R6. The clinic's hours, its open days and the appointment durations. */
    static JSONObject timingForm(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", req.get("clinic_id"));
        if (clinic == null) {
            return Reply.error("No clinic found");
        }
        String start = clinic.optString("weekly_start_time");
        String end = clinic.optString("weekly_end_time");
        JSONArray timing = new JSONArray().put(new JSONObject().put("id", clinic.getString("clinic_id"))
                .put("clinic_name", clinic.getString("clinic_name")).put("weekly_start_time", start)
                .put("weekly_end_time", end).put("cl_start_sec", seconds(start)).put("cl_end_sec", seconds(end))
                .put("week_off", dayNames(clinic.optString("week_off"))));
        List<String> off = List.of(clinic.optString("week_off").split(","));
        JSONArray days = new JSONArray();
        for (int d = 1; d <= 7; d++) {
            if (!off.contains(String.valueOf(d % 7))) {
                days.put(new JSONObject().put("id", String.valueOf(d)).put("day_name", dayNames(String.valueOf(d))));
            }
        }
        return Reply.ok("Clinic timing").put("timing", timing).put("days", days)
                .put("appointment_duration", new JSONArray(store.table("appointment_durations")));
    }

    /**
     * R8-R10. save=edit gives timing_id's details (the duration in seconds, as the app sends it);
     * save=add stores (a new one if timing_id is "").
     */
    static JSONObject addTiming(Request req, Store store) throws Exception {
        store.requireUser(req);
        String timingId = req.get("timing_id");
        JSONObject timing = timingId.isEmpty() ? new JSONObject() : store.find(TIMINGS, "timing_id", timingId);
        if (timing == null) {
            return Reply.error("No timing found");
        }
        if (req.get("save").equals("edit")) {
            JSONObject detail = Store.copy(timing).put("duration_of_appointment",
                    String.valueOf(Integer.parseInt(timing.optString("duration_of_appointment", "0")) * 60));
            return Reply.ok("Timing details").put("EdittimingDetail", new JSONArray().put(detail));
        }
        for (String field : TIMING_FIELDS) {
            timing.put(field, req.get(field));
        }
        timing.put("start_date", date(req.get("start_date"))).put("end_date", date(req.get("end_date")))
                .put("duration_of_appointment", String.valueOf(Integer.parseInt(req.get("duration_of_appointment")) / 60));
        if (!timingId.isEmpty()) {
            return Reply.ok("Timing updated successfully");
        }
        store.insert(TIMINGS, "timing_id", timing);
        return Reply.ok("Timing added successfully");
    }

    /** R11. The clinic's timings as the list shows them: names, labels, minutes. */
    static JSONObject viewTiming(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", req.get("clinic_id"));
        if (clinic == null) {
            return Reply.error("No clinic found");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject timing : store.findAll(TIMINGS, "clinic_id", clinic.getString("clinic_id"))) {
            JSONObject row = Store.copy(timing);
            JSONObject doctor = store.find(Store.DOCTORS, "id", timing.getString("doctor_id"));
            row.put("doctor_name", doctor == null ? "" : doctor.optString("display_name"))
                    .put("working_shift", timing.getString("working_shift").equals("1") ? "Morning" : "Evening")
                    .put("working_days", dayNames(timing.getString("working_days")));
            rows.put(row);
        }
        return Reply.ok("Timing list").put("clinicDoctortiming", rows)
                .put("clinicDetail", new JSONArray().put(new JSONObject().put("clinic_name", clinic.getString("clinic_name"))));
    }

    // ---- places ----

    /** R13, Google's place suggestions (every locality box): the localities holding the input. */
    static JSONObject places(Request req, Store store) throws Exception {
        // Only the input parameter is read, and a locality matches when its description contains
        // that text anywhere, ignoring case; Google's Query Autocomplete service also requires a
        // key parameter and accepts others such as location, radius and language, all of which
        // this stub ignores.
        String input = req.get("input").toLowerCase(Locale.ROOT);
        JSONArray predictions = new JSONArray();
        for (JSONObject place : store.table("localities")) {
            if (place.getString("description").toLowerCase(Locale.ROOT).contains(input)) {
                predictions.put(place);
            }
        }
        return Reply.ok("OK").put("predictions", predictions);
    }

    // ---- helpers ----

    private static JSONObject ownClinic(Store store, JSONObject doctor, String clinicId) {
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", clinicId);
        return clinic != null && clinic.optString("doctor_id").equals(doctor.optString("id")) ? clinic : null;
    }

    private static boolean worksAt(Store store, String clinicId, String doctorId) {
        return !store.findAll(CLINIC_DOCTORS, r -> r.optString("clinic_id").equals(clinicId)
                && r.optString("doctor_id").equals(doctorId)).isEmpty();
    }

    /** The clinic's owner, then the doctors added to it. */
    static List<JSONObject> doctorsOf(Store store, String clinicId) {
        List<JSONObject> doctors = new ArrayList<>();
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", clinicId);
        if (clinic != null) {
            doctors.add(store.find(Store.DOCTORS, "id", clinic.optString("doctor_id")));
            for (JSONObject row : store.findAll(CLINIC_DOCTORS, "clinic_id", clinicId)) {
                doctors.add(store.find(Store.DOCTORS, "id", row.optString("doctor_id")));
            }
        }
        doctors.removeIf(d -> d == null);
        return doctors;
    }

    /** "1,3" -> "Monday, Wednesday"; "" -> "". Sunday is 0 (week_off) or 7 (working_days). */
    static String dayNames(String numbers) {
        List<String> names = new ArrayList<>();
        for (String n : numbers.split(",")) {
            if (n.trim().matches("[0-7]")) {
                names.add(DayOfWeek.of((Integer.parseInt(n.trim()) + 6) % 7 + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            }
        }
        return String.join(", ", names);
    }

    /** "HH:mm" -> seconds since midnight; 0 for anything else. */
    static int seconds(String hhmm) {
        return hhmm.matches("\\d{1,2}:\\d{2}.*")
                ? Integer.parseInt(hhmm.split(":")[0]) * 3600 + Integer.parseInt(hhmm.split(":")[1].substring(0, 2)) * 60 : 0;
    }

    /** "5/3/2025" or "05/03/2025" -> "05/03/2025". */
    static String date(String dayMonthYear) {
        return LocalDate.parse(dayMonthYear, DateTimeFormatter.ofPattern("d/M/yyyy"))
                .format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
