/*
 * Hooks that let an interceptor replace a request before sending and a response after its body has
 * been read as text.
 */
package com.belvinor.www.LookfitPlatform.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public interface HttpHandler {
    Request onHttpRequestBefore(Interceptor.Chain chain, Request request);

    Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response);
}
