/*
 * Builds the single OkHttp client and Retrofit instance the app uses and hands out the Api proxy
 * created from them. init(Application) must run first: the client's disk cache and connectivity
 * checks use the stored Application, and getInstance throws ExceptionInInitializerError while it
 * is null. Requests pass through RequestInterceptor and then SERVER_SETTING. A network interceptor
 * rewrites response caching headers according to connectivity.
 */
package com.belvinor.www.LookfitPlatform.http;

import android.app.Application;
import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * web请求的统一入口
 */
public class ApiRetrofit {

    /**
     * Relative Api paths resolve against this base unless LOOKUP_IP holds text.
     */
    public static final String BASE_URL = "http://watch.app.example:8089/";
    /**
     * In seconds, applied separately to connect, read and write.
     */
    private static final int TIME_OUT = 15;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully published instance.
     */
    private static volatile ApiRetrofit mInstance;
    private static volatile Application mApplication;
    private static String LOOKUP_IP;
    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    private Api mApi;

    // The setting "lookfit.server" (e.g. http://127.0.0.1:8080) sends every request, whatever
    // host it names, to that one server with the same path; unset, the named hosts are used.
    public static final Interceptor SERVER_SETTING = chain -> {
        // HttpUrl.parse returns null for the empty default or any text that is not an http or
        // https URL, and then the request passes through untouched.
        HttpUrl server = HttpUrl.parse(System.getProperty("lookfit.server", ""));
        Request request = chain.request();
        // Only scheme, host and port are replaced, while path, query, headers and body stay as
        // they were.
        return chain.proceed(server == null ? request : request.newBuilder().url(request.url().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
    };

    /**
     * Order matters here. initRetrofit passes mClient, so the client is built first, and
     * initOkHttp reads mApplication, so init() must already have run.
     */
    public ApiRetrofit() {
        mClient = initOkHttp();
        mRetrofit = initRetrofit();
        mApi = mRetrofit.create(Api.class);
    }

    public static ApiRetrofit getInstance() {
        testInitialize();
        ApiRetrofit result = mInstance;
        if (result == null) {
            // The second read inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ApiRetrofit.class) {
                result = mInstance;
                if (result == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * The application is stored before getInstance so that its check passes; a later call with
     * another Application replaces mApplication but keeps the existing instance and client.
     */
    public static void init(Application application) {
        mApplication = application;
        getInstance();
    }

    private OkHttpClient initOkHttp() {
        //指定缓存路径,缓存大小10Mb
        Cache cache = new Cache(mApplication.getCacheDir(), 1024 * 1024 * 10);

        //设置网络
        Interceptor cacheInterceptor = (Interceptor.Chain chain) -> {
            Request request = chain.request();
            if (!NetworkUtils.isConnected(mApplication)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            if (NetworkUtils.isConnected(mApplication)) {
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时
                response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 无网络时，设置超时为4周
                int maxStale = 60 * 60 * 24 * 28;
                // Offline, stale copies are accepted for up to 60*60*24*28 = 2,419,200 seconds,
                // which is 28 days.
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true); //错误重连
        // A network interceptor runs only for requests that actually reach the network, not for
        // answers served from the cache.
        builder.addNetworkInterceptor(cacheInterceptor);
        // Application interceptors run in the order added, so RequestInterceptor sees the URL
        // before SERVER_SETTING rewrites its host.
        builder.addInterceptor(new RequestInterceptor(RequestInterceptor.Level.NONE));
        builder.addInterceptor(SERVER_SETTING);
        builder.cache(cache);
        return builder.build();
    }

    private Retrofit initRetrofit() {
        String baseUrl;
        if (!TextUtils.isEmpty(LOOKUP_IP)) {
            baseUrl = String.format("http://%s:8089/", LOOKUP_IP);
        } else {
            baseUrl = BASE_URL;
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    private static void testInitialize() {
        if (mApplication == null)
            throw new ExceptionInInitializerError("请先在全局Application中调用 ApiRetrofit.init() 初始化！");
    }

    public Api getApi() {
        return mApi;
    }
}
