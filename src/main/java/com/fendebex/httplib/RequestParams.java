package com.fendebex.httplib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers of one request, in the order added. Part of the maker's own HTTP library, which is
 * missing; written from its callers.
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
