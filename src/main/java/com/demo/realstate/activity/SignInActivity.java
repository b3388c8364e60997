/*
 * Entry screen for signing in. If the session already holds a user, it goes straight to
 * HomeActivity and closes itself. Otherwise it checks that both fields are filled, then posts the
 * trimmed user id and the password. On a success status it saves the returned user in the session
 * before opening the home screen. Any other status shows the server's message and leaves the form
 * open.
 */
package com.demo.realstate.activity;

import android.content.Intent;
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

public class SignInActivity extends AppCompatActivity {
    EditText userId_signIn, password_signIn;
    Button signIn_button;
    SessionManager sessionManager;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Checked before setContentView so a signed-in user never sees the form. The return
        // matters because, without the layout, the view lookups below would give null.
        if (sessionManager.getUserModel() != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_sign_in);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        userId_signIn = findViewById(R.id.userId_signIn);
        password_signIn = findViewById(R.id.password_signIn);
        signIn_button = findViewById(R.id.signIn_button);
        signIn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user id is trimmed both for this check and when sent, but the password is
                // taken as typed, spaces included.
                if (userId_signIn.getText().toString().trim().isEmpty()) {
                    userId_signIn.setError("Please enter mobile number or e-mail");
                } else if (password_signIn.getText().toString().isEmpty()) {
                    password_signIn.setError("Please enter password");
                } else {
                    signIn();
                }
            }
        });
    }

    private void signIn() {
        hud.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLConstants.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        // The user is saved before HomeActivity opens, since the later screens
                        // read the signed-in user from the session. Finishing removes sign-in from
                        // the back stack.
                        sessionManager.setUserModel(new Gson().fromJson(jsonObject.getJSONObject("user").toString(), UserModel.class));
                        startActivity(new Intent(SignInActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        Toast.makeText(SignInActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(SignInActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", userId_signIn.getText().toString().trim());
                params.put("password", password_signIn.getText().toString());
                return params;
            }
        };
        RequestQueueSingleton.getInstance(this).getRequestQueue().add(stringRequest);
    }
}
