/*
 * Shows plans as selectable cards that keep a single selection in each model's is_selected flag.
 * Tapping a card clears the flag on every plan, sets it on the tapped one and rebinds all rows, so
 * that binding redraws the backgrounds. getUpdatedList returns the same list object, so a caller
 * can read which plan is selected. The info icon opens PlanDetailActivity with the tapped plan
 * under the "PlanModel" key.
 */
package com.demo.realstate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.realstate.R;
import com.demo.realstate.activity.PlanDetailActivity;
import com.demo.realstate.model.PlanModel;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {
    private Context context;
    private List<PlanModel.Plan> planList;

    public PlanAdapter(Context context, List<PlanModel.Plan> planList) {
        this.context = context;
        this.planList = planList;
    }

    /**
     * Returns the adapter's own list, not a copy, so it reflects the selection flags set by taps.
     */
    public List<PlanModel.Plan> getUpdatedList() {
        return planList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        final PlanModel.Plan planModel = planList.get(position);
        // Each field is set only when it is non-null and non-empty. Otherwise the view keeps the
        // layout's text or the text from a recycled row.
        if (planModel.getPlanName() != null && !planModel.getPlanName().equalsIgnoreCase("")) {
            viewHolder.plan_name_popup.setText(planModel.getPlanName());
        }
        if (planModel.getPlanValidity() != null && !planModel.getPlanValidity().equalsIgnoreCase("")) {
            // For example, "30" is shown as "30 Days", and at 545 "499" is shown as "499 Rs.".
            viewHolder.plan_validity_popup.setText(planModel.getPlanValidity() + " Days");
        }
        if (planModel.getPlanAmount() != null && !planModel.getPlanAmount().equalsIgnoreCase("")) {
            viewHolder.plan_price_popup.setText(planModel.getPlanAmount() + " Rs.");
        }
        // The background is chosen on every bind from the model flag, so a recycled card always
        // matches its plan.
        if (planModel.isIs_selected()) {
            viewHolder.mainCard_planLayout.setBackground(context.getResources().getDrawable(R.drawable.selected_plan));
        } else {
            viewHolder.mainCard_planLayout.setBackground(context.getResources().getDrawable(R.drawable.edittext_round_bg));
        }
        viewHolder.mainCard_planLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first keeps at most one plan selected, even if several were
                // flagged before.
                for (int i = 0; i < planList.size(); i++) {
                    planList.get(i).setIs_selected(false);
                }
                // Uses the position captured when the row was bound.
                planList.get(position).setIs_selected(true);
                // A full rebind redraws both the old and the new selected card.
                PlanAdapter.this.notifyDataSetChanged();
            }
        });
        viewHolder.information_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, PlanDetailActivity.class).putExtra("PlanModel", planModel));
            }
        });
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView plan_price_popup, plan_validity_popup, plan_name_popup;
        LinearLayout mainCard_planLayout;
        ImageView information_popup;

        public ViewHolder(View view) {
            super(view);
            plan_price_popup = view.findViewById(R.id.plan_price_popup);
            plan_validity_popup = view.findViewById(R.id.plan_validity_popup);
            plan_name_popup = view.findViewById(R.id.plan_name_popup);
            mainCard_planLayout = view.findViewById(R.id.mainCard_planLayout);
            information_popup = view.findViewById(R.id.information_popup);
        }
    }

    /**
     * Ids are just the positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
