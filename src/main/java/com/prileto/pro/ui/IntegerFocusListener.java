package com.prileto.pro.ui;

import android.view.View;

/**
 * Focus handler for the loan calculator's term field that fills the field with "0" when focus
 * leaves it empty.
 */
final class IntegerFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    IntegerFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        // Acts only on focus loss; any non-empty text, even if not numeric, is left unchanged.
        if (!hasFocus) {
            if(activity.termField.getText().toString().equalsIgnoreCase("")) {
                activity.termField.setText("0");
            }
        }
    }
}
