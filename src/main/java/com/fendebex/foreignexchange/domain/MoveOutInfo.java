/*
 * Read-only holder of one withdrawal: no setter or constructor takes values, so every field comes
 * from whatever builds the object out of the reply.
 */
package com.fendebex.foreignexchange.domain;

/**
 * The detail of one withdrawal, from findIOInfo. status as in GoldDetail.
 */
public class MoveOutInfo {

    /**
     * Given the units beside them, money times rate is an RMB amount. For example, 100 USD at a
     * rate of 6.5 gives 650 RMB.
     */
    private double money;            // USD
    private double rate;             // RMB per USD
    private String realMoney;        // the RMB paid out, as text
    private String cardNumber;
    private String bankName;
    private String serialNumber;
    private String createTime;
    private String finishTime;
    private String remark;
    private int status;

    public double getMoney() {
        return money;
    }

    public double getRate() {
        return rate;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
