/*
 * Runs as an OkHttp interceptor. The HttpHandler may replace each outgoing request, the chain
 * sends it, and the whole reply body is copied to a string. The handler then receives that string
 * together with the response and returns the response given back to the caller. Level picks what
 * is logged: REQUEST prints the method and URL, RESPONSE the status and body, ALL both, and NONE
 * nothing.
 */
package com.belvinor.www.LookfitPlatform.http;

import com.belvinor.www.LookfitPlatform.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes every request and its result text through the HttpHandler, and logs them as the level
 * says.
 */
public class RequestInterceptor implements Interceptor {

    public enum Level {
        NONE,
        REQUEST,
        RESPONSE,
        ALL
    }

    private final Level printLevel;
    private final HttpHandler handler = new HttpHandlerImpl();

    public RequestInterceptor(Level level) {
        this.printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = handler.onHttpRequestBefore(chain, chain.request());
        if (printLevel == Level.REQUEST || printLevel == Level.ALL) {
            LogUtils.logDebug(RequestInterceptor.class, request.method() + " " + request.url());
        }
        Response response = chain.proceed(request);
        // peekBody copies the body without consuming it, so the returned response can still be
        // read. The copy is made at every level because the handler needs it, and Long.MAX_VALUE
        // sets no size limit.
        String result = response.peekBody(Long.MAX_VALUE).string();
        if (printLevel == Level.RESPONSE || printLevel == Level.ALL) {
            LogUtils.logDebug(RequestInterceptor.class, response.code() + " " + result);
        }
        return handler.onHttpResultResponse(result, chain, response);
    }
}
