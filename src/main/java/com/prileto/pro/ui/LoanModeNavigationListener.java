package com.prileto.pro.ui;

import android.support.v7.app.ActionBar;

import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 * Action bar navigation handler that switches LoanCalculatorActivity between its loan and
 * affordability calculators, logging each switch under the loan_calculator category with the
 * button_press action.
 */
final class LoanModeNavigationListener implements ActionBar.OnNavigationListener {

    final LoanCalculatorActivity activity;

    LoanModeNavigationListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    @Override
    public final boolean onNavigationItemSelected(int position, long id) {
        // The event is logged before switching. Position 0 logs "loan" and calls showLoanCalculator, and
        // position 1 logs "affordability" and calls showAffordabilityCalculator.
        if(position == 0) {
            AnalyticsTracker.trackEvent(activity.context, "loan_calculator" , "button_press", "loan");
            LoanCalculatorActivity.showLoanCalculator(activity);
            return true;
        } else if(position == 1) {
            AnalyticsTracker.trackEvent(activity.context, "loan_calculator" , "button_press", "affordability");
            LoanCalculatorActivity.showAffordabilityCalculator(activity);
            return true;
        } else {
            // Any other position is reported as not handled by returning false, and nothing is
            // logged.
            return false;
        }
    }
}
