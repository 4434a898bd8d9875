/*
 * Binds push messages to list rows of four kinds, chosen by whether a message has an image and
 * whether it has actions. The constructor registers the list with PushMessageData and builds an
 * image loader over its provider. getView inflates a row or reuses a recycled one by its type,
 * then binds listeners, call text, image size and read styling. Every listener created here keeps
 * a reference to the adapter and uses its context; the inventory listener and its task also share
 * its queryString.
 */
package com.prileto.pro.logic.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.models.PushMessage;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;
import com.prileto.pro.logic.provider.PushMessageData;
import com.prileto.pro.logic.views.RoundedBackgroundDrawable;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageAdapter extends ArrayAdapter{
    /**
     * The same list given to ArrayAdapter, cast to ArrayList, so the constructor throws
     * ClassCastException for any other List.
     */
    ArrayList messages;
    /**
     * Must be an Activity: the constructor and CallClickListener cast it, and the listeners start
     * activities with it.
     */
    Context context;
    int screenWidth;
    /**
     * Scratch value shared by InventoryClickListener, which builds it, and InventorySearchTask,
     * which copies it and later stores the normalized form.
     */
    String queryString;
    ImageLoader imageDisplayer;

    public PushMessageAdapter(Context context, List messages){
        super(context, R.layout.pro_chat_list_item, messages);
        this.context = context;
        this.messages = (ArrayList)messages;

        //find screen dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // The loader receives PushMessageData's provider after that class has been given this
        // list; display() later receives row positions that index this same list.
        imageDisplayer = new BitmapImageLoader(context, 0);
        PushMessageData.setPushMessages(this.messages);
        imageDisplayer.setProvider(PushMessageData.pushMessageProvider);
    }

    @Override
     public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3). ListView
        // keeps one recycle pool per type, so a convertView always has its type's layout and
        // holder.
        return 4;
    }

	@Override
	public int getItemViewType(int position) {
        // Empty imageUrl gives 0 without actions or 1 with them; any image gives 2 without actions
        // or 3 with them. For example, no image plus a non-empty url gives 1.
        PushMessage pushMessage = (PushMessage) messages.get(position);

        if(((PushMessage) messages.get(position)).imageUrl.equalsIgnoreCase("")){
            if(!hasActions(pushMessage)){
                return 0;
            }else{
                return 1;
            }
        }else{
            if(hasActions(pushMessage)){
                return 3;
            }else{
                return 2;
            }
        }
	}

    /**
     * True when url, newOrUsed, year, make, model or vin is non-empty, type is "service" in any
     * case, or phone is non-empty. stock, inventoryId and couponCode are not checked, so a message
     * with only a stock number gets a layout without an action button.
     */
    private static boolean hasActions(PushMessage pushMessage){
        if(!pushMessage.url.equalsIgnoreCase("")){
            return true;
        }else if(pushMessage.type.equalsIgnoreCase("service")){
            return true;
        }else if(!pushMessage.newOrUsed.equalsIgnoreCase("")){
            return true;
        }else if(!pushMessage.year.equalsIgnoreCase("")){
            return true;
        }else if(!pushMessage.make.equalsIgnoreCase("")){
            return true;
        }else if(!pushMessage.model.equalsIgnoreCase("")){
            return true;
        }else if(!pushMessage.vin.equalsIgnoreCase("")){
            return true;
        }else if(pushMessage.phone != null && pushMessage.phone.length() > 0){
            return true;
        }else{
            return false;
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
        ViewHolder viewHolder;
        final PushMessage pushMessage;

        int type = getItemViewType(position);

        pushMessage = (PushMessage)messages.get(position);

        // Fires on every getView call, so a row counts again each time it is rebound while
        // scrolling.
        AnalyticsTracker.trackEvent(context, "push_messages_list", "item_browsed", "push_message/message_id=" + pushMessage.id + "/subject=" + pushMessage.subject);

        // A non-null convertView came from this type's pool, so its tag is a ViewHolder holding
        // the fields this type's case filled.
        if(view == null){
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            /*
             * There are four view types:
             * - text only (type = 0)
             * - text with actions (type = 1)
             * - image (type = 2)
             * - image with actions (type = 3)
             */
            switch(type){
                case 0:
                    view = inflater.inflate(R.layout.pro_post_message_text_item, null);

                    viewHolder = new ViewHolder();
                    viewHolder.title = (TextView)view.findViewById(R.id.postBoardMessageTitle);
                    viewHolder.shareButton = (RelativeLayout)view.findViewById(R.id.postBoardShareBtn);
                    viewHolder.callButton = (RelativeLayout)view.findViewById(R.id.postBoardCallBtn);
                    viewHolder.callText = (TextView)view.findViewById((R.id.postBoardCallBtnTxt));
                    viewHolder.unreadDot = (ImageView)view.findViewById(R.id.postBoardMessageUnreadDot);
                    view.setTag(viewHolder);
                    break;
                case 1:
                    //text item with actions
                    view = inflater.inflate(R.layout.pro_post_message_text_with_buttons_item, null);

                    viewHolder = new ViewHolder();

                    viewHolder.title = (TextView)view.findViewById(R.id.postBoardMessageTitle);
                    viewHolder.actionButton = (TextView)view.findViewById(R.id.postBoardActionBtn);
                    viewHolder.shareIcon = (ImageView)view.findViewById(R.id.postBoardShareBtn);
                    viewHolder.callIcon = (ImageView)view.findViewById(R.id.postBoardCallBtn);
                    viewHolder.unreadDot = (ImageView)view.findViewById(R.id.postBoardMessageUnreadDot);
                    view.setTag(viewHolder);
                    break;
                case 2:
                    //image item
                    view = inflater.inflate(R.layout.pro_post_message_image_item, null);

                    viewHolder = new ViewHolder();
                    viewHolder.title = (TextView)view.findViewById(R.id.postBoardMessageTitle);
                    viewHolder.image = (ImageView)view.findViewById(R.id.postBoardMessageImage);
                    viewHolder.shareButton = (RelativeLayout)view.findViewById(R.id.postBoardShareBtn);
                    viewHolder.callButton = (RelativeLayout)view.findViewById(R.id.postBoardCallBtn);
                    viewHolder.callText = (TextView)view.findViewById(R.id.postBoardCallBtnTxt);
                    viewHolder.unreadDot = (ImageView)view.findViewById(R.id.postBoardMessageUnreadDot);
                    view.setTag(viewHolder);
                    break;
                case 3:
                    //image item with actions
                    view = inflater.inflate(R.layout.pro_post_message_image_with_buttons_item, null);

                    viewHolder = new ViewHolder();
                    viewHolder.title = (TextView)view.findViewById(R.id.postBoardMessageTitle);
                    viewHolder.image = (ImageView)view.findViewById(R.id.postBoardMessageImage);
                    viewHolder.actionButton = (TextView)view.findViewById(R.id.postBoardActionBtn);
                    viewHolder.shareIcon = (ImageView)view.findViewById(R.id.postBoardShareBtn);
                    viewHolder.callIcon = (ImageView)view.findViewById(R.id.postBoardCallBtn);
                    viewHolder.unreadDot = (ImageView)view.findViewById(R.id.postBoardMessageUnreadDot);
                    view.setTag(viewHolder);
                    break;
            }
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        /*
         * Here we handle the content of the message based on the constructed view
         */
        switch(type){
            // Each case touches only the holder fields its layout filled above; for types 0 and 2,
            // actionButton and the icons are null, and for 1 and 3, the buttons and callText are.
            case 0:
                viewHolder.shareButton.setOnClickListener(createShareListener(pushMessage));
                viewHolder.callButton.setOnClickListener(createCallListener(pushMessage));
                // A message without callText gets the layout's "Call", so a recycled view does not
                // keep another message's text.
                if(pushMessage.callText != null && pushMessage.callText.length() > 0){
                    viewHolder.callText.setText(pushMessage.callText);
                }else{
                    viewHolder.callText.setText("Call");
                }
                break;
                //make sure to bind the actions button accordingly
            case 1:
                bindActionButton(viewHolder.actionButton, pushMessage);
                viewHolder.shareIcon.setOnClickListener(createShareListener(pushMessage));
                viewHolder.callIcon.setOnClickListener(createCallListener(pushMessage));
                break;
            case 2:
                // The size strings are parsed with Float.valueOf, so a non-numeric value throws
                // NumberFormatException; the ratio feeds ContextUtils.calculateImageHeight for a
                // full-width image.
                float imageWidth = Float.valueOf(pushMessage.imageWidth);
                float imageHeight = Float.valueOf(pushMessage.imageHeight);

                viewHolder.shareButton.setOnClickListener(createShareListener(pushMessage));
                viewHolder.callButton.setOnClickListener(createCallListener(pushMessage));
                if(pushMessage.callText != null && pushMessage.callText.length() > 0){
                    viewHolder.callText.setText(pushMessage.callText);
                }else{
                    viewHolder.callText.setText("Call");
                }

                // A fresh LayoutParams replaces the one from the XML, so the BELOW rule that keeps
                // the image under postBoardTopBorder must be added again.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.calculateImageHeight(imageHeight, imageWidth, context));
                imageParams.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
                viewHolder.image.setLayoutParams(imageParams);
                // The loader is keyed by row position, not by message, so it relies on the
                // provider's list order matching messages.
                imageDisplayer.display(position, viewHolder.image);
                break;
            case 3:
                bindActionButton(viewHolder.actionButton, pushMessage);
                viewHolder.shareIcon.setOnClickListener(createShareListener(pushMessage));
                viewHolder.callIcon.setOnClickListener(createCallListener(pushMessage));

                imageWidth = Float.valueOf(pushMessage.imageWidth);
                imageHeight = Float.valueOf(pushMessage.imageHeight);

                imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.calculateImageHeight(imageHeight, imageWidth, context));
                imageParams.addRule(RelativeLayout.BELOW, R.id.postBoardTopBorder);
                viewHolder.image.setLayoutParams(imageParams);
                imageDisplayer.display(position, viewHolder.image);
                break;
        }

        // Title and read styling are set after the per-type switch for every type, overwriting
        // whatever a recycled row carried.
        viewHolder.title.setText(((PushMessage) messages.get(position)).subject);

        // Read rows get black normal text and a hidden dot; unread rows get the config's primary
        // color in bold plus a rounded dot in that color.
        if(pushMessage.isRead(context)){
            viewHolder.title.setTextColor(Color.BLACK);
            viewHolder.title.setTypeface(null, Typeface.NORMAL);
            viewHolder.unreadDot.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.title.setTextColor(Color.parseColor(AppConfig.getConfig(context).getPrimaryColor()));
            viewHolder.title.setTypeface(null, Typeface.BOLD);

            RoundedBackgroundDrawable roundedTextDrawable = new RoundedBackgroundDrawable(Color.parseColor(AppConfig.getConfig(context).getPrimaryColor()));
            // setBackground exists from API 16, so below that neither the dot's background nor its
            // visibility is set here.
            if(Build.VERSION.SDK_INT >= 16){
                viewHolder.unreadDot.setBackground(roundedTextDrawable);
                viewHolder.unreadDot.setVisibility(View.VISIBLE);
            }
        }

		return view;
	}

    /**
     * Chooses one action in priority order: phone, then "service" with an empty url, then "sales"
     * with no url, then any non-empty url. If none match, the button gets the label "View Details"
     * and passes the tap to the row, which opens the detail.
     */
    private void bindActionButton(TextView actionButton, PushMessage pushMessage){

        String type = pushMessage.type;
        String url = pushMessage.url;

        Log.d("TEST", url);

        //this one below is the higher priority
        if(pushMessage.phone != null && pushMessage.phone.length() > 0){
            actionButton.setText(pushMessage.callText);
            actionButton.setOnClickListener(createCallListener(pushMessage));
        }else if(type.equalsIgnoreCase("service") && url.equalsIgnoreCase("")){
                //Schedule Button
                actionButton.setText("Schedule Service Now");
                actionButton.setOnClickListener(createScheduleListener(pushMessage));
        }else if(type.equalsIgnoreCase("sales") && (url == null || url.equalsIgnoreCase(""))){
                //Inventory Button
                actionButton.setText("View Inventory");
                actionButton.setOnClickListener(createInventoryListener(pushMessage));
        }else if(!url.equalsIgnoreCase("")){
                //Website Button
                actionButton.setText("View Website");
                actionButton.setOnClickListener(createWebsiteListener(pushMessage));
        }else{
                //Information Page
                actionButton.setText("View Details");
                // a recycled button drops the previous message's action, and the tap reaches the row
                actionButton.setOnClickListener(null);
                actionButton.setClickable(false);
        }

    }

	/**
	 * Listeners are created anew on every bind and each holds its own message, so a recycled row's
	 * controls act on the message now bound to it.
	 */
	private View.OnClickListener createShareListener(final PushMessage pushMessage){
		return new ShareClickListener(this, pushMessage);
	}

    private View.OnClickListener createScheduleListener(final PushMessage pushMessage){
        return new ScheduleServiceClickListener(this, pushMessage);
    }

    private View.OnClickListener createInventoryListener(final PushMessage pushMessage){
        return new InventoryClickListener(this, pushMessage);
    }

    private View.OnClickListener createCallListener(final PushMessage pushMessage){
        return new CallClickListener(this, pushMessage);
    }

    private View.OnClickListener createWebsiteListener(final PushMessage pushMessage){
        return new WebsiteClickListener(this, pushMessage);
    }
}
