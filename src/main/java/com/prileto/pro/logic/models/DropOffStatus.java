/*
 * Holds one drop-off as the back end reports it. The state defaults to NO_APPOINTMENT and the
 * lists start empty, so a fresh object describes no drop-off; most strings stay null until they
 * are set.
 */
package com.prileto.pro.logic.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The back end's view of one drop-off: its state, appointment, loaner, notes, service items and
 * chat. A status without a drop-off has the state NO_APPOINTMENT.
 */
public final class DropOffStatus {

	public String id;
	public DropOffState state = DropOffState.NO_APPOINTMENT;
	public boolean pending;
	public boolean messagingEnabled;
	/** "next_best", "right_now" or "" for a chosen date. */
	public String timePreference = "";
	/** The appointment, as "yyyy-MM-dd HH:mm:sszzz". */
	public String date;
	public String time;
	public String loaner;
	public String notes;
	public String statusMessage;
	public String remainingItems;
	public List<ServiceItem> serviceItems = new ArrayList<ServiceItem>();
	public List<ChatItem> messages = new ArrayList<ChatItem>();

	public DropOffState getState() { return state; }
	public boolean isPending() { return pending; }
	public boolean isMessagingEnabled() { return messagingEnabled; }
	public String getTimePreference() { return timePreference; }
	public String getDate() { return date; }
	public String getTime() { return time; }
	public String getLoaner() { return loaner; }
	public String getNotes() { return notes; }
	public String getStatusMessage() { return statusMessage; }
	public String getRemainingItems() { return remainingItems; }

	/** True from the request until the vehicle is ready for pickup. */
	public boolean hasActiveService() {
		// Compares declaration positions. PENDING_REVIEW through COMPLETED (positions 0 to 4)
		// count as active, while PICKED_UP, NO_APPOINTMENT and CLOSED (5 to 7) don't. The default
		// NO_APPOINTMENT therefore gives false.
		return state.ordinal() <= DropOffState.COMPLETED.ordinal();
	}
}
