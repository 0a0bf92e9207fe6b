package com.fendebex.foreignexchange.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank card bound to the user, from userBankcards/findByUserId. Travels between the card
 * screens as a Parcelable extra.
 */
public class BankCard implements Parcelable {

    private int id;
    private String bankName;
    private String cardNumber;
    private String bankLogo;     // image URL

    public int getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /** The last four characters of the card number (all of it when shorter). */
    public String getCardTailNumber() {
        if (cardNumber == null || cardNumber.length() <= 4) {
            return cardNumber;
        }
        return cardNumber.substring(cardNumber.length() - 4);
    }

    public String getBankLogo() {
        return bankLogo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bankName);
        dest.writeString(cardNumber);
        dest.writeString(bankLogo);
    }

    public BankCard() {
    }

    protected BankCard(Parcel in) {
        id = in.readInt();
        bankName = in.readString();
        cardNumber = in.readString();
        bankLogo = in.readString();
    }

    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
