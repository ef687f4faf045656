/*
 * Declares the app's HTTP calls as a Retrofit interface in which every method returns an RxJava
 * Flowable that sends its request once subscribed. Methods with a full URL go straight to that
 * host, while relative paths resolve against the base URL of the Retrofit instance that builds
 * this interface, so two server families and the WeChat OAuth endpoints share one proxy. Most
 * device and profile calls carry an access token and device MAC as form fields or query
 * parameters, and replies parse into the bean classes or a generic BaseEntity wrapper.
 */
package com.belvinor.www.LookfitPlatform.http;

import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceDataResponse;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceRealDataResponse;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.belvinor.www.LookfitPlatform.http.bean.RegisterResponse;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFaceBean;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WeChatRefreshTokenResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WeChatTokenResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * retrofit的封装接口
 */
public interface Api {

    /**
     * An absolute URL bypasses the base URL; both arguments are appended to the query string.
     */
    @GET("http://api.test.example/API/lookfit/userInfo")
    Flowable<BaseResponse> getUserInfo(@Query("accesstoken") String token,
                                       @Query("openid") String openid);


    @FormUrlEncoded
    @POST("https://api.test.example/API/lookfit/register")
    Flowable<RegisterResponse> register(@Field("username") String username,
                                        @Field("password") String password);

    /**
     * Form-encoded, so the three fields travel in the POST body; login sends the device mac along
     * with the credentials.
     */
    @FormUrlEncoded
    @POST("https://api.test.example/API/lookfit/login")
    Flowable<LoginResponse> login(@Field("username") String username,
                                  @Field("password") String password, @Field("mac") String mac);


    @POST("http://api.test.example/API/lookfit/userInfo")
    Flowable<BaseResponse> updateUserInfo(@Body() MultipartBody multipartBody);


    @Multipart
    @POST("http://api.test.example/API/lookfit/userInfo")
    Flowable<BaseResponse> updateUserInfo(@PartMap() Map<String, RequestBody> params, @Part() List<MultipartBody.Part> parts);

    /**
     * Hits the same userInfo GET endpoint as getUserInfo, keyed by token and mac instead of
     * openid.
     */
    @GET("http://api.test.example/API/lookfit/userInfo")
    Flowable<BaseResponse> listLogFiles(@Query("accesstoken") String token,
                                        @Query("mac") String mac);


    @FormUrlEncoded
    @POST("https://api.test.example/API/lookfit/resetPassword")
    Flowable<BaseResponse> resetPassword(@Field("phone") String phone,
                                         @Field("password") String password);


    /**
     * Java names differ from wire names: gender goes out as sex, uuid as unionid and deviceMac as
     * mac; the int type is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("http://api.test.example/API/lookfit/accounts")
    Flowable<LoginResponse> registerWxAccount(@Field("type") int type,
                                              @Field("name") String name,
                                              @Field("sex") String gender,
                                              @Field("avator") String icon,
                                              @Field("mobile_type") String deviceType,
                                              @Field("unionid") String uuid,
                                              @Field("mac") String deviceMac);


    @FormUrlEncoded
    @POST("http://api.test.example/API/lookfit/deleteAccount")
    Flowable<BaseResponse> unregisterUserInfo(@Field("openid") String openid,
                                              @Field("accesstoken") String token);

    @FormUrlEncoded
    @POST("http://api.test.example/API/lookfit/deviceInfo")
    Flowable<BaseResponse> uploadDeviceInfo(@Field("mac") String mac, @Field("accesstoken") String token,
                                            @Field("step") String step, @Field("heart") String heart,
                                            @Field("temp") String temp, @Field("bloodSBP") String sbp,
                                            @Field("bloodDBP") String dbp, @Field("oxygen") String oxygen,
                                            @Field("sleep") String sleep);

    @GET("http://api.test.example/API/lookfit/deviceInfo")
    Flowable<DeviceRealDataResponse> getDeviceInfo(@Query("mac") String mac, @Query("accesstoken") String token);


    /**
     * Reads from the path that uploadDeviceData posts to, filtered by type and an int start and
     * end; the ints go into the query as decimal strings.
     */
    @GET("http://api.test.example/API/lookfit/uploadData")
    Flowable<DeviceDataResponse> getDeviceData(@Query("mac") String mac, @Query("accesstoken") String token,
                                               @Query("type") int type, @Query("startTime") int startDate, @Query("endTime") int endTime);


    /**
     * data is already a serialized string, so its format is set by the caller, not by Retrofit.
     */
    @FormUrlEncoded
    @POST("http://api.test.example/API/lookfit/uploadData")
    Flowable<BaseResponse> uploadDeviceData(@Field("mac") String mac, @Field("accesstoken") String token,
                                            @Field("type") int type, @Field("data") String data, @Field("timestamp") int timestamp);


    /**
     * A GET with both identifiers in the query string, unlike the form-encoded POSTs above.
     */
    @GET("http://api.test.example/API/lookfit/deleteData")
    Flowable<BaseResponse> deleteData(@Query("mac") String mac, @Query("accesstoken") String token);


    /**
     * Each map key becomes the name of a text part, and the list adds prebuilt file parts that
     * carry their own headers.
     */
    @Multipart
    @POST("http://api.test.example/API/lookfit/uploadFile")
    Flowable<BaseResponse> uploadLogToServer(@PartMap () Map<String, RequestBody> multipartBodyMap,
                                             @Part() List<MultipartBody.Part> parts);


    /**
     * A leading slash resolves against the host root of the base URL and drops any path the base
     * URL carries.
     */
    @POST("/device/getDeviceFunByBrandCode")
    Flowable<BaseEntity<List<DeviceFunBean>>> getDeviceFunByBrandCode(@Body RequestBody requestBody);


    /**
     * The description part is named by the annotation, while the file part brings its own name and
     * filename.
     */
    @Multipart
    @POST("/app/log/upload")
    Flowable<BaseEntity<String>> uploadLogToServer(@Part("description") RequestBody descriptionRequestBody,
                                       @Part MultipartBody.Part file);

    /**
     * This overload sends only map parts, with each map key used as a part name.
     */
    @Multipart
    @POST("/app/log/multi/upload")
    Flowable<BaseEntity<String>> uploadLogToServer(@PartMap () Map<String, RequestBody> multipartBodyMap);


    /**
     * No leading slash, so this path is appended to the base URL's path instead of replacing it.
     */
    @POST("user/getLastAppUpgradeLog")
    Flowable<BaseEntity<UpgradeFirmwareBean>> getFirmwareServerBean(@Body() RequestBody requestBody);

    @POST("app/weather/getHeFengLiveWeather")
    Flowable<BaseEntity<WeatherBean>> getWeatherServerBean(@Body() RequestBody requestBody);

    @POST("app/weather/getHeFengForecastWeather")
    Flowable<BaseEntity<List<WeatherDetailBean>>> getWeatherServerDetailBean(@Body() RequestBody requestBody);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Flowable<WeChatTokenResponse> getWeChatToken(@Query("appid") String appId,@Query("secret") String secret,@Query("code") String code);


    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token?grant_type=refresh_token")
    Flowable<WeChatRefreshTokenResponse> refreshWeChatToken(@Query("appid") String appId,@Query("refresh_token") String refreshToken);


    @GET("https://api.weixin.qq.com/sns/userinfo")
    Flowable<WxUserInfoResponse> getWeChatUserInfo(@Query("access_token") String accessToken,@Query("openid") String openId);

    @POST("/app/package/select/list")
    Flowable<BaseEntity<List<WatchFaceBean>>> getWatchFaceBeanList(@Body RequestBody requestBody);

    /**
     * The static headers declare JSON both ways, so the caller must pass a JSON RequestBody.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("http://203.0.113.10:8700/order-master/pay/order/app")
    Flowable<PreparePayResponse> getPreparePay(@Body RequestBody requestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("http://203.0.113.10:8700/product_dial/dial/pageList")
    Flowable<WatchFacesResponse> getWatchFaces(@Body RequestBody requestBody);

    @POST("/wechat/getCode")
    Flowable<BaseEntity<String>> getWeChatSportQRCodeBean(@Body RequestBody requestBody);


    /**
     * orderId replaces {orderId} after URL encoding, so for example "A 1" is sent as A%201.
     */
    @GET("http://203.0.113.10:8700/order-master/query/orderNo/{orderId}")
    Flowable<BaseResponse> getOrderStatus(@Path("orderId") String orderId);

    /**
     * userId goes out as a header on each call, and Retrofit leaves the header off when the value
     * is null.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("http://203.0.113.10:8700/order_detail/detail/pageList")
    Flowable<MyWatchFacesResponse> getMyWatchFaces(@Header ("userId") String userId,@Body RequestBody requestBody);
}
