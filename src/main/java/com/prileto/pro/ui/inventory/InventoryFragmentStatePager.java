/*
 * Pages through inventory items in an InventoryViewPager built in code, opening at the page given
 * by the "position" extra. It also owns a bitmap loader sized to the display width, with image
 * storage named "images", and exposes it through getImageFetcher. That loader is null until
 * onCreate has run.
 */
package com.prileto.pro.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.prileto.R;
import com.prileto.pro.data.inventory.InventoryState;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.logic.provider.ImageStorage;
import com.prileto.pro.logic.images.ResizingImageLoader;
import com.prileto.pro.logic.pagers.InventoryViewPager;
import com.prileto.pro.logic.util.PermissionHelper;

public class InventoryFragmentStatePager extends AppCompatActivity {

    /**
     * Static, so the position read from InventoryState is shared by every instance of this
     * activity and outlives any one of them.
     */
    static int lastPosition;
    InventoryPagerAdapter pagerAdapter;
    InventoryViewPager inventoryPager;
    Context context = this;
    private ActionBar actionBar;
    private ResizingImageLoader imageFetcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastPosition = InventoryState.getLastPosition();

        int position = getIntent().getIntExtra("position", 0);

        pagerAdapter = new InventoryPagerAdapter(getSupportFragmentManager());
        inventoryPager = new InventoryViewPager(this);
        inventoryPager.setId(R.id.inventoryPager);
        inventoryPager.setup();

        // Show the ViewPager and set the adapter
        setContentView(inventoryPager);
        inventoryPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the requested page exists to select; a missing extra gives 0,
        // the first page.
        inventoryPager.setCurrentItem(position);
        Log.d("TEST", "Item is: " + position);

        // Setup the Action bar
        actionBar = getSupportActionBar();
        actionBar.setTitle("Showroom");
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Images are fetched at the display's width in pixels; unlike the full-screen image
        // activity, the height is not considered.
        imageFetcher = new BitmapImageLoader(this, this.getWindowManager().getDefaultDisplay().getWidth());
        imageFetcher.setImageStorage(ImageStorage.create(
                this, "images"));
        imageFetcher.setFadeIn(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up finishes the activity, and the item is still handed to the superclass afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    public final ImageLoader getImageFetcher() {
        return imageFetcher;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // An interrupted request delivers empty arrays
        if (grantResults.length > 0 && grantResults[0] != 0) {
            PermissionHelper.handleResult(context, requestCode, permissions[0], false);
        }
    }

}
