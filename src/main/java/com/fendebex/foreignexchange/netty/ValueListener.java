/*
 * Single-method callback that receives each accepted parsed value from a MessageHandler.
 */
package com.fendebex.foreignexchange.netty;

public interface ValueListener<T> {
    void onUpdate(T data);
}
