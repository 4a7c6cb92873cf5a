package app.listeners;

/**
 * Set on EmiPlanAdapter by the EMI screen (PWEEmiActivity.EmiPlanListener), which the adapter
 * hands the tapped plan to.
 */
public interface EmiPlanClickListener {
}
