/*
 * Edits the signed-in user's profile. The form is filled from the user stored in the session, and
 * only a non-blank name is required. The trimmed name, e-mail and mobile number are then posted
 * with the session's user id. On a success status the returned user object replaces the stored
 * one, so other screens read the new values, and the screen closes; the server message is shown
 * either way.
 */
package com.demo.realstate.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.demo.realstate.R;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.UserModel;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends AppCompatActivity {
    EditText name_editProfile, email_editProfile, mobile_editProfile;
    Button save_editProfile;
    SessionManager sessionManager;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        sessionManager = new SessionManager(this);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        name_editProfile = findViewById(R.id.name_editProfile);
        email_editProfile = findViewById(R.id.email_editProfile);
        mobile_editProfile = findViewById(R.id.mobile_editProfile);
        save_editProfile = findViewById(R.id.save_editProfile);
        // With no stored user, the fields simply start empty.
        UserModel userModel = sessionManager.getUserModel();
        if (userModel != null) {
            name_editProfile.setText(userModel.getName());
            email_editProfile.setText(userModel.getEmailId());
            mobile_editProfile.setText(userModel.getMobileno());
        }
        save_editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required, so e-mail and mobile may be sent blank. Trimming
                // rejects a name made only of spaces.
                if (name_editProfile.getText().toString().trim().isEmpty()) {
                    name_editProfile.setError("Please enter name");
                } else {
                    editProfile();
                }
            }
        });
    }

    private void editProfile() {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstants.editProfile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(EditProfileActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        // The session is updated from the response's "user" object rather than
                        // from the form, so it holds exactly what the server returned.
                        sessionManager.setUserModel(new Gson().fromJson(jsonObject.getJSONObject("user").toString(), UserModel.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(EditProfileActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The session's "id" entry identifies whose profile is changed.
                params.put("userid", sessionManager.getUserDetails().get("id"));
                params.put("name", name_editProfile.getText().toString().trim());
                params.put("emailId", email_editProfile.getText().toString().trim());
                params.put("mobileno", mobile_editProfile.getText().toString().trim());
                return params;
            }
        };
        RequestQueueSingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
