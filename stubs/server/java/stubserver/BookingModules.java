package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patients, bookings, slots and the day's queue, and the home screen's lists.
 *
 * patients (as PrescriptionModules, which answers getPatientDetails): id, first_name, last_name,
 * mobile_number, email, gender (M/F), age, dob (d/M/yyyy), patient_weight, patient_height, aadhar_no, profile_image.
 * bookings: booking_id, doctor_id, clinic_id, patient_id, appointment_date (yyyy-MM-dd),
 * appointment_time (HH:mm:ss), token_no, reason, status (booked: a slot; queue: in today's queue;
 * closed: consulted, as is a booking with a prescription; cancelled), payment_status (1 unpaid, 2 paid), fees, discount, invoice_id
 * ("null" until an invoice is made), conditions [{test_name, test_result, test_date}].
 * documents: id, patient_id, booking_id, doctype (prescription/report/image), name, date, url, extension.
 * banners: name, image (a PNG as base64), url once served.
 * Slots come from the clinic's timings: each working day from working_start_hours to
 * working_end_hours, every duration_of_appointment minutes.
 */
public final class BookingModules {
    static final String PATIENTS = "patients";
    static final String BOOKINGS = "bookings";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    static final DateTimeFormatter SHOWN_DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);

    private BookingModules() {
    }

    public static void register(Map<String, Module> m) {
        m.put("prescription/getpatientlistapi", BookingModules::patientsByPhone);
        m.put("getpatientlist", BookingModules::patientList);
        m.put("booking/booktimeslot", BookingModules::slots);
        m.put("dateformat", BookingModules::dateFormat);
        m.put("prescription/newbookingcalapi", BookingModules::bookSlot);
        m.put("cc/ccbookingapi", BookingModules::walkIn);
        m.put("cc/movetoqueueapi", BookingModules::moveToQueue);
        m.put("prescription/rescheduleapi", BookingModules::reschedule);
        m.put("prescription/closebooking", BookingModules::close);
        m.put("prescription/reschedulebookingapi", BookingModules::revisit);
        m.put("booking/cancelbydocapi", BookingModules::cancel);
        m.put("cc/pastapptrecordsapi", BookingModules::paidOfDay);
        m.put("pastrecord", BookingModules::pastRecords);
        m.put("bookings", BookingModules::bookingsOfDay);
        m.put("dashboard", BookingModules::dashboard);
    }

    /** E1: the doctor's patients with this phone, between a "Select" and an "other" entry; the next token. */
    static JSONObject patientsByPhone(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONArray list = new JSONArray();
        for (JSONObject p : store.findAll(PATIENTS, "mobile_number", req.get("patient_phone"))) {
            list.put(new JSONObject().put("id", p.optString("id")).put("first_name", p.optString("first_name"))
                    .put("last_name", p.optString("last_name")));
        }
        JSONArray data = new JSONArray();
        if (list.length() > 0) {
            data.put(new JSONObject().put("id", "0").put("first_name", "Select"));
            for (int i = 0; i < list.length(); i++) {
                data.put(list.get(i));
            }
            data.put(new JSONObject().put("id", "0").put("first_name", "other"));
        }
        return Reply.ok(list.length() + " patients").put("patientData", data)
                .put("currToken", nextToken(store, req.get("clinic_id"), LocalDate.now()));
    }

    /** E17 */
    static JSONObject patientList(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONArray list = new JSONArray();
        for (JSONObject p : store.findAll(PATIENTS, "mobile_number", req.get("pt_mobile"))) {
            list.put(new JSONObject().put("patient_id", p.optString("id")).put("patient_name", fullName(p)));
        }
        return Reply.ok(list.length() + " patients").put("Patient_list", list);
    }

    /** E8: the day's slots from the clinic's timings; booked ones red, past ones grey. */
    static JSONObject slots(Request req, Store store) throws Exception {
        store.requireUser(req);
        LocalDate day = LocalDate.parse(req.get("check_date"), DAY);
        JSONArray slots = new JSONArray();
        JSONArray colors = new JSONArray();
        for (LocalTime time : slotTimes(store, req.get("clinic_id"), day)) {
            slots.put(time.format(SLOT));
            LocalDateTime at = LocalDateTime.of(day, time);
            colors.put(taken(store, req.get("clinic_id"), at) ? "red" : at.isBefore(LocalDateTime.now()) ? "grey" : "green");
        }
        JSONObject ofDay = slots.length() == 0 ? new JSONObject()
                : new JSONObject().put("slot", slots.toString()).put("color", colors.toString());
        return Reply.ok(slots.length() == 0 ? "No slots on this day" : "Slots")
                .put("bookapptslot", new JSONObject().put(day.toString(), ofDay));
    }

    /** Whether the clinic has a booking (not cancelled) at that time. */
    static boolean taken(Store store, String clinicId, LocalDateTime at) {
        return bookings(store, clinicId, at.toLocalDate(), null).stream()
                .anyMatch(b -> b.optString("appointment_time").equals(at.toLocalTime() + ":00"));
    }

    /** The clinic's slot times on a day: from each timing that covers the day. */
    static List<LocalTime> slotTimes(Store store, String clinicId, LocalDate day) {
        List<LocalTime> times = new ArrayList<>();
        for (JSONObject t : store.findAll("timings", "clinic_id", clinicId)) {
            if (!worksOn(t, day)) {
                continue;
            }
            int minutes = Integer.parseInt(t.optString("duration_of_appointment", "15"));
            int end = hour(t.optString("working_end_hours")).toSecondOfDay() / 60;
            for (int at = hour(t.optString("working_start_hours")).toSecondOfDay() / 60; at < end; at += minutes) {
                times.add(LocalTime.of(at / 60, at % 60));
            }
        }
        times.sort(null);
        return times;
    }

    static boolean worksOn(JSONObject timing, LocalDate day) {
        String from = timing.optString("start_date");
        String to = timing.optString("end_date");
        if (!from.isEmpty() && day.isBefore(LocalDate.parse(from, DAY)) || !to.isEmpty() && day.isAfter(LocalDate.parse(to, DAY))) {
            return false;
        }
        // working_days: day numbers 1 (Monday) .. 7 (Sunday), comma separated
        for (String d : timing.optString("working_days").split(",")) {
            if (!d.trim().isEmpty() && DayOfWeek.of(Integer.parseInt(d.trim())) == day.getDayOfWeek()) {
                return true;
            }
        }
        return false;
    }

    /** "09:00", "9:00 AM" or "09:00 PM" */
    static LocalTime hour(String text) {
        String t = text.trim().toUpperCase(Locale.ROOT);
        return t.endsWith("M") ? LocalTime.parse(t.length() < 8 ? "0" + t : t, SLOT) : LocalTime.parse(t.length() < 5 ? "0" + t : t);
    }

    /** E9: slot label to 24-hour time. */
    static JSONObject dateFormat(Request req, Store store) throws Exception {
        return Reply.ok("Time").put("time_in_24_hour_format", hour(req.get("time")) + ":00");
    }

    /** E10: a booking in a slot, for a stored patient or a new one. */
    static JSONObject bookSlot(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        if (req.get("eventTimestart").isEmpty()) {
            return Reply.error("Please select a slot");
        }
        LocalDateTime at = LocalDateTime.parse(req.get("eventTimestart"));
        if (taken(store, req.get("clinic_id"), at)) {
            return Reply.error("This slot is already booked");
        }
        JSONObject patient = patient(store, req.get("patient_hiddenid"), req.get("patient_phone"), req.get("patientname"));
        savePatient(patient, req, "patient_");
        JSONObject booking = book(store, doctorId, req.get("clinic_id"), patient, at, req.get("eventName"), "booked");
        return Reply.ok("Appointment booked for " + at.toLocalDate().format(SHOWN_DAY) + " " + at.toLocalTime())
                .put("booking_id", booking.optString("booking_id"));
    }

    /** E4: today's walk-in booking straight into the queue, with its conditions and documents. */
    static JSONObject walkIn(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        String id = req.get("patient_id").equals("0") ? "" : req.get("patient_id");
        JSONObject patient = patient(store, id, req.get("patient_phone"), req.get("patientname"));
        savePatient(patient, req, "patient_");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JSONObject booking = book(store, doctorId, req.get("clinic_id"), patient, now, req.get("reason"), "queue");
        if (!req.get("token_no").isEmpty()) {
            booking.put("token_no", req.get("token_no"));
        }
        visit(store, booking, req);
        return Reply.ok("Appointment booked").put("result",
                new JSONObject().put("patient_id", patient.optString("id")).put("booking_id", booking.optString("booking_id")));
    }

    /** E16: a booked patient checks in: the booking joins today's queue with the visit's details. */
    static JSONObject moveToQueue(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject booking = store.find(BOOKINGS, "booking_id", req.get("booking_id"));
        JSONObject patient = store.find(PATIENTS, "id", req.get("patient_id"));
        if (booking == null || patient == null) {
            return Reply.error("No such booking");
        }
        for (String f : new String[] {"first_name", "last_name", "email", "aadhar_no", "dob", "age"}) {
            Store.put(patient, f, req.get(f));
        }
        savePatient(patient, req, "patient_");
        booking.put("status", "queue").put("appointment_date", LocalDate.now().toString()).put("reason", req.get("reason"));
        visit(store, booking, req);
        return Reply.ok("Patient moved to the queue");
    }

    /** Fees, payment, conditions and documents of a visit (E4, E16). */
    static void visit(Store store, JSONObject booking, Request req) throws Exception {
        booking.put("fees", req.get("fees")).put("discount", req.get("discount")).put("payment_status", req.get("payment_status"));
        JSONArray conditions = new JSONArray();
        for (int i = 0; req.has("test_name[" + i + "]"); i++) {
            conditions.put(new JSONObject().put("test_name", req.get("test_name[" + i + "]"))
                    .put("test_result", req.get("test_result[" + i + "]")).put("test_date", req.get("test_date[" + i + "]")));
        }
        booking.put("conditions", conditions);
        for (String type : new String[] {"file", "report", "image"}) {
            for (int k = 0; req.file(type + "_name[" + k + "]") != null; k++) {
                Request.FilePart part = req.file(type + "_name[" + k + "]");
                String date = req.first(type + "_name_date[" + k + "]", type + "_date[" + k + "]");
                store.insert("documents", "id", new JSONObject().put("patient_id", booking.optString("patient_id"))
                        .put("booking_id", booking.optString("booking_id")).put("doctype", type.equals("file") ? "prescription" : type)
                        .put("name", req.get(type + "_name[" + k + "]")).put("date", date).put("url", store.putFile(part))
                        .put("extension", part.filename.substring(part.filename.lastIndexOf('.') + 1)));
            }
        }
    }

    /** E13: the booking moves to another slot. */
    static JSONObject reschedule(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject booking = store.find(BOOKINGS, "booking_id", req.get("booking_id"));
        if (booking == null) {
            return Reply.error("No such booking");
        }
        LocalDateTime at = LocalDateTime.parse(req.get("eventTimestart"));
        booking.put("appointment_date", at.toLocalDate().toString()).put("appointment_time", at.toLocalTime() + ":00")
                .put("token_no", nextToken(store, booking.optString("clinic_id"), at.toLocalDate()));
        return Reply.ok("Appointment rescheduled to " + at.toLocalDate().format(SHOWN_DAY));
    }

    /** E14: the visit is over. */
    static JSONObject close(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject booking = store.find(BOOKINGS, "booking_id", req.get("booking_id"));
        if (booking == null) {
            return Reply.error("No such booking");
        }
        booking.put("status", "closed");
        return Reply.ok("Visit closed");
    }

    /** E15: the return visit of a closed booking's patient. */
    static JSONObject revisit(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        JSONObject visit = store.find(BOOKINGS, "booking_id", req.get("booking_id"));
        if (visit == null) {
            return Reply.error("No such booking");
        }
        LocalDateTime at = LocalDateTime.parse(req.get("eventTimestart"));
        book(store, doctorId, visit.optString("clinic_id"), store.find(PATIENTS, "id", visit.optString("patient_id")),
                at, visit.optString("reason"), "booked");
        return Reply.ok("Revisit booked for " + at.toLocalDate().format(SHOWN_DAY));
    }

    /** E20 */
    static JSONObject cancel(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject booking = store.find(BOOKINGS, "booking_id", req.get("booking_id"));
        if (booking == null || booking.optString("status").equals("cancelled")) {
            return Reply.error("No such booking");
        }
        booking.put("status", "cancelled").put("cancel_reason", req.get("reason"));
        return Reply.ok("Appointment cancelled");
    }

    /** E11: the paid bookings of a day. */
    static JSONObject paidOfDay(Request req, Store store) throws Exception {
        store.requireUser(req);
        LocalDate day = LocalDate.parse(req.get("dateSelect"), DAY);
        JSONArray list = new JSONArray();
        for (JSONObject b : bookings(store, req.get("clinic_id"), day, null)) {
            if (b.optString("payment_status").equals("2")) {
                JSONObject r = row(store, b);
                list.put(r.put("ptmobile", r.get("pt_mobile")).put("appointment_date", b.optString("appointment_date"))
                        .put("booking_confirmation", "1"));
            }
        }
        return Reply.ok(list.length() + " bookings").put("patientinfo", list);
    }

    /** E18: the doctor's past visits, by keyword (name, phone or complaint), patient and date range. */
    static JSONObject pastRecords(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        String keyword = req.get("keyword").toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        for (JSONObject b : store.findAll(BOOKINGS, "doctor_id", doctorId)) {
            JSONObject r = row(store, b);
            LocalDate day = LocalDate.parse(b.optString("appointment_date"));
            JSONObject prescription = store.find("prescriptions", "booking_id", b.optString("booking_id"));
            boolean match = status(store, b).equals("closed")
                    && (req.get("patient_id").isEmpty() || req.get("patient_id").equals(b.optString("patient_id")))
                    && (req.get("from_date").isEmpty() || !day.isBefore(LocalDate.parse(req.get("from_date"), DAY)))
                    && (req.get("to_date").isEmpty() || !day.isAfter(LocalDate.parse(req.get("to_date"), DAY)))
                    && (r.optString("pt_name") + " " + r.optString("pt_mobile") + " " + r.optString("reason"))
                            .toLowerCase(Locale.ROOT).contains(keyword);
            if (match) {
                String link = prescription == null || !prescription.has("pdf") ? ""
                        : "https://www.clinicapp.example/" + prescription.optString("pdf");
                list.put(new JSONObject().put("booking_id", r.get("booking_id")).put("prescription_name", r.get("reason"))
                        .put("appointment_date", r.get("appointment_date")).put("pt_name", r.get("pt_name"))
                        .put("pres_link", link).put("print_link", link).put("document", "").put("status", r.get("status"))
                        .put("pt_id", r.get("patient_id")).put("pt_mobile", r.get("pt_mobile")));
            }
        }
        return Reply.ok(list.length() + " prescriptions").put("List", list);
    }

    /** The home lists: the clinic's bookings of a day (date d/M/yyyy) in a status. */
    static JSONObject bookingsOfDay(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONArray list = new JSONArray();
        for (JSONObject b : bookings(store, req.get("clinic_id"), LocalDate.parse(req.get("date"), DAY), req.get("status"))) {
            list.put(row(store, b));
        }
        return Reply.ok(list.length() + " bookings").put("list", list);
    }

    /**
     * The home dashboard: the plan's video-call flag, the banners, the doctor's clinics (own and
     * those the doctor works in) with all and today's bookings, whether the doctor owns it
     * (is_primary) and how many timings the doctor has there; and of the working clinic its
     * patients (with their latest booking), today's bookings and those after tomorrow.
     */
    static JSONObject dashboard(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        String doctorId = doctor.optString("id");
        JSONArray clinics = new JSONArray();
        for (JSONObject c : store.findAll(Store.CLINICS, c -> c.optString("doctor_id").equals(doctorId)
                || !store.findAll("clinic_doctors", d -> d.optString("clinic_id").equals(c.optString("clinic_id"))
                        && d.optString("doctor_id").equals(doctorId)).isEmpty())) {
            String id = c.optString("clinic_id");
            int timings = store.findAll("timings", t -> t.optString("clinic_id").equals(id) && t.optString("doctor_id").equals(doctorId)).size();
            clinics.put(new JSONObject().put("clinic_id", id).put("clinic_name", c.optString("clinic_name"))
                    .put("image_name", c.optString("clinic_image").isEmpty() ? "" : "https://www.clinicapp.example/" + c.optString("clinic_image")).put("is_primary", c.optString("doctor_id").equals(doctorId) ? "1" : "0")
                    .put("timing", String.valueOf(timings))
                    .put("all", String.valueOf(bookings(store, id, null, null).size()))
                    .put("today", String.valueOf(bookings(store, id, LocalDate.now(), null).size())));
        }
        JSONArray banners = new JSONArray();
        for (JSONObject b : store.table("banners")) {
            if (!b.has("url")) { // the seeded picture (base64) becomes a file the server serves
                b.put("url", store.putFile(new Request.FilePart("banner", b.getString("name"), "image/png",
                        Base64.getDecoder().decode(b.getString("image")))));
            }
            banners.put(new JSONObject().put("url", b.getString("url")));
        }
        Map<String, JSONObject> patients = new LinkedHashMap<>();
        for (JSONObject b : bookings(store, req.get("clinic_id"), null, null)) {
            JSONObject r = row(store, b);
            JSONObject p = store.find(PATIENTS, "id", b.optString("patient_id"));
            patients.put(r.getString("patient_id"), r.put("dob", p.optString("dob")));
        }
        JSONArray today = new JSONArray();
        for (JSONObject b : bookings(store, req.get("clinic_id"), LocalDate.now(), null)) {
            today.put(row(store, b));
        }
        JSONArray later = new JSONArray();
        for (JSONObject b : bookings(store, req.get("clinic_id"), null, "booked")) {
            if (LocalDate.parse(b.optString("appointment_date")).isAfter(LocalDate.now().plusDays(1))) {
                later.put(row(store, b));
            }
        }
        return Reply.ok("Dashboard").put("is_videocalling", doctor.optString("is_videocalling", "0"))
                .put("clinics", clinics).put("banners", banners).put("patients", new JSONArray(patients.values()))
                .put("today", today).put("upcoming", later);
    }

    // ---- helpers ----

    /** The clinic's bookings not cancelled, of a day (null: any) and in a status (null or "": any). */
    static List<JSONObject> bookings(Store store, String clinicId, LocalDate day, String status) {
        List<JSONObject> list = store.findAll(BOOKINGS, b -> b.optString("clinic_id").equals(clinicId)
                && !b.optString("status").equals("cancelled")
                && (day == null || b.optString("appointment_date").equals(day.toString()))
                && (status == null || status.isEmpty() || status(store, b).equals(status)));
        list.sort((a, b) -> (a.optString("appointment_date") + a.optString("appointment_time"))
                .compareTo(b.optString("appointment_date") + b.optString("appointment_time")));
        return list;
    }

    /** The booking's status; a visit with a prescription is closed. */
    static String status(Store store, JSONObject b) {
        return store.find("prescriptions", "booking_id", b.optString("booking_id")) != null ? "closed" : b.optString("status");
    }

    /** A booking as the app's lists read it. */
    static JSONObject row(Store store, JSONObject b) throws Exception {
        JSONObject p = store.find(PATIENTS, "id", b.optString("patient_id"));
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", b.optString("clinic_id"));
        JSONObject row = new JSONObject().put("pt_name", fullName(p)).put("pt_mobile", p.optString("mobile_number"))
                .put("pt_email", p.optString("email")).put("profile_image", p.optString("profile_image"))
                .put("appointment_date", LocalDate.parse(b.optString("appointment_date")).format(SHOWN_DAY))
                .put("clinic_name", clinic == null ? "" : clinic.optString("clinic_name"))
                .put("invoice_id", b.optString("invoice_id", "null")).put("status", status(store, b));
        for (String f : new String[] {"booking_id", "patient_id", "clinic_id", "appointment_time", "token_no", "reason",
                "fees", "discount", "payment_status"}) {
            row.put(f, b.optString(f));
        }
        return row;
    }

    static String nextToken(Store store, String clinicId, LocalDate day) {
        int max = 0;
        for (JSONObject b : bookings(store, clinicId, day, null)) {
            max = Math.max(max, Integer.parseInt(b.optString("token_no", "0")));
        }
        return String.valueOf(max + 1);
    }

    /** The stored patient with this id, or a new one with this phone and name ("first last"). */
    static JSONObject patient(Store store, String id, String phone, String name) throws Exception {
        JSONObject p = id.isEmpty() ? null : store.find(PATIENTS, "id", id);
        if (p == null) {
            String[] names = name.trim().split(" ", 2);
            p = store.insert(PATIENTS, "id", new JSONObject().put("mobile_number", phone)
                    .put("first_name", names[0]).put("last_name", names.length > 1 ? names[1] : "").put("profile_image", ""));
        }
        return p;
    }

    /** Copies the request's patient fields (prefix + dob, age, weight, height, email, aadhar, gender) that are not empty. */
    static void savePatient(JSONObject p, Request req, String prefix) {
        for (String f : new String[] {"dob", "age", "weight", "height", "email", "aadhar", "gender"}) {
            String field = f.equals("weight") || f.equals("height") ? "patient_" + f : f.equals("aadhar") ? "aadhar_no" : f;
            if (!req.get(prefix + f).isEmpty()) {
                Store.put(p, field, req.get(prefix + f));
            }
        }
    }

    static JSONObject book(Store store, String doctorId, String clinicId, JSONObject patient, LocalDateTime at,
                           String reason, String status) throws Exception {
        String token = nextToken(store, clinicId, at.toLocalDate());
        return store.insert(BOOKINGS, "booking_id", new JSONObject().put("doctor_id", doctorId).put("clinic_id", clinicId)
                .put("patient_id", patient.optString("id")).put("appointment_date", at.toLocalDate().toString())
                .put("appointment_time", at.toLocalTime().withNano(0).withSecond(0) + ":00").put("token_no", token)
                .put("reason", reason).put("status", status).put("payment_status", "1").put("fees", "").put("discount", "")
                .put("invoice_id", "null").put("conditions", new JSONArray()));
    }

    static String fullName(JSONObject p) {
        return p == null ? "" : (p.optString("first_name") + " " + p.optString("last_name")).trim();
    }
}
