/*
 * The "chat_item" extra supplies the item's id and total. Submit builds a confirmation dialog that
 * names the card's last four digits and keeps it in confirmDialog. Its Pay button goes to
 * CardFormConfirmListener, and Cancel goes to DismissDialogListener. confirmPayment starts
 * DevCenterPaymentTask. getPaymentPayload assembles the fields to send, and onPaymentResult shows
 * the outcome dialog.
 */
package com.prileto.pro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.logic.util.ContextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays a payment request ("chat_item") by card: the card form, a confirmation, the payment sent
 * through the back end (DevCenterPaymentTask) and its result.
 */
public class ProPaymentCardForm extends AppCompatActivity implements View.OnClickListener {

	Context context;
	View progressView;
	Dialog confirmDialog;
	ChatItem chatItem;

	/**
	 * The number field is read at submit for the confirmation text; all four fields are read again
	 * whenever the payload is built.
	 */
	EditText nameEdit, numberEdit, expiryEdit, cvvEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_payment_card_form);
		context = this;
		chatItem = getIntent().getParcelableExtra("chat_item");
		progressView = findViewById(R.id.proPaymentCardProgress);
		nameEdit = (EditText) findViewById(R.id.proPaymentCardName);
		numberEdit = (EditText) findViewById(R.id.proPaymentCardNumber);
		expiryEdit = (EditText) findViewById(R.id.proPaymentCardExpiry);
		cvvEdit = (EditText) findViewById(R.id.proPaymentCardCvv);
		// When the item has no total, the total label keeps its layout text.
		if (chatItem.total != null) {
			((TextView) findViewById(R.id.proPaymentCardTotal)).setText(ContextUtils.formatCurrency(this, chatItem.total));
		}
		findViewById(R.id.proPaymentCardTerms).setOnClickListener(new TermsOfServiceClickListener(this));
		findViewById(R.id.proPaymentCardSubmit).setOnClickListener(this);
	}

	/** Submit: asks to confirm the charge. */
	@Override
	public void onClick(View v) {
		// Non-digits are stripped first: "4111 1111 1111 1234" becomes "4111111111111234", which
		// gives "1234" below.
		String number = numberEdit.getText().toString().replaceAll("[^0-9]", "");
		// Four digits or fewer are shown whole, and an empty field gives an empty ending.
		String last = number.length() > 4 ? number.substring(number.length() - 4) : number;
		confirmDialog = new AlertDialog.Builder(this)
				.setMessage("Pay this invoice with the card ending in " + last + "?")
				.setPositiveButton("Pay", new CardFormConfirmListener(this))
				.setNegativeButton("Cancel", new DismissDialogListener(this))
				.create();
		confirmDialog.show();
	}

	void confirmPayment() {
		// The task runs its work off the main thread and takes no arguments.
		new DevCenterPaymentTask(this).execute();
	}

	/** The payment as form fields for the back end. */
	List<NameValuePair> getPaymentPayload() {
		List<NameValuePair> payment = new ArrayList<NameValuePair>();
		payment.add(new BasicNameValuePair("chat_item_id", chatItem.id));
		payment.add(new BasicNameValuePair("amount", String.valueOf(chatItem.total)));
		payment.add(new BasicNameValuePair("card_name", nameEdit.getText().toString()));
		// The number is sent exactly as typed, spaces and dashes included; only the confirmation
		// text uses the stripped digits.
		payment.add(new BasicNameValuePair("card_number", numberEdit.getText().toString()));
		payment.add(new BasicNameValuePair("card_expiry", expiryEdit.getText().toString()));
		payment.add(new BasicNameValuePair("card_cvv", cvvEdit.getText().toString()));
		return payment;
	}

	/** The result: approved goes back to the drop-off, declined stays on the form. */
	void onPaymentResult(boolean success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A new builder is made for each result, and the result dialog is not stored in
		// confirmDialog.
		if (success) {
			builder.setMessage("Thank you for your payment.")
					.setPositiveButton("OK", new VehicleDropOffListener(this));
		} else {
			builder.setMessage("Your payment was declined. Please check your card details or contact the service department.")
					.setPositiveButton("OK", new DismissDialogListener(this));
		}
		builder.show();
	}
}
