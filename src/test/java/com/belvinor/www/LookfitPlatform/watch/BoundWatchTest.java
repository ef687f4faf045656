/*
 * Sets up each test against a simulated watch: singletons are cleared, the server is started and
 * location is granted, and unless linkAtStart says otherwise the watch is put in range with
 * LookFitService started. Screens opened through open or openNext are recorded so that stopWatch
 * can destroy them before it closes the service and the shared link. bind drives the real UI from
 * the Device tab through the scan screen to a connected, synced watch. The remaining helpers read
 * rows and texts, save screenshots, or inject unsolicited watch packets into the service.
 */
package com.belvinor.www.LookfitPlatform.watch;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.DeviceMoreActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ScanDeviceActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.LookfitServer;

/**
 * The stand-in server, the stand-in watch in range and LookFitService started, the screens a test opens, and the bind from the Device tab.
 */
public abstract class BoundWatchTest {

    protected Application app;
    /**
     * Stays null in tests that override linkAtStart and never call startLink; bind needs it.
     */
    protected WatchLink watch;
    /**
     * Null without startLink, which stopWatch takes to mean there is no link to close.
     */
    protected ServiceController<LookFitService> service;
    /**
     * Filled by open; stopWatch destroys each screen in the order it was opened.
     */
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startWatch() throws Exception {
        // the app's singletons outlive a test's application in this JVM: start as a new process would
        WatchLink.resetLinkSingletons();
        // the function list and the firmware check of the watch's model come from the server stand-in
        LookfitServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // These are granted before the link or any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if (linkAtStart()) startLink();
    }

    /** The link manager is a process-wide singleton: leave it disconnected for the next test. */
    @After
    public void stopWatch() throws InterruptedException {
        // Screens are destroyed even when no service ran; the service and the link are torn down
        // only if startLink ran.
        for (ActivityController<?> screen : screens) screen.destroy();
        if (service == null) return;
        service.destroy();
        DeviceConnectionManager.getInstance().disconnectGatt();
        // One more second lets the disconnection callbacks posted to the main looper run before
        // the next test clears the singletons.
        run(1);
    }

    /** false where only some tests bind: those call startLink themselves */
    protected boolean linkAtStart() {
        return true;
    }

    /** the watch in range, and what JobHandlerService starts */
    protected void startLink() {
        watch = new WatchLink();
        // create followed by startCommand gives onCreate and then onStartCommand, as for a started
        // service.
        service = Robolectric.buildService(LookFitService.class).create().startCommand(0, 0);
    }

    protected <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        // setup takes the activity through create, start, postCreate, resume and visible.
        return screen.setup().get();
    }

    protected <T extends Activity> T openNext(Activity from, Class<T> type) {
        // Removes the earliest unconsumed started intent from the shadow's queue; if nothing was
        // started it is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, next));
    }

    /** Device tab bind -> the scan lists the watch -> tap -> connected, handshake and first sync done */
    protected MainActivity bind() throws InterruptedException {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Index 2 is the Device tab; idling the main looper lets the switch finish before the bind
        // button is looked up.
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_button).performClick();
        Activity scan = openNext(main, ScanDeviceActivity.class);
        run(1);
        ListView list = scan.findViewById(R.id.scan_device_list);
        // Position 0 is the watch, the only result the scanner reports.
        list.performItemClick(list.getChildAt(0), 0, 0);
        run(6);
        assertTrue(watch.isConnected());
        // the first sync starts (it sets the watch's clock first) once the firmware answer and the function list are in;
        // the stand-in answers every request of it, so it ends within a few seconds; then the tab refreshes
        for (int i = 0; i < 10 && (watch.watch.setting(2, 0x20) == null || SyncController.getInstance().isStarted()); i++) run(1);
        // If ten rounds pass without the sync ending, the loop simply stops and bind carries on.
        run(1);
        return main;
    }

    /** the Device tab's "more" row, then the given row of the more screen: the screen it opens */
    protected <T extends Activity> T openFromMore(MainActivity main, int row, Class<T> type) {
        main.findViewById(R.id.device_more_layout).performClick();
        DeviceMoreActivity more = openNext(main, DeviceMoreActivity.class);
        // row is a view id in the more screen's layout, not a list index.
        more.findViewById(row).performClick();
        return openNext(more, type);
    }

    /** the list laid out on a phone's screen, and the row at this position */
    protected static View row(RecyclerView list, int position) {
        // measure(0, 0) passes UNSPECIFIED specs; laying out at 1080 by 1920 then binds only the
        // rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // A position outside those rows has no view holder, so the lookup is null there.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** draws the view as the user sees it into /tmp/screen-NAME.png */
    protected static void draw(View root, String name) throws IOException {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** every text the view shows from now on, in order */
    protected static List<String> texts(TextView view) {
        // The list is live: it grows with each later change and holds nothing that was shown
        // before this call.
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // text is the whole new content, so each entry is the full text after the change.
                texts.add(text.toString());
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        return texts;
    }

    /** a packet the watch sends on its own (command, key, data), framed as the link hands it to the service */
    protected void fromWatch(int command, int key, byte[] data) {
        byte[] body = new PacketBuilder().build((byte) command, (byte) key, data);
        // The result of encrypt(1, body) becomes a header placed in front of the unchanged body.
        byte[] header = new PacketCipher().encrypt(1, body);
        // copyOf pads to the full length and arraycopy fills the tail: a 4-byte header and a
        // 10-byte body give 14 bytes, with the body from offset 4.
        byte[] packet = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, packet, header.length, body.length);
        service.get().dispatchPacket(packet);
        // Runs what the service posted while handling the packet, so the test can check the
        // outcome at once.
        ShadowLooper.idleMainLooper();
    }

    /** A phone's content provider (contacts, SMS, media) that a test only reads: each test gives its rows in query */
    public abstract static class PhoneProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
