/*
 * Gathers fixed server endpoint URLs, a set of shared string keys and one helper that derives a
 * file name from a Uri. Most endpoint constants share the same host and "api/" path and end in
 * ".php". The key fields are plain, non-final statics, each holding its own field name as its
 * value. The helper is self-contained and touches no other member.
 */
package com.demo.realstate.extra;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class URLConstants {
    public static final String propertyListing ="https://realestate-api.example/api/propertyListing.php";
    public static final String viewAllProperties ="https://realestate-api.example/api/viewAllProperties.php";
    public static final String viewContactedProperties ="https://realestate-api.example/api/viewContactedProperties.php";
    public static final String subscription_plans ="https://realestate-api.example/api/subscription_plans.php";
    public static final String payment_transaction ="https://realestate-api.example/api/payment_transaction.php";
    public static final String transactionHistory ="https://realestate-api.example/api/transactionHistory.php";
    /**
     * Joining serverUrl, an endpoint name and Ending_text gives the same form as the full
     * constants, e.g. serverUrl + "allPro" + Ending_text equals ALLPROPERTY.
     */
    public static final String serverUrl ="https://realestate-api.example/api/";
    public static final String SETTINGS = "https://realestate-api.example/api/userSettings.php";
    public static final String LOGIN = "https://realestate-api.example/api/userLogin.php";
    public static final String REGISTER = "https://realestate-api.example/api/userRegister.php";
    public static final String REGISTERIMAGES = "https://realestate-api.example/api/registerimages.php";
    public static final String FORGOT_PASSWORD = "https://realestate-api.example/api/generateOTP.php";
    public static final String ADDPROPERTY = "https://realestate-api.example/api/addproperty.php";
    /**
     * Ends in "&id=" with no ".php", so a caller appends the id value directly after it.
     */
    public static final String ALLUSERALLPOST = "https://realestate-api.example/api/userAllPost&id=";
    public static final String ALLPROPERTY = "https://realestate-api.example/api/allPro.php";
    public static final String ALLUSER = "https://realestate-api.example/api/allUser.php";
    public static final String changePassword ="https://realestate-api.example/api/changePassword.php";
    public static final String editProfile="https://realestate-api.example/api/editProfile.php";
    public static final String my_properties = "https://realestate-api.example/api/my_properties.php";
    public static final String add_contacted_properties = "https://realestate-api.example/api/add_contacted_properties.php";
    public static final String updatePropertyStatus = "https://realestate-api.example/api/updatePropertyStatus.php";
    public static final String sendOTP = "https://realestate-api.example/api/sendOTP.php";
    public static final String verifyOTP = "https://realestate-api.example/api/verifyOTP.php";
    /**
     * Non-final, starting at 1 (0x00001 is hexadecimal 1), so any code can reassign it at runtime.
     */
    public static int activity_resultCode = 0x00001;
    public static final String addproperty_working ="https://realestate-api.example/api/addproperty-working.php";


    public static final String Ending_text =".php";
    /**
     * These keys are non-final statics whose values match their own names, so comparing by value
     * works only while nothing reassigns them.
     */
    public static String min_area = "min_area";
    public static String max_area = "max_area";
    public static String my_propertiesBroadCast = "my_propertiesBroadCast";
    public static String searchValue = "searchValue";
    public static String propertyModelPass = "propertyModelPass";
    public static String isMyProperty = "isMyProperty";
    public static String comingFromMyProperty= "comingFromMyProperty";
    public static String propertyType = "propertyType";
    public static String carea = "carea";
    public static String bedroomsValue = "bedroomsValue";
    public static String maximumValue ="maximumValue";
    public static String minimumValue ="minimumValue";
    public static String commingFromValue ="commingFromValue";
    public static String transctionType ="transctionType";



    public static String getFileName(Context context, Uri uri) {
        try {
            // Concatenating with "" turns a null uri into the string "null", so the result is
            // "null" rather than an exception.
            return new File(uri+"").getName();
        }catch (Exception e){
            // Any exception during conversion falls back to this fixed name.
            return "test.png";
        }
    }
}
