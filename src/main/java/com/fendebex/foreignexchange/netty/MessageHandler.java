/*
 * Base for typed message handlers. handle parses one complete JSON string with parse. Only if
 * accepts approves the result does it notify every registered ValueListener and then call deliver.
 * It then returns true, so the caller can stop offering the message to other handlers.
 */
package com.fendebex.foreignexchange.netty;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.ChannelHandlerContext;

abstract class MessageHandler<T> {

    private List<ValueListener<T>> listeners = new ArrayList<>();

    boolean addListener(ValueListener<T> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            return true;
        }
        return false;
    }

    // data是完整一条json 数据
    boolean handle(ChannelHandlerContext channelCtx, String data) {
        T obj = parse(data);
        if (accepts(obj)) {
            for (ValueListener<T> listener : listeners) {
                listener.onUpdate(obj);
            }
            deliver(channelCtx, obj);
            return true;
        }
        return false;
    }

    abstract void deliver(ChannelHandlerContext channelCtx, T obj);

    // 是否处理该消息
    abstract boolean accepts(T obj);

    // 解析json格式的数据
    abstract T parse(String data);
}
