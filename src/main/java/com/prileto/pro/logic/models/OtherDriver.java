/*
 * Plain record of another driver in an accident: who they are, their vehicle, licence and insurer,
 * plus the accidentId of the accident it belongs to. Every field is set once by the constructor
 * except id, which starts at 0 and changes only through setId.
 */
package com.prileto.pro.logic.models;

/**
 * Another driver involved in an accident, stored in the witnesses table with otherDriver = "1".
 */
public final class OtherDriver {
    /**
     * Not final and not a constructor argument, so a new record has id 0 until setId gives it one.
     */
    private long id;
    private final String name;
    private final String address;
    private final String phone;
    private final String email;
    /**
     * Links the record to its accident and cannot change after construction. Moving a driver to
     * another accident means building a new object.
     */
    private final long accidentId;
    private final String year;
    private final String make;
    private final String model;
    private final String licenseNumber;
    private final String licensePlate;
    private final String insuranceName;
    private final String policyNumber;
    private final String insurancePhone;

    /**
     * Arguments are stored as given, null included. accidentId is the only long, in fifth place,
     * so swapping two of the surrounding string arguments still compiles and silently stores
     * values in the wrong fields.
     */
    public OtherDriver(final String name, final String address, final String phone, final String email, final long accidentId,
                       final String year, final String make, final String model, final String licenseNumber,
                       final String licensePlate, final String insuranceName, final String policyNumber,
                       final String insurancePhone) {
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.accidentId = accidentId;
        this.year = year;
        this.make = make;
        this.model = model;
        this.licenseNumber = licenseNumber;
        this.licensePlate = licensePlate;
        this.insuranceName = insuranceName;
        this.policyNumber = policyNumber;
        this.insurancePhone = insurancePhone;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(final long id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getEmail() {
        return this.email;
    }

    public final long getAccidentId() {
        return this.accidentId;
    }

    public final String getYear() {
        return this.year;
    }

    public final String getMake() {
        return this.make;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getLicenseNumber() {
        return this.licenseNumber;
    }

    public final String getLicensePlate() {
        return this.licensePlate;
    }

    public final String getInsuranceName() {
        return this.insuranceName;
    }

    public final String getPolicyNumber() {
        return this.policyNumber;
    }

    public final String getInsurancePhone() {
        return this.insurancePhone;
    }
}
