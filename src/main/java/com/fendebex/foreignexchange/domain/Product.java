package com.fendebex.foreignexchange.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendebex.foreignexchange.util.DecimalUtils;

/**
 * One tradable product (variety) of the trading hall, from getHallVariety. Travels to the trade
 * screens as the "product" extra. askPrice and bidPrice are the latest quote, kept as display text.
 */
public class Product implements Parcelable {

    private int varietyId;
    private String varietyType;          // the quote symbol, e.g. EURUSD
    private String varietyName;
    private int decimalDigits;           // price decimals
    private double contractSize;         // units per lot
    private int calculationType;         // 0: quoted in USD, 1: USD is the base currency, other: via the exchange rate
    private String openMarketTime;       // "HH:mm;HH:mm", session start and end
    private double priceStep;            // one point of price
    private int stopLossPoints;          // default stop-loss distance, in points
    private int stopProfitPoints;        // default take-profit distance, in points
    private int entrustOffsetLevel;      // default pending-order distance from the price, in points
    private String banner;               // image URL
    private String priceDiff;
    private String askPrice;
    private String bidPrice;

    public int getVarietyId() {
        return varietyId;
    }

    public String getVarietyType() {
        return varietyType;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public double getContractSize() {
        return contractSize;
    }

    public int getCalculationType() {
        return calculationType;
    }

    public String getOpenMarketTime() {
        return openMarketTime;
    }

    public double getPriceStep() {
        return priceStep;
    }

    public int getStopLossPoints() {
        return stopLossPoints;
    }

    public int getStopProfitPoints() {
        return stopProfitPoints;
    }

    public int getEntrustOffsetLevel() {
        return entrustOffsetLevel;
    }

    public String getBanner() {
        return banner;
    }

    public String getPriceDiff() {
        return priceDiff;
    }

    public String getAskPrice() {
        return askPrice;
    }

    /** Keeps the price as text with this product's decimals. */
    public void setAskPrice(double askPrice) {
        this.askPrice = DecimalUtils.formatWithoutGrouping(askPrice, decimalDigits);
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = DecimalUtils.formatWithoutGrouping(bidPrice, decimalDigits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(varietyId);
        dest.writeString(varietyType);
        dest.writeString(varietyName);
        dest.writeInt(decimalDigits);
        dest.writeDouble(contractSize);
        dest.writeInt(calculationType);
        dest.writeString(openMarketTime);
        dest.writeDouble(priceStep);
        dest.writeInt(stopLossPoints);
        dest.writeInt(stopProfitPoints);
        dest.writeInt(entrustOffsetLevel);
        dest.writeString(banner);
        dest.writeString(priceDiff);
        dest.writeString(askPrice);
        dest.writeString(bidPrice);
    }

    public Product() {
    }

    protected Product(Parcel in) {
        varietyId = in.readInt();
        varietyType = in.readString();
        varietyName = in.readString();
        decimalDigits = in.readInt();
        contractSize = in.readDouble();
        calculationType = in.readInt();
        openMarketTime = in.readString();
        priceStep = in.readDouble();
        stopLossPoints = in.readInt();
        stopProfitPoints = in.readInt();
        entrustOffsetLevel = in.readInt();
        banner = in.readString();
        priceDiff = in.readString();
        askPrice = in.readString();
        bidPrice = in.readString();
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
