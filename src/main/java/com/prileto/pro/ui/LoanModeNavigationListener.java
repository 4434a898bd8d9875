package com.prileto.pro.ui;

import com.prileto.pro.logic.util.AnalyticsTracker;

final class LoanModeNavigationListener implements android.support.v7.app.a_2 {

    final LoanCalculatorActivity activity;

    LoanModeNavigationListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    @Override
    public final boolean a(int position) {
        // The event is logged before switching. Position 0 logs "loan" and calls access$900, and
        // position 1 logs "affordability" and calls access$1000.
        if(position == 0) {
            AnalyticsTracker.trackEvent(activity.context, "loan_calculator" , "button_press", "loan");
            LoanCalculatorActivity.access$900(activity);
            return true;
        } else if(position == 1) {
            AnalyticsTracker.trackEvent(activity.context, "loan_calculator" , "button_press", "affordability");
            LoanCalculatorActivity.access$1000(activity);
            return true;
        } else {
            // Any other position does nothing and returns false.
            return false;
        }
    }
}
