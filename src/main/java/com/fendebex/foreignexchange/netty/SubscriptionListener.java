/*
 * Callbacks for a QuoteSubscriber being subscribed or unsubscribed.
 */
package com.fendebex.foreignexchange.netty;

public interface SubscriptionListener {
    void onSubscribed(QuoteSubscriber subscriber);

    void onUnsubscribed(QuoteSubscriber subscriber);
}
