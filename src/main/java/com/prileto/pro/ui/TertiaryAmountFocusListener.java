package com.prileto.pro.ui;

import android.view.View;

/**
 * Unlike the vehicle price and desired payment listeners, this one never calls validateInputs.
 */
final class TertiaryAmountFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    TertiaryAmountFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View en, boolean flag) {
        if (!flag) {
            // An empty down payment becomes "0.00". Other text goes through formatAmount.
            if(activity.downPaymentField.getText().toString().equalsIgnoreCase("")) {
                activity.downPaymentField.setText("0.00");
            } else {
                activity.downPaymentField.setText(LoanCalculatorActivity.formatAmount(activity.downPaymentField.getText().toString()));
            }
        } 
    }
}
