package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.download.DownloadDialog;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicAndPermissionTest extends BoundWatchTest {

    @Before
    public void grantStorage() {
        // Runs before every test so the music loader finds storage granted; the dismissed-request
        // test revokes both permissions again itself.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** the phone's media store as MusicLoader reads it: one song of 3 minutes */
    public static class Songs extends PhoneProvider {
        /**
         * Static because Robolectric builds the provider from its class, so the file path can only
         * reach it this way. It must be set before the first query.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, so the nine values below must match, in
            // order, the columns MusicLoader asks for; a projection of a different width makes
            // addRow throw. 180000 ms is the song's 3 minutes.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7L, "Morning", "Album", 180000, 4L, "Artist", path, 1, "morning.mp3"});
            // The URI, selection, arguments and sort order are ignored: every query returns this
            // single row.
            return cursor;
        }
    }

    /** the bound watch's music screen -> local music -> the phone's song ticked -> sent: its transfer dialog up */
    private LocalMusicActivity sendASong() throws Exception {
        // The four bytes written here are the exact content the transfer test later expects the
        // watch to hold.
        File song = new File(app.getExternalFilesDir(null), "morning.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3, 4});
        Songs.path = song.getPath();
        // Registering under the media store authority makes the app's song query land on Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        MainActivity main = bind();
        main.findViewById(R.id.device_music_layout).performClick();
        MusicManagerActivity manager = openNext(main, MusicManagerActivity.class);
        // the screen takes the link over for the Jieli file system after 3 s
        run(4);
        manager.findViewById(R.id.toolbar_right).performClick();
        LocalMusicActivity local = openNext(manager, LocalMusicActivity.class);
        run(1);
        // The list's only row is the song from Songs; ticking it is what lets the send button
        // start a transfer.
        row(local.findViewById(R.id.rv_music_manager), 0).performClick();
        local.findViewById(R.id.btn_music_manager).performClick();
        run(1);
        return local;
    }

    @Test
    public void aPhoneSongChosenInLocalMusicLandsOnTheWatch() throws Exception {
        sendASong();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, watch.watch.files.get("morning.mp3"));
        // the user leaves before the queue ends (3 s after its last song): its transfer dialog closes without a crash
        screens.remove(screens.size() - 1).pause().stop().destroy();
        run(4);
    }

    /** the storage request closed without an answer (no results) reads no songs */
    @Test
    public void aDismissedStorageRequestReadsNoSongs() throws Exception {
        // With both permissions denied, opening the screen makes it ask, so a request code exists
        // to answer.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File song = new File(app.getExternalFilesDir(null), "morning.mp3");
        Files.write(song.toPath(), new byte[]{1, 2, 3, 4});
        Songs.path = song.getPath();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        LocalMusicActivity local = open(Robolectric.buildActivity(LocalMusicActivity.class));
        // Empty permission and result arrays are what Android delivers when the request dialog is
        // closed unanswered. The last request's code makes the screen treat this as its own
        // answer.
        local.onRequestPermissionsResult(shadowOf(local).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        run(1);
        // The loader must not run, so the list stays empty.
        assertEquals(0, ((RecyclerView) local.findViewById(R.id.rv_music_manager)).getAdapter().getItemCount());
    }

    /** the phone turns while the transfer dialog is up: the screen comes back, the dialog Android recreates closes itself */
    @Test
    public void theTransferDialogSurvivesTurningThePhone() throws Exception {
        // The dialog is found by this tag, the class's canonical name.
        String tag = DownloadDialog.class.getCanonicalName();
        assertNotNull(sendASong().getSupportFragmentManager().findFragmentByTag(tag));
        // recreate() destroys the screen and builds a new one; get() returns that new instance.
        // idleMainLooper runs the pending work in which the restored dialog dismisses itself.
        LocalMusicActivity local = (LocalMusicActivity) screens.get(screens.size() - 1).recreate().get();
        ShadowLooper.idleMainLooper();
        assertNull(local.getSupportFragmentManager().findFragmentByTag(tag));
        // Lets the transfer queue end so nothing is left pending after the test.
        run(4);
    }

    /** the transfer button reads a word from the start, before a song is ticked */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTransferButtonReadsAWordAtFirst() throws Exception {
        LocalMusicActivity local = open(Robolectric.buildActivity(LocalMusicActivity.class));
        // Nothing is ticked yet, so this checks the button's starting text.
        assertEquals(app.getString(R.string.push_to_wristband), ((TextView) local.findViewById(R.id.btn_music_manager)).getText().toString());
        // NATIVE graphics mode is what lets draw render real pixels.
        draw(local.getWindow().getDecorView(), "local-music");
    }

    @Test
    public void theWatchsPlayKeyReachesThePhonesPlayer() throws InterruptedException {
        bind();
        // the watch's media key: command 0x0D, key 4 (play/pause)
        fromWatch(0x0D, 4, null);
        // The audio manager shadow records the media key events dispatched through it.
        List<KeyEvent> keys = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getDispatchedMediaKeyEvents();
        // One key press arrives as two events: the play/pause down first, then its up.
        assertEquals(2, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
    }

    @Test
    public void theMineRowOpensThePermissionGuideWhoseRowsOpenTheSettings() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        // Tab 3 is the Mine tab; idling the looper lets its views attach before the click.
        main.onTabSelect(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_auto_start_layout).performClick();
        PermissionActivity guide = openNext(main, PermissionActivity.class);
        // Rows are read by position: the i-th child of the guide's first content child must open
        // the i-th settings action below.
        ViewGroup rows = (ViewGroup) ((ViewGroup) guide.findViewById(R.id.content)).getChildAt(0);
        // This local array hides the inherited screens list inside this method only.
        String[] screens = {Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS};
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the one its own
            // row started.
            assertEquals(screens[i], shadowOf(guide).getNextStartedActivity().getAction());
        }
    }
}
