package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The invoice report and the income charts, computed from the stored
 * invoices (income = paid amount, on the invoice's day) and bookings (patients, on the
 * appointment's day) of the signed-in doctor's clinics.
 */
public final class ReportModules {
    private ReportModules() {
    }

    public static void register(Map<String, Module> m) {
        m.put("custominvoice/invoicelistapi", ReportModules::invoiceList);
        m.put("accounting/todaydoctorincomelistingapi", (req, store) -> oneDay(req, store, "doctor_id"));
        m.put("accounting/todayclinicincomelistingapi", (req, store) -> oneDay(req, store, "clinic_id"));
        m.put("accounting/manydaysdoctorincomelistingapi", (req, store) -> manyDays(req, store, "doctor_id"));
        m.put("accounting/manydaysclinicincomelistingapi", (req, store) -> manyDays(req, store, "clinic_id"));
        m.put("accounting/weekincomelistingapi", (req, store) -> weeks(req, store, "doctor_id"));
        m.put("accounting/weeklyclinicincomelistingapi", (req, store) -> weeks(req, store, "clinic_id"));
        m.put("accounting/yearincomelistingapi", (req, store) -> months(req, store, "doctor_id", "per_month_income"));
        m.put("accounting/yearclinicincomelistingapi", (req, store) -> months(req, store, "clinic_id", "per_year_income"));
    }

    /** 4.11: the clinic's invoices of today (days=1) or of start_date..end_date. */
    static JSONObject invoiceList(Request req, Store store) throws Exception {
        store.requireUser(req);
        LocalDate from = req.has("days") ? LocalDate.now() : LocalDate.parse(req.get("start_date"));
        LocalDate to = req.has("days") ? from : LocalDate.parse(req.get("end_date"));
        JSONArray list = new JSONArray();
        for (JSONObject inv : store.findAll(InvoiceModules.INVOICES, "clinic_id", req.get("clinic_id"))) {
            if (!day(inv).isBefore(from) && !day(inv).isAfter(to)) {
                JSONObject doctor = store.find(Store.DOCTORS, "id", inv.optString("doctor_id"));
                list.put(new JSONObject().put("id", inv.optString("id")).put("doctor_id", inv.optString("doctor_id"))
                        .put("clinic_id", inv.optString("clinic_id")).put("total_amount", inv.optString("sub_total"))
                        .put("discount_amount", money(inv.optString("total_discount")))
                        .put("final_amount", inv.optString("final_amount")).put("payment_status", inv.optString("payment_status"))
                        .put("payment_mode", inv.optString("payment_mode")).put("transaction_id", inv.optString("transaction_id"))
                        .put("invoice_date", inv.optString("invoice_date"))
                        .put("doctor_name", doctor == null ? "" : doctor.optString("first_name") + " " + doctor.optString("last_name"))
                        .put("patient_id", inv.optString("patient_id")).put("patient_name", inv.optString("patient_name"))
                        .put("url", inv.optString("url")));
            }
        }
        return Reply.ok(list.length() + " invoices").put("invoice_list", list);
    }

    /** 4.12/4.13: income and patients of report_date; doctors in result.doctor_listing, clinics as result. */
    static JSONObject oneDay(Request req, Store store, String by) throws Exception {
        LocalDate day = LocalDate.parse(req.get("report_date"));
        List<JSONObject> rows = figures(req, store, by, List.of(day, day.plusDays(1)));
        for (JSONObject row : rows) {
            row.remove("periods");
            row.put("today_income", row.remove("total_income"));
        }
        return reply(by, rows, null);
    }

    /** 4.14/4.15: from_date..to_date, one income figure per day. */
    static JSONObject manyDays(Request req, Store store, String by) throws Exception {
        List<LocalDate> bounds = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(req.get("from_date")); !d.isAfter(LocalDate.parse(req.get("to_date")).plusDays(1)); d = d.plusDays(1)) {
            bounds.add(d);
        }
        return reply(by, rename(figures(req, store, by, bounds), "per_day_income"), null);
    }

    /** 4.16/4.17: the month in weeks from its first day (the last one shorter), with each week's start. */
    static JSONObject weeks(Request req, Store store, String by) throws Exception {
        LocalDate first = LocalDate.of(Integer.parseInt(req.get("year")), Integer.parseInt(req.get("month")), 1);
        List<LocalDate> bounds = new ArrayList<>();
        JSONArray weekDates = new JSONArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(7)) {
            bounds.add(d);
            weekDates.put(new JSONObject().put("start_date", d.toString()));
        }
        bounds.add(first.plusMonths(1));
        return reply(by, rename(figures(req, store, by, bounds), "per_week_income"), weekDates);
    }

    /** 4.18/4.19: the year in months. */
    static JSONObject months(Request req, Store store, String by, String key) throws Exception {
        List<LocalDate> bounds = new ArrayList<>();
        for (int month = 1; month <= 13; month++) {
            bounds.add(LocalDate.of(Integer.parseInt(req.get("year")), 1, 1).plusMonths(month - 1));
        }
        return reply(by, rename(figures(req, store, by, bounds), key), null);
    }

    /**
     * Per doctor or clinic (by) with an invoice or booking between the first and last bound: id,
     * name fields, total_income, total_patient, and "periods", the income of each [bound i, bound i+1).
     */
    static List<JSONObject> figures(Request req, Store store, String by, List<LocalDate> bounds) throws Exception {
        String userId = store.requireUser(req).optString("id");
        LocalDate from = bounds.get(0), to = bounds.get(bounds.size() - 1);
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject inv : mine(store, InvoiceModules.INVOICES, userId)) {
            LocalDate day = day(inv);
            if (!day.isBefore(from) && day.isBefore(to)) {
                JSONObject row = row(store, rows, by, inv.optString(by), bounds.size() - 1);
                double paid = Double.parseDouble(inv.optString("paid_amount", "0"));
                row.put("total_income", row.getDouble("total_income") + paid);
                JSONArray periods = row.getJSONArray("periods");
                for (int i = 0; i < bounds.size() - 1; i++) {
                    if (day.isBefore(bounds.get(i + 1)) && !day.isBefore(bounds.get(i))) {
                        periods.put(i, periods.getLong(i) + Math.round(paid));
                    }
                }
            }
        }
        for (JSONObject b : mine(store, "bookings", userId)) {
            LocalDate day = LocalDate.parse(b.optString("appointment_date"));
            if (!day.isBefore(from) && day.isBefore(to) && !b.optString("status").equals("cancelled")) {
                JSONObject row = row(store, rows, by, b.optString(by), bounds.size() - 1);
                row.put("total_patient", row.getInt("total_patient") + 1);
            }
        }
        for (JSONObject row : rows.values()) {
            row.put("total_income", money(row.getString("total_income"))).put("total_patient", row.getString("total_patient"));
        }
        return new ArrayList<>(rows.values());
    }

    /** The doctor's or clinic's row, made on first use. */
    static JSONObject row(Store store, Map<String, JSONObject> rows, String by, String id, int periods) throws Exception {
        JSONObject row = rows.get(id);
        if (row == null) {
            row = new JSONObject().put("id", id).put("total_income", 0.0).put("total_patient", 0)
                    .put("periods", new JSONArray());
            for (int i = 0; i < periods; i++) {
                row.getJSONArray("periods").put(0L);
            }
            if (by.equals("doctor_id")) {
                JSONObject doctor = store.find(Store.DOCTORS, "id", id);
                row.put("first_name", doctor == null ? "" : doctor.optString("first_name"));
            } else {
                JSONObject clinic = store.find(Store.CLINICS, "clinic_id", id);
                row.put("clinic_name", clinic == null ? "" : clinic.optString("clinic_name"))
                        .put("contact_person_name", clinic == null ? "" : clinic.optString("contact_person_name"));
            }
            rows.put(id, row);
        }
        return row;
    }

    /** The table's rows of the doctor's own or of the doctor's clinics. */
    static List<JSONObject> mine(Store store, String table, String userId) {
        return store.findAll(table, r -> r.optString("doctor_id").equals(userId)
                || store.findAll(Store.CLINICS, "doctor_id", userId).stream()
                .anyMatch(c -> c.optString("clinic_id").equals(r.optString("clinic_id"))));
    }

    static List<JSONObject> rename(List<JSONObject> rows, String key) throws Exception {
        for (JSONObject row : rows) {
            row.put(key, row.remove("periods"));
        }
        return rows;
    }

    /** Doctors in result.doctor_listing; clinics as the result array itself, or in result.clinic_listing with week_date. */
    static JSONObject reply(String by, List<JSONObject> rows, JSONArray weekDates) throws Exception {
        JSONArray list = new JSONArray(rows);
        if (by.equals("clinic_id") && weekDates == null) {
            return Reply.ok(list.length() + " clinics").put("result", list);
        }
        JSONObject result = new JSONObject().put(by.equals("doctor_id") ? "doctor_listing" : "clinic_listing", list);
        if (weekDates != null) {
            result.put("week_date", weekDates);
        }
        return Reply.ok(list.length() + " rows").put("result", result);
    }

    /** The day of an invoice (invoice_date yyyy-MM-dd HH:mm:ss). */
    static LocalDate day(JSONObject invoice) {
        return LocalDate.parse(invoice.optString("invoice_date").substring(0, 10));
    }

    static String money(String amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(amount.isEmpty() ? "0" : amount));
    }
}
