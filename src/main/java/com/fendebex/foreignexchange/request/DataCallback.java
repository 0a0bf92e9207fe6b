/*
 * Unwraps ApiResponse<D> for subclasses. A successful reply with non-null data goes to
 * onDataSuccess; a successful reply with null data becomes a NullResponseError passed to
 * ApiCallback.onError; a failed reply shows the server message when toasts are on.
 */
package com.fendebex.foreignexchange.request;

import com.fendebex.foreignexchange.util.ToastUtils;
import com.fendebex.httplib.NullResponseError;

public abstract class DataCallback<D> extends ApiCallback<ApiResponse<D>> {

    public DataCallback() {
        super();
    }

    public DataCallback(boolean showErrorToast) {
        super(showErrorToast);
    }

    @Override
    public void onResponse(ApiResponse<D> data) {
        if (data instanceof ApiResponse) {
            ApiResponse<D> response = data;
            if (response.isSuccess()) {
                Object realData = response.getData();
                if (realData != null) {
                    onDataSuccess((D) realData);
                } else {
                    // This routes null data through the same error-toast path as an empty response
                    // from the transport.
                    onError(new NullResponseError(
                            1, "Response's data is null"));
                }
            } else {
                showErrorMessage(response.getMsg());
            }
        }
    }

    public abstract void onDataSuccess(D data);

    protected void showErrorMessage(String msg) {
        if (isShowErrorToast()) {
            ToastUtils.showLongText(msg);
        }
    }

}
