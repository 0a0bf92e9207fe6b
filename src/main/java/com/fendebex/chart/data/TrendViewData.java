/*
 * Holds one chart sample, a close price with its time string, and carries it between Android
 * components as a Parcelable. The time string is read three ways: getHourMinute and getDate split
 * it at the first space, and getTime parses it whole with DATE_FORMAT. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, float first and then string, or
 * unparcelled objects get swapped or garbled values.
 */
package com.fendebex.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 数据对象
 */
public class TrendViewData implements Parcelable {

    /**
     * Pattern of time: getTime parses it, and getHourMinute and getDate assume that a single space
     * separates date from time, and that time starts with "HH:mm".
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private float closePrice;
    private String time;

    public TrendViewData(float closePrice, String time) {
        this.closePrice = closePrice;
        this.time = time;
    }

    protected TrendViewData(Parcel in) {
        closePrice = in.readFloat();
        time = in.readString();
    }

    public String getHourMinute() {
        String hourMinute = "";
        int index = time.indexOf(" ");
        if(index > -1){
            // Takes the five characters after the first space, so "yyyy-MM-dd 09:30:00" gives
            // "09:30". At least five characters must follow the space, or substring throws. With
            // no space at all the result stays "".
            hourMinute = time.substring(index + 1, index + 6);
        }
        return hourMinute;
    }

    /**
     * 是否是同一条数据
     */
    public boolean isSameData(TrendViewData data) {
        // Compares the float prices exactly and the times as strings. A null argument or a null
        // time throws.
        return this.closePrice == data.getClosePrice() &&
                this.time.equals(data.time);
    }

    public String getDate(){
        String date = "";
        int index = time.indexOf(" ");
        if(index > -1){
            // Keeps the part before the first space and swaps dashes for slashes, so "yyyy-MM-dd"
            // becomes "yyyy/MM/dd". With no space the result is "".
            date = time.substring(0, index).replace("-", "/");
        }
        return date;
    }

    public float getClosePrice() {
        return closePrice;
    }

    /**
     * The time in epoch milliseconds, read with DATE_FORMAT in the default time zone; 0 when it
     * does not parse.
     */
    public long getTime() {
        try {
            // A new SimpleDateFormat is built on each call, so no formatter instance is shared
            // between calls or threads.
            return new SimpleDateFormat(DATE_FORMAT).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TrendViewData{" +
                ", closePrice=" + closePrice +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor.
        dest.writeFloat(closePrice);
        dest.writeString(time);
    }

    /**
     * Android looks up this static field to rebuild TrendViewData objects and arrays from a
     * Parcel.
     */
    public static final Creator<TrendViewData> CREATOR = new Creator<TrendViewData>() {
        @Override
        public TrendViewData createFromParcel(Parcel in) {
            return new TrendViewData(in);
        }

        @Override
        public TrendViewData[] newArray(int size) {
            return new TrendViewData[size];
        }
    };
}
