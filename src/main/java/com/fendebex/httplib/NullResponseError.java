package com.fendebex.httplib;

import com.android.volley.VolleyError;

/**
 * A reply that carries nothing to hand on. Type 0: the reply body itself is empty or JSON null
 * (GsonRequest). Type 1: the reply's data is null (callers that unwrap the data).
 */
public class NullResponseError extends VolleyError {

    private final int type;

    public NullResponseError(int type, String message) {
        super(message);
        this.type = type;
    }

    /** True when the reply came but its data is null (type 1). */
    public boolean isRespDataNull() {
        return type == 1;
    }
}
