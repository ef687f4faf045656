/*
 * Installs watch faces from the market on the bound watch and checks what watch.watch holds
 * afterwards: the face bytes, or on platform 8 the stored files, the current face and the
 * background. A new account is registered and logged in before each test. classicScreen walks
 * through bind, the market and the free face's button to the install screen. push taps install,
 * confirms and waits, and install chains the two. The button text tells how a push ended, so the
 * progress, success and failure strings are part of each check. Every wait is bounded, leaving the
 * assertion after it to fail if the state never comes.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A free face from the market installed on the bound stand-in watch: in the app's dial packets, or on a platform 8
 * watch over the Jieli link; there also a custom background from the gallery, and its deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceInstallTest extends BoundWatchTest {

    @Before
    public void logIn() throws Exception {
        // Builds a 139 number whose last eight digits come from System.nanoTime, so accounts from
        // separate runs are unlikely to collide; nanoTime ending in 12345678 gives 13912345678.
        String phone = String.format("139%08d", System.nanoTime() % 100_000_000L);
        new AccountApi(app).register(phone, "secret").blockingFirst();
        LoginRepository repository = new LoginRepository(app);
        LoginResponse response = repository.login(phone, "secret", "").blockingFirst();
        // Runs before every test, so each test starts logged in with its own new account.
        repository.getLoginCode(response);
    }

    @Test
    public void freeFaceReachesTheWatch() throws Exception {
        TextView button = install();
        // The face the watch received must equal, byte for byte, the Classic file the server's
        // data folder holds.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.face);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }

    /** the push tapped again while the face goes to the watch: no second push is offered, the first one lands */
    @Test
    public void pushTappedAgainWhileInstallingStartsNoSecondPush() throws Exception {
        TextView button = classicScreen().findViewById(R.id.btn);
        button.performClick();
        confirm();
        // Formats the progress string with 0 and "%" and cuts out "0%". What is left is the text
        // around the number, so startsWith matches the progress text at any percentage.
        String installing = app.getString(R.string.string_dial_upgrade_progress_message, 0, "%").replace("0%", "");
        // Polls up to 500 times, sleeping 10 ms and advancing the looper 10 ms each time (about 5
        // s), until the button shows progress. The sleep lets work on other threads move on.
        for (int i = 0; i < 500 && !button.getText().toString().startsWith(installing); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // A tap while installing must not bring the confirm dialog back; the latest dialog is
        // still the dismissed first one.
        button.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Then waits up to 30 run steps for the success text and checks that the whole face
        // arrived.
        for (int i = 0; i < 30 && !app.getString(R.string.string_dial_push_success).contentEquals(button.getText()); i++) run(1);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.face);
    }

    /** a face whose file the shop no longer has: the push fails and can be tried again */
    @Test
    public void failedFaceDownloadCanBeTriedAgain() throws Exception {
        bind();
        // The face has only a name and a download path under the server address from the
        // lookfit.server property, a file the server does not have.
        WatchFacesResponse.WatchFace gone = new Gson().fromJson("{\"dialName\": \"Gone\", \"dialDownload\": \""
                + System.getProperty("lookfit.server") + "/dial/file/gone.bin\"}", WatchFacesResponse.WatchFace.class);
        // Opens the install screen directly with the face under free_watchface and free set to
        // true, without going through the market.
        DialNewUpgradeActivity screen = open(Robolectric.buildActivity(DialNewUpgradeActivity.class,
                new Intent(app, DialNewUpgradeActivity.class).putExtra("free_watchface", gone).putExtra("free", true)));
        TextView button = screen.findViewById(R.id.btn);
        button.performClick();
        confirm();
        // Waits at most 10 run steps for the failure text. The second tap must then show the
        // confirm dialog again, so a failed push leaves the screen ready to retry.
        for (int i = 0; i < 10 && !app.getString(R.string.string_dial_push_fail).contentEquals(button.getText()); i++) run(1);
        assertEquals(app.getString(R.string.string_dial_push_fail), button.getText().toString());
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** platform 8: the face goes over the Jieli link into the watch's storage and becomes the face it shows */
    @Test
    public void freeFaceOnAPlatform8WatchBecomesItsCurrentFace() throws Exception {
        // With platform set to 8 before install, the face must end up in the watch's files under
        // the key classic and become its current face.
        watch.watch.platform = 8;
        TextView button = install();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/faces/classic.bin")), watch.watch.files.get("classic"));
        assertEquals("classic", watch.watch.currentFace);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }

    /** platform 8, its storage full with an old face: that face is deleted and the new one lands and is shown */
    @Test
    public void faceOnAFullPlatform8WatchTakesAnOldFacesPlace() throws Exception {
        // An old 4096-byte face is current, and the capacity of 6000 leaves 1904 bytes free.
        // Afterwards the files hold classic alone, so WATCH1 was deleted to make room.
        watch.watch.platform = 8;
        watch.watch.files.put("WATCH1", new byte[4096]);
        watch.watch.currentFace = "WATCH1";
        watch.watch.capacity = 6000;
        TextView button = install();
        assertEquals(Collections.singleton("classic"), watch.watch.files.keySet());
        assertEquals("classic", watch.watch.currentFace);
        assertEquals(app.getString(R.string.string_dial_push_success), button.getText().toString());
    }

    /** the phone's media store as the gallery's pick resolves: the picture's file */
    public static class Gallery extends PhoneProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /**
     * platform 8 showing WATCH3: a gallery picture, cropped, lands as BGP_W003 at the watch's screen size and becomes
     * that face's background; back on the screen, deleting it removes it from the watch
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customBackgroundOnAPlatform8WatchLandsOnItsFaceAndIsDeleted() throws Exception {
        // The watch shows WATCH3, stored as a 64-byte file; its background is expected under
        // BGP_W003.
        watch.watch.platform = 8;
        watch.watch.files.put("WATCH3", new byte[64]);
        watch.watch.currentFace = "WATCH3";
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        File picture = new File(app.getExternalFilesDir(null), "beach.jpg");
        // A 60 by 60 single-colour JPEG serves as the photo. NATIVE graphics mode makes Bitmap
        // really encode and decode pixels, which the width check at the end needs.
        Bitmap pixels = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        pixels.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            pixels.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        bind();
        Intent custom = new Intent(app, DialNewUpgradeActivity.class).putExtra("isCustom", true);
        DialNewUpgradeActivity screen = open(Robolectric.buildActivity(DialNewUpgradeActivity.class, custom));
        screen.findViewById(R.id.iv_dial_preview).performClick();
        // the sheet's second item: the album
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        // the gallery answers with the picture's media URI; the crop app writes its square where the screen asks
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The pick answer only needs a content URI; the Gallery provider resolves any such URI to
        // the picture's file.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // Answers the crop step by copying the picture to the output URI the screen put in the
        // crop intent. The file that reaches the watch is 240 pixels wide although the picture is
        // 60, so the app scales it to the screen size.
        Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.string_dial_push_success), push(screen).getText().toString());
        assertEquals("BGP_W003", watch.watch.background);
        byte[] background = watch.watch.files.get("BGP_W003");
        assertEquals(240, BitmapFactory.decodeByteArray(background, 0, background.length).getWidth());

        // Takes down the last opened screen through pause, stop and destroy and lets the link
        // settle, then opens a new custom screen, which offers btn_del.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        run(1);
        screen = open(Robolectric.buildActivity(DialNewUpgradeActivity.class, custom));
        View delete = screen.findViewById(R.id.btn_del);
        delete.performClick();
        confirm();
        // Waits up to 30 run steps for the delete button to hide. Afterwards only WATCH3 remains
        // and no background is set.
        for (int i = 0; i < 30 && delete.getVisibility() == View.VISIBLE; i++) run(1);
        assertEquals(Collections.singleton("WATCH3"), watch.watch.files.keySet());
        assertNull(watch.watch.background);
    }

    /** bound from the Device tab, the market's free Classic face installed; the install button once it ends */
    private TextView install() throws Exception {
        return push(classicScreen());
    }

    /** bound from the Device tab, the install screen of the market's free Classic face */
    private DialNewUpgradeActivity classicScreen() throws Exception {
        bind();
        DialMarketActivity market = open(Robolectric.buildActivity(DialMarketActivity.class));
        RecyclerView all = market.findViewById(R.id.rv_all_dial);
        // Waits up to 40 run steps for the three faces, then lays the list out at 1080 by 1920 so
        // the RecyclerView creates its rows; without layout, getChildAt(0) would be null.
        for (int i = 0; i < 40 && all.getAdapter().getItemCount() < 3; i++) run(1);
        all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 1080, 1920);
        // Classic is free: its button opens the install screen straight away
        all.getChildAt(0).findViewById(R.id.btn).performClick();
        // The install screen is built from the intent the market started, which carries the chosen
        // face.
        Intent install = shadowOf(market).getNextStartedActivity();
        return open(Robolectric.buildActivity(DialNewUpgradeActivity.class, install));
    }

    /** the install screen's push tapped and confirmed; its button once the push ends */
    private TextView push(DialNewUpgradeActivity screen) throws InterruptedException {
        // Taps install, accepts the confirm dialog, then runs up to 30 steps until the button
        // reads success. It returns the button either way, so callers assert on its text.
        TextView button = screen.findViewById(R.id.btn);
        button.performClick();
        confirm();
        for (int i = 0; i < 30 && !app.getString(R.string.string_dial_push_success).contentEquals(button.getText()); i++) run(1);
        return button;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
     * throws.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
