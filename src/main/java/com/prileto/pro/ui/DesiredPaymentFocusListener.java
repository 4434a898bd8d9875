package com.prileto.pro.ui;

import android.view.View;

/**
 * Tidies LoanCalculatorActivity's desired payment field when the user leaves it, writing straight
 * back into that field and then running the activity's shared validation.
 */
final class DesiredPaymentFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    DesiredPaymentFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the desired payment field loses focus.
        if (!hasFocus) {
            // An empty field becomes "0.00". Other text is replaced by formatAmount's result.
            if(activity.desiredPaymentField.getText().toString().equalsIgnoreCase("")) {
                activity.desiredPaymentField.setText("0.00");
            } else {
                // Replacing the text does not move focus, so this listener is not called again by
                // its own setText.
                activity.desiredPaymentField.setText(LoanCalculatorActivity.formatAmount(activity.desiredPaymentField.getText().toString()));
            }
            // Validated once the field holds a number again.
            LoanCalculatorActivity.validateInputs(activity);
        }
    }
}
