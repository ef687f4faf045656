/*
 * Drives the extra features reached from the Device tab against a watch bound through
 * BoundWatchTest: a QR image for the sport code, contact sync and sending a payment QR code. Each
 * test binds, opens a screen with open and taps through it. It then calls run before reading back
 * what watch.watch keeps, either the shown bitmap or the bytes held under a pair of setting keys.
 * Phone contacts come from PhoneProvider subclasses registered for the contacts authority, so a
 * test controls exactly which rows the screen lists.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.util.QrCodeUtils;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import watch.LookfitWatch;

@RunWith(RobolectricTestRunner.class)
public class WatchExtrasTest extends BoundWatchTest {

    /** Device tab WeChat Sport: the bound watch's number and MAC -> the server's WeChat Sport code -> shown as a QR image of it */
    @Test
    public void weChatSportCodeIsShownAsQrImage() throws InterruptedException {
        MainActivity main = bind();
        main.findViewById(R.id.device_wechat_sport_layout).performClick();
        // The screen is built from the intent the main screen started, not a fresh one, so it gets
        // whatever extras the tab put in it.
        BindWeChatSportActivity screen = open(Robolectric.buildActivity(BindWeChatSportActivity.class, shadowOf(main).getNextStartedActivity()));
        run(2);
        // The image is taken from the ImageView's drawable and decoded back to text. The check is
        // thus on the encoded content, which must end with the bound watch's MAC.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals("https://we.qq.com/d/1001_" + LookfitWatch.MAC, QrCodeUtils.decode(shown));
    }

    /** The phone's contacts */
    public static class Contacts extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Han Meimei", "13900139000"});
            cursor.addRow(new Object[]{"Li Lei", "13800138000"});
            return cursor;
        }
    }

    /** Sync contacts: the ticked contact (only) -> name in UTF-16LE and number, each after its length; none ticked -> an empty list */
    @Test
    public void chosenContactReachesTheWatch() throws InterruptedException {
        bind();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        SyncContactActivity screen = open(Robolectric.buildActivity(SyncContactActivity.class));
        // Only the row at index 1 is ticked, so the expected list holds the second contact alone.
        row(screen.findViewById(R.id.sync_contact_recyclerView), 1).performClick();
        screen.findViewById(R.id.toolbar_right).performClick();
        run(1);
        // Expected record: a length byte, the UTF-16LE name, a length byte of 11, then the 11
        // ASCII digits. A 6-character name takes 12 bytes, so the array is 2 + 12 + 11 = 25 bytes,
        // with the 11 at index 13.
        byte[] name = "Li Lei".getBytes(StandardCharsets.UTF_16LE);
        byte[] expected = new byte[2 + name.length + 11];
        expected[0] = (byte) name.length;
        System.arraycopy(name, 0, expected, 1, name.length);
        expected[1 + name.length] = 11;
        System.arraycopy("13800138000".getBytes(StandardCharsets.US_ASCII), 0, expected, 2 + name.length, 11);
        assertArrayEquals(expected, watch.watch.setting(4, 0x4C));
        // A new screen saved with nothing ticked leaves an empty value under the same keys, so
        // each save replaces the whole list rather than adding to it.
        open(Robolectric.buildActivity(SyncContactActivity.class)).findViewById(R.id.toolbar_right).performClick();
        run(1);
        assertArrayEquals(new byte[0], watch.watch.setting(4, 0x4C));
    }

    /** The phone's contacts: six clinic branches with long names, then a friend */
    public static class ManyContacts extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each branch name is 40 characters, which is 80 bytes in UTF-16LE, so a branch record
            // takes 1 + 80 + 1 + 11 = 93 bytes. The numbers end in the branch index.
            for (int i = 1; i <= 6; i++) cursor.addRow(new Object[]{"Haidian District Dental Clinic, Branch " + i, "1390013900" + i});
            cursor.addRow(new Object[]{"Li Lei", "13800138000"});
            return cursor;
        }
    }

    /** Sync contacts past the watch's 512 bytes: a contact that does not fit is left out whole, the ones that fit go as whole records */
    @Test
    public void contactsPastTheListsRoomLeaveNoPartOfOneBehind() throws Exception {
        bind();
        Robolectric.setupContentProvider(ManyContacts.class, ContactsContract.AUTHORITY);
        SyncContactActivity screen = open(Robolectric.buildActivity(SyncContactActivity.class));
        // All seven rows are ticked, including the sixth branch that must be dropped.
        for (int i = 0; i < 7; i++) row(screen.findViewById(R.id.sync_contact_recyclerView), i).performClick();
        screen.findViewById(R.id.toolbar_right).performClick();
        run(1);
        // five branches take 465 of the 512 bytes: the sixth does not fit, Li Lei after it does
        String[] names = {"Haidian District Dental Clinic, Branch 1", "Haidian District Dental Clinic, Branch 2",
                "Haidian District Dental Clinic, Branch 3", "Haidian District Dental Clinic, Branch 4",
                "Haidian District Dental Clinic, Branch 5", "Li Lei"};
        String[] numbers = {"13900139001", "13900139002", "13900139003", "13900139004", "13900139005", "13800138000"};
        // Builds the expected bytes from five branches and the last contact, in the same record
        // layout. The sixth branch would take the list from 465 to 558 bytes, so it is absent,
        // while the last contact's 25 bytes bring the total to 490.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < names.length; i++) {
            byte[] name = names[i].getBytes(StandardCharsets.UTF_16LE);
            expected.write(name.length);
            expected.write(name);
            expected.write(11);
            expected.write(numbers[i].getBytes(StandardCharsets.US_ASCII));
        }
        assertArrayEquals(expected.toByteArray(), watch.watch.setting(4, 0x4C));
    }

    /** Send QR code -> Alipay -> an album image of a QR code -> send: its text kept in slot 0x02 */
    @Test
    public void walletQrCodeReachesTheWatch() throws InterruptedException {
        bind();
        // The wallet is opened with QR_CODE_TYPE set to 1; its second entry starts
        // WalletQrcodeActivity, which is built from that intent.
        Intent qrCodes = new Intent(app, WalletActivity.class).putExtra("QR_CODE_TYPE", 1);
        WalletActivity wallet = open(Robolectric.buildActivity(WalletActivity.class, qrCodes));
        wallet.findViewById(R.id.wallet_second).performClick();
        WalletQrcodeActivity screen = open(Robolectric.buildActivity(WalletQrcodeActivity.class, shadowOf(wallet).getNextStartedActivity()));
        // The album pick reads images, so the permissions and an external storage dir are set up
        // before it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
        screen.pickImageFromAlbum();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        String code = "https://qr.alipay.com/fkx12345";
        // The album answer carries, under data, a 200-pixel QR bitmap encoded from the code text.
        // The screen must decode it back to that text.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", QRCodeEncoder.syncEncodeQRCode(code, 200)));
        screen.findViewById(R.id.device_bind_button).performClick();
        run(1);
        // The kept value starts with the slot byte 0x02. Two bytes follow that the test skips,
        // then the code's UTF-8 text to the end.
        byte[] kept = watch.watch.setting(14, 0xE0);
        assertEquals(0x02, kept[0]);
        assertEquals(code, new String(kept, 3, kept.length - 3, StandardCharsets.UTF_8));
    }
}
