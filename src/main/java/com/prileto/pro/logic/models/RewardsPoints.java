/*
 * Immutable holder of a rewards account. All four values are text as received, so the points
 * balance must be parsed by whoever does arithmetic on it.
 */
package com.prileto.pro.logic.models;

/**
 * A rewards account as the rewards provider reports it: the holder's names and the points balance.
 */
public final class RewardsPoints {
    private final String firstName;
    private final String lastName;
    private final String userName;
    private final String pointsBalance;

    /**
     * Values are stored as given; a null is kept and returned by its getter.
     */
    public RewardsPoints(final String firstName, final String lastName, final String userName, final String pointsBalance) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userName = userName;
        this.pointsBalance = pointsBalance;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final String getPointsBalance() {
        return this.pointsBalance;
    }
}
