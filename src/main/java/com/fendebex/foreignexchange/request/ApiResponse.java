package com.fendebex.foreignexchange.request;

/**
 * The envelope of every server reply, over HTTP and over the quote connection:
 * {"code":int, "msg":String, "data":T}.
 */
public class ApiResponse<T> {

    /** The code of a successful HTTP reply. */
    public static final int CODE_SUCCESS = 200;
    /** The code of a reply to a request whose session (token) has expired. */
    public static final int CODE_TOKEN_EXPIRED = 401;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isTokenExpired() {
        return code == CODE_TOKEN_EXPIRED;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
