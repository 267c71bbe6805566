/*
 * Stand-in for the PayUmoney SDK (com.payumoney), a billing service that no registry serves:
 * starts the payment screen for a result. The stand-in screen never takes a payment: every
 * payment comes back failed (see PayUmoneyActivity). Only the members the app calls.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

import java.util.Map;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam params, Activity activity, int theme,
                                          boolean overrideResultScreen) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> param : params.getParams().entrySet()) {
            extras.putString(param.getKey(), param.getValue());
        }
        activity.startActivityForResult(new Intent(activity, PayUmoneyActivity.class).putExtras(extras), REQUEST_CODE_PAYMENT);
    }
}
