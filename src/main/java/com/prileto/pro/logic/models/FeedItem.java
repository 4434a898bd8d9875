package com.prileto.pro.logic.models;

/**
 * A witness of an accident, as a row of the witnesses table. The full constructor leaves id at 0, so callers must use setId when an id is
 * needed.
 */
public class FeedItem {
    private long id;
    private String name;
    private String phone;
    private String address;
    private String email;
    private long accidentId;

    public FeedItem() {
    }

    /**
     * accidentId is stored as given; nothing here checks or converts it.
     */
    public FeedItem(final String name, final String phone, final String address, final String email, final long accidentId) {
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.email = email;
        this.accidentId = accidentId;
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

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final long getAccidentId() {
        return accidentId;
    }

    public final void setAccidentId(final long accidentId) {
        this.accidentId = accidentId;
    }
}
