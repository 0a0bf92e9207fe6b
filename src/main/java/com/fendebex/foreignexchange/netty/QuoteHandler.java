/*
 * Parses server strings into ApiResponse<Quote> with Gson and accepts those with code 100 and a
 * data payload. Each accepted quote is pushed to the QuoteSubscribers whose symbol set contains
 * it. New subscribers are first primed with the matching quotes PositionManager has cached.
 */
package com.fendebex.foreignexchange.netty;

import com.google.gson.Gson;
import com.fendebex.foreignexchange.domain.market.Quote;
import com.fendebex.foreignexchange.request.ApiResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.channel.ChannelHandlerContext;

class QuoteHandler extends MessageHandler<ApiResponse<Quote>> {

    private final Gson gson = new Gson();

    //  自定义 ParameterizedType ， 设置 泛型，
    private <T> ApiResponse<T> parseResponse(String s, Class<T> typeClass) {
        // Gson needs the full generic type to read the data field as Quote. ParameterizedTypeImpl
        // builds that type at runtime from the class argument.
        ParameterizedTypeImpl type = new ParameterizedTypeImpl(ApiResponse.class, typeClass);
        return gson.fromJson(s, type);
    }

    ApiResponse<Quote> parseQuote(String message) {
        return parseResponse(message, Quote.class);
    }

    //  界面线程订阅/退订, I/O 线程遍历分发
    private List<QuoteSubscriber> subscribers = new CopyOnWriteArrayList<>();

    void subscribe(QuoteSubscriber subscriber) {
        // Duplicates are ignored. The priming replay only sends cached quotes whose symbols the
        // subscriber already holds, so symbols must be added before subscribing.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
            PositionManager positionManager = PositionManager.getInstance();
            HashMap<String, Quote> quotes = positionManager.getQuotes();
            for (Quote quote : quotes.values()) {
                if (subscriber.isSubscribed(quote)) {
                    subscriber.dispatchQuote(quote);
                }
            }
        }
    }

    void dispatchQuote(ChannelHandlerContext ctx, ApiResponse<Quote> data) {
        for (QuoteSubscriber subscriber : subscribers) {
            // Subscribers lacking this symbol are skipped; each match is posted to that
            // subscriber's own Handler.
            if (subscriber.isSubscribed(data.getData()))
                subscriber.dispatchQuote(data.getData());
        }
    }

    @Override
    void deliver(ChannelHandlerContext ctx, ApiResponse<Quote> quote) {
        dispatchQuote(ctx, quote);
    }

    boolean isValidQuote(ApiResponse<Quote> response) {
        // The null check also covers Gson returning null for empty input.
        return response != null && response.getCode() == 100 && response.getData() != null;
    }

    @Override
    boolean accepts(ApiResponse<Quote> message) {
        return isValidQuote(message);
    }

    //
    // 处理服务器返回的数据
    //
    @Override
    ApiResponse<Quote> parse(String jsonData) {
        return parseQuote(jsonData);
    }

    void unsubscribe(QuoteSubscriber quoteSubscriber) {
        subscribers.remove(quoteSubscriber);
    }

    // 自定义 ParameterizedType
    private static class ParameterizedTypeImpl implements ParameterizedType {

        private Class rawType;
        private Type[] typeArguments;

        ParameterizedTypeImpl(Class rawType, Type... typeArguments) {
            this.rawType = rawType;
            this.typeArguments = typeArguments;
        }

        //  返回泛型参数的类型
        @Override
        public Type[] getActualTypeArguments() {
            return typeArguments;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return rawType;
        }
    }

}
