/*
 * Computes and checks an HMAC-SHA256 checksum over payment parameters, through one shared
 * instance. The TreeMap keeps its keys sorted, so the same entries always give the same signed
 * string, whatever order they were put in.
 */
package com.demo.realstate.paytm.crypto;

import android.util.Base64;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA256 checksum of the payment parameters (key order, "k=v" joined by '|', CHECKSUMHASH left out). */
public class CheckSumServiceHelper {
    private static final CheckSumServiceHelper helper = new CheckSumServiceHelper();

    public static CheckSumServiceHelper getCheckSumServiceHelper() {
        return helper;
    }

    public String genrateCheckSum(String key, TreeMap<String, String> params) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The hash entry is skipped so that a map already carrying its checksum can be
            // checked. For example, {A=1, B=2, CHECKSUMHASH=x} signs "A=1|B=2".
            if (e.getKey().equals("CHECKSUMHASH")) continue;
            if (data.length() > 0) data.append('|');
            data.append(e.getKey()).append('=').append(e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(data.toString().getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public boolean verifycheckSum(String key, TreeMap<String, String> params, String checksum) throws Exception {
        return genrateCheckSum(key, params).equals(checksum);
    }
}
