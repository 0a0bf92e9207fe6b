package com.fendebex.httplib;

/**
 * Told about one tagged request's outcome, for a screen that tracks its requests (BaseActivity,
 * BaseFragment).
 */
public interface ResultListener {

    /** A reply for the request with this tag arrived and was parsed. */
    void onSuccess(String tag);

    /** The request with this tag is over, after a reply or an error. */
    void onFinish(String tag);
}
