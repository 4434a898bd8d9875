package com.prileto.pro.ui;

import android.view.View;

final class RateFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    RateFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View en, boolean flag) {
        if (!flag) {
            // An empty sales tax field becomes "0.0" on losing focus. Other text is left
            // unchanged.
            if(activity.salesTaxField.getText().toString().equalsIgnoreCase("")) {
                activity.salesTaxField.setText("0.0");
            }
        }
    }
}
