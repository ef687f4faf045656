package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.LookfitServer;

/**
 * A free face from the market installed on the bound stand-in watch: in the app's dial packets, or on a platform 8
 * watch over the Jieli link.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceInstallTest extends BoundWatchTest {

    @Before
    public void logIn() throws Exception {
        LookfitServer.start(0);
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        new AccountApi(app).register(phone, "secret").blockingFirst();
        LoginRepository repository = new LoginRepository(app);
        LoginResponse response = repository.login(phone, "secret", "").blockingFirst();
        repository.getLoginCode(response);
    }

    @Test
    public void freeFaceReachesTheWatch() throws Exception {
        TextView button = install();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.face);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }

    /** platform 8: the face goes over the Jieli link into the watch's storage and becomes the face it shows */
    @Test
    public void freeFaceOnAPlatform8WatchBecomesItsCurrentFace() throws Exception {
        watch.watch.platform = 8;
        TextView button = install();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.files.get("classic"));
        assertEquals("classic", watch.watch.currentFace);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }

    /** bound from the Device tab, the market's free Classic face installed; the install button once it ends */
    private TextView install() throws Exception {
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
        return button;
    }
}
