/*
 * Does nothing while gaining focus. Unlike the vehicle price listener, it does not call
 * validateInputs after rewriting the field.
 */
package com.prileto.pro.ui;

import android.view.View;

/**
 * Normalizes the trade-in value field when it loses focus.
 */
final class TradeInValueFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    TradeInValueFocusListener(LoanCalculatorActivity loancalculatoractivity) { 
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only the empty string becomes "0.00". A field of spaces is passed to formatAmount like
        // any other text.
        if (!hasFocus) {
            // An empty value becomes "0.00". Other text is replaced by formatAmount's result.
            if(activity.tradeInValueField.getText().toString().equalsIgnoreCase("")) {
                activity.tradeInValueField.setText("0.00");
            } else {
                activity.tradeInValueField.setText(LoanCalculatorActivity.formatAmount(activity.tradeInValueField.getText().toString()));
            }
        }
    }
}
