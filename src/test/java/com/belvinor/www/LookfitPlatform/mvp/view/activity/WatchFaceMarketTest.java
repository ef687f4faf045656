/*
 * Checks the watch-face market screen against the shop of the server that LookfitServer starts:
 * the catalogue, the empty bought list and a purchase that shows only once paid. setUp starts the
 * server, registers and logs in a new account, keeps its openid for marking orders paid, and
 * builds the market screen. Tests poll with waitFor, which advances the looper's clock so the
 * screen's periodic order checks run. They read row texts with texts, which lays the list out
 * first.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.wxapi.WXPayEntryActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LookfitServer;

/**
 * The watch-face market of a logged-in user, through the fragments' presenters and Retrofit to
 * the shop in the stand-in server; payment answers come from the stand-in only.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceMarketTest {
    private Context app;
    private String openid;
    private DialMarketActivity market;

    @Before
    public void setUp() throws Exception {
        LookfitServer.start(0);
        app = RuntimeEnvironment.getApplication();
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        new AccountApi(app).register(phone, "secret").blockingFirst();
        LoginRepository repository = new LoginRepository(app);
        LoginResponse response = repository.login(phone, "secret", "").blockingFirst();
        repository.getLoginCode(response);
        // The openid is kept so the test can later mark this user's order paid at the server.
        openid = UserManager.getInstance().getUser().getOpenid();
        market = Robolectric.buildActivity(DialMarketActivity.class).setup().get();
    }

    @Test
    public void marketListsTheCatalogue() throws Exception {
        RecyclerView all = market.findViewById(R.id.rv_all_dial);
        // The catalogue loads asynchronously; texts then reads name and price from each of the
        // three laid-out rows.
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Classic", "Sunset", "Forest"), texts(all, R.id.tv));
        assertEquals(Arrays.asList("Free", "￥6.00", "￥3.00"), texts(all, R.id.btn));

        ((ViewPager) market.findViewById(R.id.vp_view)).setCurrentItem(1);
        // A new account's bought tab stays empty, which shows as the no-data view beside its list.
        View empty = noData(market.findViewById(R.id.rv_my_dial));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void boughtFaceShowsOnlyOncePaid() throws Exception {
        RecyclerView all = market.findViewById(R.id.rv_all_dial);
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("￥6.00", texts(all, R.id.btn).get(1));
        // Tapping the second face opens the pay dialog; submitting it must create exactly one
        // order at the shop.
        all.getChildAt(1).findViewById(R.id.btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_submit).performClick();
        waitFor(() -> orders() == 1);

        // WeChat hands the payment back to WXPayEntryActivity; the shop still says unpaid
        PayResp resp = new PayResp();
        // A success answer is put into the extras with the token key, content, SDK version,
        // package and a checksum over the three, all of which the SDK reads from an incoming
        // message.
        resp.errCode = 0;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))).setup();
        Dialog waiting = ShadowDialog.getLatestDialog();
        // Runs the full 100 steps, 10 s of looper time. At 3 s per poll, three polls happen while
        // the shop still says unpaid, and the waiting dialog must stay through them.
        waitFor(() -> false);
        assertTrue(waiting.isShowing());
        ((ViewPager) market.findViewById(R.id.vp_view)).setCurrentItem(1);
        RecyclerView mine = market.findViewById(R.id.rv_my_dial);
        View empty = noData(mine);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // While the order is unpaid, the bought list stays empty.
        assertEquals(0, mine.getAdapter().getItemCount());

        // Once order 1002 is paid for this openid, the next poll closes the dialog and the
        // catalogue shows Bought. The bought list only shows the face after a refresh.
        LookfitServer.setPaid(openid, "1002");
        waitFor(() -> !waiting.isShowing());
        assertFalse(waiting.isShowing());
        waitFor(() -> "Bought".equals(texts(all, R.id.btn).get(1)));
        assertEquals("Bought", texts(all, R.id.btn).get(1));
        ((TwinklingRefreshLayout) mine.getParent()).startRefresh();
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Sunset"), texts(mine, R.id.tv));
    }

    // The user's orders, paid or not, as the shop keeps them
    private static int orders() {
        // Asks the shop directly through WatchFaceApi, outside the screens, and counts the records
        // of that one answer.
        return new com.belvinor.www.LookfitPlatform.repository.WatchFaceApi(RuntimeEnvironment.getApplication())
                .queryMyWatchFaces(10000, 1, 15).blockingFirst().getData().getRecords().size();
    }

    private static View noData(RecyclerView list) {
        // The list sits inside the refresh layout, so the no-data view is found through the list's
        // grandparent.
        return ((View) list.getParent().getParent()).findViewById(R.id.tv_no_data);
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Lays the list out at 1080 by 1920 so its rows exist; only rows that fit in that height
        // are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    // Runs the main looper with its clock, 100 ms a step, so the order polls every 3 s come due.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 steps, each a 25 ms real sleep for other threads plus 100 ms of looper time,
        // so up to 10 s of looper clock. It returns quietly when the condition never holds,
        // leaving the assertion after it to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
