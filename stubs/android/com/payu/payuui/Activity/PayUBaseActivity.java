// Stand-in for the PayU UI's PayUBaseActivity: answers unpaid at once; a test may switch it to paid.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuHashes;

import org.json.JSONObject;

public class PayUBaseActivity extends Activity {

    // Only a test sets this; the app never does.
    public static boolean answerPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentParams params = (PaymentParams) getIntent().getSerializableExtra("payment_params");
        PayuHashes hashes = (PayuHashes) getIntent().getSerializableExtra("payu_hashes");
        String result;
        try {
            result = new JSONObject().put("status", answerPaid ? "success" : "failure")
                    .put("mihpayid", String.valueOf(System.currentTimeMillis())).put("mode", "CC")
                    .put("key", params.getKey()).put("txnid", params.getTxnId()).put("amount", params.getAmount())
                    .put("hash", hashes == null ? "" : hashes.getPaymentHash()).put("bankcode", "CC")
                    .put("productinfo", params.getProductInfo()).toString();
        } catch (Exception e) {
            result = null;
        }
        setResult(answerPaid ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra("payu_response", result).putExtra("result", result));
        finish();
    }
}
