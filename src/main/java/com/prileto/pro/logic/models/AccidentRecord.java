/*
 * Holds one accident row's id and creation time, turning the stored date text into a Date when it
 * is set.
 */
package com.prileto.pro.logic.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the accidents table: its id and the local date and time it was created.
 */
public final class AccidentRecord {
    /** The format of the accidents.date column, in the default time zone. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private long id;
    private Date date;

    public AccidentRecord() {
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(final long id) {
        this.id = id;
    }

    public final Date getDate() {
        return this.date;
    }

    public final void setDate(final String date) {
        try {
            // Parses with the US locale, so digits and separators don't depend on the device
            // language. Text that doesn't match DATE_FORMAT leaves date null, so callers of
            // getDate must allow for null.
            this.date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            this.date = null;
        }
    }
}
