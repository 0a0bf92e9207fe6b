/*
 * Holds one order's values, moves them across Android Parcels, and turns the order into a
 * HoldingOrder. The Parcel constructor and writeToParcel handle the same 27 fields in the same
 * order, and CREATOR calls that constructor when a Parcel is read back. toHoldingOrder builds a
 * new HoldingOrder through its setters and hands on 16 of those values. All other methods only
 * read fields, so an instance never changes after it is built or unparceled.
 */
package com.fendebex.foreignexchange.domain.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 委托下单表
 */
public class EntrustOrder extends OrderBase implements Parcelable {

    /**
     * Only some of these fields have getters; the rest are reached only through toString and the
     * Parcel methods.
     */
    private int agencyId;   //代理商ID
    private String batchNo;  //批次号
    private long batchNoTime; //批次号时间
    private double beatFewPoints; //限价多少点
    private int buyType;  //买入类型
    private int contractType; //合约类型
    /**
     * The value 1 counts as a buy (see HoldingOrder.isBuy once copied over), and any other value
     * counts as the other side.
     */
    private int direction; //方向(buy 1)
    private int eachPointMoney; //每手点的价格
    private long entrustTime;    //委托时间
    private int exchangeId; //交易所ID
    private int feesPoint; //手续费
    private double handsNum;  //委托 多少手
    private int leverage;   //倍率
    private int marginBase; //保证金
    private int marginPoint; //保证金点数
    private int marketPoint; //点位
    private int orderStatus; //订单状态
    private String showId;  //订单号
    private double stopLossPrice; //止损价
    private double stopWinPrice; //止赢价
    private int tradeCmd;   //交易方式
    private long tradeExpirationTime;  //委托、平仓有效时间
    private String tradeOrderComment;   //交易说明
    private int varietyId;  //品种ID
    private String varietyName;  //品种名称
    private String varietyType;  //品种类型

    /**
     * Kept as the last value in both writeToParcel and the Parcel constructor, and handed on by
     * toHoldingOrder through setOrderPrice.
     */
    private double orderPrice; //最新委托价


    /**
     * Reads in exactly the order writeToParcel writes. A Parcel stores no field names, so one read
     * moved, added or retyped without the matching write shifts every later value into the wrong
     * field.
     */
    protected EntrustOrder(Parcel in) {
        agencyId = in.readInt();
        batchNo = in.readString();
        batchNoTime = in.readLong();
        beatFewPoints = in.readDouble();
        buyType = in.readInt();
        contractType = in.readInt();
        direction = in.readInt();
        eachPointMoney = in.readInt();
        entrustTime = in.readLong();
        exchangeId = in.readInt();
        feesPoint = in.readInt();
        handsNum = in.readDouble();
        leverage = in.readInt();
        marginBase = in.readInt();
        marginPoint = in.readInt();
        marketPoint = in.readInt();
        orderStatus = in.readInt();
        showId = in.readString();
        stopLossPrice = in.readDouble();
        stopWinPrice = in.readDouble();
        tradeCmd = in.readInt();
        tradeExpirationTime = in.readLong();
        tradeOrderComment = in.readString();
        varietyId = in.readInt();
        varietyName = in.readString();
        varietyType = in.readString();
        orderPrice = in.readDouble();
    }

    /**
     * Leaves every field at its Java default: 0, 0.0 or null.
     */
    public EntrustOrder() {
    }

    public long getBatchNoTime() {
        return batchNoTime;
    }

    public double getBeatFewPoints() {
        return beatFewPoints;
    }

    public int getDirection() {
        return direction;
    }

    public int getEachPointMoney() {
        return eachPointMoney;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getEntrustTime() {
        return entrustTime;
    }

    public double getHandsNum() {
        return handsNum;
    }

    public int getLeverage() {
        return leverage;
    }

    public int getMarginBase() {
        return marginBase;
    }

    public int getMarketPoint() {
        return marketPoint;
    }

    public int getOrderStatus() {
        return orderStatus;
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

    public long getTradeExpirationTime() {
        return tradeExpirationTime;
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

    /**
     * Sets 16 values on a fresh HoldingOrder. Fields with no matching setter call stay at that
     * object's defaults: agencyId, batchNo, buyType, contractType, exchangeId, feesPoint,
     * marginPoint, tradeCmd and tradeOrderComment stay 0 or null, and realAvgPrice, buyTime,
     * marginMoney and profitLoss stay 0. entrustTime and tradeExpirationTime have no field on
     * HoldingOrder and are dropped.
     */
    public HoldingOrder toHoldingOrder() {
        HoldingOrder holdingOrder = new HoldingOrder();
        holdingOrder.setStopWinPrice(getStopWinPrice());
        holdingOrder.setDirection(getDirection());
        holdingOrder.setOrderPrice(getOrderPrice());
        holdingOrder.setStopLossPrice(getStopLossPrice());
        holdingOrder.setVarietyType(getVarietyType());
        holdingOrder.setBeatFewPoints(getBeatFewPoints());
        holdingOrder.setBatchNoTime(getBatchNoTime());
        holdingOrder.setVarietyName(getVarietyName());
        holdingOrder.setVarietyId(getVarietyId());
        holdingOrder.setShowId(getShowId());
        holdingOrder.setOrderStatus(getOrderStatus());
        holdingOrder.setMarketPoint(getMarketPoint());
        holdingOrder.setMarginBase(getMarginBase());
        holdingOrder.setLeverage(getLeverage());
        holdingOrder.setHandsNum(getHandsNum());
        holdingOrder.setEachPointMoney(getEachPointMoney());
        return holdingOrder;
    }


    /**
     * String fields are wrapped in single quotes, so a null name shows as 'null'.
     */
    @Override
    public String toString() {
        return "EntrustOrder{" +
                "agencyId=" + agencyId +
                ", batchNo='" + batchNo + '\'' +
                ", batchNoTime=" + batchNoTime +
                ", beatFewPoints=" + beatFewPoints +
                ", buyType=" + buyType +
                ", contractType=" + contractType +
                ", direction=" + direction +
                ", eachPointMoney=" + eachPointMoney +
                ", entrustTime=" + entrustTime +
                ", exchangeId=" + exchangeId +
                ", feesPoint=" + feesPoint +
                ", handsNum=" + handsNum +
                ", leverage=" + leverage +
                ", marginBase=" + marginBase +
                ", marginPoint=" + marginPoint +
                ", marketPoint=" + marketPoint +
                ", orderStatus=" + orderStatus +
                ", showId='" + showId + '\'' +
                ", stopLossPrice=" + stopLossPrice +
                ", stopWinPrice=" + stopWinPrice +
                ", tradeCmd=" + tradeCmd +
                ", tradeExpirationTime=" + tradeExpirationTime +
                ", tradeOrderComment='" + tradeOrderComment + '\'' +
                ", varietyId=" + varietyId +
                ", varietyName='" + varietyName + '\'' +
                ", varietyType='" + varietyType + '\'' +
                '}';
    }

    /**
     * Must stay in step with the Parcel constructor: the same 27 values with the same types in the
     * same order. writeString accepts null, so the four String fields may be null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.agencyId);
        dest.writeString(this.batchNo);
        dest.writeLong(this.batchNoTime);
        dest.writeDouble(this.beatFewPoints);
        dest.writeInt(this.buyType);
        dest.writeInt(this.contractType);
        dest.writeInt(this.direction);
        dest.writeInt(this.eachPointMoney);
        dest.writeLong(this.entrustTime);
        dest.writeInt(this.exchangeId);
        dest.writeInt(this.feesPoint);
        dest.writeDouble(this.handsNum);
        dest.writeInt(this.leverage);
        dest.writeInt(this.marginBase);
        dest.writeInt(this.marginPoint);
        dest.writeInt(this.marketPoint);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.showId);
        dest.writeDouble(this.stopLossPrice);
        dest.writeDouble(this.stopWinPrice);
        dest.writeInt(this.tradeCmd);
        dest.writeLong(this.tradeExpirationTime);
        dest.writeString(this.tradeOrderComment);
        dest.writeInt(this.varietyId);
        dest.writeString(this.varietyName);
        dest.writeString(this.varietyType);
        dest.writeDouble(this.orderPrice);
    }

    /**
     * Parcelable needs this static field by this name to rebuild instances. createFromParcel hands
     * over to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EntrustOrder> CREATOR = new Creator<EntrustOrder>() {
        @Override
        public EntrustOrder createFromParcel(Parcel source) {
            return new EntrustOrder(source);
        }

        @Override
        public EntrustOrder[] newArray(int size) {
            return new EntrustOrder[size];
        }
    };
}
