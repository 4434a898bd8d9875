/*
 * Immutable holder of one quoted program's six strings, carried between screens as a Parcelable.
 * writeToParcel writes the fields in constructor order, and CREATOR reads them back in that order
 * straight into the constructor. The two must therefore change together, or values land in the
 * wrong fields without any error.
 */
package com.prileto.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finance or lease program that the OfferLogix quote service offers for a vehicle.
 */
public class OfferLogixDeal implements Parcelable {

    public static final Parcelable.Creator<OfferLogixDeal> CREATOR = new Parcelable.Creator<OfferLogixDeal>() {
        @Override
        public OfferLogixDeal createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the six reads fill the constructor
            // parameters in the order writeToParcel wrote them.
            return new OfferLogixDeal(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
        }

        @Override
        public OfferLogixDeal[] newArray(int size) {
            return new OfferLogixDeal[size];
        }
    };

    /**
     * Amounts, term and rate stay text as received; nothing here parses or checks them.
     */
    private final String programName, purchasePrice, monthlyPayment, loanTerm, downPayment, rate;

    public OfferLogixDeal(String programName, String purchasePrice, String monthlyPayment, String loanTerm,
            String downPayment, String rate) {
        this.programName = programName;
        this.purchasePrice = purchasePrice;
        this.monthlyPayment = monthlyPayment;
        this.loanTerm = loanTerm;
        this.downPayment = downPayment;
        this.rate = rate;
    }

    public String getProgramName() {
        return programName;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public String getMonthlyPayment() {
        return monthlyPayment;
    }

    public String getLoanTerm() {
        return loanTerm;
    }

    public String getDownPayment() {
        return downPayment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programName);
        dest.writeString(purchasePrice);
        dest.writeString(monthlyPayment);
        dest.writeString(loanTerm);
        dest.writeString(downPayment);
        dest.writeString(rate);
    }
}
