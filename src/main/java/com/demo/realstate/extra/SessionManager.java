/*
 * Keeps the signed-in user as one JSON string under a single key in a private preferences file.
 * The getter, setter, details map and logout all work on that same file, so clearing it signs the
 * user out.
 */
package com.demo.realstate.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.demo.realstate.model.UserModel;
import com.google.gson.Gson;

import java.util.HashMap;

/** Keeps the signed-in user as Gson JSON in SharedPreferences. */
public class SessionManager {
    private static final String KEY_USER = "user";
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences("RealEstateSession", Context.MODE_PRIVATE);
    }

    public UserModel getUserModel() {
        // Gson returns null for a null string, so this gives null before any user is saved and
        // after logout.
        return new Gson().fromJson(pref.getString(KEY_USER, null), UserModel.class);
    }

    public void setUserModel(UserModel userModel) {
        pref.edit().putString(KEY_USER, new Gson().toJson(userModel)).apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        UserModel userModel = getUserModel();
        // The map always holds an "id" key, and its value is null when no user is stored.
        user.put("id", userModel == null ? null : userModel.getUserId());
        return user;
    }

    public void logoutUser() {
        pref.edit().clear().apply();
    }
}
