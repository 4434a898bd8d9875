/*
 * One object serves as both the photo's tap listener and the chooser dialog's item listener. The
 * tap builds the dialog with itself as the item handler, and the picked item starts a pick
 * activity whose result returns to the fragment.
 */
package com.prileto.pro.ui.mygarage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * A tap on the vehicle photo offers a new one from the gallery (request 1) or from a file
 * (request 2); the fragment's onActivityResult stores it.
 */
final class LargeImageClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

	final InventoryPageFragment detailView;

	LargeImageClickListener(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	public final void onClick(View v) {
		new AlertDialog.Builder(detailView.getActivity())
				.setTitle("Vehicle Photo")
				.setItems(new String[] { "Gallery", "File" }, this)
				.show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 is Gallery; any other index, that is File, asks for any image type through
		// ACTION_GET_CONTENT.
		if (which == 0) {
			detailView.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), detailView.pickGalleryRequest);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			detailView.startActivityForResult(intent, detailView.pickFileRequest);
		}
	}
}
