package com.fendebex.foreignexchange.domain;

/**
 * A trade message, the item type of the message centre's trade list. Nothing reads a field yet.
 */
public class TradeMessage {
}
