/*
 * Callbacks about connection success, errors and disconnection.
 */
package com.fendebex.foreignexchange.netty;

import io.netty.channel.ChannelHandlerContext;

interface StatusListener {
    void onConnected();

    void onError(ChannelHandlerContext channelCtx, Throwable cause);

    void onDisconnected();
}
