package com.prileto.pro.logic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.util.ContextUtils;
import com.prileto.pro.logic.models.ChatItem;
import com.prileto.pro.logic.models.ChatItemType;
import com.prileto.pro.logic.provider.BitmapImageLoader;
import com.prileto.pro.logic.provider.ImageLoader;

import java.util.List;

/**
 * Adapter for the chat list. Each row is inflated from one of four layouts chosen by the item's
 * type, and its views are kept in a ChatItemViewHolder stored as the row's tag.
 */
public final class ChatListAdapter extends ArrayAdapter {
    List chatItems;
    Context context;
    public String vehicleName;
    ImageLoader imageLoader;

    public ChatListAdapter(Context context, List items) {
        super(context, R.layout.pro_chat_list_item, items);
        this.context = context;
        chatItems = items;
        // One image loader is shared by every row of this adapter and is used for incoming-message
        // thumbnails.
        imageLoader = new BitmapImageLoader(context, 50);
    }

    /**
     * This appends to the same list the adapter was built with. Nothing here notifies the list, so
     * callers must call notifyDataSetChanged to redraw.
     */
    public final void addItem(ChatItem item) {
        chatItems.add(item);
    }

    @Override
    public final int getViewTypeCount() {
        // Must equal the number of values getItemViewType can return (0 to 3). ListView keeps a
        // separate recycle pool per type, and a value outside that range fails.
        return 4;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 0 covers every other item type, such as the colored status rows, which use
        // pro_chat_list_item.
        int type = 0;

        if (((ChatItem) chatItems.get(position)).type == ChatItemType.PAYMENT) {
            type = 1;
        } else if (((ChatItem) chatItems.get(position)).type == ChatItemType.OUTGOING_MESSAGE) {
            type = 2;
        } else if (((ChatItem) chatItems.get(position)).type == ChatItemType.INCOMING_MESSAGE) {
            type = 3;
        }

        return type;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Rows never react as list items; only the buttons and the image inside a row take taps.
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        ChatItemViewHolder viewHolder = null;
        // rowType picks both the layout and the holder fields that get set. A recycled convertView
        // always comes from the pool for the same type.
        int rowType = getItemViewType(position);

        if (convertView == null) {
            viewHolder = new ChatItemViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (rowType) {

                case 0:
                    // With a null parent, the layout params on the layout's root element are not
                    // applied.
                    convertView = inflater.inflate(R.layout.pro_chat_list_item, null);
                    viewHolder = new ChatItemViewHolder();
                    viewHolder.text = (TextView) convertView.findViewById(R.id.proChatListInfoText);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.proChatListInfoTime);
                    viewHolder.bottomLine = convertView.findViewById(R.id.proChatListItemBottomLine);
                    viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.proChatListitemCheckMark);
                    convertView.setTag(viewHolder);
                    break;

                case 1:
                    convertView = inflater.inflate(R.layout.pro_chat_payment_list_item, null);
                    viewHolder = new ChatItemViewHolder();
                    viewHolder.total = (TextView) convertView.findViewById(R.id.proChatPaymentTotal);
                    viewHolder.noThanksButton = (Button) convertView.findViewById(R.id.proChatPaymentNoThanksBtn);
                    viewHolder.makePaymentButton = (Button) convertView.findViewById(R.id.proChatPaymentMakePaymentBtn);
                    viewHolder.label = (TextView) convertView.findViewById(R.id.proChatPaymentFasterProcessingLabel);
                    viewHolder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.proChatPaymentBtnLayout);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.proChatPaymentTimeStamp);
                    viewHolder.completedStamp = (ImageView) convertView.findViewById(R.id.proChatPaymentCompletedStamp);
                    convertView.setTag(viewHolder);
                    break;

                case 2:
                    convertView = inflater.inflate(R.layout.pro_chat_out_message_list_item, null);
                    viewHolder = new ChatItemViewHolder();
                    viewHolder.text = (TextView) convertView.findViewById(R.id.proChatListOutMsgText);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.proChatListOutMsgTime);
                    convertView.setTag(viewHolder);
                    break;

                case 3:
                    convertView = inflater.inflate(R.layout.pro_chat_in_message_list_item, null);
                    viewHolder = new ChatItemViewHolder();
                    viewHolder.text = (TextView) convertView.findViewById(R.id.proChatListInMsgText);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.proChatListInMsgTime);
                    viewHolder.inImage = (ImageView) convertView.findViewById(R.id.proChatListInMsgImage);
                    viewHolder.inImageLayout = (RelativeLayout) convertView.findViewById(R.id.proChatListItemImageLayout);
                    convertView.setTag(viewHolder);
                    break;

                default:
                    break;
            }
        } else {
            // The tag was set when this view was inflated for the same row type, so its holder has
            // the fields this type needs.
            viewHolder = (ChatItemViewHolder) convertView.getTag();
        }

        if (chatItems != null) {

            if (((ChatItem) chatItems.get(position)).type == ChatItemType.INCOMING_MESSAGE
                    || ((ChatItem) chatItems.get(position)).type == ChatItemType.OUTGOING_MESSAGE) {

                if (((ChatItem) chatItems.get(position)).type == ChatItemType.OUTGOING_MESSAGE) {
                    viewHolder.text.setText(((ChatItem) chatItems.get(position)).text);
                    viewHolder.time.setText("You - " + ((ChatItem) chatItems.get(position)).time);
                } else if (((ChatItem) chatItems.get(position)).type == ChatItemType.INCOMING_MESSAGE) {
                    viewHolder.text.setText(((ChatItem) chatItems.get(position)).text);
                    viewHolder.time.setText(((ChatItem) chatItems.get(position)).time);
                    // The attachment frame is hidden first because a recycled row may still show
                    // an earlier image. It is shown again only when the item has an attachment.
                    viewHolder.inImageLayout.setVisibility(View.GONE);

                    // Set the URL and if it's good then set up an OnClickListener
                    String url = ((ChatItem) chatItems.get(position)).thumbnailPath;
                    String path = ((ChatItem) chatItems.get(position)).imagePath;

                    boolean hasAttachment = false;
                    // Both the thumbnail path and the full image path must be non-null and
                    // non-empty. The thumbnail is displayed, and the full path is opened on tap.
                    if ((path != null && !path.equalsIgnoreCase("")) && (url != null && !url.equalsIgnoreCase(""))) {
                        hasAttachment = true;
                    }

                    if (hasAttachment) {
                        viewHolder.inImageLayout.setVisibility(View.VISIBLE);
                        // Padding is cleared and the scale type set to center crop, so the
                        // thumbnail fills its frame.
                        viewHolder.inImage.setPadding(0, 0, 0, 0);
                        viewHolder.inImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The thumbnail path is relative to the app center base URL
                        imageLoader.display(context.getString(R.string.appcenter) + ((ChatItem) chatItems.get(position)).thumbnailPath, viewHolder.inImage);

                        // Set OnClickListener that launches UI within app to view image
                        viewHolder.inImage.setOnClickListener(new ChatImageClickListener(this, position));
                    }
                }
            } else if (((ChatItem) chatItems.get(position)).type == ChatItemType.PAYMENT) {
                viewHolder.time.setText(((ChatItem) chatItems.get(position)).time);
                String label = ((ChatItem) chatItems.get(position)).text;

                // A null or empty text leaves the label as it is.
                if (label != null && !label.equals("")) {
                    viewHolder.label.setText(((ChatItem) chatItems.get(position)).text);
                }

                if (((ChatItem) chatItems.get(position)).total != null) {
                    // The total is formatted as currency by ContextUtils. A null total leaves the
                    // field unchanged.
                    String total = ContextUtils.formatCurrency(context, ((ChatItem) chatItems.get(position)).total);
                    viewHolder.total.setText(total);
                }

                String status = ((ChatItem) chatItems.get(position)).status;

                // Buttons and stamp are hidden before the status check, because a recycled row may
                // carry the visibility of another status.
                viewHolder.buttonLayout.setVisibility(View.GONE);
                viewHolder.completedStamp.setVisibility(View.GONE);

                // Status strings are compared exactly and are case-sensitive. Any other status
                // leaves the buttons and stamp hidden. Only "pending" wires up the two buttons.
                if (status.equals("pending")) {
                    viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    viewHolder.noThanksButton.setOnClickListener(new NoThanksClickListener(this, viewHolder, position));
                    viewHolder.makePaymentButton.setOnClickListener(new PaymentClickListener(this, position));

                } else if (status.equals("user_declined")) {
                    viewHolder.label.setText("We look forward to seeing you when you come in to pick up your vehicle.");
                    // Only this status sets the stamp image to the declined stamp.
                    viewHolder.completedStamp.setImageResource(R.drawable.service_history_declined_stamp);
                    viewHolder.completedStamp.setVisibility(View.VISIBLE);

                } else if (status.equals("payment_declined")) {
                    viewHolder.label.setText("Please contact your service writer to handle payment");

                } else if (status.equals("payment_approved")) {
                    viewHolder.label.setText("Thank you for your payment");
                    viewHolder.completedStamp.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.text.setText(((ChatItem) chatItems.get(position)).text);
                viewHolder.time.setText(((ChatItem) chatItems.get(position)).time);
                // The check mark is hidden by default and shown only for YELLOW_CHECKED.
                viewHolder.checkMark.setVisibility(View.INVISIBLE);

                int type = ((ChatItem) chatItems.get(position)).type;

                // Each secondary variant uses the same drawable as its base color.
                if (type == ChatItemType.GRAY) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (type == ChatItemType.GRAY_SECONDARY) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_gray);
                } else if (type == ChatItemType.BLUE) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_blue);
                } else if (type == ChatItemType.BLUE_SECONDARY) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_blue);
                } else if (type == ChatItemType.YELLOW) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
                } else if (type == ChatItemType.YELLOW_CHECKED) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_yellow);
                    viewHolder.checkMark.setVisibility(View.VISIBLE);
                } else if (type == ChatItemType.GREEN) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
                } else if (type == ChatItemType.BLACK) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
                } else if (type == ChatItemType.RED) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_red);
                } else if (type == ChatItemType.GREEN_SECONDARY) {
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_green);
                } else {
                    // Any other type falls back to the black line
                    viewHolder.bottomLine.setBackgroundResource(R.drawable.chat_item_black);
                }
            }
        }
        return convertView;
    }
}
