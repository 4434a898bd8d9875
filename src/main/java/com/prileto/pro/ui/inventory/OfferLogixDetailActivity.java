/*
 * Shows one deal's program, purchase price, monthly payment with term, and down payment, all taken
 * from the parcelled deal. showDownPaymentDialog builds a numeric dialog whose Recalculate action
 * is handled by RecalculateDialogListener. recalculateDeal runs OfferLogixQuoteTask with a given
 * amount, and requestQuote sends the deal and vehicle to MailActivity. The helpers are static and
 * take the activity, so the listener classes can call them with the instance they hold.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.Inventory;
import com.prileto.pro.logic.models.OfferLogixDeal;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.ui.MailActivity;

/**
 * One OfferLogix deal for the vehicle. The down payment button recalculates the deals with a new
 * down payment; the quote button asks the dealer for a quote on this deal.
 */
public class OfferLogixDetailActivity extends AppCompatActivity {

    Context context;
    String analyticsLabel;
    View progressView;
    Inventory vehicle;
    OfferLogixDeal deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_offerlogix_detail);
        context = this;
        AnalyticsTracker.trackScreen(this, "Inventory OfferLogix Detail");
        deal = (OfferLogixDeal) getIntent().getParcelableExtra("offerLogixDeal");
        // Both extras are required, since the VIN and the program name feed the analytics label
        // straight away.
        vehicle = (Inventory) getIntent().getParcelableExtra("chosenVehicle");
        // For a VIN of X and a program P, the label is "/vin_no=X/program_name=P".
        analyticsLabel = "/vin_no=" + vehicle.vin + "/program_name=" + deal.getProgramName();
        ActionBarHelper.setup(this, true, getIntent().getStringExtra("carType"));
        ((TextView) findViewById(R.id.offerLogixDetailProgram)).setText(deal.getProgramName());
        ((TextView) findViewById(R.id.offerLogixDetailPrice)).setText(deal.getPurchasePrice());
        ((TextView) findViewById(R.id.offerLogixDetailPayment)).setText(getString(R.string.offerlogix_payment, deal.getMonthlyPayment(), deal.getLoanTerm()));
        ((TextView) findViewById(R.id.offerLogixDetailDownPayment)).setText(deal.getDownPayment());
        progressView = findViewById(R.id.offerLogixDetailProgress);
        findViewById(R.id.offerLogixDetailDownPaymentButton).setOnClickListener(new DownPaymentClickListener(this));
        findViewById(R.id.offerLogixDetailQuoteButton).setOnClickListener(new QuoteClickListener(this));
    }

    static void showDownPaymentDialog(OfferLogixDetailActivity activity) {
        EditText text = new EditText(activity);
        // Accepts digits with an optional decimal point only, and is prefilled with the current
        // down payment, so confirming without a change recalculates with the same amount.
        text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        text.setText(activity.deal.getDownPayment());
        new AlertDialog.Builder(activity).setTitle(R.string.down_payment).setView(text)
                .setPositiveButton(R.string.recalculate, new RecalculateDialogListener(activity, text))
                .setNegativeButton(android.R.string.cancel, new CancelDialogListener(activity)).show();
    }

    /**
     * Each call starts a new task; the amount is passed on as typed, with no parsing here.
     */
    static void recalculateDeal(OfferLogixDetailActivity activity, String downPayment) {
        new OfferLogixQuoteTask(activity, downPayment).execute();
    }

    static void requestQuote(OfferLogixDetailActivity activity) {
        Intent intent = new Intent(activity, MailActivity.class);
        intent.putExtra("typeOfMessage", "quote");
        // The deal, vehicle and title are passed so the mail screen gets the same context this
        // screen has.
        intent.putExtra("offerLogixDeal", activity.deal);
        intent.putExtra("nChosenVehicle", activity.vehicle);
        // The title reuses the carType extra this screen was opened with.
        intent.putExtra("actionBarTitle", activity.getIntent().getStringExtra("carType"));
        activity.startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
