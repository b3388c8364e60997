/*
 * Holds the decoded subscription plans answer: a status, a plan count and the list of plans, each
 * with string id, name, validity, amount and user role.
 */
package com.demo.realstate.model;

import java.io.Serializable;
import java.util.List;

/** Gson model of the subscription plans answer. */
public class PlanModel implements Serializable {
    private String status;
    private int planCount;
    private List<Plan> plans;

    public String getStatus() { return status; }
    public int getPlanCount() { return planCount; }
    public List<Plan> getPlans() { return plans; }

    public static class Plan implements Serializable {
        private String planId, planName, planValidity, planAmount, role_user;
        /**
         * This is the only field with a setter, so it can change after the answer is parsed; a
         * flag missing from the JSON stays false.
         */
        private boolean is_selected;

        public String getPlanId() { return planId; }
        public String getPlanName() { return planName; }
        public String getPlanValidity() { return planValidity; }
        public String getPlanAmount() { return planAmount; }
        public String getRole_user() { return role_user; }
        public boolean isIs_selected() { return is_selected; }
        public void setIs_selected(boolean is_selected) { this.is_selected = is_selected; }
    }
}
