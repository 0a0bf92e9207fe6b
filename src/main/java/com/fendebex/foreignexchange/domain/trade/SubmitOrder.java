/*
 * Bundles the parameters of an order submission: buy type, direction, lot count, order price and
 * variety id, plus optional stop-loss and take-profit prices and an expiration time. Three
 * constructors cover growing sets of these values. With no setters, an instance cannot change once
 * built and offers only toString and Parcelable support.
 */
package com.fendebex.foreignexchange.domain.trade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 开单提交的数据
 */
public class SubmitOrder implements Parcelable {
    private int buyType;
    private int direction;
    private String expirationTime;   //过期时间
    private double handsNum;         //手数
    private double orderPrice;
    private double stopLossPrice;
    private double stopWinPrice;     //止盈价格
    private int varietyId;

    /**
     * Stop-loss and take-profit prices stay 0.0 and expirationTime stays null; for example new
     * SubmitOrder(1, 0, 0.1, 1.2345, 7) has stopLossPrice 0.0 and stopWinPrice 0.0.
     */
    public SubmitOrder(int buyType, int direction, double handsNum, double orderPrice, int varietyId) {
        this.buyType = buyType;
        this.direction = direction;
        this.handsNum = handsNum;
        this.orderPrice = orderPrice;
        this.varietyId = varietyId;
    }

    /**
     * Adds the stop prices; expirationTime remains null.
     */
    public SubmitOrder(int buyType, int direction, double handsNum, double orderPrice, double stopLossPrice, double stopWinPrice, int varietyId) {
        this.buyType = buyType;
        this.direction = direction;
        this.handsNum = handsNum;
        this.orderPrice = orderPrice;
        this.stopLossPrice = stopLossPrice;
        this.stopWinPrice = stopWinPrice;
        this.varietyId = varietyId;
    }


    /**
     * Sets every field; expirationTime is stored as given, with no format check.
     */
    public SubmitOrder(int buyType, int direction, String expirationTime, double handsNum, double orderPrice, double stopLossPrice, double stopWinPrice, int varietyId) {
        this.buyType = buyType;
        this.direction = direction;
        this.expirationTime = expirationTime;
        this.handsNum = handsNum;
        this.orderPrice = orderPrice;
        this.stopLossPrice = stopLossPrice;
        this.stopWinPrice = stopWinPrice;
        this.varietyId = varietyId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two ints, a string, four doubles, then an
     * int; any mismatch would scramble every value after it.
     */
    protected SubmitOrder(Parcel in) {
        buyType = in.readInt();
        direction = in.readInt();
        expirationTime = in.readString();
        handsNum = in.readDouble();
        orderPrice = in.readDouble();
        stopLossPrice = in.readDouble();
        stopWinPrice = in.readDouble();
        varietyId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SubmitOrder{" +
                "buyType=" + buyType +
                ", direction=" + direction +
                ", expirationTime='" + expirationTime + '\'' +
                ", handsNum=" + handsNum +
                ", orderPrice=" + orderPrice +
                ", stopLossPrice=" + stopLossPrice +
                ", stopWinPrice=" + stopWinPrice +
                ", varietyId=" + varietyId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buyType);
        dest.writeInt(direction);
        // A null expirationTime is written as a null string and reads back as null.
        dest.writeString(expirationTime);
        dest.writeDouble(handsNum);
        dest.writeDouble(orderPrice);
        dest.writeDouble(stopLossPrice);
        dest.writeDouble(stopWinPrice);
        dest.writeInt(varietyId);
    }

    /**
     * Lets Android rebuild SubmitOrder objects from a Parcel.
     */
    public static final Parcelable.Creator<SubmitOrder> CREATOR = new Parcelable.Creator<SubmitOrder>() {
        @Override
        public SubmitOrder createFromParcel(Parcel in) {
            return new SubmitOrder(in);
        }

        @Override
        public SubmitOrder[] newArray(int size) {
            return new SubmitOrder[size];
        }
    };
}
