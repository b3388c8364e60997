// Stand-in for the Paytm PG SDK's PaytmPGService. It never takes money: startPaymentTransaction answers on the
// main looper with onTransactionResponse(STATUS "TXN_FAILURE", RESPMSG "Payment not completed (payment stand-in)",
// TXNAMOUNT/ORDERID from the order, a generated TXNID, BANKTXNID ""). Only a test calling answerPaidForTests(true)
// makes it answer STATUS "TXN_SUCCESS", RESPMSG "Txn Success" with a generated BANKTXNID; the app never calls it.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static boolean answerPaid;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context ctx, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle bundle = new Bundle();
        bundle.putString("STATUS", answerPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
        bundle.putString("RESPMSG", answerPaid ? "Txn Success" : "Payment not completed (payment stand-in)");
        bundle.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        bundle.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        bundle.putString("TXNID", "STANDINTXN" + System.currentTimeMillis());
        bundle.putString("BANKTXNID", answerPaid ? "STANDINBANK" + System.nanoTime() : "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(bundle);
            }
        });
    }
}
