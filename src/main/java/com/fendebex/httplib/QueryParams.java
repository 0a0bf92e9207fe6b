package com.fendebex.httplib;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request, in the order added: the query string of a GET, the form body of a
 * POST (GsonRequest). A null value is left out.
 */
public class QueryParams {

    private static final String UNRESERVED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~";

    private final Map<String, String> params = new LinkedHashMap<>();

    public QueryParams() {
    }

    /**
     * One parameter per instance field of clazz that is set on object, under the field's name.
     * Static and transient fields (CREATOR and the like) are skipped.
     */
    public QueryParams(Class<?> clazz, Object object) {
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public QueryParams addParam(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    public QueryParams addParam(String name, int value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public QueryParams addParam(String name, double value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    Map<String, String> toMap() {
        return params;
    }

    /**
     * The query string, "?a=1&b=2" ("" when empty). Characters outside the unreserved set are
     * percent-encoded, except '%' itself, so a value the caller encoded already (Uri.encode) is
     * sent unchanged.
     */
    @Override
    public String toString() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(query.length() == 0 ? '?' : '&')
                    .append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        }
        return query.toString();
    }

    private static String encode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c == '%' || UNRESERVED.indexOf(c) >= 0) {
                out.append(c);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return out.toString();
    }
}
