/*
 * Holds one garage vehicle: three numeric ids and twenty text fields. The text fields move as one
 * array: getTexts builds it in a fixed order, and setTexts reads it back by the same positions.
 * The parcel is the three longs followed by that array. Adding a text field means changing
 * getTexts, setTexts and their shared order together.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle of the customer's garage, as stored by VehicleLoader. Text fields start empty; the
 * drop-off status is "" while no drop-off is active.
 */
public final class Vehicle implements Parcelable {

	/**
	 * id, customerVehicleId and dropOffId start at 0 and stay out of the text array; they travel
	 * first in the parcel, each on its own.
	 */
	private long id;
	private String name = "";
	private String year = "";
	private String make = "";
	private String model = "";
	private long customerVehicleId;
	private String vin = "";
	private String licensePlate = "";
	private String oilType = "";
	private String tireSize = "";
	private String radioCode = "";
	private String keyCode = "";
	private String datePurchased = "";
	private String pricePaid = "";
	private String initialMileage = "";
	private String currentMileage = "";
	private String insuranceCompany = "";
	private String policyNumber = "";
	private String photoLocation = "";
	/**
	 * Defaults to 0 and is set separately from dropOffStatus; nothing here keeps the two in step.
	 */
	private long dropOffId;
	private String dropOffStatus = "";
	private String appointmentTime = "";
	private String dropOffDate = "";

	public Vehicle() {
	}

	/**
	 * Reads the three longs in the order writeToParcel wrote them, then the text array. Changing
	 * the order on either side mixes up the ids without any error.
	 */
	Vehicle(Parcel in) {
		id = in.readLong();
		customerVehicleId = in.readLong();
		dropOffId = in.readLong();
		String[] values = in.createStringArray();
		setTexts(values);
	}

	/** The text fields in storage order: the columns of VehicleLoader after its numeric ones. */
	public String[] getTexts() {
		return new String[] { name, year, make, model, vin, licensePlate, oilType, tireSize, radioCode,
				keyCode, datePurchased, pricePaid, initialMileage, currentMileage, insuranceCompany,
				policyNumber, photoLocation, dropOffStatus, appointmentTime, dropOffDate };
	}

	/**
	 * Needs at least twenty entries in getTexts order, and extras are ignored. A shorter array
	 * throws ArrayIndexOutOfBoundsException after the fields before the missing index have already
	 * been overwritten.
	 */
	public void setTexts(String[] v) {
		name = v[0]; year = v[1]; make = v[2]; model = v[3]; vin = v[4]; licensePlate = v[5];
		oilType = v[6]; tireSize = v[7]; radioCode = v[8]; keyCode = v[9]; datePurchased = v[10];
		pricePaid = v[11]; initialMileage = v[12]; currentMileage = v[13]; insuranceCompany = v[14];
		policyNumber = v[15]; photoLocation = v[16]; dropOffStatus = v[17]; appointmentTime = v[18];
		dropOffDate = v[19];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeLong(customerVehicleId);
		out.writeLong(dropOffId);
		// Written last, after the longs, matching what the Parcel constructor reads.
		out.writeStringArray(getTexts());
	}

	public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
		@Override
		public Vehicle createFromParcel(Parcel in) {
			return new Vehicle(in);
		}

		@Override
		public Vehicle[] newArray(int size) {
			return new Vehicle[size];
		}
	};

	/** The current mileage as a number; digits only are read, and none give 0. */
	public long getCurrentMileage() {
		// Strips every character that is not a digit, so "12,345 mi" gives "12345" and a decimal
		// point disappears too ("12.5" reads as 125). Null or text without digits becomes "".
		String digits = currentMileage == null ? "" : currentMileage.replaceAll("[^0-9]", "");
		// An empty digit string gives 0. More digits than a long can hold make parseLong throw
		// NumberFormatException.
		return digits.length() == 0 ? 0L : Long.parseLong(digits);
	}

	/**
	 * The stored text as is, unlike getCurrentMileage, which keeps only its digits and returns
	 * them as a number.
	 */
	public String getCurrentMileageText() { return currentMileage; }
	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getYear() { return year; }
	public void setYear(String year) { this.year = year; }
	public String getMake() { return make; }
	public void setMake(String make) { this.make = make; }
	public String getModel() { return model; }
	public void setModel(String model) { this.model = model; }
	public long getCustomerVehicleId() { return customerVehicleId; }
	public void setCustomerVehicleId(long customerVehicleId) { this.customerVehicleId = customerVehicleId; }
	public String getVin() { return vin; }
	public void setVin(String vin) { this.vin = vin; }
	public String getLicensePlate() { return licensePlate; }
	public void setLicensePlate(String licensePlate) { this.licensePlate = licensePlate; }
	public String getOilType() { return oilType; }
	public void setOilType(String oilType) { this.oilType = oilType; }
	public String getTireSize() { return tireSize; }
	public void setTireSize(String tireSize) { this.tireSize = tireSize; }
	public String getRadioCode() { return radioCode; }
	public void setRadioCode(String radioCode) { this.radioCode = radioCode; }
	public String getKeyCode() { return keyCode; }
	public void setKeyCode(String keyCode) { this.keyCode = keyCode; }
	public String getDatePurchased() { return datePurchased; }
	public void setDatePurchased(String datePurchased) { this.datePurchased = datePurchased; }
	public String getPricePaid() { return pricePaid; }
	public void setPricePaid(String pricePaid) { this.pricePaid = pricePaid; }
	public String getInitialMileage() { return initialMileage; }
	public void setInitialMileage(String initialMileage) { this.initialMileage = initialMileage; }
	public String getInsuranceCompany() { return insuranceCompany; }
	public void setInsuranceCompany(String insuranceCompany) { this.insuranceCompany = insuranceCompany; }
	public String getPolicyNumber() { return policyNumber; }
	public void setPolicyNumber(String policyNumber) { this.policyNumber = policyNumber; }
	public String getPhotoLocation() { return photoLocation; }
	public void setPhotoLocation(String photoLocation) { this.photoLocation = photoLocation; }
	public long getDropOffId() { return dropOffId; }
	public void setDropOffId(long dropOffId) { this.dropOffId = dropOffId; }
	public String getDropOffStatus() { return dropOffStatus; }
	public void setDropOffStatus(String dropOffStatus) { this.dropOffStatus = dropOffStatus; }
	public String getAppointmentTime() { return appointmentTime; }
	public void setAppointmentTime(String appointmentTime) { this.appointmentTime = appointmentTime; }
	public void setDropOffDate(String dropOffDate) { this.dropOffDate = dropOffDate; }
}
