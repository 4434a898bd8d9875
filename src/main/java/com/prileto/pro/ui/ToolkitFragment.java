/*
 * Shows the toolkit screen as a grid of entries from the app config, falling back to titles from a
 * string-array resource when the config has none. Views are looked up once the activity is
 * created, one inside the fragment's layout and the rest in the hosting activity's layout. A
 * global-layout listener is added to the grid after its adapter is set. applyBackgroundFade needs
 * measured views, the adapter's count and titleHeight, and blends a faded overlay with the
 * background image. deleteRecursive removes a file or a whole directory tree.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.BackgroundImageLoader;
import com.prileto.pro.logic.adapters.ToolkitGridAdapter;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.BitmapMerger;
import com.prileto.pro.logic.models.DealerConfig;
import com.prileto.pro.logic.models.ToolkitEntry;

import java.io.File;

public class ToolkitFragment extends Fragment {

    /**
     * Set only when onCreateView gets a container.
     */
    View rootView;
    
    Context context;
    ImageView headerImageView;
    ImageView bgImageView;
    GridView toolkitGrid;
    DealerConfig toolkitData;
    ToolkitGridAdapter adapter;
    RelativeLayout headerLayout;
    RelativeLayout progressBarLayout;

    TextView loadingTextView;
    TextView noFeedsTextView;
    /**
     * Used by applyBackgroundFade as the pixel height that places the fade.
     */
    int titleHeight;

    public ToolkitFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (container == null) {
            return null;
        }
        
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.pro_toolkit_fragment, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        context = getActivity();
        
        toolkitData = com.prileto.pro.data.xml.AppConfig.getConfig(context);
        
        // bgImageView comes from the fragment's own view, while the views below are found in the
        // activity's layout, so those IDs must exist in the host activity's view tree.
        bgImageView = (ImageView) getView().findViewById(R.id.dashBoardBgLayout);

        headerLayout = (RelativeLayout)getActivity().findViewById(R.id.dashBoardTitleHeader);
        progressBarLayout = (RelativeLayout)getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
        loadingTextView = (TextView)getActivity().findViewById(R.id.dashBoardRssLoadingTextView);
        noFeedsTextView = (TextView)getActivity().findViewById(R.id.dashBoardRssNoFeeds);
        headerImageView = (ImageView)getActivity().findViewById(R.id.dashBoardCustomHeaderImageView);
        
        toolkitGrid = (GridView)getActivity().findViewById(R.id.toolKitGridView);
        
        ToolkitEntry[] entries;
        
        entries = toolkitData.toolkitItems;
        
            // An empty toolkitItems array is replaced by placeholder entries, one per string in
            // R.array.default_toolkit_items, that carry only a title.
            if (entries.length == 0){
                
                String[] titles = getResources().getStringArray(R.array.default_toolkit_items);
                
                entries = new ToolkitEntry[titles.length];
                
                for (int i=0; i < titles.length; ++i){
                    
                    entries[i] = new ToolkitEntry();
                    entries[i].setTitle(titles[i]);
                    
                }
            }
            
        adapter = new ToolkitGridAdapter(context, entries);
        toolkitGrid.setAdapter(adapter);

        // A global-layout callback fires after layout, when the grid and its cells have measured
        // sizes.
        toolkitGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ToolkitGridLayoutListener(this));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        AnalyticsTracker.trackScreen(context, "Toolkit");
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }
    
    @Override
    public void onDestroy() {
        try {
            // Clean-up is handed to ToolkitDestroyTask. An exception thrown while starting it is
            // printed, so onDestroy still reaches super.
            new ToolkitDestroyTask(this).execute();
        } catch (Exception e){
            e.printStackTrace();
        }
        
        super.onDestroy();
    }
    
    /**
     * Depth first: each child is deleted before its parent, and the first failed child stops the
     * walk with false, leaving the rest in place. For a directory a holding file b, b goes first,
     * then a. A null argument returns false.
     */
    static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory())
            for (String child : fileOrDirectory.list())
                if (!deleteRecursive(new File(fileOrDirectory, child)))
                    return false;

        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    // Fades the overlay out towards the grid and combines it with the background image
    static void applyBackgroundFade(ToolkitFragment fragment) {
        Bitmap background = BackgroundImageLoader.getBackground(fragment.getActivity());
        Bitmap overlay = BackgroundImageLoader.getOverlay(fragment.context);
        // The measured height is 0 until the view has been laid out.
        int bgHeight = fragment.bgImageView.getMeasuredHeight();
        // Integer division gives full rows only, counted over the cells shown (the default items
        // too), and at least one. For example, 7 items in 3 columns gives 2 rows.
        int rows = Math.max(1, fragment.adapter.getCount() / fragment.toolkitGrid.getNumColumns());
        int height = fragment.titleHeight;
        // Integer arithmetic. For example, titleHeight 300 with 2 rows gives 300 - 300 / 4 = 300 -
        // 75 = 225.
        int fadeStart = height - height / (rows * 2);
        int width = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        Bitmap faded = Bitmap.createBitmap(width, overlayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faded);
        canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
        // stop is fadeStart turned into a fraction of the background view's height, counted from
        // the bottom. With fadeStart 225 and bgHeight 900 it is 1 - 0.25 = 0.75, but the gradient
        // applies it along the overlay's own height.
        float stop = 1.0F - (float) fadeStart / bgHeight;
        int[] colors = {0xFF000000, 0xFF000000, 0, 0};
        // With stop 0.75 the positions are 0, 0.45, 0.75 and 1: opaque from the top to 0.45,
        // easing to clear by 0.75, and clear below.
        float[] positions = {0.0F, stop - 0.4F * stop, stop, 1.0F};
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, overlayHeight, colors, positions, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(gradient);
        paint.setColor(0xFF000000);
        // DST_OUT erases the overlay where the gradient is opaque. The top is fully cleared, the
        // overlay returns gradually by stop, and it stays unchanged below that.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawRect(0.0F, 0.0F, width, overlayHeight, paint);
        // The source overlay is recycled once it has been drawn into faded, so it must not be used
        // after this point.
        overlay.recycle();
        // The background is combined with the faded copy, and the merged bitmap is the one shown.
        Bitmap combined = BitmapMerger.merge(fragment.context, background, faded);
        fragment.bgImageView.setImageBitmap(combined);
    }

}
