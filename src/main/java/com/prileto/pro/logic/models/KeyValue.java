package com.prileto.pro.logic.models;

/**
 * Holds a name, value and count. Fields are package-private, so other classes in this package can
 * set them directly.
 */
public final class KeyValue {

    String name;

    String value;

    long count;

    public KeyValue() {
    }

    public KeyValue(final String name, final String value, final long count) {
        this.name = name;
        this.value = value;
        this.count = count;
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

    public final long getCount() {
        return this.count;
    }

    public final void setCount(final long count) {
        this.count = count;
    }
}
