/*
 * Robolectric tests that drive the app from the phone's side (a location fix, a posted
 * notification, a ringing call and an incoming SMS) and check what the bound watch holds
 * afterwards through watch.watch.setting. Each test binds the watch first and then triggers the
 * event through a shadow or a direct service call. It then calls run so the app's asynchronous
 * work can reach the watch before the assertions. Phone answers the contacts and SMS queries, and
 * Telecom records what the app asks of the telecom service. Text payloads are read as one tag byte
 * followed by UTF-16LE characters.
 */
package com.belvinor.www.LookfitPlatform.notification;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.NotificationListAdapter;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.NotificationListActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneToWatchTest extends BoundWatchTest {

    @Before
    public void startServer() throws Exception {
        // The field is static, so it would keep whatever an earlier test in the same process left
        // in it. Forcing it to false before each test gives every test the same starting state for
        // LookFitService.
        Field registered = LookFitService.class.getDeclaredField("callReceiverRegistered");
        registered.setAccessible(true);
        registered.set(null, false);
    }

    /** The app started with the watch bound -> a location fix -> live weather and forecast -> the watch */
    @Test
    public void weatherOfTheLocationReachesTheWatch() throws InterruptedException {
        bind();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on before MainActivity opens, so it is already enabled when
        // the activity starts; simulateLocation below then delivers the fix at the chosen
        // coordinates.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(Robolectric.buildActivity(MainActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf(locationManager).simulateLocation(here);
        run(3);
        // per forecast day: min, max, today's class (305 is rain: 2), today's 23.7 cut to 23
        assertArrayEquals(new byte[]{18, 25, 2, 23, 17, 24, 2, 23, -1, 12, 2, 23}, watch.watch.setting(3, 0x30));
    }

    /**
     * Registers a package in the shadow PackageManager. packageName is set on both PackageInfo and
     * its ApplicationInfo, and the label goes in nonLocalizedLabel so no string resource is
     * needed.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds a notification whose only content is tickerText, with id 1, no tag, post time 0 and
     * the process's own user. The chat case shows tickerText alone is enough for the text to reach
     * the watch.
     */
    private static StatusBarNotification posted(String packageName, String ticker) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0L);
    }

    /** An app switched on in the notification list -> its notification, cut to 64 characters, tagged 10 (other app) */
    @Test
    public void chosenAppsNotificationReachesTheWatch() throws InterruptedException {
        bind();
        install("com.example.chat", "Chat");
        install("com.example.game", "Game");
        NotificationListActivity screen = open(Robolectric.buildActivity(NotificationListActivity.class));
        run(1);
        RecyclerView list = screen.findViewById(R.id.notification_recyclerView);
        int row = 0;
        while (!"com.example.chat".equals(((NotificationListAdapter) list.getAdapter()).getData().get(row).getPackageName())) row++;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.notification_app_switchButton).performClick();

        NotificationReceiver listener = Robolectric.setupService(NotificationReceiver.class);
        listener.onNotificationPosted(posted("com.example.game", "Level up"));
        run(1);
        // The game app was not switched on, so its notification leaves this setting empty; this
        // check comes before the chat notification, which would fill it.
        assertNull(watch.watch.setting(6, 0x60));
        // The text is 74 characters. substring(0, 64) ends with "four " and gains "...", 67
        // characters in all, so the payload is 1 + 67 × 2 = 135 bytes.
        String text = "Lunch at noon? The new place on the corner has a table for four at twelve.";
        listener.onNotificationPosted(posted("com.example.chat", text));
        run(1);
        byte[] sent = watch.watch.setting(6, 0x60);
        assertEquals(10, sent[0]);
        assertEquals(text.substring(0, 64) + "...", new String(sent, 1, sent.length - 1, StandardCharsets.UTF_16LE));
    }

    /** The phone's contacts and SMS inbox: one person, one message from them */
    public static class Phone extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getAuthority().equals("sms")) {
                MatrixCursor inbox = new MatrixCursor(new String[]{"_id", "address", "body"});
                inbox.addRow(new Object[]{"1", "13800138000", "See you at 7"});
                return inbox;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER});
            if (uri.getLastPathSegment().equals("13800138000")) cursor.addRow(new Object[]{"Li Lei", "13800138000"});
            return cursor;
        }
    }

    /** The phone's telecom service, keeping what the app asks of it */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        static final List<String> asked = new ArrayList<>();

        @Implementation
        @Override
        public boolean endCall() {
            asked.add("endCall");
            return true;
        }

        @Implementation
        @Override
        protected void acceptRingingCall() {
            asked.add("acceptRingingCall");
        }
    }

    /** Device tab switches on -> the service listens to the phone -> a ringing call's caller, then an SMS, go to the watch;
     *  the watch's answer and hang-up keys reach the phone's telecom service */
    @Test
    @Config(shadows = Telecom.class)
    public void incomingCallAndSmsReachTheWatch() throws InterruptedException {
        MainActivity main = bind();
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Phone.class, "sms");
        // Permissions are granted before the switches are clicked, so they are already held when
        // the app starts listening.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        main.findViewById(R.id.device_call_reminder_switchButton).performClick();
        main.findViewById(R.id.device_sms_reminder_switchButton).performClick();
        run(1);
        // The shadow sets the ringing state together with the caller's number; the name in the
        // expected text then comes from the Phone provider's lookup of that number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        run(1);
        byte[] sent = watch.watch.setting(6, 0x60);
        assertEquals(0, sent[0]);
        assertEquals(app.getString(R.string.ring_call) + ":Li Lei:13800138000", new String(sent, 1, sent.length - 1, StandardCharsets.UTF_16LE));
        // The list is static and kept between calls, so clearing it here leaves only what the
        // watch's two keys cause, in the order they are pressed.
        Telecom.asked.clear();
        // the watch's call keys: command 0x0D, key 3 answers, 2 hangs up
        fromWatch(0x0D, 3, new byte[0]);
        fromWatch(0x0D, 2, new byte[0]);
        assertEquals(Arrays.asList("acceptRingingCall", "endCall"), Telecom.asked);
        // The broadcast carries no extras, so the message text asserted below can only come from
        // the Phone provider's inbox row.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        run(2);
        sent = watch.watch.setting(6, 0x60);
        // Tag 1 here, against 0 for the call and 10 for another app's notification; the text joins
        // the resolved name, the number and the body.
        assertEquals(1, sent[0]);
        assertEquals("Li Lei 13800138000: See you at 7", new String(sent, 1, sent.length - 1, StandardCharsets.UTF_16LE));
    }
}
