/*
 * Shows a title-less form with four address fields, filled from the intent's "address", "city",
 * "state" and "zip" extras. OK sends the edited values back under the same keys with RESULT_OK and
 * closes the form. Cancel closes it without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.prileto.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.prileto.R;
import com.prileto.pro.logic.util.AnalyticsTracker;

/**
 *	Address input modal.
 */

public class AddressActivity extends Activity
{
	Button okButton;
	Button cancelButton;

	EditText addressField;
	EditText cityField;
	EditText stateField;
	EditText zipField;

	Context context;

	/**
	 *	Sets up and populates modal.
	 */

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

	    // Records this screen as "Address Entry" before the layout is built.
	    AnalyticsTracker.trackScreen(this, "Address Entry");

        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pro_address_activity);

		context = this;

		addressField = (EditText)findViewById(R.id.proAddressActivityAddress);
		cityField = (EditText)findViewById(R.id.proAddressActivityCity);
		stateField = (EditText)findViewById(R.id.proAddressActivityState);
		zipField = (EditText)findViewById(R.id.proAddressActivityZip);

		cancelButton = (Button) findViewById(R.id.proAddressActivityCancelBtn);
		cancelButton.setOnClickListener(new CancelClickListener());
		okButton = (Button) findViewById(R.id.proAddressActivityOkBtn);
		okButton.setOnClickListener(new OkClickListener());

		// A missing extra gives null, which leaves the field empty.
		addressField.setText(getIntent().getStringExtra("address"));
		cityField.setText(getIntent().getStringExtra("city"));
		stateField.setText(getIntent().getStringExtra("state"));
		zipField.setText(getIntent().getStringExtra("zip"));
	}

	/**
	 *	Returns the entered address to the caller and closes the modal.
	 */

	private void returnAddress()
	{
		Intent intent = new Intent();
		// Empty fields are returned as empty strings, so every key is present in the result.
		intent.putExtra("address", addressField.getText().toString());
		intent.putExtra("city", cityField.getText().toString());
		intent.putExtra("state", stateField.getText().toString());
		intent.putExtra("zip", zipField.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	class CancelClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			finish();
		}
	}

	class OkClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			returnAddress();
		}
	}
}
