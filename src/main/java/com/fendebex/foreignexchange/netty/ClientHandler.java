package com.fendebex.foreignexchange.netty;

import android.text.TextUtils;

import io.netty.channel.ar;
import io.netty.channel.k;

class ClientHandler extends ar<String> {

    interface ConnectionListener {

        void onActive(k channelCtx);

        void onMessage(k channelCtx, String message);

        void onError(k channelCtx, Throwable cause);

        void onInactive(k channelCtx);
    }

    private ConnectionListener listener;

    ClientHandler(ConnectionListener listener) {
        this.listener = listener;
    }

    //  连接成功
    @Override
    public void a(k ctx) {
        super.a(ctx);
        if (listener != null) {
            listener.onActive(ctx);
        }
    }

    //  接收数据会在这里处理
    //  空消息和 "null" 会被忽略
    @Override
    protected void a(k ctx, String message) {
        if (!TextUtils.isEmpty(message) && !message.equalsIgnoreCase("null") && listener != null) {
            listener.onMessage(ctx, message);
        }
    }

    @Override
    public void a(k ctx, Throwable cause) {
        super.a(ctx, cause);
        if (listener != null) {
            listener.onError(ctx, cause);
        }
        cause.printStackTrace();
        ctx.j();
    }

    @Override
    public void b(k ctx) {
        super.b(ctx);
        if (listener != null) {
            listener.onInactive(ctx);
        }
    }


}
