/*
 * Holds a user's real name, ID card number and verification status as a Parcelable. writeToParcel
 * and the Parcel constructor carry the same three fields, so an instance can be written to a
 * Parcel and rebuilt from it.
 */
package com.fendebex.foreignexchange.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's real-name authentication, from userAuthentication/findByUserId (null: none yet).
 * status 0 not passed, 1 verified, 2 under review. Travels as the "data" extra.
 */
public class RealNameInfo implements Parcelable {

    private String realName;
    private String idCardNumber;
    private int status;

    public String getRealName() {
        return realName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status 1 counts as verified; 0, 2 (under review) and any other value return false.
     */
    public boolean isVerified() {
        return status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here must match the Parcel constructor, or a value is read into the
        // wrong field.
        dest.writeString(realName);
        dest.writeString(idCardNumber);
        dest.writeInt(status);
    }

    public RealNameInfo() {
    }

    protected RealNameInfo(Parcel in) {
        realName = in.readString();
        idCardNumber = in.readString();
        status = in.readInt();
    }

    public static final Creator<RealNameInfo> CREATOR = new Creator<RealNameInfo>() {
        @Override
        public RealNameInfo createFromParcel(Parcel in) {
            return new RealNameInfo(in);
        }

        @Override
        public RealNameInfo[] newArray(int size) {
            return new RealNameInfo[size];
        }
    };
}
