package com.prileto.pro.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.prileto.R;
import com.prileto.pro.logic.util.ActionBarHelper;

/**
 * Shows a single image from the "imageUrl" extra while a progress bar runs.
 */
public class ImageActivity extends AppCompatActivity {

    ImageView imageView;
    ProgressBar progressBar;
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the view.
        setContentView(R.layout.pro_image_activity);
        ActionBarHelper.setup(this, false, null);
        imageView = (ImageView) findViewById(R.id.ImageActivityImage);
        progressBar = (ProgressBar) findViewById(R.id.ImageActivityProgressBar);

        // Check if we're restoring an instance where we've already saved the image.
        if (savedInstanceState != null) {
            bitmap = savedInstanceState.getParcelable("bitmap");
            imageView.setImageBitmap(bitmap);
        }

        // Asynchronously load the image with progress bar.
        String url = getIntent().getStringExtra("imageUrl");

        new LoadImageTask(this, (byte) 0).execute(url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("bitmap", bitmap);
    }

}
