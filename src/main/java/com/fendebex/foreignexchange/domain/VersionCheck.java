/*
 * Carries the result of a version check, with release description, download link, forced-update
 * code and a latest-version flag, and can be passed between Android components as a Parcelable.
 */
package com.fendebex.foreignexchange.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionCheck implements Parcelable {

    private String description;
    private String downloadUrl;
    /**
     * Update mode code; isForced treats only 1 as forced.
     */
    private int force;
    private boolean last;
    private String version;
    private String versionName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Compares force with STATUS_FORCED, so 1 gives true and 0 or any other code gives false.
     */
    public boolean isForced() {
        return STATUS_FORCED == force;
    }

    public boolean isLast() {
        return last;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VersionCheck{" +
                "description='" + description + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", force=" + force +
                ", last=" + last +
                ", version='" + version + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    /**
     * The only force value that counts as forced.
     */
    private static final int STATUS_FORCED = 1;

    public VersionCheck() {
    }

    /**
     * Reads in the same order writeToParcel writes, so both must change together; the boolean last
     * is stored as a single byte, with nonzero meaning true.
     */
    protected VersionCheck(Parcel in) {
        description = in.readString();
        downloadUrl = in.readString();
        force = in.readInt();
        last = in.readByte() != 0;
        version = in.readString();
        versionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(downloadUrl);
        dest.writeInt(force);
        dest.writeByte((byte) (last ? 1 : 0));
        dest.writeString(version);
        dest.writeString(versionName);
    }

    /**
     * Used by Android to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VersionCheck> CREATOR = new Parcelable.Creator<VersionCheck>() {
        @Override
        public VersionCheck createFromParcel(Parcel in) {
            return new VersionCheck(in);
        }

        @Override
        public VersionCheck[] newArray(int size) {
            return new VersionCheck[size];
        }
    };
}
