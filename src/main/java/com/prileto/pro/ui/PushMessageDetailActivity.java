/*
 * onCreate reads the message extra, marks the message read in PushMessageStore, fills the screen
 * with displayMessage, and then starts PushMessageDownloadTask. displayMessage builds everything
 * from the message field: text, image, video links and action buttons. It resets each view it
 * sets, hiding the image and replacing the video list, so calling it again leaves nothing from the
 * previous fill. The action buttons get listeners built with this activity or with the message.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.PushMessageStore;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one push message (the "pushMessage" extra) with a button for each action it carries, marks
 * it read and reloads it from the server.
 */
public class PushMessageDetailActivity extends AppCompatActivity {
    Context context;
    PushMessage message;
    View messageLayout;
    View buttonLayout;
    View inventoryButton;
    /**
     * Video links found in the summary; every displayMessage call rebuilds this list, and the list
     * view below shows it.
     */
    List videoUrls = new ArrayList();
    String inventoryQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_push_message_detail);
        context = this;
        message = (PushMessage) getIntent().getSerializableExtra("pushMessage");
        messageLayout = findViewById(R.id.pushMessageDetailMessageLayout);
        buttonLayout = findViewById(R.id.pushMessageDetailButtonLayout);
        inventoryButton = findViewById(R.id.pushMessageDetailInventoryBtn);

        // The message is marked read before anything is displayed.
        PushMessageStore.setRead(context, message.id);
        displayMessage();
        // The download starts after the first display, so the message from the intent is on screen
        // right away.
        new PushMessageDownloadTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.trackScreen(context, "Push Message Detail");
    }

    /**
     * Fills the views from message and shows the buttons of the actions it has.
     */
    final void displayMessage() {
        ((TextView) findViewById(R.id.pushMessageDetailSubject)).setText(message.subject);
        ((TextView) findViewById(R.id.pushMessageDetailDate)).setText(message.getDate(context));
        ((TextView) findViewById(R.id.pushMessageDetailSummary)).setText(message.summary);

        ImageView imageView = (ImageView) findViewById(R.id.pushMessageDetailImage);
        // The image is hidden first, so an empty imageUrl, a null bitmap or a failed load leaves
        // no image showing.
        imageView.setVisibility(View.GONE);
        if (message.imageUrl.length() > 0) {
            try {
                // get() waits for ThumbnailLoadTask's bitmap, so the image is set before this
                // method goes on.
                Bitmap bitmap = (Bitmap) new ThumbnailLoadTask(this).execute(message.imageUrl).get();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // links to videos in the text are listed and open in the player
        videoUrls = new ArrayList();
        // The summary is split on runs of whitespace. A word is kept when it starts with "http"
        // and either contains "youtu" or ends in ".mp4".
        for (String word : message.summary.split("\\s+")) {
            if (word.startsWith("http") && (word.contains("youtu") || word.endsWith(".mp4"))) {
                videoUrls.add(word);
            }
        }
        ListView videoList = (ListView) findViewById(R.id.pushMessageDetailVideoList);
        videoList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, videoUrls));
        videoList.setOnItemClickListener(new PushMessageVideoClickListener(this));
        // The list is hidden when no link was found.
        videoList.setVisibility(videoUrls.isEmpty() ? View.GONE : View.VISIBLE);

        // Each action button is shown only when its field has data. The listener is attached even
        // to buttons that stay hidden.
        showButton(R.id.pushMessageDetailWebsiteBtn, message.url.length() > 0, new PushMessageUrlClickListener(this, message));
        showButton(R.id.pushMessageDetailAttachmentBtn, message.attachment.length() > 0, new PushAttachmentClickListener(this));
        showButton(R.id.pushMessageDetailScheduleBtn, message.type.equalsIgnoreCase("service"), new ScheduleServiceClickListener(this, message));
        // Inventory shows for "sales" messages, or when any of the seven inventory fields has
        // text. Joining them gives a length above 0 as soon as one is non-empty, for example when
        // only a model is set.
        showButton(R.id.pushMessageDetailInventoryBtn, message.type.equalsIgnoreCase("sales") || (message.inventoryId + message.vin + message.stockNumber + message.newOrUsed + message.make + message.model + message.year).length() > 0, new InventorySearchClickListener(this, message));
        Button callButton = (Button) findViewById(R.id.pushMessageDetailCallBtn);
        showButton(R.id.pushMessageDetailCallBtn, message.phone.length() > 0, new PushMessageCallClickListener(this));
        // The call button keeps its layout label unless callText is given.
        if (message.callText.length() > 0) {
            callButton.setText(message.callText);
        }
    }

    /**
     * Sets the button's visibility and listener together, so displayMessage uses one call per
     * action button.
     */
    private void showButton(int id, boolean shown, View.OnClickListener listener) {
        View button = findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }
}
