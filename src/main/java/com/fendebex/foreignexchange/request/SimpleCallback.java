package com.fendebex.foreignexchange.request;

import com.fendebex.foreignexchange.util.ToastUtils;

public abstract class SimpleCallback<T> extends ApiCallback<T> {

    /**
     * A successful ApiResponse goes to onResponseSuccess, and a failed one shows the server
     * message. Data that is not an ApiResponse is ignored.
     */
    @Override
    public void onResponse(T data) {
        if (data instanceof ApiResponse) {
            if (((ApiResponse) data).isSuccess()) {
                onResponseSuccess(data);
            } else {
                showFailMessage(((ApiResponse) data).getMsg());
            }
        }
    }

    protected abstract void onResponseSuccess(T data);

    protected void showFailMessage(String msg) {
        if (isShowErrorToast()) {
            ToastUtils.showLongText(msg);
        }
    }
}
