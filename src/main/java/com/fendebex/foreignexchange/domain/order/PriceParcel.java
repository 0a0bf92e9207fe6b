/*
 * Carries one nullable average price between Android components as a Parcelable. writeValue and
 * readValue keep a null intact. No setter is shown, so the value is set only when the object is
 * rebuilt from a Parcel, and new PriceParcel() returns null from getRealAvgPrice.
 */
package com.fendebex.foreignexchange.domain.order;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceParcel implements Parcelable {

    private Double realAvgPrice;

    public Double getRealAvgPrice() {
        return realAvgPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.realAvgPrice);
    }

    public PriceParcel() {
    }

    protected PriceParcel(Parcel in) {
        this.realAvgPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<PriceParcel> CREATOR = new Parcelable.Creator<PriceParcel>() {
        @Override
        public PriceParcel createFromParcel(Parcel source) {
            return new PriceParcel(source);
        }

        @Override
        public PriceParcel[] newArray(int size) {
            return new PriceParcel[size];
        }
    };
}
