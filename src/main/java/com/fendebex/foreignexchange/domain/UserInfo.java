/*
 * Holds four editable profile fields with setters only; User.toUserProfile fills them and leaves
 * sex at its default 0 when the user's sex text is empty.
 */
package com.fendebex.foreignexchange.domain;

/**
 * The editable part of a user's profile, sent to updateUser.
 */
public class UserInfo {

    private String birthday;
    private int sex;
    private String introduction;
    private String land;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLand(String land) {
        this.land = land;
    }
}
