/*
 * Holds a user's profile record (ids, nickname state, birthday, certification status, login and
 * registration details, contact and avatar) and passes it between Android components through a
 * Parcel. The protected Parcel constructor reads all 23 fields in the same sequence writeToParcel
 * writes them, and CREATOR exposes that constructor to Android. Only some fields have getters; the
 * rest travel through the Parcel and appear only in toString. The no-arg constructor leaves
 * strings null, ints zero and the nickname flag false.
 */
package com.fendebex.foreignexchange.domain.account;

import android.os.Parcel;
import android.os.Parcelable;

public class FindUserInfo implements Parcelable{

    private int agencyId;                       //代理Id
    private boolean bIsSetNickName;             //是否设置了昵称
    private String birthday;                    //生日
    private int certificationStatus;            //用户认证状态
    /**
     * Sex is kept twice, as text here and as an int in userSex, and only this text form has a
     * getter.
     */
    private String chinaSex;                    //性别
    private String createTime;                  //注册时间
    private String deviceId;                    //设备Id
    private int id;                             //用户Id
    private String introduction;                //个人简介
    private String land;                        //区域
    private String lastLoginTime;               //最后登录时间
    private int loginErrorNum;                  //登录错误次数
    private String loginIp;                     //登录Ip
    private int modifyNickNameTimes;             //修改昵称次数
    private int platform;                        //平台
    private String registrationIp;              //注册Ip
    private String source;                      //来源
    private String sourceBackup;                //来源备注
    private int status;                         //用户状态
    private String userName;                    //用户昵称
    private String userPhone;                   //手机电话
    private int userSex;                        //性别
    private String userPortrait;                //用户头像

    public FindUserInfo() {
    }

    /**
     * Reads the 23 fields in exactly writeToParcel's order, mixing ints, a byte and strings.
     * Inserting or moving one field on only one side makes every later read take the wrong type or
     * value.
     */
    protected FindUserInfo(Parcel in) {
        agencyId = in.readInt();
        // The boolean travels as a byte, and any nonzero byte reads back as true, not just 1.
        bIsSetNickName = in.readByte() != 0;
        birthday = in.readString();
        certificationStatus = in.readInt();
        chinaSex = in.readString();
        createTime = in.readString();
        deviceId = in.readString();
        id = in.readInt();
        introduction = in.readString();
        land = in.readString();
        lastLoginTime = in.readString();
        loginErrorNum = in.readInt();
        loginIp = in.readString();
        modifyNickNameTimes = in.readInt();
        platform = in.readInt();
        registrationIp = in.readString();
        source = in.readString();
        sourceBackup = in.readString();
        status = in.readInt();
        userName = in.readString();
        userPhone = in.readString();
        userSex = in.readInt();
        userPortrait = in.readString();
    }

    /**
     * The getter keeps the field's b prefix, giving the name isBIsSetNickName.
     */
    public boolean isBIsSetNickName() {
        return bIsSetNickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getChinaSex() {
        return chinaSex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns a
     * null-filled array.
     */
    public static final Creator<FindUserInfo> CREATOR = new Creator<FindUserInfo>() {
        @Override
        public FindUserInfo createFromParcel(Parcel in) {
            return new FindUserInfo(in);
        }

        @Override
        public FindUserInfo[] newArray(int size) {
            return new FindUserInfo[size];
        }
    };

    public String getIntroduction() {
        return introduction;
    }

    public String getLand() {
        return land;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    @Override
    public String toString() {
        // The output includes phone number, device id and login and registration IPs, so anything
        // that logs this string records those values.
        return "FindUserInfoModel{" +
                "agencyId=" + agencyId +
                ", bIsSetNickName=" + bIsSetNickName +
                ", birthday='" + birthday + '\'' +
                ", certificationStatus=" + certificationStatus +
                ", chinaSex='" + chinaSex + '\'' +
                ", createTime='" + createTime + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", id=" + id +
                ", introduction='" + introduction + '\'' +
                ", land='" + land + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginErrorNum=" + loginErrorNum +
                ", loginIp='" + loginIp + '\'' +
                ", modifyNickNameTimes=" + modifyNickNameTimes +
                ", platform=" + platform +
                ", registrationIp='" + registrationIp + '\'' +
                ", source='" + source + '\'' +
                ", sourceBackup='" + sourceBackup + '\'' +
                ", status=" + status +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userSex=" + userSex +
                ", userPortrait='" + userPortrait + '\'' +
                '}';
    }

    /**
     * Writes the same 23 fields in the constructor's order; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agencyId);
        // Encodes the boolean as byte 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (bIsSetNickName ? 1 : 0));
        dest.writeString(birthday);
        dest.writeInt(certificationStatus);
        dest.writeString(chinaSex);
        dest.writeString(createTime);
        dest.writeString(deviceId);
        dest.writeInt(id);
        dest.writeString(introduction);
        dest.writeString(land);
        dest.writeString(lastLoginTime);
        dest.writeInt(loginErrorNum);
        dest.writeString(loginIp);
        dest.writeInt(modifyNickNameTimes);
        dest.writeInt(platform);
        dest.writeString(registrationIp);
        dest.writeString(source);
        dest.writeString(sourceBackup);
        dest.writeInt(status);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeInt(userSex);
        dest.writeString(userPortrait);
    }
}
