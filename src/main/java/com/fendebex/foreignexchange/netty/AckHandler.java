/*
 * Answers server messages whose code is 201 with a Command of code 202 and an empty payload. The
 * reply is serialised to JSON and written back on the same channel.
 */
package com.fendebex.foreignexchange.netty;

import com.google.gson.Gson;
import com.fendebex.foreignexchange.request.ApiResponse;

import io.netty.channel.ChannelHandlerContext;

class AckHandler extends MessageHandler<ApiResponse> {

    private Gson gson = new Gson();

    ApiResponse parseMessage(String message) {
        return gson.fromJson(message, ApiResponse.class);
    }

    void sendAck(ChannelHandlerContext ctx, ApiResponse response) {
        Command ack = new Command(202, "");
        ctx.writeAndFlush(gson.toJson(ack));
    }

    @Override
    void deliver(ChannelHandlerContext ctx, ApiResponse ackMessage) {
        sendAck(ctx, ackMessage);
    }

    /**
     * Only code 201 counts as an ack. Once this returns true, MessageService stops offering the
     * message to later handlers.
     */
    boolean isAck(ApiResponse response) {
        return response.getCode() == 201;
    }

    @Override
    boolean accepts(ApiResponse message) {
        return isAck(message);
    }

    @Override
    ApiResponse parse(String jsonData) {
        return parseMessage(jsonData);
    }

}
