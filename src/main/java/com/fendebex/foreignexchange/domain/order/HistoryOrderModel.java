/*
 * Holds one page of order history: paging counters plus a list of DataBean records, each with its
 * own Parcel logic and a point calculation. Parcelling writes the four counters and then the list.
 * writeList writes each DataBean by value, and readList rebuilds it through DataBean.CREATOR.
 * calculateEarningPoint in DataBean turns the difference between average price and close price
 * into points. It scales that difference by a power of ten set by marketPoint and keeps the result
 * in earningPoint. Because earningPoint is parcelled too, a computed value survives the trip.
 */
package com.fendebex.foreignexchange.domain.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendebex.foreignexchange.util.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class HistoryOrderModel extends OrderBase implements Parcelable {

    /**
     * In this class the paging counters are used only by toString and the Parcel methods.
     */
    private int pageSize;
    private int resultCount;
    private int start;
    private int total;
    /**
     * The no-argument constructor leaves this null. The Parcel constructor always creates it
     * before filling it.
     */
    private ArrayList<DataBean> data;


    protected HistoryOrderModel(Parcel in) {
        pageSize = in.readInt();
        resultCount = in.readInt();
        start = in.readInt();
        total = in.readInt();
        data = new ArrayList<>();
        // readList appends to the list just made. The DataBean class loader lets it resolve the
        // class name that writeList stored for each element.
        in.readList(data, DataBean.class.getClassLoader());
    }

    public HistoryOrderModel() {
    }

    /**
     * Returns the held list itself, so changes made through it change this model.
     */
    public ArrayList<DataBean> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "HistoryOrderModel{" +
                "pageSize=" + pageSize +
                ", resultCount=" + resultCount +
                ", start=" + start +
                ", total=" + total +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.resultCount);
        dest.writeInt(this.start);
        dest.writeInt(this.total);
        // Writes the element count and then each DataBean with its class name. An empty list
        // writes a count of 0 and comes back as an empty list.
        dest.writeList(this.data);
    }

    public static final Creator<HistoryOrderModel> CREATOR = new Creator<HistoryOrderModel>() {
        @Override
        public HistoryOrderModel createFromParcel(Parcel source) {
            return new HistoryOrderModel(source);
        }

        @Override
        public HistoryOrderModel[] newArray(int size) {
            return new HistoryOrderModel[size];
        }
    };

    /**
     * One history record. unwindAvgPrice and winOrLoss are boxed Doubles so that a missing value
     * stays null, while the other numbers default to 0.
     */
    public static class DataBean implements Parcelable {

        private int direction;
        private double handsNum;
        private double marginMoney;
        private double overNightInterest;
        private double realAvgPrice;
        private String showId;
        private double stopLossPrice;
        private double stopWinPrice;
        private Double unwindAvgPrice;
        private int unwindType;
        private double userFees;
        private Double winOrLoss;
        private String varietyName;
        private long batchNoTime;
        private int feesPoint;
        private int id;
        private int marginPoint;
        private int marketPoint;
        private String varietyType;

        /**
         * Holds the last result of calculateEarningPoint. It is 0.0 until that runs, unless a
         * value arrived through a Parcel.
         */
        double earningPoint; //实时盈亏点


        protected DataBean(Parcel in) {
            direction = in.readInt();
            handsNum = in.readDouble();
            marginMoney = in.readDouble();
            overNightInterest = in.readDouble();
            realAvgPrice = in.readDouble();
            showId = in.readString();
            stopLossPrice = in.readDouble();
            stopWinPrice = in.readDouble();
            // readValue returns the boxed Double or null, matching what writeValue stored.
            unwindAvgPrice = (Double) in.readValue(Double.class.getClassLoader());
            unwindType = in.readInt();
            userFees = in.readDouble();
            winOrLoss = (Double) in.readValue(Double.class.getClassLoader());
            varietyName = in.readString();
            batchNoTime = in.readLong();
            feesPoint = in.readInt();
            id = in.readInt();
            marginPoint = in.readInt();
            marketPoint = in.readInt();
            varietyType = in.readString();
            // Read last to match its last position in writeToParcel.
            earningPoint = in.readDouble();
        }

        /**
         * readList in the outer Parcel constructor needs this field to rebuild each element.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public DataBean() {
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

        public double getRealAvgPrice() {
            return realAvgPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public double getStopLossPrice() {
            return stopLossPrice;
       }


        public double getStopWinPrice() {
            return stopWinPrice;
        }

        public Double getUnwindAvgPrice() {
            return unwindAvgPrice;
        }

        public String getVarietyName() {
            return varietyName;
        }

        public String getVarietyType() {
            return varietyType;
        }

        public Double getWinOrLoss() {
            return winOrLoss;
        }

        public String getShowId() {
            return showId;
        }

        /**
         * Only direction 1 is a buy; every other value takes the sell branch in
         * calculateEarningPoint.
         */
        public boolean isBuy(){
            return getDirection() == 1;
        }

        /**
         * The result is also stored in earningPoint. A null unwindAvgPrice is treated as a price
         * of 0. The difference from DecimalUtils.subtract is scaled by 10^(marketPoint - 1). With
         * marketPoint 5 the factor is 10^4 = 10000, so a difference of 0.005 becomes 50 points.
         * With marketPoint 0 the factor is 0.1.
         */
        public double calculateEarningPoint(){
            double unwindPrice;
            if (getUnwindAvgPrice() == null){
                unwindPrice = 0;
            }else {
                unwindPrice = getUnwindAvgPrice();
            }

            // A buy earns when the close price is above the average. Any other direction earns
            // when it is below. Example with direction 2: realAvgPrice 1.2000, unwindAvgPrice
            // 1.1980 and marketPoint 5 give 1.2000 − 1.1980 = 0.0020, and 0.0020 × 10000 = 20
            // points.
            if (getDirection() == 1) {
                // Math.pow yields a double. BigDecimal.valueOf turns it into a decimal through its
                // string form before the multiply, and doubleValue turns the product back into a
                // double.
                earningPoint = DecimalUtils.subtract(unwindPrice, getRealAvgPrice())
                        .multiply(BigDecimal.valueOf(Math.pow(10,getMarketPoint() - 1))).doubleValue();
            } else {
                earningPoint = DecimalUtils.subtract(getRealAvgPrice(),unwindPrice)
                        .multiply(BigDecimal.valueOf(Math.pow(10,getMarketPoint() - 1))).doubleValue();
            }
            // The returned value and the stored earningPoint are always the same number after this
            // call.
            return earningPoint;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "direction=" + direction +
                    ", handsNum=" + handsNum +
                    ", marginMoney=" + marginMoney +
                    ", overNightInterest=" + overNightInterest +
                    ", realAvgPrice=" + realAvgPrice +
                    ", showId='" + showId + '\'' +
                    ", stopLossPrice=" + stopLossPrice +
                    ", stopWinPrice=" + stopWinPrice +
                    ", unwindAvgPrice=" + unwindAvgPrice +
                    ", unwindType=" + unwindType +
                    ", userFees=" + userFees +
                    ", winOrLoss=" + winOrLoss +
                    ", varietyName='" + varietyName + '\'' +
                    ", batchNoTime=" + batchNoTime +
                    ", feesPoint=" + feesPoint +
                    ", id=" + id +
                    ", marginPoint=" + marginPoint +
                    ", marketPoint=" + marketPoint +
                    ", varietyType='" + varietyType + '\'' +
                    '}';
        }


        /**
         * Must match the Parcel constructor's order exactly. writeValue is used for the two boxed
         * Doubles so that null survives, and earningPoint goes last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.direction);
            dest.writeDouble(this.handsNum);
            dest.writeDouble(this.marginMoney);
            dest.writeDouble(this.overNightInterest);
            dest.writeDouble(this.realAvgPrice);
            dest.writeString(this.showId);
            dest.writeDouble(this.stopLossPrice);
            dest.writeDouble(this.stopWinPrice);
            dest.writeValue(this.unwindAvgPrice);
            dest.writeInt(this.unwindType);
            dest.writeDouble(this.userFees);
            dest.writeValue(this.winOrLoss);
            dest.writeString(this.varietyName);
            dest.writeLong(this.batchNoTime);
            dest.writeInt(this.feesPoint);
            dest.writeInt(this.id);
            dest.writeInt(this.marginPoint);
            dest.writeInt(this.marketPoint);
            dest.writeString(this.varietyType);
            dest.writeDouble(this.earningPoint);
        }
    }
}
