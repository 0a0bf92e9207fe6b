/*
 * Carries one trading account's financial snapshot (margin, combined profit, usable margin,
 * equity, leverage) and moves it between Android components through a Parcel. writeToParcel writes
 * the nine fields in a fixed order and the protected Parcel constructor reads them back in that
 * same order; CREATOR is the hook Android uses to rebuild instances. equals and hashCode both
 * cover every field, so two snapshots compare equal only when all nine values match. The no-arg
 * constructor leaves strings null and numbers zero.
 */
package com.fendebex.foreignexchange.domain.account;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountFinanceInfo implements Parcelable {

    /** 模拟环境 */
    private static final int SIMULATION_ACCOUNT = 2 ;

    private String account;         //当前账户
    private String dealerCode;      //所属服务商
    private String datasource;      //数据源
    private double margin;          //保证金
    private double totalProfit;     //综合盈亏
    private int tradeType;          //交易模式
    private double usable;          //可用保证金
    private double userEquit;       //权益
    private double userLeverage;    //杠杆

    public AccountFinanceInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: strings, then margin and
     * totalProfit, then the int tradeType, then three doubles. Changing the order on one side only
     * shifts every later value, for example reading part of a double where an int was written.
     */
    protected AccountFinanceInfo(Parcel in) {
        account = in.readString();
        dealerCode = in.readString();
        datasource = in.readString();
        margin = in.readDouble();
        totalProfit = in.readDouble();
        tradeType = in.readInt();
        usable = in.readDouble();
        userEquit = in.readDouble();
        userLeverage = in.readDouble();
    }

    public String getAccount() {
        return account;
    }

    public double getMargin() {
        return margin;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getUsable() {
        return usable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<AccountFinanceInfo> CREATOR = new Creator<AccountFinanceInfo>() {
        @Override
        public AccountFinanceInfo createFromParcel(Parcel in) {
            return new AccountFinanceInfo(in);
        }

        @Override
        public AccountFinanceInfo[] newArray(int size) {
            return new AccountFinanceInfo[size];
        }
    };

    public String getDealerCode() {
        return dealerCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountFinanceInfo that = (AccountFinanceInfo) o;

        // Double.compare is used instead of == so that NaN matches NaN and 0.0 differs from -0.0.
        // This agrees with the doubleToLongBits hashing below, so equal objects always get equal
        // hash codes.
        if (Double.compare(that.margin, margin) != 0) return false;
        if (Double.compare(that.totalProfit, totalProfit) != 0) return false;
        if (tradeType != that.tradeType) return false;
        if (Double.compare(that.usable, usable) != 0) return false;
        if (Double.compare(that.userEquit, userEquit) != 0) return false;
        if (Double.compare(that.userLeverage, userLeverage) != 0) return false;
        // Null-safe comparison: two null accounts count as equal, while null against a value does
        // not.
        if (account != null ? !account.equals(that.account) : that.account != null) return false;
        if (dealerCode != null ? !dealerCode.equals(that.dealerCode) : that.dealerCode != null)
            return false;
        return datasource != null ? datasource.equals(that.datasource) : that.datasource == null;

    }

    public double getUserEquit() {
        return userEquit;
    }

    public double getUserLeverage() {
        return userLeverage;
    }

    public String getDatasource() {
        return datasource;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Null strings contribute 0, and each step multiplies the running result by 31 before
        // adding the next field, so field order affects the hash.
        result = account != null ? account.hashCode() : 0;
        result = 31 * result + (dealerCode != null ? dealerCode.hashCode() : 0);
        result = 31 * result + (datasource != null ? datasource.hashCode() : 0);
        // Each double is folded to 32 bits by XORing the high and low halves of its bit pattern.
        // For example, margin 0.0 has all-zero bits and adds 0 after the multiply by 31.
        temp = Double.doubleToLongBits(margin);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(totalProfit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + tradeType;
        temp = Double.doubleToLongBits(usable);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(userEquit);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(userLeverage);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, with null strings appearing as the text null.
        return "AccountFinanceInfoModel{" +
                "account='" + account + '\'' +
                ", dealerCode='" + dealerCode + '\'' +
                ", datasource='" + datasource + '\'' +
                ", margin=" + margin +
                ", totalProfit=" + totalProfit +
                ", tradeType=" + tradeType +
                ", usable=" + usable +
                ", userEquit=" + userEquit +
                ", userLeverage=" + userLeverage +
                '}';
    }

    /**
     * flags is ignored, and the write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(dealerCode);
        dest.writeString(datasource);
        dest.writeDouble(margin);
        dest.writeDouble(totalProfit);
        dest.writeInt(tradeType);
        dest.writeDouble(usable);
        dest.writeDouble(userEquit);
        dest.writeDouble(userLeverage);
    }
}
