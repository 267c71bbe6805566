package stubserver;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invoices of visits, their PDF, and the record of online payments.
 *
 * invoices: id, doctor_id, clinic_id, booking_id, patient_id, patient_name, mobile_number, email,
 * sub_total, total_discount, final_amount, paid_amount, dues_amount, dues_date, payment_mode,
 * transaction_id, payment_status (1 dues left, 2 paid), invoice_date (yyyy-MM-dd HH:mm:ss), url.
 * invoice_items: id, invoice_id, item_type (3 fee, 1 test, 2 procedure), item_ref (the booking,
 * test or procedure), item_name, quantity, price (unit), discount_percentage, final_amount.
 * payments: what payment/payuresponsesaveapi was sent, with user_id.
 * The app sends only each line's net amount and quantity; the unit price is the booking's fee,
 * the test's price or the procedure's cost where that is known and not below the net amount.
 */
public final class InvoiceModules {
    static final String INVOICES = "invoices";
    static final String ITEMS = "invoice_items";
    private static final Pattern ITEM = Pattern.compile("item\\[(fee|test|procedure)\\]\\[(.+)\\]");
    private static final Pattern EX_ITEM = Pattern.compile("ex_item\\[(.+)\\]");

    private InvoiceModules() {
    }

    public static void register(Map<String, Module> m) {
        m.put("prescription/procedurelistapi", InvoiceModules::procedures);
        m.put("custominvoice/invoiceapi", InvoiceModules::create);
        m.put("custominvoice/invoiceupdateapi", InvoiceModules::update);
        m.put("custominvoice/invoicedetailsapi", InvoiceModules::details);
        m.put("custominvoice/printinvoiceapi", InvoiceModules::print);
        m.put("payment/payuresponsesaveapi", InvoiceModules::savePayment);
    }

    /** The doctor's procedures with their cost and discount %. */
    static JSONObject procedures(Request req, Store store) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject p : store.findAll("procedures", "doctor_id", store.requireUser(req).optString("id"))) {
            list.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("procedure_name"))
                    .put("procedure_id", p.optString("id")).put("status", "1")
                    .put("cost", p.optString("cost", "0")).put("discount", p.optString("discount", "0")));
        }
        return Reply.ok(list.length() + " procedures").put("procedure_list", list);
    }

    /** A new invoice for the visit (prescription_id); the visit's row then links it. */
    static JSONObject create(Request req, Store store) throws Exception {
        String doctorId = store.requireUser(req).optString("id");
        JSONObject invoice = store.insert(INVOICES, new JSONObject().put("doctor_id", doctorId)
                .put("booking_id", req.get("prescription_id"))
                .put("invoice_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        save(req, store, invoice);
        JSONObject booking = store.find("bookings", "booking_id", req.get("prescription_id"));
        if (booking != null) {
            booking.put("invoice_id", invoice.optString("id"));
        }
        return Reply.ok("Invoice created").put("invoice_id", invoice.optString("id"));
    }

    /** The kept lines (ex_item) get their new amounts, the others are dropped; new lines are added. */
    static JSONObject update(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject invoice = store.find(INVOICES, "id", req.get("invoice_id"));
        if (invoice == null) {
            return Reply.error("No such invoice");
        }
        for (JSONObject item : store.findAll(ITEMS, "invoice_id", invoice.optString("id"))) {
            String id = item.optString("id");
            if (req.has("ex_item[" + id + "]")) {
                item.put("quantity", req.get("ex_item_quantity[" + id + "]")).put("final_amount", req.get("ex_item[" + id + "]"));
            } else {
                store.delete(ITEMS, "id", id);
            }
        }
        save(req, store, invoice);
        return Reply.ok("Invoice updated").put("invoice_id", invoice.optString("id"));
    }

    /** The invoice's amounts and patient from the request, and its new lines item[type][id]. */
    static void save(Request req, Store store, JSONObject invoice) throws Exception {
        String[][] fields = {{"clinic_id", "clinic_id"}, {"patient_id", "patient_id"}, {"patient_name", "pt_name"},
                {"mobile_number", "mobile_number"}, {"email", "pt_email"}, {"sub_total", "sub_total"},
                {"total_discount", "total_discount"}, {"final_amount", "final_amount"}, {"paid_amount", "paid_amount"},
                {"dues_amount", "dues_amount"}, {"dues_date", "dues_date"}, {"payment_mode", "payment_mode"},
                {"transaction_id", "transaction_id"}};
        for (String[] f : fields) {
            invoice.put(f[0], req.get(f[1]));
        }
        invoice.put("payment_status", number(req.get("dues_amount")) > 0 ? "1" : "2");
        for (String name : req.fields().keySet()) {
            Matcher m = ITEM.matcher(name);
            if (m.matches()) {
                String type = m.group(1), ref = m.group(2);
                double net = number(req.get(name));
                int quantity = Math.max(1, (int) number(req.get("item[" + type + "_quantity][" + ref + "]")));
                JSONObject known = type.equals("fee") ? store.find("bookings", "booking_id", ref)
                        : store.find(type.equals("test") ? "tests" : "procedures", "id", ref);
                double price = known == null ? 0 : number(known.optString(type.equals("fee") ? "fees" : type.equals("test") ? "price" : "cost"));
                if (price * quantity < net || price == 0) {
                    price = net / quantity;
                }
                JSONObject doctor = store.find(Store.DOCTORS, "id", invoice.optString("doctor_id"));
                String itemName = type.equals("fee") ? doctor.optString("first_name") + " " + doctor.optString("last_name") + " Fees"
                        : known == null ? type : known.optString(type.equals("test") ? "test_name" : "procedure_name");
                store.insert(ITEMS, new JSONObject().put("invoice_id", invoice.optString("id"))
                        .put("item_type", type.equals("fee") ? "3" : type.equals("test") ? "1" : "2").put("item_ref", ref)
                        .put("item_name", itemName).put("quantity", String.valueOf(quantity)).put("price", money(price))
                        .put("discount_percentage", money(price == 0 ? 0 : 100 * (price * quantity - net) / (price * quantity)))
                        .put("final_amount", money(net)));
            }
        }
    }

    /** The invoice and its lines. */
    static JSONObject details(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject invoice = store.find(INVOICES, "id", req.get("invoice_id"));
        if (invoice == null) {
            return Reply.error("No such invoice");
        }
        return Reply.ok("Invoice").put("invoice", invoice).put("invoice_item", new JSONArray(store.findAll(ITEMS, "invoice_id", invoice.optString("id"))));
    }

    /** Writes the invoice's PDF from what is stored, keeps it, and answers its path. */
    static JSONObject print(Request req, Store store) throws Exception {
        store.requireUser(req);
        JSONObject invoice = store.find(INVOICES, "id", req.get("invoice_id"));
        if (invoice == null) {
            return Reply.error("No such invoice");
        }
        JSONObject clinic = store.find(Store.CLINICS, "clinic_id", invoice.optString("clinic_id"));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph("Invoice " + invoice.optString("id") + "  " + invoice.optString("invoice_date")));
        document.add(new Paragraph(clinic == null ? "" : clinic.optString("clinic_name")));
        document.add(new Paragraph("Patient: " + invoice.optString("patient_name") + "  " + invoice.optString("mobile_number")));
        PdfPTable table = new PdfPTable(5);
        for (String head : new String[]{"Item", "Quantity", "Price", "Discount %", "Amount"}) {
            table.addCell(head);
        }
        for (JSONObject item : store.findAll(ITEMS, "invoice_id", invoice.optString("id"))) {
            for (String field : new String[]{"item_name", "quantity", "price", "discount_percentage", "final_amount"}) {
                table.addCell(item.optString(field));
            }
        }
        document.add(table);
        document.add(new Paragraph("Sub total: " + invoice.optString("sub_total") + "  Discount: " + invoice.optString("total_discount")));
        document.add(new Paragraph("Total: " + invoice.optString("final_amount") + "  Paid: " + invoice.optString("paid_amount")
                + "  Dues: " + invoice.optString("dues_amount")));
        document.close();
        String url = store.putFile(new Request.FilePart("invoice", "invoice-" + invoice.optString("id") + ".pdf",
                "application/pdf", pdf.toByteArray()));
        invoice.put("url", url);
        return Reply.ok("Invoice PDF").put("url", url);
    }

    /** Keeps what the payment gateway answered; the reply says whether the payment went through. */
    static JSONObject savePayment(Request req, Store store) throws Exception {
        JSONObject payment = new JSONObject(req.fields()).put("user_id", store.requireUser(req).optString("id"));
        payment.remove("auth_key");
        store.insert("payments", payment);
        return Reply.ok(paid(payment) ? "Payment received" : "Payment not received: " + req.get("status"));
    }

    /** What the patient still owes on their invoices. */
    static String dues(Store store, String patientId) {
        double dues = 0;
        for (JSONObject invoice : store.findAll(INVOICES, "patient_id", patientId)) {
            dues += number(invoice.optString("dues_amount"));
        }
        return money(dues);
    }

    /** A gateway answer for a payment that went through. */
    static boolean paid(JSONObject payment) {
        return payment.optString("status").equalsIgnoreCase("success");
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
