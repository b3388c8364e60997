/*
 * Lets the signed-in user change their password. The submit button checks the three fields
 * locally, and only when all are filled and the new and repeated passwords match does it post the
 * old and new password with the session's user id. The server's message is shown as a toast, and
 * the screen closes only on a success status. A network error shows the error text and leaves the
 * form open for another try.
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
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends AppCompatActivity {
    EditText oldPassword_changePassword, newPassword_changePassword, confirmPassword_changePassword;
    Button submit_changePassword;
    SessionManager sessionManager;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        sessionManager = new SessionManager(this);
        // One overlay is built here and reused by every request; being cancellable, back can hide
        // it, but the request keeps running.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        oldPassword_changePassword = findViewById(R.id.oldPassword_changePassword);
        newPassword_changePassword = findViewById(R.id.newPassword_changePassword);
        confirmPassword_changePassword = findViewById(R.id.confirmPassword_changePassword);
        submit_changePassword = findViewById(R.id.submit_changePassword);
        submit_changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failure, so one field shows an error per tap. These
                // checks are not trimmed, so a password of only spaces counts as filled.
                if (oldPassword_changePassword.getText().toString().isEmpty()) {
                    oldPassword_changePassword.setError("Please enter old password");
                } else if (newPassword_changePassword.getText().toString().isEmpty()) {
                    newPassword_changePassword.setError("Please enter new password");
                } else if (confirmPassword_changePassword.getText().toString().isEmpty()) {
                    confirmPassword_changePassword.setError("Please repeat new password");
                } else if (!newPassword_changePassword.getText().toString().equals(confirmPassword_changePassword.getText().toString())) {
                    confirmPassword_changePassword.setError("Passwords do not match");
                } else {
                    changePassword();
                }
            }
        });
    }

    /**
     * Volley delivers the listeners later on the main thread, which is why the overlay is shown
     * here and dismissed in both of them.
     */
    private void changePassword() {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstants.changePassword, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // The message toast appears for both outcomes; only a "success" status, in any
                    // letter case, closes the screen.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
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
                Toast.makeText(ChangePasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", sessionManager.getUserDetails().get("id"));
                params.put("old_password", oldPassword_changePassword.getText().toString());
                params.put("new_password", newPassword_changePassword.getText().toString());
                return params;
            }
        };
        // Adding the request to the app-wide queue is what starts it.
        RequestQueueSingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
