/*
 * Carries one chat row across Parcel boundaries, writing and reading its fields in one fixed
 * order.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a drop-off's chat: a message, a status line or a payment request.
 */
public final class ChatItem implements Parcelable {

	public static final Creator CREATOR = new ChatItemCreator();

	public int type;
	public String id;
	public String text;
	public String time;
	public String thumbnailPath;
	public String imagePath;
	/** The amount of a payment request, or null. */
	public Double total;
	public String status;

	public ChatItem() {
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them. A field added to one method
	 * and not the other, or added in a different place, shifts every later field.
	 */
	ChatItem(Parcel in) {
		type = in.readInt();
		id = in.readString();
		text = in.readString();
		time = in.readString();
		thumbnailPath = in.readString();
		imagePath = in.readString();
		// readValue and writeValue carry a type tag, so a null total survives the round trip,
		// which readDouble could not handle.
		total = (Double) in.readValue(Double.class.getClassLoader());
		status = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(id);
		out.writeString(text);
		out.writeString(time);
		out.writeString(thumbnailPath);
		out.writeString(imagePath);
		out.writeValue(total);
		out.writeString(status);
	}
}
