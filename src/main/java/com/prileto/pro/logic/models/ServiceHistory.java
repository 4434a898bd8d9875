/*
 * Holds one service record as private fields with getters and setters. It is Serializable, so the
 * whole record can be put into a Bundle or Intent extra.
 */
package com.prileto.pro.logic.models;

import java.io.Serializable;

/**
 * One service record of a vehicle, kept by ServiceHistoryDao. The completed flag is the one
 * "true"/"false" field that the toggle flips; a vehicleDropOffId of 0 marks a plain record.
 */
public final class ServiceHistory implements Serializable {

	/**
	 * id and customerVehicleId start at 0 until set, and nothing here checks that they were.
	 */
	private long id;
	private long customerVehicleId;
	private String serviceType = "";
	private String requestedDateTime = "";
	/**
	 * Kept as the text "true" or "false", not a boolean, so compare it with equals. A new record
	 * starts as "false" rather than empty.
	 */
	private String completed = "false";
	private String comments = "";
	private long vehicleDropOffId;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getCustomerVehicleId() { return customerVehicleId; }
	public void setCustomerVehicleId(long customerVehicleId) { this.customerVehicleId = customerVehicleId; }
	public String getServiceType() { return serviceType; }
	public void setServiceType(String serviceType) { this.serviceType = serviceType; }
	public String getRequestedDateTime() { return requestedDateTime; }
	public void setRequestedDateTime(String requestedDateTime) { this.requestedDateTime = requestedDateTime; }
	public String getCompleted() { return completed; }
	public void setCompleted(String completed) { this.completed = completed; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
	public long getVehicleDropOffId() { return vehicleDropOffId; }
	public void setVehicleDropOffId(long vehicleDropOffId) { this.vehicleDropOffId = vehicleDropOffId; }
}
