package com.prileto.pro.ui;

import android.view.View;

final class TermFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    TermFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View en, boolean flag) {
        if (!flag) {
            // An empty interest rate field becomes "0.0" on losing focus. Typed text is kept as
            // entered.
            if(activity.interestRateField.getText().toString().equalsIgnoreCase("")) {
                activity.interestRateField.setText("0.0");
            }
        }
    }
}
