package com.prileto.pro.ui;

import android.view.View;

/**
 * Fills LoanCalculatorActivity's interest rate field with a zero rate when the user leaves it
 * empty, with no formatting and no validation.
 */
final class InterestRateFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    InterestRateFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // An empty interest rate field becomes "0.0" on losing focus. Typed text is kept as
            // entered.
            if(activity.interestRateField.getText().toString().equalsIgnoreCase("")) {
                // One decimal place here, against two in the amount fields.
                activity.interestRateField.setText("0.0");
            }
        }
    }
}
