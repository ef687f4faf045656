package com.belvinor.www.LookfitPlatform.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.ResultView;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LookFitApp.class)
public class LoginPresenter2Test {

    @Test
    public void phoneLoginStoresTheUserTheServerReturns() throws Exception {
        List<String> forms = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/API/lookfit/login", exchange -> {
            forms.add(read(exchange.getRequestBody()));
            byte[] body = "{\"code\":0,\"openid\":\"oid-7\",\"accesstoken\":\"tok-7\",\"name\":\"Ann\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("lookfit.server", "http://127.0.0.1:" + server.getAddress().getPort());
        List<String> shown = new ArrayList<>();
        ResultView view = (ResultView) Proxy.newProxyInstance(ResultView.class.getClassLoader(), new Class[]{ResultView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getHostContext")) return RuntimeEnvironment.getApplication();
                    shown.add(method.getName());
                    return null;
                });
        try {
            new LoginPresenter2(view).login("13800000000", "secret");
            for (int i = 0; i < 200 && shown.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
            System.clearProperty("lookfit.server");
        }

        assertEquals("[onSuccess]", shown.toString());
        assertEquals(1, forms.size());
        assertEquals("username=13800000000&password=secret&mac=", forms.get(0));
        UserInfoData user = AppHelper.getInstance().getDaoSession().getUserInfoDataDao().load("oid-7");
        assertEquals("tok-7", user == null ? null : user.getAccesstoken());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
