package com.fendebex.foreignexchange.domain.order;

/**
 * The common base of the order types (EntrustOrder, HoldingOrder, HistoryOrderModel). It declares no
 * fields, since Gson refuses a field name that a subclass repeats.
 */
public class OrderBase {

    @Override
    public String toString() {
        return "OrderBase{}";
    }
}
