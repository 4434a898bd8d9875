/*
 * Passes a click on the credit form's toggle to MailActivity.toggleMoreFields, which holds the
 * show and hide logic.
 */
package com.prileto.pro.ui;

import android.view.View;

/**
 * Shows or hides the credit form's extra fields.
 */
final class MoreFieldsClick implements View.OnClickListener {
	final MailActivity activity;

	MoreFieldsClick(MailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		MailActivity.toggleMoreFields(activity);
	}
}
