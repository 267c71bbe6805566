package stubserver;

import java.util.Map;

/**
 * Invoices (survey F §4.5-4.9).
 *
 * invoices: id, doctor_id, clinic_id, booking_id, patient_id, patient_name, mobile_number, email,
 * sub_total, total_discount, final_amount, paid_amount, dues_amount, dues_date, payment_mode,
 * transaction_id, payment_status, invoice_date (yyyy-MM-dd HH:mm:ss), url.
 */
public final class InvoiceModules {
    static final String INVOICES = "invoices";

    private InvoiceModules() {
    }

    public static void register(Map<String, Module> m) {
    }
}
