/*
 * Shows whether the signed-in user holds the premium badge and lists the subscription plans for
 * the user's account type. The badge text comes from the stored session user. The plans come from
 * a GET that returns every plan, and the response is filtered to plans whose role matches the
 * account type before it reaches PlanAdapter. The request starts directly in onCreate, so the
 * plans are fetched again each time the screen is created.
 */
package com.demo.realstate.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.demo.realstate.R;
import com.demo.realstate.adapter.PlanAdapter;
import com.demo.realstate.extra.RequestQueueSingleton;
import com.demo.realstate.extra.SessionManager;
import com.demo.realstate.extra.URLConstants;
import com.demo.realstate.model.PlanModel;
import com.demo.realstate.model.UserModel;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PremiumBadgeActivity extends AppCompatActivity {
    ImageView backIcon_premiumBadge;
    TextView badgeStatus_premiumBadge;
    RecyclerView plans_recyclerView;
    SessionManager sessionManager;
    KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_badge);
        sessionManager = new SessionManager(this);
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        backIcon_premiumBadge = findViewById(R.id.backIcon_premiumBadge);
        backIcon_premiumBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        badgeStatus_premiumBadge = findViewById(R.id.badgeStatus_premiumBadge);
        plans_recyclerView = findViewById(R.id.plans_recyclerView);
        plans_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Final so the response listener can read the account type. The badge line reflects the
        // stored session rather than the server, so it shows the state from when the session user
        // was last saved.
        final UserModel userModel = sessionManager.getUserModel();
        // Only a value of 1 counts as holding the badge; any other value shows the not-yet text.
        if (userModel.isSub_planStatus() == 1) {
            badgeStatus_premiumBadge.setText("You hold the premium badge");
        } else {
            badgeStatus_premiumBadge.setText("You do not hold the premium badge yet");
        }
        hud.show();
        // There is no request body; casting null to JSONObject picks one constructor overload
        // unambiguously.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLConstants.subscription_plans, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hud.dismiss();
                        try {
                            PlanModel planModel = new Gson().fromJson(response.toString(), PlanModel.class);
                            List<PlanModel.Plan> plans = new ArrayList<>();
                            for (PlanModel.Plan plan : planModel.getPlans()) {
                                // Plans with no role are dropped, and letter case is ignored when
                                // comparing the role with the account type.
                                if (plan.getRole_user() != null && plan.getRole_user().equalsIgnoreCase(userModel.getAcctype())) {
                                    plans.add(plan);
                                }
                            }
                            // A new adapter is set even when no plan matches, which gives an empty
                            // list.
                            plans_recyclerView.setAdapter(new PlanAdapter(PremiumBadgeActivity.this, plans));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hud.dismiss();
                Toast.makeText(PremiumBadgeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueueSingleton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }
}
