package com.fendebex.foreignexchange.domain.market;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One live quote of a product, pushed by the quote server in a code-100 frame and handed to
 * QuoteSubscribers and PositionManager; passed between screens as a Parcelable.
 * <p>
 * JSON (Gson, field names as below):
 * {"symbol":"EURUSD","askPrice":1.10025,"bidPrice":1.10010,"lastPrice":1.10018,
 * "pointValue":10000,"exchangeRate":1.0,"marginRate":1.10018}
 * <ul>
 * <li>symbol: the product code, equal to HoldingOrder.varietyType and Product's code</li>
 * <li>askPrice: the price a buy (long) opens at and a short closes at</li>
 * <li>bidPrice: the price a sell (short) opens at and a long closes at</li>
 * <li>lastPrice: the last (middle) price, used by the charts</li>
 * <li>pointValue: points per 1.0 of price, 10^(price decimals - 1), e.g. 10000 for 5 decimals</li>
 * <li>exchangeRate: converts an amount in the quote currency into the account currency</li>
 * <li>marginRate: the value of one unit of the base currency in the account currency, for margins</li>
 * </ul>
 */
public class Quote implements Parcelable {

    private String symbol;
    private double askPrice;
    private double bidPrice;
    private double lastPrice;
    private double pointValue;
    private double exchangeRate;
    private double marginRate;

    public Quote() {
    }

    protected Quote(Parcel in) {
        symbol = in.readString();
        askPrice = in.readDouble();
        bidPrice = in.readDouble();
        lastPrice = in.readDouble();
        pointValue = in.readDouble();
        exchangeRate = in.readDouble();
        marginRate = in.readDouble();
    }

    public String getSymbol() {
        return symbol;
    }

    public double getAskPrice() {
        return askPrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public double getPointValue() {
        return pointValue;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public double getMarginRate() {
        return marginRate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeDouble(askPrice);
        dest.writeDouble(bidPrice);
        dest.writeDouble(lastPrice);
        dest.writeDouble(pointValue);
        dest.writeDouble(exchangeRate);
        dest.writeDouble(marginRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel in) {
            return new Quote(in);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };

    @Override
    public String toString() {
        return "Quote{" +
                "symbol='" + symbol + '\'' +
                ", askPrice=" + askPrice +
                ", bidPrice=" + bidPrice +
                ", lastPrice=" + lastPrice +
                ", pointValue=" + pointValue +
                ", exchangeRate=" + exchangeRate +
                ", marginRate=" + marginRate +
                '}';
    }
}
