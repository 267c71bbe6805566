/* Stand-in for the Paytm payment SDK (com.paytm.pgsdk), a billing service that no registry serves: an order. */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params;
    }
}
