/*
 * Holds one user's profile, certification and account-finance figures in a single mutable object
 * that can be passed between Android components as a Parcelable. Data enters through the three
 * from* methods, each copying fields from a separate response object through the setters, so a
 * User can be filled in stages. setDatasource also writes any non-empty value through to the
 * shared PreferenceStore singleton. Read methods derive values such as the available balance, the
 * male flag and a UserInfo for profile editing. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.fendebex.foreignexchange.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fendebex.foreignexchange.PreferenceStore;
import com.fendebex.foreignexchange.domain.account.AccountFinanceInfo;
import com.fendebex.foreignexchange.domain.account.FindUserInfo;
import com.fendebex.foreignexchange.domain.account.UserCertification;
import com.fendebex.foreignexchange.util.DecimalUtils;

import java.math.BigDecimal;

public class User implements Parcelable {
    private String userName;
    private String userPhone;
    /**
     * Account status code; isVerified compares it with REAL_NAME_STATUS_VERIFIED (1), so 0 or any
     * other value reads as not verified.
     */
    private int status;
    private String realName;
    /**
     * Written only by the Parcel constructor in this class; no setter or from* method assigns it,
     * so a User built with the no-arg constructor keeps 0.
     */
    private int id;
    private String birthday;
    /**
     * Kept apart from status; isVerified does not look at this value.
     */
    private int certificationStatus;
    private String chinaSex;
    private String introduction;
    private String land;
    private String userPortrait;
    /**
     * Like id, assigned only when reading from a Parcel; toUserProfile derives sex from chinaSex
     * instead.
     */
    private int userSex;
    private boolean bIsSetNickName;
    private String account;
    private String dealerCode;
    private String datasource;
    /**
     * Subtracted from usable in getAvailableBalance.
     */
    private double margin;
    private double totalProfit;
    private double usable;
    private double userEquit;
    private double userLeverage;
    private String certCode;
    private int certType;
    private String email;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setChinaSex(String chinaSex) {
        this.chinaSex = chinaSex;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLand(String land) {
        this.land = land;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public void setNickNameSet(boolean bIsSetNickName) {
        this.bIsSetNickName = bIsSetNickName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    /**
     * Besides storing the value, persists it app-wide, so calling this, directly or through
     * fromAccount, has an effect beyond this object.
     */
    public void setDatasource(String datasource) {
        this.datasource = datasource;
        // Null or empty input updates the field but leaves the stored preference untouched, so a
        // response lacking a data source does not wipe the last saved one.
        if (!TextUtils.isEmpty(datasource)) {
            PreferenceStore.getInstance().setDataSource(datasource);
        }
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setUsable(double usable) {
        this.usable = usable;
    }

    public void setUserEquit(double userEquit) {
        this.userEquit = userEquit;
    }

    public void setUserLeverage(double userLeverage) {
        this.userLeverage = userLeverage;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChinaSex() {
        return chinaSex;
    }

    /**
     * True only when chinaSex equals "男" ignoring case; chinaSex must be set first, since this
     * method, unlike toUserProfile, does not check it for null.
     */
    public boolean isMale() {
        return getChinaSex().equalsIgnoreCase("男");
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLand() {
        return land;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    /**
     * Reads the status field, not certificationStatus: status 1 gives true, anything else false.
     */
    public boolean isVerified() {
        return getStatus() == REAL_NAME_STATUS_VERIFIED;
    }

    public boolean isNickNameSet() {
        return bIsSetNickName;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getUsable() {
        return usable;
    }

    public double getUserEquit() {
        return userEquit;
    }

    public double getUserLeverage() {
        return userLeverage;
    }

    /*
    * 获取用户可使用资金
    * */
    public String getAvailableBalance() {
        // Computes usable minus margin in BigDecimal arithmetic, converts back to double and
        // formats it with DecimalUtils.formatPlain; for example usable 1000.50 and margin 200.25
        // give 800.25 before formatting. A margin larger than usable yields a negative result, as
        // no clamping is done.
        return DecimalUtils.formatPlain(DecimalUtils.add(usable, 0.0).subtract(BigDecimal.valueOf(margin)).doubleValue());
    }

    /**
     * Copies the finance fields from an account response, which must be non-null. Because it goes
     * through setDatasource, a non-empty data source is also saved to PreferenceStore.
     */
    public void fromAccount(AccountFinanceInfo account) {
        setAccount(account.getAccount());
        setMargin(account.getMargin());
        setTotalProfit(account.getTotalProfit());
        setUsable(account.getUsable());
        setDealerCode(account.getDealerCode());
        setDatasource(account.getDatasource());
        setUserEquit(account.getUserEquit());
        setUserLeverage(account.getUserLeverage());
    }

    /**
     * Copies the profile fields and status; realName, email and the certificate fields are left as
     * they were, so calling it alone does not clear certification data.
     */
    public void fromProfile(FindUserInfo profile) {
        setNickNameSet(profile.isBIsSetNickName());
        setBirthday(profile.getBirthday());
        setCertificationStatus(profile.getCertificationStatus());
        setChinaSex(profile.getChinaSex());
        setIntroduction(profile.getIntroduction());
        setLand(profile.getLand());
        setStatus(profile.getStatus());
        setUserName(profile.getUserName());
        setUserPhone(profile.getUserPhone());
        setUserPortrait(profile.getUserPortrait());
    }

    /**
     * Fills only the certification fields, so profile and finance values set by the other from*
     * methods survive.
     */
    public void fromCertification(UserCertification certification) {
        setRealName(certification.getRealName());
        setEmail(certification.getEmail());
        setCertCode(certification.getCertCode());
        setCertType(certification.getCertType());
    }

    /**
     * Builds a UserInfo carrying only birthday, sex, introduction and land, the same four fields
     * hasBasicInfo checks.
     */
    public UserInfo toUserProfile() {
        UserInfo profile = new UserInfo();
        profile.setBirthday(getBirthday());
        // Sex is set to 1 for "男" and 0 for any other non-empty value; when chinaSex is null or
        // empty setSex is not called and UserInfo keeps its own default.
        if (!TextUtils.isEmpty(getChinaSex())) {
            profile.setSex(getChinaSex().equalsIgnoreCase("男") ? 1 : 0);
        }
        profile.setIntroduction(getIntroduction());
        profile.setLand(getLand());
        return profile;
    }

    /**
     * True when at least one of the four basic fields is non-empty; all four null or empty gives
     * false.
     */
    public boolean hasBasicInfo() {
        return !TextUtils.isEmpty(getBirthday())
                || !TextUtils.isEmpty(getChinaSex())
                || !TextUtils.isEmpty(getIntroduction())
                || !TextUtils.isEmpty(getLand());
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", status=" + status +
                ", realName='" + realName + '\'' +
                ", id=" + id +
                ", birthday='" + birthday + '\'' +
                ", certificationStatus=" + certificationStatus +
                ", chinaSex='" + chinaSex + '\'' +
                ", introduction='" + introduction + '\'' +
                ", land='" + land + '\'' +
                ", userPortrait='" + userPortrait + '\'' +
                ", userSex=" + userSex +
                ", bIsSetNickName=" + bIsSetNickName +
                ", account='" + account + '\'' +
                ", dealerCode='" + dealerCode + '\'' +
                ", datasource='" + datasource + '\'' +
                ", margin=" + margin +
                ", totalProfit=" + totalProfit +
                ", usable=" + usable +
                ", userEquit=" + userEquit +
                ", userLeverage=" + userLeverage +
                ", certCode='" + certCode + '\'' +
                ", certType=" + certType +
                ", email='" + email + '\'' +
                '}';
    }

    /**
     * Values for the status field checked by isVerified.
     */
    public static final int REAL_NAME_STATUS_NOT_VERIFIED = 0;
    public static final int REAL_NAME_STATUS_VERIFIED = 1;

    public static final int CERT_TYPE_ID_CARD = 1;
    public static final int CERT_TYPE_PASSPORT = 2;
    public static final int CERT_TYPE_SERGEANT_CARD = 3;


    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other would shift every later read.
     */
    protected User(Parcel in) {
        userName = in.readString();
        userPhone = in.readString();
        status = in.readInt();
        realName = in.readString();
        id = in.readInt();
        birthday = in.readString();
        certificationStatus = in.readInt();
        chinaSex = in.readString();
        introduction = in.readString();
        land = in.readString();
        userPortrait = in.readString();
        userSex = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write below.
        bIsSetNickName = in.readByte() != 0;
        account = in.readString();
        dealerCode = in.readString();
        datasource = in.readString();
        margin = in.readDouble();
        totalProfit = in.readDouble();
        usable = in.readDouble();
        userEquit = in.readDouble();
        userLeverage = in.readDouble();
        certCode = in.readString();
        certType = in.readInt();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeInt(status);
        dest.writeString(realName);
        dest.writeInt(id);
        dest.writeString(birthday);
        dest.writeInt(certificationStatus);
        dest.writeString(chinaSex);
        dest.writeString(introduction);
        dest.writeString(land);
        dest.writeString(userPortrait);
        dest.writeInt(userSex);
        dest.writeByte((byte) (bIsSetNickName ? 1 : 0));
        dest.writeString(account);
        dest.writeString(dealerCode);
        dest.writeString(datasource);
        dest.writeDouble(margin);
        dest.writeDouble(totalProfit);
        dest.writeDouble(usable);
        dest.writeDouble(userEquit);
        dest.writeDouble(userLeverage);
        dest.writeString(certCode);
        dest.writeInt(certType);
        dest.writeString(email);
    }

    /**
     * Lets Android rebuild User instances, and arrays of them, from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
