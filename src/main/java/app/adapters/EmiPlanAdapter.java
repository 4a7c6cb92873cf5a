/*
 * Shows EMI options as rows of tenure@rate%, instalment and total cost, and tracks one highlighted
 * row. A click moves the highlight by refreshing the old and new positions, then hands the chosen
 * option to the payment activity reached through the listener field. That field must hold an
 * EmiPlanListener before any row is clicked. The selected index is state shared between the click
 * handler and onBindViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellalix.payment.kit.PWEEmiActivity;
import com.mellalix.payment.kit.PWEEmiActivity.EmiPlanListener;

import app.ids.ViewIds;
import app.ids.LayoutResIds;
import app.ids.StringResourceIds;
import app.listeners.EmiPlanClickListener;
import app.payment.EmiOption;

import java.util.List;

public class EmiPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<EmiOption> plans;
    /**
     * Position of the highlighted row; -1 means none, so no bound position matches it and every
     * row is painted transparent.
     */
    public int selectedPosition = -1;
    public EmiPlanClickListener listener;

    public EmiPlanAdapter(List<EmiOption> plans, Context context) {
        this.plans = plans;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResIds.item_emi_plan, parent, false);
        return new PlanViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;
        String plan =  (plans.get(position).getTenure() + "@" + plans.get(position).getInterestRate() + "%");
        planViewHolder.planName.setText(plan);
        // Double.toString prints the raw value, so 1500 shows as "1500.0", with no rounding or
        // currency sign.
        String instalment = Double.toString(plans.get(position).getInstalment());
        planViewHolder.instalment.setText(instalment);
        String cost = Double.toString(plans.get(position).getTotalCost());
        planViewHolder.totalCost.setText(cost);
        // Every bind repaints the background, so a recycled view never keeps another row's
        // highlight; the selected color is a faint translucent black.
        planViewHolder.itemView.setBackgroundColor(
                selectedPosition == position ? Color.parseColor("#0C000000") : Color.TRANSPARENT);

    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView planName;
        public TextView instalment;
        public TextView totalCost;

        public PlanViewHolder(View view) {
            super(view);
            planName = view.findViewById(ViewIds.txt_emi_plan);
            instalment = view.findViewById(ViewIds.txt_emi_instalment);
            totalCost = view.findViewById(ViewIds.txt_emi_total_cost);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click can arrive while the item is being removed or before layout has
                    // given it a position, and indexing plans with NO_POSITION would fail.
                    if(getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Refresh the old row so it rebinds without the highlight, then the new row so
                    // it rebinds with it.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    EmiOption selectedPlan = plans.get(selectedPosition);
                    // The listener is the EMI activity's own callback: store the plan and show its amount there
                    EmiPlanListener emiPlanListener = (EmiPlanListener) listener;
                    PWEEmiActivity activity = emiPlanListener.activity;
                    activity.selectedEmiPlan = null;
                    activity.selectedEmiPlan = selectedPlan;
                    // Text is a space, the rupees string, a space, then totalAmount read back from
                    // the plan just stored on the activity.
                    activity.totalEmiAmountText.setText(" "
                            + emiPlanListener.activity.getApplicationContext().getString(StringResourceIds.rupees) + " "
                            + emiPlanListener.activity.selectedEmiPlan.totalAmount);

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {}
}
