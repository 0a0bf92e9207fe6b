package com.fendebex.foreignexchange.domain.order;

import java.util.List;

/**
 * The open positions of one product, from getVarietyPositionOrders.
 */
public class PositionGroup {

    private List<HoldingOrder> orders;

    public List<HoldingOrder> getOrders() {
        return orders;
    }
}
