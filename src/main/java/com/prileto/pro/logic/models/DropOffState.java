/*
 * Maps the back end's drop-off status strings to states. The step-named aliases are the same
 * constants as the states they point to, so == treats an alias and its state alike.
 */
package com.prileto.pro.logic.models;

/**
 * The states of a vehicle drop-off, named by the back end's status strings. The drop-off screen
 * names the same states by their step: its names are the aliases below.
 */
public enum DropOffState {
	/**
	 * Declaration order is the order DropOffStatus.hasActiveService relies on; reordering or
	 * inserting a constant here changes which states count as active.
	 */
	PENDING_REVIEW("pending_review"),
	CONFIRMED("confirmed"),
	DROPPED_OFF("dropped_off"),
	IN_PROGRESS("in_progress"),
	COMPLETED("ready_for_pickup"),
	PICKED_UP("picked_up"),
	NO_APPOINTMENT("cancelled"),
	CLOSED("closed");

	public static final DropOffState CONFIRMING = PENDING_REVIEW;
	public static final DropOffState REQUESTED = CONFIRMED;
	public static final DropOffState PROGRESS_STEP_ONE = DROPPED_OFF;
	public static final DropOffState PROGRESS_STEP_TWO = IN_PROGRESS;
	public static final DropOffState PROGRESS_STEP_THREE = COMPLETED;
	public static final DropOffState FINISHED = PICKED_UP;
	public static final DropOffState CANCELLED = NO_APPOINTMENT;

	/** The back end's status string. */
	public final String status;

	DropOffState(String status) {
		this.status = status;
	}

	/** The state of a status string; an unknown or missing one is NO_APPOINTMENT. */
	public static DropOffState fromStatus(String status) {
		for (DropOffState state : values()) {
			// Matching ignores case, so "Ready_For_Pickup" gives COMPLETED, while a null status
			// matches nothing.
			if (state.status.equalsIgnoreCase(status)) {
				return state;
			}
		}
		return NO_APPOINTMENT;
	}
}
