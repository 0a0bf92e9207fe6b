package com.fendebex.foreignexchange.domain.order;

import java.util.List;

/**
 * The pending orders of one product, from getVarietyPutOrders.
 */
public class OrderGroup {

    private List<EntrustOrder> orders;

    public List<EntrustOrder> getOrders() {
        return orders;
    }
}
