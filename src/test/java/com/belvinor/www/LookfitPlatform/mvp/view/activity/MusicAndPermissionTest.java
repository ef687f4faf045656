package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicAndPermissionTest {

    private Application app;
    private WatchLink watch;
    private ServiceController<LookFitService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WatchLink.resetLinkSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    private <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, next));
    }

    /** Device tab bind -> the scan lists the watch -> tap -> connected, first sync waited out (as DeviceSettingsTest) */
    private MainActivity bind() throws InterruptedException {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_button).performClick();
        Activity scan = openNext(main, ScanDeviceActivity.class);
        run(1);
        ListView list = scan.findViewById(R.id.scan_device_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run(6);
        assertTrue(watch.isConnected());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        run(1);
        return main;
    }

    /** the phone's media store as MusicLoader reads it: one song of 3 minutes */
    public static class Songs extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Morning", "Album", 180000, 4L, "Artist", path, 1, "morning.mp3"});
            return cursor;
        }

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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhoneSongChosenInLocalMusicLandsOnTheWatch() throws Exception {
        File song = new File(app.getExternalFilesDir(null), "morning.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3, 4});
        Songs.path = song.getPath();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        // the watch's functions (as the server gives them) name music, function "30"
        SharedPrefsHelper.putPreference(app, "DEVICE_FUNCTION_" + watch.watch.adaptation, "[{\"funcCmd\":\"30\"}]");
        MainActivity main = bind();
        main.findViewById(R.id.device_music_layout).performClick();
        MusicManagerActivity manager = openNext(main, MusicManagerActivity.class);
        // the screen takes the link over for the Jieli file system after 3 s
        run(4);
        manager.findViewById(R.id.toolbar_right).performClick();
        LocalMusicActivity local = openNext(manager, LocalMusicActivity.class);
        run(1);
        RecyclerView songs = local.findViewById(R.id.rv_music_manager);
        songs.measure(0, 0);
        songs.layout(0, 0, 480, 800);
        songs.findViewHolderForAdapterPosition(0).itemView.performClick();
        local.findViewById(R.id.btn_music_manager).performClick();
        run(1);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, watch.watch.files.get("morning.mp3"));
    }

    @Test
    public void theWatchsPlayKeyReachesThePhonesPlayer() throws InterruptedException {
        bind();
        // the watch's media key: command 0x0D, key 4 (play/pause)
        byte[] body = new PacketBuilder().build((byte) 0x0D, (byte) 4, null);
        byte[] header = new PacketCipher().encrypt(1, body);
        byte[] packet = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, packet, header.length, body.length);
        service.get().dispatchPacket(packet);
        ShadowLooper.idleMainLooper();
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
    }

    @Test
    public void theMineRowOpensThePermissionGuideWhoseRowsOpenTheSettings() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_auto_start_layout).performClick();
        PermissionActivity guide = openNext(main, PermissionActivity.class);
        ViewGroup rows = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.content)).getChildAt(0);
        String[] screens = {Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS};
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(screens[i], shadowOf(guide).getNextStartedActivity().getAction());
        }
    }
}
