/*
 * Normalizes the vehicle price when its field loses focus, writing "0.00" when the field is blank
 * or formatAmount's output otherwise. It then rechecks the calculator inputs through
 * validateInputs.
 */
package com.prileto.pro.ui;

import android.view.View;

final class VehiclePriceFocusListener implements View.OnFocusChangeListener {
    final LoanCalculatorActivity activity;

    VehiclePriceFocusListener(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        // Acts only when the vehicle price field loses focus.
        if(!hasFocus) {
            // An empty field becomes "0.00". Other text is replaced by whatever formatAmount returns
            // for it.
            if(activity.vehiclePriceField.getText().toString() == null || activity.vehiclePriceField.getText().toString().equalsIgnoreCase("")) {
                activity.vehiclePriceField.setText("0.00");
            } else {
                activity.vehiclePriceField.setText(LoanCalculatorActivity.formatAmount(activity.vehiclePriceField.getText().toString()));
            }
            // Validated once the field holds a number again.
            LoanCalculatorActivity.validateInputs(activity);
        }
    }
}
