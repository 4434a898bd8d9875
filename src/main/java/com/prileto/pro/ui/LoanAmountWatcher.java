package com.prileto.pro.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recalculates the loan calculator on each edit: onTextChanged validates the activity's inputs,
 * then computes a monthly payment in vehicle price mode or affordability otherwise. The before and
 * after callbacks do nothing.
 */
final class LoanAmountWatcher implements TextWatcher {
    final LoanCalculatorActivity activity;

    LoanAmountWatcher(LoanCalculatorActivity loancalculatoractivity) {
        activity = loancalculatoractivity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence text, int start, int before,
            int count) {
        // Empty text skips all work, so clearing the field triggers no recalculation.
        if(!text.toString().equalsIgnoreCase("")) {
            // validateInputs is given the whole activity, not this field's text alone.
            if(LoanCalculatorActivity.validateInputs(activity)) { 
                if(activity.isVehiclePriceMode) {
                    LoanCalculatorActivity.calculateMonthlyPayment(activity);
                } else {
                    // Outside vehicle price mode, only edits that add characters call calculateAffordability.
                    // Deletions do nothing.
                    if(count > 0) {
                        LoanCalculatorActivity.calculateAffordability(activity);
                    }
                }
            }
        }
    }
}
