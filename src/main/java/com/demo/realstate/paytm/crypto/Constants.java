/*
 * Fixed payment gateway settings held as static strings. The callback address ends in an ORDER_ID
 * query parameter that has no value.
 */
package com.demo.realstate.paytm.crypto;

/** Payment gateway configuration values. */
public class Constants {
    public static final String M_ID = "REALESTATE_MID";
    public static final String MerchantKEY = "REALESTATE_MERCHANT_KEY";
    public static final String CHANNEL_ID = "WAP";
    public static final String WEBSITE = "DEFAULT";
    public static final String INDUSTRY_TYPE_ID = "Retail";
    public static final String CALLBACK_URL = "https://realestate-api.example/api/paytmCallback.php?ORDER_ID=";
}
