/*
 * Gson fills these private fields by matching JSON keys to field names, so renaming a field such
 * as check_sum stops that key from being read. There are only getters, so the object cannot be
 * changed through its own methods once parsed.
 */
package in.bribevex.spiralsdoctor.myplan;

/** The server's answer to GlobalConstants' Paytm call (read with Gson): the signed order. */
public class MyResponseData {
    private String resultCode, message, check_sum;
    /**
     * This is null when the reply has no params object, so check it before reading the order
     * fields.
     */
    private Params params;

    public String getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getCheck_sum() {
        return check_sum;
    }

    public Params getParams() {
        return params;
    }

    /** The order as Paytm takes it. */
    public static class Params {
        /**
         * The upper-case names match the reply's keys exactly. Each value stays text, including
         * TXN_AMOUNT.
         */
        private String MID, ORDER_ID, CUST_ID, CHANNEL_ID, TXN_AMOUNT, WEBSITE, INDUSTRY_TYPE_ID, CALLBACK_URL;

        public String getMID() {
            return MID;
        }

        public String getORDER_ID() {
            return ORDER_ID;
        }

        public String getCUST_ID() {
            return CUST_ID;
        }

        public String getCHANNEL_ID() {
            return CHANNEL_ID;
        }

        public String getTXN_AMOUNT() {
            return TXN_AMOUNT;
        }

        public String getWEBSITE() {
            return WEBSITE;
        }

        public String getINDUSTRY_TYPE_ID() {
            return INDUSTRY_TYPE_ID;
        }

        public String getCALLBACK_URL() {
            return CALLBACK_URL;
        }
    }
}
