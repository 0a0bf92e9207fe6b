/*
 * Describes one trading account linked to a user and carries it between Android components through
 * a Parcel. Its two helpers classify the account by comparing raw ints with private constants:
 * deal marks the account in use, and tradeType marks it as simulated. The protected Parcel
 * constructor and writeToParcel handle the ten fields in the same order, and CREATOR lets Android
 * rebuild instances.
 */
package com.fendebex.foreignexchange.domain.account;

import android.os.Parcel;
import android.os.Parcelable;

public class TradingAccount implements Parcelable {

    /** 真实账户 */
    private static final int REAL_ACCOUNT = 1 ;

    /** 仿真账户 */
    private static final int SIMULATION_ACCOUNT = 2 ;

    /** 为当前使用的账户 */
    private static final int IS_THE_CURRENT_USE_ACCOUNT = 1 ;

    private String account;                                 //交易账号
    private int deal;                                       //是否在使用该账号 1是使用中
    private int id;                                         //账号ID
    private String unusableDate;                            //不可用日期
    private int tradeType;                                  //交易模式 1 真实  2模拟
    private int certId;                                     //认证Id
    private String createTime;                              //创建时间
    private int dealerId;                                   //服务商Id
    private int status;                                     //状态
    private String updateTime;                              //修改时间

    public TradingAccount() {
    }

    /**
     * Reads the ten fields in exactly writeToParcel's order. The strings and ints must line up
     * one-for-one or every later value shifts.
     */
    protected TradingAccount(Parcel in) {
        account = in.readString();
        deal = in.readInt();
        id = in.readInt();
        unusableDate = in.readString();
        tradeType = in.readInt();
        certId = in.readInt();
        createTime = in.readString();
        dealerId = in.readInt();
        status = in.readInt();
        updateTime = in.readString();
    }

    public String getAccount() {
        return account;
    }

    public int getDeal() {
        return deal;
    }

    public int getId() {
        return id;
    }

    public String getUnusableDate() {
        return unusableDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates a
     * null-filled array.
     */
    public static final Creator<TradingAccount> CREATOR = new Creator<TradingAccount>() {
        @Override
        public TradingAccount createFromParcel(Parcel in) {
            return new TradingAccount(in);
        }

        @Override
        public TradingAccount[] newArray(int size) {
            return new TradingAccount[size];
        }
    };

    public int getTradeType() {
        return tradeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * True only when deal equals 1. Zero, including the default left by the no-arg constructor,
     * and any other value give false.
     */
    public boolean isCurrentUseAccount(){
        return getDeal() == IS_THE_CURRENT_USE_ACCOUNT;
    }

    /**
     * True only when tradeType is 2. A real account (1), the default 0, or any unknown code
     * returns false.
     */
    public boolean isSimulationAccount(){
        return getTradeType() == SIMULATION_ACCOUNT;
    }

    @Override
    public String toString() {
        return "TradingAccountModel{" +
                "account='" + account + '\'' +
                ", deal=" + deal +
                ", id=" + id +
                ", unusableDate='" + unusableDate + '\'' +
                ", tradeType=" + tradeType +
                ", certId=" + certId +
                ", createTime='" + createTime + '\'' +
                ", dealerId=" + dealerId +
                ", status=" + status +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }

    /**
     * flags is ignored, and the write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeInt(deal);
        dest.writeInt(id);
        dest.writeString(unusableDate);
        dest.writeInt(tradeType);
        dest.writeInt(certId);
        dest.writeString(createTime);
        dest.writeInt(dealerId);
        dest.writeInt(status);
        dest.writeString(updateTime);
    }
}
