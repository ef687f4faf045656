/*
 * A Retrofit converter factory that turns a response body declared as zero bytes into null and
 * hands every other body to the next converter.
 */
package com.belvinor.www.LookfitPlatform.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit对空Response的处理
 */
public class NobodyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // nextResponseBodyConverter returns the converter registered after this factory, so it
        // must be added before the one it should wrap, such as Gson.
        final Converter<ResponseBody, Object> delegate
                = retrofit.nextResponseBodyConverter(this, type, annotations);

        return value -> {
            // contentLength is -1 when the length is unknown, as with chunked bodies, so only a
            // declared zero length yields null.
            if (value.contentLength() == 0L) {
                return null;
            } else {
                return delegate.convert(value);
            }
        };
    }
}
