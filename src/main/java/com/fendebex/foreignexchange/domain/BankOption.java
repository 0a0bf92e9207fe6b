package com.fendebex.foreignexchange.domain;

/**
 * A bank that cards can be bound to, from findAllFinanceBank.
 */
public class BankOption {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
