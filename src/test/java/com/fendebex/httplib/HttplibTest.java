/*
 * Unit-tests two httplib helpers on the plain JVM: how ResponseCallback.getResultType resolves its
 * type argument, and what query string QueryParams builds.
 */
package com.fendebex.httplib;

import com.android.volley.VolleyError;
import com.fendebex.foreignexchange.request.ApiResponse;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class HttplibTest {

    /** Shaped like ApiCallback<T>. */
    abstract static class ApiLike<T> extends ResponseCallback<T> {
        @Override
        public void onSuccess(T data) {
        }

        @Override
        public void onError(VolleyError error) {
        }
    }

    /** Shaped like DataCallback<D> extends ApiCallback<ApiResponse<D>>. */
    abstract static class DataLike<D> extends ApiLike<ApiResponse<D>> {
    }

    @Test
    public void theResultTypeIsTResolvedThroughSubclasses() {
        // DataLike fixes ApiLike's T as ApiResponse<D>, and the anonymous subclass fixes D as
        // List<String>, so both links must be followed to reach ApiResponse<List<String>>.
        assertEquals(new TypeToken<ApiResponse<List<String>>>() {}.getType(),
                new DataLike<List<String>>() {}.getResultType());
        // a raw callback gets the reply text
        assertEquals(String.class, new ApiLike() {}.getResultType());
    }

    @Test
    public void theQueryStringEncodesOnlyWhatIsNotEncodedYet() {
        // The first value is already percent-encoded and must pass unchanged, "a b&c" must become
        // a%20b%26c, the null "skipped" value must leave no pair at all, and the int 1 must be
        // written as 1.
        assertEquals("?t=2017-01-01%2010%3A00&n=a%20b%26c&k=1",
                new QueryParams().addParam("t", "2017-01-01%2010%3A00").addParam("n", "a b&c")
                        .addParam("skipped", (String) null).addParam("k", 1).toString());
    }
}
