/*
 * Holds three mutable strings, label, value and detail, behind plain getters and setters; all
 * start null because nothing sets a default.
 */
package com.prileto.pro.logic.models;

public final class TextTriple {
    private String label;

    private String value;

    private String detail;

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(final String value) {
        this.value = value;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final void setDetail(final String detail) {
        this.detail = detail;
    }

}
