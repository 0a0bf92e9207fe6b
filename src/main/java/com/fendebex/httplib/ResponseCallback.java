package com.fendebex.httplib;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the reply of one request, parsed to T (see getResultType), on the main thread.
 */
public abstract class ResponseCallback<T> {

    /** Told when the reply for a tag and url (the cache key) has come back and been stored. */
    public interface CacheSaveListener {
        void onCacheSave(String tag, String url);
    }

    private String cacheKey;
    private String tag;
    private CacheSaveListener cacheSaveListener;
    private ResultListener resultListener;

    public abstract void onSuccess(T data);

    public abstract void onError(VolleyError error);

    public void setCacheKey(String url) {
        this.cacheKey = url;
    }

    public void setCacheSaveListener(CacheSaveListener cacheSaveListener) {
        this.cacheSaveListener = cacheSaveListener;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /** Tells the result listener, if any, that this tag's reply arrived. */
    public void notifyResultSuccess() {
        if (resultListener != null) {
            resultListener.onSuccess(tag);
        }
    }

    /**
     * The type the reply is parsed to: T as the concrete subclass binds it, e.g. ApiResponse<List<X>>
     * for {@code new ApiCallback<ApiResponse<List<X>>>() {}} or, through DataCallback<D> extends
     * ApiCallback<ApiResponse<D>>, for {@code new DataCallback<List<X>>() {}}. Where T is left
     * unbound (a raw callback), the reply's text is handed over as a String.
     */
    public Type getResultType() {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> type = getClass();
        while (type != ResponseCallback.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                type = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = type.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    bindings.put(variables[i], resolve(arguments[i], bindings));
                }
            } else {
                type = (Class<?>) superType;
            }
        }
        Type result = bindings.get(ResponseCallback.class.getTypeParameters()[0]);
        return result == null || result instanceof TypeVariable ? String.class : result;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            Type bound = bindings.get(type);
            return bound != null ? bound : type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < arguments.length; i++) {
                arguments[i] = resolve(arguments[i], bindings);
            }
            return TypeToken.getParameterized(parameterized.getRawType(), arguments).getType();
        }
        return type;
    }

    /** A parsed reply, from GsonRequest on the main thread. */
    void deliverSuccess(T data) {
        notifyCacheSave();
        onSuccess(data);
        notifyResultSuccess();
        notifyFinish();
    }

    /** A failed request, from GsonRequest on the main thread. */
    void deliverError(VolleyError error) {
        notifyCacheSave();
        onError(error);
        notifyFinish();
    }

    private void notifyCacheSave() {
        if (cacheSaveListener != null) {
            cacheSaveListener.onCacheSave(tag, cacheKey);
        }
    }

    private void notifyFinish() {
        if (resultListener != null) {
            resultListener.onFinish(tag);
        }
    }
}
