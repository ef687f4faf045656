/*
 * Static helpers for code that works with a paired device and the phone. They cover bit and byte
 * conversion for day masks, a one-byte checksum, hex output, big-endian reads and array joins for
 * device data. They also query system settings, location providers, contacts and the SMS inbox,
 * and build fixed option lists for time and interval pickers. Firmware and binding checks read
 * values stored through SharedPrefsHelper, so they only reflect what other code saved there. The
 * bit-string pair round-trips: byteToBitString puts bit i at index i, and bitStringToByte reads
 * index i back as 2 to the i.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivavio.libcontacts.bean.ContactBean;
import com.belvinor.www.LookfitPlatform.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Decides whether this app's notification listener is on by reading the secure setting
     * "enabled_notification_listeners", a colon-separated list of flattened component names. It
     * matches only the package name, so any listener component from this package counts.
     */
    public static boolean isNotificationListenerEnabled(Context context){
        final String pkgName = context.getPackageName();

        final String flat = Settings.Secure.getString(context.getContentResolver()
                , "enabled_notification_listeners");
        // A null or empty setting means no listener is enabled, giving false.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that don't parse give null and are skipped, and the search goes on with
                // the next one.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if(cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Builds a byte from a string of '0'/'1' characters where index i sets bit i, so "1010000"
     * gives 1 + 4 = 5. Only indexes 0 to 6 add a value and any character other than '1' counts as
     * 0, so the result stays in 0..127.
     */
    public static byte bitStringToByte(String bs){
        byte by = 0;
        char[] cs = bs.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if(cs[i] == '1'){
                if(i == 0){
                    by += (byte)(Math.pow(2, 0));
                } else if(i == 1){
                    by += (byte)(Math.pow(2, 1));
                } else if(i == 2){
                    by += (byte)(Math.pow(2, 2));
                } else if(i == 3){
                    by += (byte)(Math.pow(2, 3));
                } else if(i == 4){
                    by += (byte)(Math.pow(2, 4));
                } else if(i == 5){
                    by += (byte)(Math.pow(2, 5));
                } else if(i == 6){
                    by += (byte)(Math.pow(2, 6));
                }
            }
        }
        return by;
    }

    /**
     * The weeks string uses the bitStringToByte layout, where character i sets bit i.
     */
    public static byte getWeekByte(String weeks) {
        return bitStringToByte(weeks);
    }
    /**
     * Gives eight characters with bit 0 first, e.g. 5 (00000101) gives "10100000", the layout
     * bitStringToByte reads back.
     */
    public static String byteToBitString(byte by){
        String bs = "";
        for (int i = 0; i < 8; i++) {
            // clear the lowest bit and compare to detect it
            byte cleared = (byte) ((byte) (by >> 1) << 1);
            // Equal means the lowest bit was 0. Each bit is prepended, which builds the string
            // most significant bit first, so the final reverse is what puts bit 0 at index 0.
            if(cleared == by){
                bs = "0" + bs;
            } else {
                bs = "1" + bs;
            }
            by = (byte) (cleared >> 1);
        }
        return reverseString(bs);
    }

    /**
     * Computes a one-byte CRC over data, least significant bit first, with start value 0xFF,
     * polynomial mask 0xB8 and no final XOR. The result is always 0..255, and an empty array gives
     * 0xFF.
     */
    public static int computeChecksum(byte[] data) {
        int crc = 0xFF;
        for (byte b : data) {
            // Masking with 0xFF stops sign extension of negative bytes from setting bits above the
            // low eight.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = ((crc & 0x01) != 0) ? (crc >> 1) ^ 0xB8 : crc >> 1;
            }
        }
        return crc;
    }

    /**
     * Writes two uppercase hex digits per byte with no separator, e.g. {0x0A, 0xFF} gives "0AFF";
     * null gives null and an empty array gives "".
     */
    public static final String bytesToHex(byte[] bytes){
        if(bytes != null){
            StringBuffer sb = new StringBuffer(bytes.length);
            String sTemp;
            for(int i = 0; i < bytes.length; i++){
                sTemp = Integer.toHexString(0xFF & bytes[i]);
                // toHexString drops the leading zero, so bytes below 0x10 are padded by hand.
                if(sTemp.length() < 2){
                    sb.append(0);
                }
                sb.append(sTemp.toUpperCase());
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Splits seconds into minutes and remaining seconds written as M'S'', with neither part
     * padded: 125 gives "2'5''".
     */
    public static String formatMinutesSeconds(int totalSeconds) {

        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        return String.format("%1$01d'%2$01d''", minutes, seconds);
    }

    /**
     * True if either the GPS or the network location provider is enabled.
     */
    public static boolean isLocationEnabled(Context context){
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        String locationStr = "";
        locationStr = "gps=" + gpsEnabled + "," + "network=" + networkEnabled;
        if(gpsEnabled || networkEnabled){
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为固件版本5001
     *
     * @return true：5001，false：非5001
     */
    public static boolean isFirmware5001(Context context) {
        if (context == null) {
            return false;
        }
        // Reads FIRMWARE_NUMBER from the FIRMWARE_INFO preference file with 0 as the default, so a
        // missing value never matches.
        return ((int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0) == 5001);
    }

    /**
     * Same stored-firmware-number check as isFirmware5001, matching 10000; a null context gives
     * false.
     */
    public static boolean isFirmware10000(Context context) {
        if (context == null) {
            return false;
        }
        return ((int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0) == 10000);
    }

    /**
     * 是否为固件版本9999
     *
     * @return true：9999，false：非9999
     */
    public static boolean isFirmware9999(Context context) {
        if (context == null) {
            return false;
        }
        return ((int) SharedPrefsHelper.getPreferenceInFile(context, "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0) == 9999);
    }
    public static boolean isDeviceBound(Context context) {
        if (context != null) {
            // Reads the stored "bind_device" flag, which defaults to false when absent; a null
            // context also gives false.
            return (boolean) SharedPrefsHelper.getPreference(context, "bind_device", false);
        }
        return false;
    }
    /**
     * Returns the language code of the default locale, e.g. "en", or an empty string if the locale
     * has none.
     */
    public static String getDefaultLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }
    public static String getLanguage() {
        return getDefaultLanguage();
    }
    /**
     * Returns the country code of the default locale, e.g. "US", or an empty string if the locale
     * has none.
     */
    public static String getDefaultCountry() {
        String country = Locale.getDefault().getCountry();
        return country;
    }
    /**
     * Joins two arrays with a1 first, and a null argument counts as empty, e.g. {1,2} and {3} give
     * {1,2,3}. When both are null or empty the result is null, not an empty array.
     */
    public static byte[] concatArrays(byte[] a1, byte[]a2){
        int alen = a1 != null ? a1.length : 0;
        int a2len = a2 != null ? a2.length : 0;
        int len = alen + a2len;
        byte[] bs = null;
        // Allocating only when len > 0 is what makes the all-empty case return null. The copies
        // below are skipped then, so bs is never written while null.
        if(len > 0){
            bs = new byte[len];
        }
        if(alen > 0){
            System.arraycopy(a1, 0, bs, 0, alen);
        }
        if(a2len > 0){
            System.arraycopy(a2, 0, bs, alen, a2len);
        }
        return bs;
    }

    public static byte[] concat(byte[] a1, byte[] a2) {
        return concatArrays(a1, a2);
    }

    /**
     * Reinterprets the four big-endian bytes at i as an IEEE 754 float, e.g. 3F 80 00 00 gives
     * 1.0f.
     */
    public static float readFloat(byte[] dataDatabase,int i) {
        return Float.intBitsToFloat(readInt(dataDatabase, i));
    }

    /**
     * Reads four bytes from i as a big-endian int, and i + 3 must lie inside the array. Each byte
     * is masked to its own eight bits so the sign of a negative byte can't spill into the higher
     * bytes.
     */
    public static int readInt(byte[] dataDatabase,int i) {
        return ((dataDatabase[i+0]<<24)&0xFF000000)
                | ((dataDatabase[i+1]<<16)&0x00FF0000)
                | ((dataDatabase[i+2]<<8)&0x0000FF00)
                | ((dataDatabase[i+3]&0x000000FF));
    }
    /**
     * Looks up the display name for a number through PhoneLookup's filter URI, with the number
     * URL-encoded into the path. Returns the first match's name, or "" when the cursor is null or
     * empty.
     */
    public static String getContactNameByNumber(Context context, String phoneNumber){
        String[] contact = {PhoneLookup.DISPLAY_NAME, PhoneLookup.NUMBER};
        Uri lookUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = context.getContentResolver().query(lookUri, contact, null, null, null);
        String contactName = "";
        if(cursor != null && cursor.moveToFirst()){
            contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
        }
        return contactName;
    }

    /**
     * Lists one ContactBean per phone-number row, so a contact with two numbers appears twice, and
     * every entry gets the same header drawable as its avatar. A null cursor gives an empty list.
     */
    public static List<ContactBean> getAllPhoneContacts(Context context) {
        String[] contact = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        //得到内容解析者对象
        ContentResolver resolver = context.getContentResolver();
        //查询手机联系人
        Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact, null, null, null);
        if (phone == null) {
            return new ArrayList<>();
        }
        List<ContactBean> contacts = new ArrayList<>();
        ContactBean contactBean;
        //往引用对象集合中存对象
        //循环遍历
        while (phone != null && phone.moveToNext()) {
            //得到手机号码
            String phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            //得到联系人名称
            String contactName = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // All spaces are stripped from both number and name, e.g. "12 34" becomes "1234".
            phoneNumber = phoneNumber.replaceAll(" ", "");
            contactName = contactName.replaceAll(" ", "");
            contactBean = new ContactBean();
            contactBean.setName(contactName);
            contactBean.setPhone(phoneNumber);
            contactBean.setAvatar(R.drawable.header);
            contacts.add(contactBean);
        }

        return contacts;
    }

    /**
     * Rounds half up to n decimal places. new BigDecimal(double) keeps the exact binary value, so
     * 2.675 with n = 2 gives 2.67, because the stored double is slightly below 2.675.
     */
    public static double roundToScale(double source, int n){
        BigDecimal decimal = new BigDecimal(source);
        return decimal.setScale(n,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
    public static String reverseString(String reversedString){
        StringBuffer sb = new StringBuffer(reversedString);
        return sb.reverse().toString();
    }

    /**
     * Builds 24 entries "00:00" to "23:00", or 48 with "HH:30" after each hour when needHalfHour
     * is true. Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
     */
    public static List<String> getHalfHourTimes(boolean needHalfHour) {
        List<String> times = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            times.add(String.format(Locale.ENGLISH, "%02d:00", i));
            if (needHalfHour) {
                times.add(String.format(Locale.ENGLISH, "%02d:30", i));
            }
        }
        return times;
    }

    public static List<String> getTimeList(boolean needHalfHour) {
        return getHalfHourTimes(needHalfHour);
    }

    /**
     * Six values "10", "20", ... "60".
     */
    public static List<String> getSpan10To60() {
        List<String> spans = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            spans.add(i*10 + "");
        }
        return spans;
    }

    /**
     * Six values "30" to "180" in steps of 30.
     */
    public static List<String> getSpan30To180() {
        List<String> spans = new ArrayList<>();
        for (int i = 1; i < 7; i++) {
            spans.add(i*30 + "");
        }
        return spans;
    }
    /**
     * Twelve values "30" to "360" in steps of 30.
     */
    public static List<String> getSpan30To360() {
        List<String> spans = new ArrayList<>();
        for (int i = 30; i <= 360; i+=30) {
            spans.add(i + "");
        }
        return spans;
    }
    /**
     * Ten values "100" to "1000" in steps of 100.
     */
    public static List<String> getSpan100To1000() {
        List<String> spans = new ArrayList<>();
        for (int i = 100; i <= 1000; i+=100) {
            spans.add(i + "");
        }
        return spans;
    }

    /**
     * 心率、体温检测间隔
     */
    public static List<String> getDetectIntervalList() {
        return getSpan10To60();
    }

    /**
     * 喝水提醒间隔
     */
    public static List<String> getDrinkIntervalList() {
        return getSpan30To180();
    }

    /**
     * 久坐时长
     */
    public static List<String> getSitTimeList() {
        return getSpan30To360();
    }

    /**
     * 久坐步数
     */
    public static List<String> getSitStepList() {
        return getSpan100To1000();
    }

    /**
     * Reads the newest inbox message (sorted by date, newest first) and writes its body, address
     * and _id, joined with no separator, to the debug log under tag "TAG". An empty inbox logs
     * nothing.
     */
    public static void logLatestSms(Context context) {
        Cursor cursor = null;
        try
        {
            ContentResolver cr = context.getContentResolver();


            Uri uri = Uri.parse("content://sms/inbox");
            cursor = cr
                    .query(uri, null, null, null, "date DESC");

            if (cursor != null && cursor.moveToNext())
            {

                String nMesBody = cursor
                        .getString(cursor
                                .getColumnIndex("body"));
                String nMesAddress = cursor
                        .getString(cursor
                                .getColumnIndex("address"));
                String nMesId = cursor.getString(cursor.getColumnIndex("_id"));
                LogUtils.logDebug("TAG", nMesBody + nMesAddress + nMesId);
                return;

            }

            return;

        } catch (Exception e) {
            // Any failure, such as a refused query, is printed and swallowed, so callers never see
            // an exception.
            e.printStackTrace();
            return;

        }finally{
            // The finally block closes the cursor on every path, including the early returns.
            if(cursor != null){
                cursor.close();
            }
        }

    }
}
