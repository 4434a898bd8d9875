/*
 * Handles a tap on a message's call control. On a device without telephony it only shows a toast.
 * Otherwise it asks for the call permission when needed, and once the permission is held it picks
 * a number and hands it to AlertHelper.confirmDial together with an analytics label built from the
 * message id, subject and number.
 */
package com.prileto.pro.logic.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.models.PushMessage;

final class CallClickListener implements View.OnClickListener {
	final PushMessage pushMessage;
	final PushMessageAdapter adapter;

	CallClickListener(PushMessageAdapter adapter, PushMessage pushMessage){
		this.adapter = adapter;
		this.pushMessage = pushMessage;
	}

	@Override
	public void onClick(View v) {
		if(ContextUtils.hasSystemFeature(adapter.context, PackageManager.FEATURE_TELEPHONY)){
			// The request runs only on API 23 and up with the permission missing; below 23 this
			// falls through to the dial branch. The context is cast to Activity, so the adapter
			// must be built with one. This call does not dial after requesting; request code 3
			// goes back to the activity.
			if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				String[] permissionsrequest = {Manifest.permission.CALL_PHONE};
				ActivityCompat.requestPermissions((Activity)adapter.context, permissionsrequest, 3);
			}else{
				String number;
				// A null or empty phone falls back to the dealer phone from the app config; for
				// example, phone "" dials dealerPhone.
				if(pushMessage.phone != null && pushMessage.phone.length() > 0){
					number = pushMessage.phone;
				}else{
					number = AppConfig.getConfig(adapter.context).dealerPhone;
				}
				AlertHelper.confirmDial(adapter.context, number, "push_messages_list", "button_press", "dial_phone_number/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject + "/number=" + number);
			}
		}else{
			Toast.makeText(adapter.context, adapter.context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
		}
	}
}
