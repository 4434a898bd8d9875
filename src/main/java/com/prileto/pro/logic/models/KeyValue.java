package com.prileto.pro.logic.models;

/**
 * The ambulance company of one accident: its name, its phone as value, and the accident id. Fields
 * are package-private, so other classes in this package can set them directly.
 */
public final class KeyValue {

    String name;

    String value;

    long accidentId;

    public KeyValue() {
    }

    public KeyValue(final String name, final String value, final long accidentId) {
        this.name = name;
        this.value = value;
        this.accidentId = accidentId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

    public final long getAccidentId() {
        return this.accidentId;
    }

    public final void setAccidentId(final long accidentId) {
        this.accidentId = accidentId;
    }
}
