package com.prileto.pro.ui;

import android.view.View;

/**
 * Normalizes the trade-in value field when it loses focus.
 */
final class QuaternaryAmountFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    QuaternaryAmountFocusListener(LoanCalculatorActivity loancalculatoractivity) { 
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View en, boolean flag) {
        if (!flag) {
            // An empty value becomes "0.00". Other text is replaced by formatAmount's result.
            if(activity.tradeInValueField.getText().toString().equalsIgnoreCase("")) {
                activity.tradeInValueField.setText("0.00");
            } else {
                activity.tradeInValueField.setText(LoanCalculatorActivity.formatAmount(activity.tradeInValueField.getText().toString()));
            }
        }
    }
}
