/*
 * Holds one held order's values, carries them across Android Parcels, and serves as the target of
 * EntrustOrder.toHoldingOrder. That method builds an instance with the no-argument constructor and
 * fills it through the setters here, and setProfitLoss lets outside code update the gain or loss
 * later. The Parcel constructor and writeToParcel handle the same 29 fields in the same order, and
 * CREATOR calls that constructor. equals and hashCode use showId alone. Two instances with the
 * same showId are therefore one element in a HashSet or a contains check, even when their prices
 * or profitLoss differ.
 */
package com.fendebex.foreignexchange.domain.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 持仓订单表
 */
public class HoldingOrder extends OrderBase implements Parcelable {

    /**
     * Several of these fields have neither getter nor setter and are reached only through toString
     * and the Parcel methods.
     */
    private int agencyId;   //代理商ID
    private String batchNo;  //批次号
    private long batchNoTime; //批次号时间
    private double beatFewPoints; //限价多少点
    private long buyTime;    //买入时间
    private int buyType;  //买入类型
    private int contractType; //合约类型
    /**
     * The value 1 means buy for isBuy; any other value counts as the other side.
     */
    private int direction; //方向(buy 1)
    private int eachPointMoney; //每手点的价格
    private int exchangeId; //交易所ID
    private int feesPoint; //手续费
    private double handsNum;  //委托 多少手
    private int leverage;   //倍率
    private int marginBase; //保证金
    /**
     * Stored as an int, so the Parcel methods use readInt and writeInt for it.
     */
    private int marginMoney; //占用保证金
    private int marginPoint; //保证金点数
    private int marketPoint; //点位
    private int orderStatus; //订单状态
    private double realAvgPrice; //平均价格
    private String showId;  //订单号
    private double stopLossPrice; //止损价
    private double stopWinPrice; //止赢价
    private int tradeCmd;   //交易方式
    private String tradeOrderComment;   //交易说明
    private int varietyId;  //品种ID
    private String varietyName;  //品种名称
    private String varietyType;  //品种类型

    private double orderPrice; //最新委托价
    /**
     * Not computed in this class; it holds whatever setProfitLoss or a Parcel last supplied.
     */
    private double profitLoss;  //盈亏


    /**
     * Reads the 29 values in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so an unmatched change here shifts every later field.
     */
    protected HoldingOrder(Parcel in) {
        agencyId = in.readInt();
        batchNo = in.readString();
        batchNoTime = in.readLong();
        beatFewPoints = in.readDouble();
        buyTime = in.readLong();
        buyType = in.readInt();
        contractType = in.readInt();
        direction = in.readInt();
        eachPointMoney = in.readInt();
        exchangeId = in.readInt();
        feesPoint = in.readInt();
        handsNum = in.readDouble();
        leverage = in.readInt();
        marginBase = in.readInt();
        marginMoney = in.readInt();
        marginPoint = in.readInt();
        marketPoint = in.readInt();
        orderStatus = in.readInt();
        realAvgPrice = in.readDouble();
        showId = in.readString();
        stopLossPrice = in.readDouble();
        stopWinPrice = in.readDouble();
        tradeCmd = in.readInt();
        tradeOrderComment = in.readString();
        varietyId = in.readInt();
        varietyName = in.readString();
        varietyType = in.readString();
        orderPrice = in.readDouble();
        profitLoss = in.readDouble();
    }

    /**
     * Leaves every field at 0, 0.0 or null. EntrustOrder.toHoldingOrder starts from this and then
     * calls the setters.
     */
    public HoldingOrder() {
    }

    public int getMarketPoint() {
        return marketPoint;
    }

    /**
     * The setters only assign and check nothing. A negative price or a null name is stored as
     * given.
     */
    public void setBeatFewPoints(double beatFewPoints) {
        this.beatFewPoints = beatFewPoints;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setBatchNoTime(long batchNoTime) {
        this.batchNoTime = batchNoTime;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setHandsNum(double handsNum) {
        this.handsNum = handsNum;
    }

    public void setEachPointMoney(int eachPointMoney) {
        this.eachPointMoney = eachPointMoney;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    /**
     * Only direction 1 returns true.
     */
    public boolean isBuy() {
        return getDirection() == 1;
    }

    public double getBeatFewPoints() {
        return beatFewPoints;
    }

    public void setStopLossPrice(double stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public void setLeverage(int leverage) {
        this.leverage = leverage;
    }

    public void setVarietyType(String varietyType) {
        this.varietyType = varietyType;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setStopWinPrice(double stopWinPrice) {
        this.stopWinPrice = stopWinPrice;
    }

    public void setMarginBase(int marginBase) {
        this.marginBase = marginBase;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDirection() {
        return direction;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setMarketPoint(int marketPoint) {
        this.marketPoint = marketPoint;
    }

    /**
     * Compares by showId only. The getClass check means an instance of a subclass never equals a
     * plain HoldingOrder. showId on this instance must be non-null, or the call throws
     * NullPointerException. A null showId on the other object only gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HoldingOrder that = (HoldingOrder) o;

        return showId.equals(that.showId);
    }

    public int getEachPointMoney() {
        return eachPointMoney;
    }

    /**
     * Lets outside code update the gain or loss. Changing it does not affect equals or hashCode.
     */
    public void setProfitLoss(double profitLoss) {
        this.profitLoss = profitLoss;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getHandsNum() {
        return handsNum;
    }

    public void setVarietyId(int varietyId) {
        this.varietyId = varietyId;
    }

    public int getMarginPoint() {
        return marginPoint;
    }

    /**
     * Matches equals by hashing showId alone, so a null showId throws NullPointerException.
     * Changing showId while the object sits in a HashSet or HashMap leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        return showId.hashCode();
    }


    /**
     * Returns the same field as getMarketPoint.
     */
    public int getMarketPointValue() {
        return marketPoint;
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

    public int getVarietyId() {
        return varietyId;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public String getVarietyType() {
        return varietyType;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public double getProfitLoss() {
        return profitLoss;
    }


    /**
     * Appends the superclass's toString after the closing brace. String fields are quoted, so a
     * null shows as 'null'.
     */
    @Override
    public String toString() {
        return "HoldingOrder{" +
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
                ", orderPrice=" + orderPrice +
                ", profitLoss=" + profitLoss +
                "} " + super.toString();
    }

    /**
     * Must stay in step with the Parcel constructor: 29 values, same types, same order, with
     * orderPrice and profitLoss last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(this.showId);
        dest.writeDouble(this.stopLossPrice);
        dest.writeDouble(this.stopWinPrice);
        dest.writeInt(this.tradeCmd);
        dest.writeString(this.tradeOrderComment);
        dest.writeInt(this.varietyId);
        dest.writeString(this.varietyName);
        dest.writeString(this.varietyType);
        dest.writeDouble(this.orderPrice);
        dest.writeDouble(this.profitLoss);
    }

    /**
     * Parcelable needs this static field by this name. createFromParcel hands over to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<HoldingOrder> CREATOR = new Creator<HoldingOrder>() {
        @Override
        public HoldingOrder createFromParcel(Parcel source) {
            return new HoldingOrder(source);
        }

        @Override
        public HoldingOrder[] newArray(int size) {
            return new HoldingOrder[size];
        }
    };
}
