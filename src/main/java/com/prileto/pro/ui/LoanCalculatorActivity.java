/*
 * Runs two calculators on one screen: one turns a vehicle price into a monthly payment, the other
 * turns a desired monthly payment into a vehicle value. The action bar list switches modes through
 * showLoanCalculator and showAffordabilityCalculator, which flip isVehiclePriceMode. Every input
 * gets a text watcher and a focus listener built with this activity. The static helpers read the
 * fields directly: validateInputs guards the current mode's required inputs, and
 * calculateMonthlyPayment or calculateAffordability writes its result, prefixed with the
 * location's currency symbol, into estMonthlyPaymentLabel.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class LoanCalculatorActivity extends AppCompatActivity {

    // Edit text fields.
    EditText vehiclePriceField, desiredPaymentField, downPaymentField, tradeInValueField, salesTaxField, interestRateField, termField;
    /**
     * All seven inputs in a fixed order; addInputWatchers walks this array to attach watchers.
     */
    EditText[] inputFields;

    // TextView fields.
    TextView estMonthlyPaymentLabel, monthlyPaymentLabel, vehiclePriceSymbol, desiredPaymentSymbol, downPaymentSymbol, tradeInValueSymbol;

    // Booleans
    boolean isVehiclePriceMode;

    // Layouts.
    LinearLayout vehiclePriceLayout, monthlyPaymentLayout;

    // Context.
    Context context;
    /**
     * Stays "$" until onCreate replaces it with the current location's symbol; it prefixes the
     * result label and the error messages.
     */
    String currencySymbol = "$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the background lookup below reads it.
        context = this;
        AnalyticsTracker.trackScreen(this, "Loan Calculator");
        setContentView(R.layout.pro_loan_calulator);

        // Assign views.
        vehiclePriceLayout = (LinearLayout) findViewById(R.id.proLoanCalcVehiclePriceLayout);
        monthlyPaymentLayout = (LinearLayout) findViewById(R.id.proLoanCalcMonthlyPaymentLayout);

        vehiclePriceField = (EditText) findViewById(R.id.proLoanCalcVehiclePriceEditText);
        desiredPaymentField = (EditText) findViewById(R.id.proLoanCalcDesiredPaymentText);
        downPaymentField = (EditText) findViewById(R.id.proLoanCalcDownPaymentEditText);
        tradeInValueField = (EditText) findViewById(R.id.proLoanCalcTradeInValueEditText);
        salesTaxField = (EditText) findViewById(R.id.proLoanCalcSalesTaxEditText);
        interestRateField = (EditText) findViewById(R.id.proLoanCalcInterestRateEditText);
        termField = (EditText) findViewById(R.id.proLoanCalcTermEditText);
        monthlyPaymentLabel = (TextView) findViewById(R.id.proLoanCalcMonthlyPaymentLbl);
        estMonthlyPaymentLabel = (TextView) findViewById(R.id.proLoanCalcEstMonthlyPaymentEditText);

        vehiclePriceSymbol = (TextView) findViewById(R.id.proLoanCalcVehiclePriceSymbol);
        desiredPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDesiredPaymentSymbol);
        downPaymentSymbol = (TextView) findViewById(R.id.proLoanCalcDownPaymentSymbol);
        tradeInValueSymbol = (TextView) findViewById(R.id.proLoanCalcTradeInValueSymbol);

        // Get and set the currency symbol.
        currencySymbol = AppConfig.getCurrentLocation(this).getCurrencySymbol();
        vehiclePriceSymbol.setText(currencySymbol);
        desiredPaymentSymbol.setText(currencySymbol);
        downPaymentSymbol.setText(currencySymbol);
        tradeInValueSymbol.setText(currencySymbol);
        estMonthlyPaymentLabel.setText(currencySymbol + "0.00");

        // Initialize input fields for input listeners.
        inputFields = new EditText[7];
        inputFields[0] = vehiclePriceField;
        inputFields[1] = desiredPaymentField;
        inputFields[2] = downPaymentField;
        inputFields[3] = tradeInValueField;
        inputFields[4] = salesTaxField;
        inputFields[5] = interestRateField;
        inputFields[6] = termField;

        // Must follow the array fill above, since it iterates over inputFields.
        addInputWatchers();  // Add listeners for text field change event.
        vehiclePriceField.setOnFocusChangeListener(new VehiclePriceFocusListener(this));
        desiredPaymentField.setOnFocusChangeListener(new DesiredPaymentFocusListener(this));
        downPaymentField.setOnFocusChangeListener(new DownPaymentFocusListener(this));
        tradeInValueField.setOnFocusChangeListener(new TradeInValueFocusListener(this));
        salesTaxField.setOnFocusChangeListener(new SalesTaxFocusListener(this));
        interestRateField.setOnFocusChangeListener(new InterestRateFocusListener(this));
        // Only the term field gets IntegerFocusListener, in line with the whole-number parse
        // validateInputs applies to it.
        termField.setOnFocusChangeListener(new IntegerFocusListener(this));

        ImageView loanCalculatorBg = (ImageView) findViewById(R.id.loanCalculatorBg);
        loanCalculatorBg.setImageBitmap(BackgroundImages.getBackground(context));

        // Set up action bar drop down.
        ActionBar actionBar = ActionBarHelper.setup(this, false, null);
        // List navigation shows the two titles below as a drop-down, and
        // LoanModeNavigationListener is handed the selection.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

        String[] values = {"Loan Calculator", "Affordability Calculator"};

        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.shared_actionbar_closed, values);
        adapter.setDropDownViewResource(R.layout.shared_dropdown_item);

        actionBar.setListNavigationCallbacks(adapter, new LoanModeNavigationListener(this));

        // Loan mode is set before any setText below runs the watchers.
        isVehiclePriceMode = true;

        String vehiclePrice = getIntent().getStringExtra("vehiclePrice");

        // If we were passed a vehicle price, set the field text and request keyboard focus.
        if (vehiclePrice != null) {
            // One "0" is appended to the passed text before it is shown, so "20000.0" becomes
            // "20000.00"; focus then moves to the down payment field.
            vehiclePrice = vehiclePrice + "0";
            vehiclePriceField.setText(vehiclePrice);
            downPaymentField.requestFocus();
        }

        // The watchers are already attached, so this setText, and the price one above, run them
        // in loan mode.
        termField.setText(AppConfig.getCurrentLocation(this).getDefaultTerm());

        // Clear any error messages that may exist on load.
        vehiclePriceField.setError(null);
        desiredPaymentField.setError(null);
    }

    /**
     * Each field gets its own LoanAmountWatcher, all built with this activity.
     */
    private void addInputWatchers() {
        for (EditText editText : inputFields) {
            editText.addTextChangedListener(new LoanAmountWatcher(this));
        }
    }

    // Checks the required inputs for the current mode and shows an error on the first invalid one.
    // Text that is not a number (an emptied field, a term with decimals) is refused as well.
    static boolean validateInputs(LoanCalculatorActivity activity) {
        // Down payment, trade-in, tax, interest and term are parsed only to reject non-numbers.
        // Commas are stripped from the money fields but not from tax or interest, so a rate of
        // "1,5" fails. checkInputs runs inside the try, so a non-numeric price or desired payment
        // it parses also returns false.
        try {
            Double.parseDouble(activity.downPaymentField.getText().toString().replaceAll(",", ""));
            Double.parseDouble(activity.tradeInValueField.getText().toString().replaceAll(",", ""));
            Double.parseDouble(activity.salesTaxField.getText().toString());
            Double.parseDouble(activity.interestRateField.getText().toString());
            Integer.parseInt(activity.termField.getText().toString());
            return checkInputs(activity);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true when the current mode's amount and the term are both positive. Otherwise it
     * sets one error and returns false: on the amount if that is zero or less, else on the term.
     * The other mode's amount is never parsed, so it may be empty. Example: in loan mode, price 0
     * with term 0 marks only the price field.
     */
    private static boolean checkInputs(LoanCalculatorActivity activity) {
        String vehiclePrice = activity.vehiclePriceField.getText().toString().replaceAll(",", "");
        String desiredPayment = activity.desiredPaymentField.getText().toString().replaceAll(",", "");
        if (activity.isVehiclePriceMode && Double.parseDouble(vehiclePrice) > 0.0 && Integer.parseInt(activity.termField.getText().toString()) > 0.0) {
            return true;
        }
        if (!activity.isVehiclePriceMode && Double.parseDouble(desiredPayment) > 0.0 && Integer.parseInt(activity.termField.getText().toString()) > 0.0) {
            return true;
        }
        if (activity.isVehiclePriceMode && Double.parseDouble(vehiclePrice) <= 0.0) {
            activity.vehiclePriceField.setError("The vehicle value cannot be " + activity.currencySymbol + "0.00");
        } else if (!activity.isVehiclePriceMode && Double.parseDouble(desiredPayment) <= 0.0) {
            activity.desiredPaymentField.setError("The desired price cannot be " + activity.currencySymbol + "0.00");
        } else if (Integer.parseInt(activity.termField.getText().toString()) <= 0.0) {
            activity.termField.setError("Number of months cannot be 0");
        }
        return false;
    }

    /**
     * Principal is the price plus tax, less down payment and trade-in. Example: 20,000 at 6% tax
     * with 2,000 down gives 19,200. At 6% interest over 60 months the monthly rate is 0.005,
     * giving about 371.19 per month. validateInputs has refused a term like "60.5" before.
     */
    static void calculateMonthlyPayment(LoanCalculatorActivity activity) {
        String vehiclePrice = activity.vehiclePriceField.getText().toString().replaceAll(",", "");
        String downPayment = activity.downPaymentField.getText().toString().replaceAll(",", "");
        String tradeInValue = activity.tradeInValueField.getText().toString().replaceAll(",", "");
        double price = Double.parseDouble(vehiclePrice);
        double down = Double.parseDouble(downPayment);
        double tradeIn = Double.parseDouble(tradeInValue);
        double salesTax = Double.parseDouble(activity.salesTaxField.getText().toString());
        double interestRate = Double.parseDouble(activity.interestRateField.getText().toString());
        int term = Integer.parseInt(activity.termField.getText().toString());
        double monthlyPayment = 0.0;
        // Tax scales the price before the down payment and trade-in are subtracted. A negative
        // principal leaves the payment at 0.0, so the label reads the symbol followed by 0.00.
        double principal = price * ((salesTax == 0.0 ? 0.0 : salesTax / 100.0) + 1.0) - down
                - tradeIn;
        if (!(principal < 0.0)) {
            if (interestRate > 0.0) {
                // Standard amortized payment with a monthly rate.
                double monthlyRate = interestRate / 100.0 / 12.0;
                monthlyPayment = principal * monthlyRate / (1.0 - Math.pow(monthlyRate + 1.0, -term));
            } else {
                // With no interest the principal is split evenly, so 19,200 over 60 months gives
                // 320.00.
                double months = term;
                monthlyPayment = principal / months;
            }
        }
        // %1$,.2f rounds to two decimals and adds grouping, so 371.1862 shows as 371.19.
        activity.estMonthlyPaymentLabel.setText(activity.currencySymbol + String.format("%1$,.2f", Double.valueOf(monthlyPayment)));
    }

    /**
     * Works backward from a payment to a price: present value of the payments, plus down payment
     * and trade-in, divided by one plus the tax rate. Example: 371.19 a month at 6% for 60 months
     * is about 19,200, adding 2,000 down makes 21,200, and dividing by 1.06 gives about 20,000.
     */
    static void calculateAffordability(LoanCalculatorActivity activity) {
        String desiredPayment = activity.desiredPaymentField.getText().toString().replaceAll(",", "");
        String downPayment = activity.downPaymentField.getText().toString().replaceAll(",", "");
        String tradeInValue = activity.tradeInValueField.getText().toString().replaceAll(",", "");
        double payment = Double.parseDouble(desiredPayment);
        double down = Double.parseDouble(downPayment);
        double tradeIn = Double.parseDouble(tradeInValue);
        double salesTax = Double.parseDouble(activity.salesTaxField.getText().toString());
        double interestRate = Double.parseDouble(activity.interestRateField.getText().toString());
        int term = Integer.parseInt(activity.termField.getText().toString());
        double taxRate = salesTax == 0.0 ? 0.0 : salesTax / 100.0;
        double principal;
        if (interestRate > 0.0) {
            // Present value of the monthly payments.
            double monthlyRate = interestRate / 100.0 / 12.0;
            double growth = monthlyRate + 1.0;
            double months = term;
            principal = payment * (Math.pow(growth, months) - 1.0) / (monthlyRate * Math.pow(growth, months));
        } else {
            double months = term;
            // With no interest the payments simply add up, so 320 over 60 months gives 19,200.
            principal = payment * months;
        }
        double vehicleValue = (principal + down + tradeIn) / (taxRate + 1.0);
        activity.estMonthlyPaymentLabel.setText(String.format(activity.currencySymbol + "%1$,.2f", Double.valueOf(vehicleValue)));
    }

    // Formats an amount with two decimal places and thousands separators.
    static String formatAmount(String amount) {
        // Commas are removed first, then the decimals are padded or cut to exactly two without
        // rounding. "1234.5" becomes "1234.50", "12.345" becomes "12.34", and "1234567" becomes
        // "1234567.00".
        StringBuilder builder = new StringBuilder(amount.replaceAll(",", ""));
        if (!builder.toString().contains(".")) {
            builder.append(".00");
        } else {
            while (builder.indexOf(".") > builder.length() - 3) {
                builder.append("0");
            }
            while (builder.indexOf(".") < builder.length() - 3) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        // Each comma sits three digits (four characters with the comma before it) left of the
        // one before it.
        for (int offset = 6; offset < builder.length(); offset += 4) {
            // Tracing "1234567.00": offset 6 puts a comma before "567" and offset 10 one before
            // "234", giving "1,234,567.00". "123.45" has only six characters and gets no comma.
            builder.insert(builder.length() - offset, ',');
        }
        return builder.toString();
    }

    /**
     * Does nothing when already in loan mode. Otherwise it shows the price row, hides the
     * desired-payment row, retitles the result and sets isVehiclePriceMode, which checkInputs
     * reads to pick the required amount.
     */
    static void showLoanCalculator(LoanCalculatorActivity activity) {
        if (!activity.isVehiclePriceMode) {
            activity.vehiclePriceLayout.setVisibility(View.VISIBLE);
            activity.monthlyPaymentLayout.setVisibility(View.GONE);
            activity.vehiclePriceField.requestFocus();
            activity.vehiclePriceField.setError(null);
            activity.monthlyPaymentLabel.setText("Estimated Monthly Payment");
            activity.isVehiclePriceMode = true;
        }
    }

    /**
     * Counterpart for affordability mode; the result label gets a new title, but
     * estMonthlyPaymentLabel keeps its last value until the next calculation.
     */
    static void showAffordabilityCalculator(LoanCalculatorActivity activity) {
        if (activity.isVehiclePriceMode) {
            activity.vehiclePriceLayout.setVisibility(View.GONE);
            activity.monthlyPaymentLayout.setVisibility(View.VISIBLE);
            activity.desiredPaymentField.requestFocus();
            activity.desiredPaymentField.setError(null);
            activity.monthlyPaymentLabel.setText("Value of Vehicle");
            activity.isVehiclePriceMode = false;
        }
    }

}
