/*
 * Fills the sales tax field with "0.0" when it loses focus while empty, so a field left blank
 * still holds a number.
 */
package com.prileto.pro.ui;

import android.view.View;

final class SalesTaxFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    SalesTaxFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        // equalsIgnoreCase("") matches only the empty string, so a field holding just spaces is
        // kept as it is.
        if (!hasFocus) {
            // An empty sales tax field becomes "0.0" on losing focus. Other text is left
            // unchanged.
            if(activity.salesTaxField.getText().toString().equalsIgnoreCase("")) {
                activity.salesTaxField.setText("0.0");
            }
        }
    }
}
