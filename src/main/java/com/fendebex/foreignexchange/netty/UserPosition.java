/*
 * A Parcelable holder for the account summary PositionManager computes and hands to its listeners.
 * Its six doubles are written and read in one fixed order.
 */
package com.fendebex.foreignexchange.netty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are mutable, and PositionManager updates one instance in place through the setters. A
 * listener that keeps the reference sees later values.
 */
public class UserPosition implements Parcelable {

    //
    // user settlement info
    //

    //  浮动盈亏总额 : 用户所有仓位浮动盈亏总和
    double totalProfitLoss = 0d;

    //  已用保证金: 用来维持用户手中仓位所需要的保证金
    double usedMargin = 0d;

    //  可用保证金 = 净值 - 已用保证金
    double availableMargin = 0d;

    ///////////////////////////////////////////////////////////////////////////////////////

    //
    // account info
    //

    //  余额
    double balance = 0d;

    //  净值 = 余额 + 浮动盈亏
    double netWorth = 0d;

    //  参与盈亏
    double keyEarning = 0d;

    /**
     * The factory Android's Parcel uses to rebuild instances, via the Parcel constructor below.
     */
    public static final Creator<UserPosition> CREATOR = new Creator<UserPosition>() {
        @Override
        public UserPosition createFromParcel(Parcel in) {
            return new UserPosition(in);
        }

        @Override
        public UserPosition[] newArray(int size) {
            return new UserPosition[size];
        }
    };

    public UserPosition() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: totalProfitLoss, usedMargin,
     * availableMargin, balance, netWorth, keyEarning. Adding a field means changing both methods
     * in step.
     */
    protected UserPosition(Parcel in) {
        totalProfitLoss = in.readDouble();
        usedMargin = in.readDouble();
        availableMargin = in.readDouble();
        balance = in.readDouble();
        netWorth = in.readDouble();
        keyEarning = in.readDouble();
    }

    public double getTotalProfitLoss() {
        return totalProfitLoss;
    }

    public void setTotalProfitLoss(double totalProfitLoss) {
        this.totalProfitLoss = totalProfitLoss;
    }

    public double getUsedMargin() {
        return usedMargin;
    }

    public void setUsedMargin(double usedMargin) {
        this.usedMargin = usedMargin;
    }

    public double getAvailableMargin() {
        return availableMargin;
    }

    public void setAvailableMargin(double availableMargin) {
        this.availableMargin = availableMargin;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalProfitLoss);
        dest.writeDouble(usedMargin);
        dest.writeDouble(availableMargin);
        dest.writeDouble(balance);
        dest.writeDouble(netWorth);
        dest.writeDouble(keyEarning);
    }

    public double getNetWorth() {
        return netWorth;
    }

    public void setNetWorth(double netWorth) {
        this.netWorth = netWorth;
    }

    /**
     * PositionManager fills this from the account's total profit, not from the orders' floating
     * values.
     */
    public double getKeyEarning() {
        return keyEarning;
    }

    public void setKeyEarning(double keyEarning) {
        this.keyEarning = keyEarning;
    }

    @Override
    public String toString() {
        return "UserPosition{" +
                "totalProfitLoss=" + totalProfitLoss +
                ", usedMargin=" + usedMargin +
                ", availableMargin=" + availableMargin +
                ", balance=" + balance +
                ", netWorth=" + netWorth +
                ", keyEarning=" + keyEarning +
                '}';
    }
}
