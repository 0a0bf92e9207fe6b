package com.fendebex.foreignexchange.domain;

/**
 * One row of the funds record, from financeIOList. ioType 1 deposit, -1 withdrawal, 3 credit by the
 * system, -3 debit by the system; status 0 submitted, 1 approved, 2 in progress, 3 transferred,
 * 4 rejected, 5 transfer failed, 6 transfer refused.
 */
public class GoldDetail {

    private int ioId;
    private int ioType;
    private double money;
    private int status;
    private String date;     // "yyyy-MM-dd HH:mm:ss"

    public int getIoId() {
        return ioId;
    }

    public int getIoType() {
        return ioType;
    }

    public double getMoney() {
        return money;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
