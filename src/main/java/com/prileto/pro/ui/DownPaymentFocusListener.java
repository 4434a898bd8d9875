/*
 * Normalises LoanCalculatorActivity's down payment field when it loses focus, putting the result
 * straight back into the field.
 */
package com.prileto.pro.ui;

import android.view.View;

/**
 * Unlike the vehicle price and desired payment listeners, this one never calls validateInputs.
 */
final class DownPaymentFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    DownPaymentFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // An empty down payment becomes "0.00". Other text goes through formatAmount.
            if(activity.downPaymentField.getText().toString().equalsIgnoreCase("")) {
                activity.downPaymentField.setText("0.00");
            } else {
                // formatAmount gets the raw text, and whatever it returns replaces the field at
                // once; gaining focus changes nothing.
                activity.downPaymentField.setText(LoanCalculatorActivity.formatAmount(activity.downPaymentField.getText().toString()));
            }
        } 
    }
}
