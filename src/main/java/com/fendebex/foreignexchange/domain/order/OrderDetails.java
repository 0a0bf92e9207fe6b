/*
 * Holds the details of one order after it has been sold, and carries them between Android
 * components as a Parcelable. In the shown code only the Parcel constructor gives the fields
 * values: it reads back exactly what writeToParcel wrote. The public no-argument constructor
 * leaves every field at its default. The getters expose some of the fields, and toString prints
 * most of them. writeToParcel and the Parcel constructor form a pair whose steps must match one
 * for one.
 */
package com.fendebex.foreignexchange.domain.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卖出后的订单数据
 */

public class OrderDetails implements Parcelable {

    private int agencyId;
    private String batchNo;
    private long batchNoTime;
    private double beatFewPoints;
    private long buyTime;
    private int buyType;
    private int contractType;
    private int direction;
    private double handsNum;
    private int leverage;
    private int marginBase;
    private int marginMoney;
    private int marginPoint;
    private int marketPoint;
    private int orderStatus;
    private double realAvgPrice;
    private String showId;
    private double stopLossPrice;
    private double stopWinPrice;
    private double unwindAvgPrice;
    private int tradeCmd;
    private String tradeOrderComment;
    private int varietyId;
    private String varietyName;
    private String varietyType;
    private int eachPointMoney;
    private int exchangeId;
    private int feesPoint;
    private Double winOrLoss;//盈亏
    private double userFees;//手续费
    private double overNightInterest;//隔夜利息
    private Long sellTime;//卖出时间


    /**
     * Returns the boxed value, which is null when the parcel carried null, so unboxing the result
     * directly would throw NullPointerException.
     */
    public Double getWinOrLoss() {
        return winOrLoss;
    }

    public double getUnwindAvgPrice() {
        return unwindAvgPrice;
    }

    public double getUserFees() {
        return userFees;
    }

    public double getOverNightInterest() {
        return overNightInterest;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public int getDirection() {
        return direction;
    }

    public double getHandsNum() {
        return handsNum;
    }

    public int getMarketPoint() {
        return marketPoint;
    }

    /**
     * Can return null in the same way as getWinOrLoss, because sellTime is also parcelled with
     * writeValue.
     */
    public Long getSellTime() {
        return sellTime;
    }

    public double getRealAvgPrice() {
        return realAvgPrice;
    }

    public String getShowId() {
        return showId;
    }

    public double getStopLossPrice() {
        return stopLossPrice;
    }

    public double getStopWinPrice() {
        return stopWinPrice;
    }

    public String getVarietyName() {
        return varietyName;
    }

    @Override
    public String toString() {
        // Prints the fields in parcel order up to varietyType. unwindAvgPrice, sellTime, userFees,
        // overNightInterest and winOrLoss are not printed.
        return "OrderDetails{" +
                "agencyId=" + agencyId +
                ", batchNo='" + batchNo + '\'' +
                ", batchNoTime=" + batchNoTime +
                ", beatFewPoints=" + beatFewPoints +
                ", buyTime=" + buyTime +
                ", buyType=" + buyType +
                ", contractType=" + contractType +
                ", direction=" + direction +
                ", eachPointMoney=" + eachPointMoney +
                ", exchangeId=" + exchangeId +
                ", feesPoint=" + feesPoint +
                ", handsNum=" + handsNum +
                ", leverage=" + leverage +
                ", marginBase=" + marginBase +
                ", marginMoney=" + marginMoney +
                ", marginPoint=" + marginPoint +
                ", marketPoint=" + marketPoint +
                ", orderStatus=" + orderStatus +
                ", realAvgPrice=" + realAvgPrice +
                ", showId='" + showId + '\'' +
                ", stopLossPrice=" + stopLossPrice +
                ", stopWinPrice=" + stopWinPrice +
                ", tradeCmd=" + tradeCmd +
                ", tradeOrderComment='" + tradeOrderComment + '\'' +
                ", varietyId=" + varietyId +
                ", varietyName='" + varietyName + '\'' +
                ", varietyType='" + varietyType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Nothing written here needs special handling such as a file descriptor, so no content
        // flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, and the Parcel constructor reads the same sequence
        // back. Any field that is added, removed or moved must change in both methods at the same
        // position. The order is not the declaration order: eachPointMoney comes after direction,
        // and sellTime comes after realAvgPrice.
        dest.writeInt(this.agencyId);
        dest.writeString(this.batchNo);
        dest.writeLong(this.batchNoTime);
        dest.writeDouble(this.beatFewPoints);
        dest.writeLong(this.buyTime);
        dest.writeInt(this.buyType);
        dest.writeInt(this.contractType);
        dest.writeInt(this.direction);
        dest.writeInt(this.eachPointMoney);
        dest.writeInt(this.exchangeId);
        dest.writeInt(this.feesPoint);
        dest.writeDouble(this.handsNum);
        dest.writeInt(this.leverage);
        dest.writeInt(this.marginBase);
        dest.writeInt(this.marginMoney);
        dest.writeInt(this.marginPoint);
        dest.writeInt(this.marketPoint);
        dest.writeInt(this.orderStatus);
        dest.writeDouble(this.realAvgPrice);
        // writeValue writes a type tag before the value, so a null sellTime is written and read
        // back as null. writeLong could not carry a null.
        dest.writeValue(this.sellTime);
        dest.writeString(this.showId);
        dest.writeDouble(this.stopLossPrice);
        dest.writeDouble(this.stopWinPrice);
        dest.writeDouble(this.unwindAvgPrice);
        dest.writeDouble(this.userFees);
        dest.writeInt(this.tradeCmd);
        dest.writeString(this.tradeOrderComment);
        dest.writeInt(this.varietyId);
        dest.writeString(this.varietyName);
        dest.writeString(this.varietyType);
        dest.writeDouble(this.overNightInterest);
        // winOrLoss is also written through writeValue so that a null survives, and it must stay
        // the last value read in the constructor.
        dest.writeValue(this.winOrLoss);
    }

    /**
     * Leaves every field at its Java default (0 or null), and no setters are shown, so an instance
     * built this way stays empty.
     */
    public OrderDetails() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a single read out of step
     * shifts every field after it.
     */
    protected OrderDetails(Parcel in) {
        this.agencyId = in.readInt();
        this.batchNo = in.readString();
        this.batchNoTime = in.readLong();
        this.beatFewPoints = in.readDouble();
        this.buyTime = in.readLong();
        this.buyType = in.readInt();
        this.contractType = in.readInt();
        this.direction = in.readInt();
        this.eachPointMoney = in.readInt();
        this.exchangeId = in.readInt();
        this.feesPoint = in.readInt();
        this.handsNum = in.readDouble();
        this.leverage = in.readInt();
        this.marginBase = in.readInt();
        this.marginMoney = in.readInt();
        this.marginPoint = in.readInt();
        this.marketPoint = in.readInt();
        this.orderStatus = in.readInt();
        this.realAvgPrice = in.readDouble();
        // readValue returns null when null was written, and the cast is needed because readValue
        // returns Object.
        this.sellTime = (Long) in.readValue(Long.class.getClassLoader());
        this.showId = in.readString();
        this.stopLossPrice = in.readDouble();
        this.stopWinPrice = in.readDouble();
        this.unwindAvgPrice = in.readDouble();
        this.userFees = in.readDouble();
        this.tradeCmd = in.readInt();
        this.tradeOrderComment = in.readString();
        this.varietyId = in.readInt();
        this.varietyName = in.readString();
        this.varietyType = in.readString();
        this.overNightInterest = in.readDouble();
        this.winOrLoss = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR when rebuilding OrderDetails objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };
}
