/*
 * Lets the user enter a rewards account number and zip code, saves them to the profile, and shows
 * the points balance and name that background tasks fetch for that account. The screen switches
 * among three panels (an edit form, a loading panel and a read-only result panel), and the editing
 * flag set during each switch decides which menu items onPrepareOptionsMenu shows. The static
 * helpers take the activity as a parameter and work on its fields directly; showReadonlyView and
 * storeProfileNames read pointsInfo, so it must be set first. The program image is cached as a PNG
 * in internal storage under a name built from the rewards program id.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFiles;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.AlertHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.Downloader;
import com.prileto.pro.logic.models.RewardsProgram;
import com.prileto.pro.logic.models.RewardsPoints;

import java.io.FileOutputStream;

public class NCompassTracActivity extends AppCompatActivity {
    TextView accountNumLabel, userNameView, pointsBalance;
    LinearLayout editView;
    RelativeLayout readonlyView, loadingView;
    /**
     * True while the edit form is shown; showEditView sets it, showReadonlyView clears it, and
     * onPrepareOptionsMenu reads it to choose the menu items.
     */
    boolean editing;
    ImageView image;
    /**
     * Account details from the last fetch; this holds the Java default of null until something
     * assigns it, and it is dereferenced by showReadonlyView and storeProfileNames.
     */
    RewardsPoints pointsInfo;
    EditText accountNumEdit, zipCodeEdit;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.ncompass_trac_activity);

        context = this;

        // Init view elements
        zipCodeEdit = (EditText) findViewById(R.id.ncompass_trac_zip_code_edit);
        accountNumEdit = (EditText) findViewById(R.id.ncompass_trac_account_num_edit);
        accountNumLabel = (TextView) findViewById(R.id.ncompass_trac_account_num_label);

        userNameView = (TextView) findViewById(R.id.ncompass_trac_user_name);
        pointsBalance = (TextView) findViewById(R.id.ncompass_trac_points_balance);

        editView = (LinearLayout) findViewById(R.id.ncompass_trac_edit_view);
        readonlyView = (RelativeLayout) findViewById(R.id.ncompass_trac_readonly_view);
        loadingView = (RelativeLayout) findViewById(R.id.ncompass_trac_loading_view);

        image = (ImageView) findViewById(R.id.ncompass_trac_image);

        // The load task starts before the stored details are checked, so it runs whether or not
        // the edit form is shown next.
        RewardsPointsLoadTask loadtask = new RewardsPointsLoadTask(this);
        loadtask.execute();

        accountNumEdit.setText(ProfileStore.getAccountNumber(this));
        zipCodeEdit.setText(ProfileStore.getZipCode(this));
        pointsBalance.setTextColor(Color.parseColor(AppConfig
				.getRewardsProgram(this).getColor()));

        // If either stored value is null or empty, the edit form is shown; only when both are
        // present does a refresh start with the stored pair.
        if ((ProfileStore.getAccountNumber(context) == null || ProfileStore.getAccountNumber(
                context).length() <= 0)
                || (ProfileStore.getZipCode(context) == null || ProfileStore.getZipCode(
                context).length() <= 0)) {

            showEditView();
        } else {
            final String accountNumber = ProfileStore.getAccountNumber(context);
            final String zipCode = ProfileStore.getZipCode(context);
            RewardsPointsRefreshTask refreshTask = new RewardsPointsRefreshTask(
                    this);

            refreshTask.execute(accountNumber, zipCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ncompass_trac, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.ncompass_trac_menu_edit:
                AnalyticsTracker.trackEvent(context, "rewards_points",
                        "button_press", "edit");
                showEditView();
                return true;

            // Refresh uses the values saved in the profile, not whatever text is currently in the
            // edit fields.
            case R.id.ncompass_trac_menu_refresh:
                AnalyticsTracker.trackEvent(context, "rewards_points",
                        "button_press", "refresh");
                final String accountNumber = ProfileStore.getAccountNumber(context);
                final String zipCode = ProfileStore.getZipCode(context);
                RewardsPointsRefreshTask refreshTask = new RewardsPointsRefreshTask(
                        this);

                refreshTask.execute(accountNumber, zipCode);
                return true;

            case R.id.ncompass_trac_menu_save:
                AnalyticsTracker.trackEvent(context, "rewards_points",
                        "button_press", "save");
                // The account number only has to be non-empty, while the zip code needs at least
                // five characters, so "1234" shows the blank zip message; the checks stop at the
                // first failure, so with both fields blank only the account message appears.
                boolean isValidated = true;
                if (accountNumEdit.getText().toString().length() == 0) {
                    showValidationError(R.string.blank_account_number);
                    isValidated = false;
                } else if (zipCodeEdit.getText().toString().length() == 0
                        || zipCodeEdit.getText().toString().length() < 5) {
                    showValidationError(R.string.blank_zip_code);
                    isValidated = false;
                }

                if (isValidated) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            zipCodeEdit.getWindowToken(), 0);
                    String accNum = accountNumEdit.getText().toString();
                    String zipCod = zipCodeEdit.getText().toString();

                    // The new pair is saved before the refresh starts, so a later refresh menu
                    // press and the next onCreate both use it.
                    ProfileStore.setAccountNumber(this, accNum);
                    ProfileStore.setZipCode(this, zipCod);
                    // Perform refresh
                    RewardsPointsRefreshTask refreshTaskNew = new RewardsPointsRefreshTask(
                            this);

                    refreshTaskNew.execute(accNum, zipCod);
                }
                // Returns true even when validation fails, so the menu event counts as handled
                // either way.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs again after each invalidateOptionsMenu call in showEditView and
        // showReadonlyView, so the visible items follow the current panel.
        if (editing) {
            menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(false); // hide
            // edit
            // menu
            // item
            // when
            // in
            // editing
            // view
            menu.findItem(R.id.ncompass_trac_menu_save).setVisible(true); // show
            // save
            // menu
            // item
            // when
            // in editing
            // view
            menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(false); // hide
            // refresh
            // menu
            // item
            // when
            // in editing
            // view
        } else {
            menu.findItem(R.id.ncompass_trac_menu_edit).setVisible(true); // show
            // edit
            // menu
            // item
            // when
            // in
            // normal
            // view
            menu.findItem(R.id.ncompass_trac_menu_save).setVisible(false); // hide
            // save
            // menu
            // item
            // when
            // in
            // normal
            // view
            menu.findItem(R.id.ncompass_trac_menu_refresh).setVisible(true); // show
            // refresh
            // menu
            // item
            // when
            // in
            // normal
            // view
        }
        return true;
    }

    /**
     * Returns the raw densityDpi value, for example 240 on an hdpi screen, which downloadImage
     * compares against fixed values.
     */
    final int getScreenDensity() {
        final float scale = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (scale);
    }

    /**
     * The alert uses one shared title string for every validation error, and the given resource
     * id's text becomes the body.
     */
    private void showValidationError(final int message) {
        String errorMessage = getString(message);
        final String errorTitle = getString(R.string.blank_field1);
        AlertHelper.showAlert(this, errorTitle, errorMessage);
    }

    /**
     * Hides the other two panels and fades the form in; invalidating the menu makes
     * onPrepareOptionsMenu swap edit and refresh for save.
     */
    final void showEditView() {
        // Analytics
        AnalyticsTracker.trackScreen(context, "Rewards Points Edit Info");

        readonlyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.fade_in_anim);
        editView.startAnimation(anim);
        editView.setVisibility(View.VISIBLE);
        editing = true;
        invalidateOptionsMenu();
    }

    /**
     * Leaves the editing flag and the menu untouched, so the menu items stay as they were before
     * loading began.
     */
    static void showLoadingView(NCompassTracActivity activity) {
        activity.editView.setVisibility(View.GONE);
        activity.readonlyView.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.fade_in_anim);
        activity.loadingView.startAnimation(anim);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    // Copies the names from the rewards account when the profile has none
    static void storeProfileNames(NCompassTracActivity activity) {
        // The empty-string default makes an unset first name count as missing; in that case both
        // first and last name are overwritten from pointsInfo, even if a last name was already
        // stored.
        if (ProfileStore.getFirstName(activity.context, "").equals("")) {
            ProfileStore.setFirstName(activity.context, activity.pointsInfo.getFirstName());
            ProfileStore.setLastName(activity.context, activity.pointsInfo.getLastName());
        }
    }

    static void showReadonlyView(NCompassTracActivity activity) {
        // Analytics
        AnalyticsTracker.trackScreen(activity.context, "Rewards Points");

        activity.editView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.fade_in_anim);
        activity.readonlyView.startAnimation(anim);
        activity.readonlyView.setVisibility(View.VISIBLE);
        // Reads pointsInfo directly, so it must be set before this helper is called.
        activity.pointsBalance.setText(activity.pointsInfo.getPointsBalance());
        activity.userNameView.setText(activity.pointsInfo.getUserName());
        // The label shows the account number from the profile rather than one taken from
        // pointsInfo.
        activity.accountNumLabel.setText(ProfileStore.getAccountNumber(activity.context));
        activity.editing = false;
        activity.invalidateOptionsMenu();
    }

    /**
     * Looks in the app's internal files directory under the name built from the rewards program
     * id, which is the same name downloadImage writes and showImage reads.
     */
    static boolean imageFileExists(NCompassTracActivity activity) {
        String fileName = ImageFiles.fileName(AppConfig.getRewardsProgram(activity.context).id);
        if (activity.context.getFileStreamPath(fileName).exists()) {
            Log.d("TEST", "File Exists");
            return true;
        }
        Log.d("TEST", "File doesn't exist");
        return false;
    }

    // Downloads the image for the screen density and saves it as a PNG in internal storage
    static void downloadImage(NCompassTracActivity activity) {
        RewardsProgram program = AppConfig.getRewardsProgram(activity.context);
        String imageUrl;
        // Chooses the image by density: 120 and 160 both take the mdpi image, 240 takes hdpi, and
        // every other value, such as 320 or 480, takes xhdpi.
        if (activity.getScreenDensity() == 120) {
            imageUrl = program.getImageMdpi();
        } else if (activity.getScreenDensity() == 160) {
            imageUrl = program.getImageMdpi();
        } else if (activity.getScreenDensity() == 240) {
            imageUrl = program.getImageHdpi();
        } else {
            imageUrl = program.getImageXhdpi();
        }
        // A URL containing "missing.png" skips the download entirely, leaving any previously saved
        // file in place.
        if (!imageUrl.contains("missing.png")) {
            Bitmap bitmap = Downloader.downloadBitmap(imageUrl);
            String fileName = ImageFiles.fileName(AppConfig.getRewardsProgram(activity.context).id);
            // Any exception while writing is printed and swallowed; the caller is not told the
            // image was not saved, and no partial file is left for imageFileExists to find.
            try {
                FileOutputStream stream = activity.context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } finally {
                    // Closing in the finally block releases the stream even when compress throws.
                    stream.close();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                activity.context.deleteFile(fileName);
                return;
            }
        }
    }

    static void showImage(NCompassTracActivity activity) {
        String fileName = ImageFiles.fileName(AppConfig.getRewardsProgram(activity.context).id);
        // If the file is missing or cannot be decoded, createFromPath returns null and the view
        // ends up with no image.
        Drawable drawable = Drawable.createFromPath(activity.context.getFileStreamPath(fileName).toString());
        Animation anim = AnimationUtils.loadAnimation(activity.context,
                R.anim.fade_in_anim);
        activity.image.startAnimation(anim);
        activity.image.setImageDrawable(drawable);
    }
}
