/*
 * Forwards Netty's inbound channel events to one ConnectionListener: activation, each decoded
 * string, exceptions and deactivation. Each event is passed on one-to-one. A null listener means
 * nothing is reported.
 */
package com.fendebex.foreignexchange.netty;

import android.text.TextUtils;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

class ClientHandler extends SimpleChannelInboundHandler<String> {

    interface ConnectionListener {

        void onActive(ChannelHandlerContext channelCtx);

        void onMessage(ChannelHandlerContext channelCtx, String message);

        void onError(ChannelHandlerContext channelCtx, Throwable cause);

        void onInactive(ChannelHandlerContext channelCtx);
    }

    private ConnectionListener listener;

    ClientHandler(ConnectionListener listener) {
        this.listener = listener;
    }

    //  连接成功
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        if (listener != null) {
            listener.onActive(ctx);
        }
    }

    //  接收数据会在这里处理
    //  空消息和 "null" 会被忽略
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String message) {
        // TextUtils.isEmpty covers both null and zero-length strings. A literal "null" body, in
        // any letter case, is also dropped before it reaches the listener.
        if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null") && listener != null) {
            listener.onMessage(ctx, message);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        if (listener != null) {
            listener.onError(ctx, cause);
        }
        // After the listener is told, the channel is closed, which makes Netty fire
        // channelInactive and so onInactive too.
        cause.printStackTrace();
        ctx.close();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        if (listener != null) {
            listener.onInactive(ctx);
        }
    }


}
