package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import server.LookfitServer;
import watch.LookfitWatch;

/**
 * A free face from the market installed on the bound stand-in watch in the app's dial packets.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceInstallTest {

    private Application app;
    private WatchLink watch;
    private ServiceController<LookFitService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WatchLink.resetLinkSingletons();
        LookfitServer.start(0);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        new AccountApi(app).register(phone, "secret").blockingFirst();
        LoginRepository repository = new LoginRepository(app);
        LoginResponse response = repository.login(phone, "secret", "").blockingFirst();
        repository.getLoginCode(response);
        watch = new WatchLink();
        service = Robolectric.buildService(LookFitService.class).create().startCommand(0, 0);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> screen : screens) screen.destroy();
        service.destroy();
        DeviceConnectionManager.getInstance().connectGatt();
        run(1);
    }


    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private void bind() throws InterruptedException {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        Activity scanActivity = open(Robolectric.buildActivity(ScanDeviceActivity.class, scan));
        run(1);
        ListView list = scanActivity.findViewById(R.id.scan_device_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run(6);
    }

    @Test
    public void freeFaceReachesTheWatch() throws Exception {
        bind();
        DialMarketActivity market = open(Robolectric.buildActivity(DialMarketActivity.class));
        RecyclerView all = market.findViewById(R.id.rv_all_dial);
        for (int i = 0; i < 40 && all.getAdapter().getItemCount() < 3; i++) run(1);
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        // Classic is free: its button opens the install screen straight away
        all.getChildAt(0).findViewById(R.id.btn).performClick();
        Intent install = shadowOf(market).getNextStartedActivity();
        DialNewUpgradeActivity screen = open(Robolectric.buildActivity(DialNewUpgradeActivity.class, install));
        TextView button = screen.findViewById(R.id.btn);
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 30 && !app.getString(R.string.string_dial_push_success).contentEquals(button.getText()); i++) run(1);

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.face);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }
}
