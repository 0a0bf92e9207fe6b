package com.fendebex.foreignexchange.netty;

import com.google.gson.Gson;
import com.fendebex.foreignexchange.request.ApiResponse;

import io.netty.channel.k;

class AckHandler extends MessageHandler<ApiResponse> {

    private Gson gson = new Gson();

    ApiResponse parseMessage(String message) {
        return gson.fromJson(message, ApiResponse.class);
    }

    void sendAck(k ctx, ApiResponse response) {
        Command ack = new Command(202, "");
        ctx.a(gson.toJson(ack));
    }

    @Override
    void deliver(k ctx, ApiResponse ackMessage) {
        sendAck(ctx, ackMessage);
    }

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
