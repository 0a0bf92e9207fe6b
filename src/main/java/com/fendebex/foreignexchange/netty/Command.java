package com.fendebex.foreignexchange.netty;

import com.google.gson.Gson;

/**
 * A command sent to the quote server: 103 start streaming quotes, 104 stop, 202 acknowledge a 201.
 * It goes over the wire as its Gson JSON, e.g. {"code":103} or {"code":202,"data":""} (a null data
 * is left out).
 */
public class Command {

    private static final Gson GSON = new Gson();

    private int code;
    private String data;

    public Command(int code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * The JSON text that StringEncoder frames and writes.
     */
    public String getPayload() {
        return GSON.toJson(this);
    }
}
