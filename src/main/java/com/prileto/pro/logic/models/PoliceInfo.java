/*
 * Plain holder of one accident's police details; only id can change after construction, through
 * setId.
 */
package com.prileto.pro.logic.models;

/**
 * The police details of one accident. The id is the accident id.
 */
public final class PoliceInfo {
    private String deptName;
    private String officerName;
    private String badgeNumber;
    private String reportNumber;
    private long id;

    public PoliceInfo(final String deptName, final String officerName, final String badgeNumber, final String reportNumber, final long id) {
        this.deptName = deptName;
        this.officerName = officerName;
        this.badgeNumber = badgeNumber;
        this.reportNumber = reportNumber;
        this.id = id;
    }

    /**
     * Because this is the accident's id, setId moves these details to another accident.
     */
    public final long getId() {
        return this.id;
    }

    public final void setId(final long id) {
        this.id = id;
    }

    public final String getPoliceDeptName() {
        return this.deptName;
    }

    public final String getOfficerName() {
        return this.officerName;
    }

    public final String getBadgeNumber() {
        return this.badgeNumber;
    }

    public final String getReportNumber() {
        return this.reportNumber;
    }
}
