package stubserver;

import java.time.LocalDate;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plans and their purchase. A plan becomes active only on a paid result from the
 * payment gateway (or at once when it costs nothing); its video_calling flag then becomes the
 * doctor's is_videocalling.
 *
 * plans (seeded): id, name, price, total_price, validity, validity_type (Days, Months, Year),
 * video_calling (0/1), services [service_name].
 * doctor_plans: id, doctor_id, package_id, txnid, amount, is_active (0/1), expired_date (yyyy-MM-dd).
 */
public final class PlanModules {
    private PlanModules() {
    }

    public static void register(Map<String, Module> m) {
        m.put("package/allplansapi", PlanModules::plans);
        m.put("payment/buypackageapi", PlanModules::buy);
        m.put("payment/payuresponseapi", PlanModules::paymentResult);
    }

    /** a) the doctor's purchases (my_plan) and every plan with its services. */
    static JSONObject plans(Request req, Store store) throws Exception {
        JSONArray mine = new JSONArray();
        for (JSONObject p : store.findAll("doctor_plans", "doctor_id", store.requireUser(req).optString("id"))) {
            mine.put(new JSONObject().put("is_active", p.optString("is_active")).put("package_id", p.optString("package_id"))
                    .put("expired_date", p.optString("expired_date")));
        }
        JSONArray all = new JSONArray();
        for (JSONObject plan : store.table("plans")) {
            JSONArray services = new JSONArray();
            JSONArray names = plan.getJSONArray("services");
            for (int i = 0; i < names.length(); i++) {
                services.put(new JSONObject().put("service_name", names.getString(i)));
            }
            all.put(new JSONObject().put("id", plan.optString("id")).put("name", plan.optString("name"))
                    .put("price", plan.optString("price")).put("total_price", plan.optString("total_price"))
                    .put("validity", plan.optString("validity")).put("validity_type", plan.optString("validity_type"))
                    .put("services", services));
        }
        return Reply.ok(all.length() + " plans").put("my_plan", mine).put("all_plans", all);
    }

    /** b) records the order (txnid) for the plan; a plan that costs nothing is active at once. */
    static JSONObject buy(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        JSONObject plan = store.find("plans", "id", req.get("package_id"));
        if (plan == null) {
            return Reply.error("No such plan");
        }
        JSONObject order = store.insert("doctor_plans", new JSONObject().put("doctor_id", doctorId)
                .put("package_id", req.get("package_id")).put("txnid", req.get("txnid"))
                .put("amount", plan.optString("total_price")).put("is_active", "0").put("expired_date", ""));
        if (InvoiceModules.number(plan.optString("total_price")) <= 0) {
            activate(store, order);
        }
        return Reply.ok("Order placed");
    }

    /** c) keeps the gateway's answer; a paid answer for an order makes its plan active. */
    static JSONObject paymentResult(Request req, Store store) throws Exception {
        JSONObject payment = new JSONObject(req.fields()).put("user_id", store.requireUser(req).optString("id"));
        payment.remove("auth_key");
        store.insert("payments", payment);
        JSONObject order = store.find("doctor_plans", "txnid", req.get("txnid"));
        if (order == null || !InvoiceModules.paid(payment)) {
            return Reply.ok("Payment not received: " + req.get("status"));
        }
        activate(store, order);
        return Reply.ok("Payment received: your plan is active");
    }

    /** The order's plan becomes the doctor's one active plan, until its validity runs out. */
    static void activate(Store store, JSONObject order) throws Exception {
        JSONObject plan = store.find("plans", "id", order.optString("package_id"));
        for (JSONObject other : store.findAll("doctor_plans", "doctor_id", order.optString("doctor_id"))) {
            other.put("is_active", "0");
        }
        int validity = Integer.parseInt(plan.optString("validity"));
        String unit = plan.optString("validity_type").toLowerCase();
        LocalDate end = unit.startsWith("day") ? LocalDate.now().plusDays(validity)
                : unit.startsWith("month") ? LocalDate.now().plusMonths(validity) : LocalDate.now().plusYears(validity);
        order.put("is_active", "1").put("expired_date", end.toString());
        store.find(Store.DOCTORS, "id", order.optString("doctor_id")).put("is_videocalling", plan.optString("video_calling"));
    }
}
