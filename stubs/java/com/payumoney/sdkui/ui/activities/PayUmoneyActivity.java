/*
 * Stand-in for the PayUmoney SDK's payment screen (com.payumoney), a billing service that no
 * registry serves. It takes no payment: it answers at once that the transaction failed, with
 * the gateway's answer built from the payment's parameters, and closes.
 */
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayUmoneyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        JSONObject result = new JSONObject();
        try {
            // Each of these fields comes back empty and net_amount_debit comes back as 0, where
            // the SDK's screen fills them from the gateway's actual transaction.
            for (String field : new String[]{"postBackParamId", "mihpayid", "paymentId", "mode", "unmappedstatus",
                    "lastname", "bank_ref_num", "bankcode", "postUrl", "payuMoneyId", "pg_TYPE", "name_on_card", "cardnum"}) {
                result.put(field, "");
            }
            String amount = params.getString("amount");
            result.put("status", "failure").put("key", params.getString("key")).put("txnid", params.getString("txnid"))
                    .put("amount", amount).put("discount", "0.00").put("net_amount_debit", "0")
                    .put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()))
                    .put("createdOn", String.valueOf(System.currentTimeMillis()))
                    .put("productinfo", params.getString("productInfo")).put("firstname", params.getString("firstName"))
                    .put("email", params.getString("email")).put("phone", params.getString("phone"));
            String answer = new JSONObject().put("status", "failure")
                    .put("message", "Online payment is not available").put("result", result).toString();
            TransactionResponse response = new TransactionResponse(TransactionResponse.TransactionStatus.FAILED, answer, answer);
            setResult(RESULT_OK, new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, response));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
