package in.bribevex.spiralsdoctor.activity.payment;

/**
 * The PayUmoney account the payment screens use. No real merchant account is configured: the
 * values are placeholders, to be replaced with the merchant's own before taking payments.
 */
public enum AppEnvironment {
    PRODUCTION;

    public String merchant_Key() {
        return "MERCHANT_KEY";
    }

    public String merchant_ID() {
        return "MERCHANT_ID";
    }

    public String salt() {
        return "MERCHANT_SALT";
    }

    public String surl() {
        return "https://payments.example/payment/success";
    }

    public String furl() {
        return "https://payments.example/payment/failure";
    }

    public boolean debug() {
        return false;
    }
}
