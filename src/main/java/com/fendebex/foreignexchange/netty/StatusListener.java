package com.fendebex.foreignexchange.netty;

import io.netty.channel.k;

interface StatusListener {
    void onConnected();

    void onError(k channelCtx, Throwable cause);

    void onDisconnected();
}
