/*
 * Read-only detail screen for one subscription plan, passed in the launching intent as a
 * serialized extra under "PlanModel". It copies the plan's name, validity, amount and account type
 * into text views, adding " Days" and " Rs." suffixes; the back icon just finishes.
 */
package com.demo.realstate.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.realstate.R;
import com.demo.realstate.model.PlanModel;

public class PlanDetailActivity extends AppCompatActivity {
    ImageView backIcon_planDetail;
    TextView planName_planDetail, planValidity_planDetail, planAmount_planDetail, planAccountType_planDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        backIcon_planDetail = findViewById(R.id.backIcon_planDetail);
        backIcon_planDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        planName_planDetail = findViewById(R.id.planName_planDetail);
        planValidity_planDetail = findViewById(R.id.planValidity_planDetail);
        planAmount_planDetail = findViewById(R.id.planAmount_planDetail);
        planAccountType_planDetail = findViewById(R.id.planAccountType_planDetail);
        // The launcher must put a PlanModel.Plan under exactly this key for the cast to succeed.
        PlanModel.Plan plan = (PlanModel.Plan) getIntent().getSerializableExtra("PlanModel");
        planName_planDetail.setText(plan.getPlanName());
        planValidity_planDetail.setText(plan.getPlanValidity() + " Days");
        planAmount_planDetail.setText(plan.getPlanAmount() + " Rs.");
        planAccountType_planDetail.setText(plan.getRole_user());
    }
}
