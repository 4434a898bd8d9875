package com.prileto.pro.ui.inventory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prileto.R;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.logic.provider.ImageStorage;
import com.prileto.pro.logic.provider.PhotoData;
import com.prileto.pro.logic.images.ResizingImageLoader;
import com.prileto.pro.logic.util.AnalyticsTracker;

public class InventoryImageActivity extends AppCompatActivity {

    private final String imageDir = "images";
    private ImagePagerAdapter imagePagerAdapter;
    private ViewPager imagePager;
    private ResizingImageLoader imageFetcher;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_image_fragment_pager);

        // Track this page on analytics
        AnalyticsTracker.trackScreen(this, "Inventory Large Image");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Images are sized to the longer screen side so they fit either orientation, e.g.
        // 1080x1920 gives 1920.
        int longest = (height > width ? height : width);

        imageFetcher = new BitmapImageLoader(this, longest);

        // Create the data class with the selected photos
        PhotoData.photoList =
                InventoryImageActivity.this.getIntent().getStringExtra("photos");
        // PhotoData.photoList is static, so each time this screen opens, its "photos" extra
        // replaces the earlier value for every reader.
        imageFetcher.setProvider(PhotoData.photoProvider);
        imageFetcher.setImageStorage(ImageStorage.create(
                this, imageDir));
        // Fade-in is off here, while the pager screen turns it on.
        imageFetcher.setFadeIn(false);

        imagePagerAdapter = new ImagePagerAdapter(this, getSupportFragmentManager(), imageFetcher.getProvider().getCount());
        imagePager = (ViewPager) findViewById(R.id.inventoryImagePager);
        imagePager.a(imagePagerAdapter);
        imagePager.c(
                (int) getResources().getDimension(R.dimen.image_detail_pager_margin));

        // Set up activity to go full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = b();
        actionBar.a(true);
        actionBar.b();
        actionBar.f();

        int chosenImage =
                this.getIntent().getIntExtra("nChosenImage", -1);
        // -1 means the "nChosenImage" extra was absent, and then no page is picked here.
        if (chosenImage != -1) {
            imagePager.b(chosenImage);
        }
    }

    public final ImageLoader getImageFetcher() {
        return imageFetcher;
    }
}
