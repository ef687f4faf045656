package h11tmp;

import static org.junit.Assert.*;

import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.DeviceConnectManager;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class H11ForegroundTest {
    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
    }

    @Test
    public void foregroundReconnectsABoundWatch() throws Exception {
        WatchLink watch = new WatchLink();
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "bind_device", true);
        SharedPrefsHelper.putPreference(RuntimeEnvironment.getApplication(), "mac", watch.device.getAddress());
        assertFalse(watch.isConnected());
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        run(3);
        System.out.println("H11 first connected=" + watch.isConnected());
        c.pause().stop();
        run(1);
        c.restart().start().resume();
        run(3);
        System.out.println("H11 connected=" + watch.isConnected() + " state=" + DeviceConnectionManager.getInstance().getConnectionState());
        assertTrue(watch.isConnected());
    }
}
