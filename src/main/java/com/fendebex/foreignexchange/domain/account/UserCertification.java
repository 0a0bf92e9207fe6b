/*
 * Holds a user's identity certification details (document number and type, email, real name,
 * status) and parcels them for passing between Android components. writeToParcel and the protected
 * Parcel constructor handle the five fields in the same order, and CREATOR rebuilds instances from
 * a Parcel.
 */
package com.fendebex.foreignexchange.domain.account;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCertification implements Parcelable{

    private String certCode;            //证件号码
    private int certType;               //证件类型
    private String email;               //email
    private String realName;            //姓名
    private int status;                 //认证状态

    public UserCertification() {
    }

    /**
     * Reads in writeToParcel's order (string, int, two strings, int); reordering only one side
     * shifts every later field.
     */
    protected UserCertification(Parcel in) {
        certCode = in.readString();
        certType = in.readInt();
        email = in.readString();
        realName = in.readString();
        status = in.readInt();
    }

    /**
     * Android finds this field by name; newArray returns a null-filled array.
     */
    public static final Creator<UserCertification> CREATOR = new Creator<UserCertification>() {
        @Override
        public UserCertification createFromParcel(Parcel in) {
            return new UserCertification(in);
        }

        @Override
        public UserCertification[] newArray(int size) {
            return new UserCertification[size];
        }
    };

    public String getCertCode() {
        return certCode;
    }

    public int getCertType() {
        return certType;
    }

    public String getEmail() {
        return email;
    }

    public String getRealName() {
        return realName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the document number, email and real name in full.
        return "UserCertificationInfomationModel{" +
                "certCode='" + certCode + '\'' +
                ", certType=" + certType +
                ", email='" + email + '\'' +
                ", realName='" + realName + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * flags is unused, and the order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certCode);
        dest.writeInt(certType);
        dest.writeString(email);
        dest.writeString(realName);
        dest.writeInt(status);
    }
}
