/*
 * Base class for quote consumers. It holds a set of symbols, and for each matching quote it posts
 * onQuote to a Handler created with the instance. onQuote therefore runs on that thread's Looper,
 * not the network thread.
 */
package com.fendebex.foreignexchange.netty;

import android.os.Handler;

import com.fendebex.foreignexchange.domain.market.Quote;

import java.util.HashSet;

public abstract class QuoteSubscriber {

    private HashSet<String> subscribedSymbols = new HashSet<>();
    private Handler handler = new Handler();

    public void clearSubscriptions() {
        subscribedSymbols.clear();
    }

    public abstract void onQuote(Quote quote);

    public void subscribe(String symbol) {
        subscribedSymbols.add(symbol);
    }

    boolean isSubscribed(Quote quote) {
        if (quote != null) {
            return subscribedSymbols.contains(quote.getSymbol());
        }
        return false;
    }

    public void dispatchQuote(final Quote quote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onQuote(quote);
            }
        });
    }
}
