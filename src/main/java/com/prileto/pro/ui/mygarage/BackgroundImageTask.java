/*
 * Runs the base task, then on the UI thread decodes the saved background image file and sets it on
 * the pager's background view.
 */
package com.prileto.pro.ui.mygarage;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.prileto.R;
import com.prileto.pro.logic.BaseAsyncTask;

import java.io.File;

/**
 * Shows the blurred copy of the vehicle photo, saved by the base task, behind the pager.
 */
final class BackgroundImageTask extends BaseAsyncTask {

	final InventoryPageFragment detailView;

	BackgroundImageTask(InventoryPageFragment detailView) {
		this.detailView = detailView;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// A fragment detached while the task ran has no activity, so there is no view to fill.
		if (detailView.getActivity() == null) {
			return;
		}
		ImageView background = (ImageView) detailView.getActivity().findViewById(R.id.myGaragePagerBg);
		File f = detailView.context.getFileStreamPath(detailView.getString(R.string.my_garage_background_image));
		background.setImageBitmap(BitmapFactory.decodeFile(f.toString()));
	}
}
