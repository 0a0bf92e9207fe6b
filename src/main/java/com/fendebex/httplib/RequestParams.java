package com.fendebex.httplib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of one request, in the order added.
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    Map<String, String> toMap() {
        return params;
    }
}
