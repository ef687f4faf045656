/*
 * Builds and sends the outgoing commands for the watch. Each public method assembles a payload
 * from its arguments, the clock, system settings or stored preferences. PacketBuilder then wraps
 * the payload with a command byte and a sub-command byte. The packet and the shared sequence
 * number go to PacketCipher.encrypt, the encrypted bytes are joined in front of the packet, and
 * the whole frame is handed to the DeviceConnectionManager singleton. The static sequence counter
 * is shared by every instance and rises by one after each frame is handed over, so commands sent
 * one after another get consecutive numbers. The dial, contact and QR code methods send through
 * sendRawData; all the others go through sendData.
 */
package com.belvinor.www.LookfitPlatform.connection;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mivavio.libcontacts.bean.ContactBean;
import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;
import com.belvinor.www.LookfitPlatform.repository.AlarmClockLocalSource;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.List;

/**
 * Watch Command Builder
 * Contains all outgoing commands to send to watch device
 */
public class WatchCommands {
    
    // Sequence counter for commands (starts from 0x10)
    private static int sequence = 0x10;
    
    // ==================== Basic Commands ====================
    
    /**
     * Continue the handshake: request version/device info (Command 1, Sub 0x12, reply 0x13)
     */
    public void continueHandshake() {
        PacketBuilder packetBuilder = new PacketBuilder();
        // The null payload goes to PacketBuilder.build as is; every command here that carries no
        // data does the same.
        byte[] packet = packetBuilder.build((byte) 1, (byte) 0x12, null);
        
        PacketCipher packetCipher = new PacketCipher();
        // encrypt gets the current counter value and the plain packet; its output goes first in
        // the frame and the plain packet follows it, so both travel together.
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        // The counter rises only after sendData returns, so an exception while building or sending
        // leaves the same number for the next command.
        sequence++;
    }
    
    /**
     * Sync phone time to watch (Command 2, Sub 0x20)
     */
    public void syncTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and is sent as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        // Seven bytes: two-digit year, month, day, hour, minute, second, then the clock format
        // flag in the last byte.
        byte[] data = new byte[7];
        // The year goes as two digits, so 2024 is sent as 24. sendOnTimeCommand subtracts 2000 instead,
        // which gives the same byte only between 2000 and 2099.
        data[0] = (byte) (year % 100);
        data[1] = (byte) month;
        data[2] = (byte) day;
        data[3] = (byte) hour;
        data[4] = (byte) minute;
        data[5] = (byte) second;
        
        // Check if 24-hour mode is set
        String timeFormat = Settings.System.getString(context.getContentResolver(), 
                Settings.System.TIME_12_24);
        // A null or empty setting counts as 24-hour, so only an explicit value other than "24",
        // such as "12", sends 0x01.
        boolean is24Hours = "24".equals(timeFormat) || TextUtils.isEmpty(timeFormat);
        data[6] = is24Hours ? (byte) 0x00 : (byte) 0x01;
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 2, (byte) 0x20, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    // ==================== Data Request Commands ====================
    
    /**
     * Request sleep data (Command 1, Sub 0x17)
     */
    public void requestSleepData() {
        PacketBuilder packetBuilder = new PacketBuilder();
        // Unlike the daily sync methods further down, this request carries a single zero byte and
        // no date.
        byte[] packet = packetBuilder.build((byte) 1, (byte) 0x17, new byte[]{0x00});
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Request the device settings snapshot (Command 2, Sub 0x2E, reply 0x2F)
     */
    public void syncDeviceSettings() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 2, (byte) 0x2E, null);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Start the handshake: request the battery level (Command 4, Sub 0x40, reply 'A')
     */
    public void startHandshake() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 4, (byte) 0x40, null);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Disable feature (Command 4, Sub 0x46)
     */
    public void disableFeature() {
        PacketBuilder packetBuilder = new PacketBuilder();
        // This shares command 4, sub 0x46 with openCamera. Only the payload byte differs: 0
        // here, 1 there.
        byte[] packet = packetBuilder.build((byte) 4, (byte) 0x46, new byte[]{0x00});
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Find the watch (Command 5, Sub 0x50, reply 'P')
     */
    public void findDevice() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 5, (byte) 0x50, null);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    // ==================== Device Control Commands ====================
    
    /**
     * Request live data (Command 10, Sub 0xB0, value 2)
     */
    public void requestData() {
        PacketBuilder packetBuilder = new PacketBuilder();
        // Shares command 10, sub 0xB0 with setWorkoutMode; only the single payload byte differs, 2
        // here and 3 there.
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xB0, new byte[]{0x02});
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Set workout display mode (Command 10, Sub 0xB0, value 3)
     */
    public void setWorkoutMode() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xB0, new byte[]{0x03});
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * On-time command: sync date and time (Command 10, Sub 0xA0)
     */
    public void sendOnTimeCommand() {
        Calendar calendar = Calendar.getInstance();
        // Subtracting 2000 gives 25 for 2025; syncTime reaches the same byte with year % 100 for
        // years 2000 to 2099.
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        
        byte[] data = new byte[7];
        // Type 4 in the first byte, followed by the same six date and time fields that the daily
        // sync methods send; here every field comes from the current moment.
        data[0] = 0x04;
        data[1] = (byte) year;
        data[2] = (byte) month;
        data[3] = (byte) day;
        data[4] = (byte) hour;
        data[5] = (byte) minute;
        data[6] = (byte) second;
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Open the watch camera (Command 4, Sub 0x46)
     */
    public void openCamera() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 4, (byte) 0x46, new byte[]{0x01});
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Sync time settings: locale and time format (Command 2, Sub 0x27)
     */
    public void syncTimeSettings(Context context) {
        String timeFormat = Settings.System.getString(context.getContentResolver(), 
                Settings.System.TIME_12_24);
        // Same rule as syncTime: a null or empty setting counts as 24-hour.
        boolean is24Hours = "24".equals(timeFormat) || TextUtils.isEmpty(timeFormat);
        boolean isChinese = false;
        
        // The value is matched exactly against the case labels, so "zh_TW" and "zh_HK" pick 14
        // only when they arrive in exactly that form; any unmatched string falls to the default,
        // English (1).
        String currentLanguage = CommonUtils.getLanguage();
        byte languageCode = 1; // Default to English
        
        switch (currentLanguage) {
            case "zh":
                // For plain "zh" the code is 14 only when the app name resource equals this fixed
                // string; otherwise it is 0.
                isChinese = context.getResources().getString(R.string.app_name).equals("\u6a02\u9177\u5708");
                languageCode = (byte) (isChinese ? 14 : 0);
                break;
            case "en":
                languageCode = 1;
                break;
            case "ru":
                languageCode = 2;
                break;
            case "es":
                languageCode = 3;
                break;
            case "de":
                languageCode = 4;
                break;
            case "it":
                languageCode = 5;
                break;
            case "fr":
                languageCode = 6;
                break;
            case "pt":
                languageCode = 7;
                break;
            case "pl":
                languageCode = 8;
                break;
            case "nl":
                languageCode = 9;
                break;
            case "el":
                languageCode = 10;
                break;
            case "tr":
                languageCode = 11;
                break;
            case "ro":
                languageCode = 12;
                break;
            case "ja":
                languageCode = 13;
                break;
            case "zh_TW":
            case "zh_HK":
                languageCode = 14;
                break;
            case "iw":
                languageCode = 15;
                break;
            case "da":
                languageCode = 16;
                break;
            case "sr":
                languageCode = 17;
                break;
            case "sv":
                languageCode = 18;
                break;
            case "cs":
                languageCode = 19;
                break;
            case "sk":
                languageCode = 20;
                break;
            case "hu":
                languageCode = 21;
                break;
            case "ar":
                languageCode = 22;
                break;
            case "bg":
                languageCode = 23;
                break;
            case "th":
                languageCode = 24;
                break;
            case "uk":
                languageCode = 25;
                break;
            case "fi":
                languageCode = 26;
                break;
            case "nb":
                languageCode = 27;
                break;
            case "ko":
                languageCode = 28;
                break;
            case "in":
                languageCode = 29;
                break;
            default:
                languageCode = 1;
                break;
        }
        
        // 0 for 24-hour format, 1 for 12-hour format
        byte is24Hours24Byte = (byte) (is24Hours ? 0 : 1);
        // Four bytes: language code, clock format flag, then the fixed bytes 0x3C and 0x00.
        // Example: "de" with a 12-hour setting gives 04 01 3C 00.
        byte[] data = {languageCode, is24Hours24Byte, 0x3C, 0x00};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 2, (byte) 0x27, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Send weather information to watch (Command 3, Sub 0x30)
     */
    public void sendWeatherInfo(Context context) {
        // Both cached JSON strings must be present; if either is missing or empty, the method
        // returns without sending and the counter does not change.
        String weatherJson = (String) SharedPrefsHelper.get(context, "weather_info_server", "");
        String weatherDetailJson = (String) SharedPrefsHelper.get(context, "weather_detail_info_server", "");
        
        if (TextUtils.isEmpty(weatherJson) || TextUtils.isEmpty(weatherDetailJson)) {
            return;
        }
        
        try {
            // Malformed JSON makes Gson throw, and the catch at the end logs it, so nothing is
            // sent.
            WeatherBean weatherBean = new Gson().fromJson(weatherJson, WeatherBean.class);
            List<WeatherDetailBean> forecastList = new Gson().fromJson(weatherDetailJson, 
                    new TypeToken<List<WeatherDetailBean>>() {}.getType());
            
            if (weatherBean == null) {
                return;
            }
            
            // The (int) cast drops the fraction toward zero: "23.7" becomes 23 and "-3.5" becomes
            // -3.
            int temperature = (int) Float.parseFloat(weatherBean.getTmp());
            // A non-numeric condition code throws NumberFormatException into the catch. Both
            // values are parsed before the forecast check, so a bad current value ends the method
            // even when the list is empty.
            int weatherCode = Integer.parseInt(weatherBean.getCond_code());
            
            if (forecastList == null || forecastList.size() <= 0) {
                return;
            }
            
            // Four bytes per forecast entry: minimum, maximum, condition class, current
            // temperature. Three entries give 12 bytes.
            byte[] data = new byte[forecastList.size() * 4];
            for (int i = 0; i < forecastList.size(); i++) {
                WeatherDetailBean detail = forecastList.get(i);
                // Each entry's minimum and maximum are truncated the same way as the current
                // temperature; a null or non-numeric string throws into the catch.
                int minTemp = (int) Float.parseFloat(detail.getTmp_min());
                int maxTemp = (int) Float.parseFloat(detail.getTmp_max());
                
                int index = 4 * i;
                data[index++] = (byte) minTemp;
                data[index++] = (byte) maxTemp;
                
                // The class comes from the current code, not from the entry, so every entry gets
                // the same value. 101 gives 0, 305 gives 2 and 450 gives 3. Anything outside 100
                // to 499, such as 999, falls back to 1, the same as 104 to 299.
                if (weatherCode >= 100 && weatherCode < 104) {
                    data[index++] = 0x00;
                } else if (weatherCode >= 104 && weatherCode < 300) {
                    data[index++] = 0x01;
                } else if (weatherCode >= 300 && weatherCode < 400) {
                    data[index++] = 0x02;
                } else if (weatherCode >= 400 && weatherCode < 500) {
                    data[index++] = 0x03;
                } else {
                    data[index++] = 0x01;
                }
                
                // The byte cast keeps the low eight bits, so -3 goes out as 0xFD.
                data[index++] = (byte) temperature;
            }
            
            PacketBuilder packetBuilder = new PacketBuilder();
            byte[] packet = packetBuilder.build((byte) 3, (byte) 0x30, data);
            
            PacketCipher packetCipher = new PacketCipher();
            byte[] encrypted = packetCipher.encrypt(sequence, packet);
            byte[] fullPacket = CommonUtils.concat(encrypted, packet);
            
            DeviceConnectionManager.getInstance().sendData(fullPacket);
            // This is inside the try, so any parse failure skips both the send and the increment.
            sequence++;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Request sleep data of a day (Command 10, Sub 0xA0, Type=1)
     */
    public void syncSleepData(long timeMillis) {
        // Only the date comes from timeMillis, with the year offset from 2000, so 2024 gives 24.
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        // Hour and minute come from the current clock, not from timeMillis, so a past day is sent
        // with today's time of day.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Whole seconds since the epoch modulo 60 give the current second, 0 to 59.
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 1 in the first byte selects the sleep variant of command 10, sub 0xA0.
        byte[] data = new byte[]{0x01, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Request temperature data of a day (Command 10, Sub 0xA0, Type=3)
     */
    public void syncTiwenData(long timeMillis) {
        // Date fields come from timeMillis, and the time fields come from the current clock, as in
        // syncSleepData.
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 3 selects the temperature variant. The rest of the layout matches syncSleepData.
        byte[] data = new byte[]{0x03, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Request heart rate data of a day (Command 10, Sub 0xA0, Type=8)
     */
    public void syncHeartData(long timeMillis) {
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 8 selects the heart rate variant; the other six bytes are built as in
        // syncSleepData.
        byte[] data = new byte[]{0x08, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Send a call, SMS or app notification to watch (Command 6, Sub 0x60)
     */
    public void sendData(byte[] data) {
        PacketBuilder packetBuilder = new PacketBuilder();
        // The caller's bytes go out unchanged as the payload; this method does no formatting of
        // its own.
        byte[] packet = packetBuilder.build((byte) 6, (byte) 0x60, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Request step data of a day (Command 10, Sub 0xA0, Type=2)
     */
    public void syncStepData(long timeMillis) {
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 2 selects the step variant; the other six bytes are built as in syncSleepData.
        byte[] data = new byte[]{0x02, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Firmware next step (Command 14, Sub 0xE2)
     */
    public void requestFirmwareNext() {
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 14, (byte) 0xE2, null);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Request blood oxygen data of a day (Command 10, Sub 0xA0, Type=7)
     */
    public void syncOxygenData(long timeMillis) {
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 7 selects the blood oxygen variant.
        byte[] data = new byte[]{0x07, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    // ==================== Raw Command Builders ====================
    
    /**
     * Send raw payload with command 1, sub 0x10 (a null payload asks the watch to enter DFU mode)
     */
    public void send(byte[] data) {
        PacketBuilder packetBuilder = new PacketBuilder();
        // The argument, null included, is passed to build unchanged; 16 is the 0x10 sub-command.
        byte[] packet = packetBuilder.build((byte) 1, (byte) 16, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Send command 2 with custom sub-command
     */
    public void sendSubCommand(byte subCommand, byte[] data) {
        // Routes through sendCommand, so counter handling is the same as for every other command.
        sendCommand((byte) 2, subCommand, data);
    }
    
    /**
     * Send command with custom command and sub-command
     */
    public void sendCommand(byte command, byte subCommand, byte[] data) {
        PacketBuilder packetBuilder = new PacketBuilder();
        // The shared path for setGoal, setSleepGoal, sendSubCommand and the sync helpers at the
        // end of the class; all of them send through here.
        byte[] packet = packetBuilder.build(command, subCommand, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Set goal value (Command 2, Sub 0x22)
     */
    public void setGoal(int goal, int type) {
        // Three goal bytes, least significant first, then the type byte. 10000 (0x2710) goes as 10
        // 27 00; bits above the 24th are dropped, so goals over 16,777,215 wrap.
        byte[] data = new byte[]{
                (byte) (goal & 0xFF),
                (byte) (goal >> 8),
                (byte) (goal >> 16),
                (byte) type
        };
        sendSubCommand((byte) 0x22, data);
    }
    
    /**
     * Enable/disable raise hand to wake (Command 4, Sub 0x4A)
     */
    public void setRaiseHandEnabled(boolean enabled) {
        // A leading zero byte, then the flag written twice: true gives 00 01 01, false gives 00 00
        // 00.
        byte[] data = new byte[]{
                (byte) 0x00,
                (byte) (enabled ? 1 : 0),
                (byte) (enabled ? 1 : 0)
        };
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 4, (byte) 0x4A, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Set sleep goal (Command 2, Sub 0x26)
     */
    public void setSleepGoal(int alarmType) {
        // The argument fills the first byte and six zero bytes follow, seven bytes in all.
        byte[] data = new byte[]{
                (byte) alarmType,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };
        sendSubCommand((byte) 0x26, data);
    }
    
    /**
     * Request blood pressure data of a day (Command 10, Sub 0xA0, Type=5)
     */
    public void syncBloodData(long timeMillis) {
        int year = DateUtils.getYear(timeMillis) - 2000;
        int month = DateUtils.getMonth(timeMillis);
        int day = DateUtils.getDayOfMonth(timeMillis);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        
        // Type 5 selects the blood pressure variant.
        byte[] data = new byte[]{0x05, (byte) year, (byte) month, (byte) day, 
                (byte) hour, (byte) minute, (byte) second};
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 10, (byte) 0xA0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Start a dial upgrade: type, mode and total size (Command 22, Sub 0x05, reply 0x06)
     */
    public void startDialUpgrade(int param1, int param2, int param3) {
        // param1 and param2 go as one byte each. param3 goes as four bytes, least significant
        // first, so a size of 300000 (0x000493E0) is sent as E0 93 04 00.
        byte[] data = new byte[]{
                (byte) param1,
                (byte) param2,
                (byte) (param3 & 0xFF), (byte) (param3 >> 8),
                (byte) (param3 >> 16), (byte) (param3 >> 24)
        };
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] packet = packetBuilder.build((byte) 22, (byte) 5, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, packet);
        byte[] fullPacket = CommonUtils.concat(encrypted, packet);
        
        DeviceConnectionManager.getInstance().sendData(fullPacket);
        sequence++;
    }
    
    /**
     * Send one dial data packet (Command 20, Sub 0x03, reply 0x04)
     */
    public void sendDialPacket(int fileStatus, int fileId, int offset, int length, byte[] chunkData) {
        // An 8-byte header comes before the chunk. A null chunkData throws here, before anything
        // is sent or counted.
        byte[] data = new byte[chunkData.length + 8];
        // Header order is fileId, fileStatus, length, offset, each as two bytes with the least
        // significant first; this is not the parameter order, where fileStatus comes first.
        data[0] = (byte) (fileId & 0xFF);
        data[1] = (byte) (fileId >> 8);
        data[2] = (byte) (fileStatus & 0xFF);
        data[3] = (byte) (fileStatus >> 8);
        // The length field is taken from the argument and written as is, without being compared to
        // chunkData.length.
        data[4] = (byte) (length & 0xFF);
        data[5] = (byte) (length >> 8);
        // Only the low 16 bits of offset survive: 70000 (0x11170) is written as 70 11, so offsets
        // of 65536 or more wrap.
        data[6] = (byte) (offset & 0xFF);
        data[7] = (byte) (offset >> 8);
        System.arraycopy(chunkData, 0, data, 8, chunkData.length);
        
        // Build packet (command 20, sub 3)
        byte command = 20;
        byte subCommand = 3;
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] payload = packetBuilder.build(command, subCommand, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, payload);
        byte[] fullPacket = CommonUtils.concat(encrypted, payload);
        
        // Goes through sendRawData rather than sendData, as sendContacts and bindDevice also do.
        DeviceConnectionManager.getInstance().sendRawData(fullPacket);
        sequence++;
    }
    
    /**
     * Send contacts list
     */
    public void sendContacts(List<ContactBean> contacts) {
        // The whole contact list must fit in 512 bytes. A contact that overflows throws inside the
        // try, and its partial bytes are dropped from the buffer.
        ByteBuffer buffer = ByteBuffer.allocate(512);
        // The charset name for the contact names depends on the API level: 27 and above use
        // little-endian UTF-16 without a byte order mark, and older levels use "Unicode".
        String charsetName = Build.VERSION.SDK_INT >= 27
                ? "UnicodeLittleUnmarked" : "Unicode";
        
        // Each contact is written as name length, name bytes, phone length, phone bytes. On API 27
        // and above, name "Al" takes 4 bytes and phone "123" takes 3, so the record takes 1 + 4 +
        // 1 + 3 = 9 bytes.
        for (ContactBean contact : contacts) {
            ((Buffer) buffer).mark();
            try {
                // A null name or phone also throws inside the try, so that contact is skipped the
                // same way as one that overflows.
                byte[] nameBytes = contact.getName().getBytes(charsetName);
                // The count goes out as one byte, so a name longer than 255 bytes has its count
                // wrapped.
                buffer.put((byte) nameBytes.length);
                buffer.put(nameBytes);
                // The phone is encoded with the platform default charset, not with the charset
                // chosen for names; the name variable is reused for these bytes.
                nameBytes = contact.getPhone().getBytes();
                buffer.put((byte) nameBytes.length);
                buffer.put(nameBytes);
            } catch (Exception e) {
                ((Buffer) buffer).reset();
                e.printStackTrace();
            }
        }
        ((Buffer) buffer).flip();
        
        // After the flip, the limit equals the bytes kept, so the payload holds only complete
        // records; an empty list gives an empty payload.
        byte[] dataBytes = new byte[buffer.limit()];
        buffer.get(dataBytes);
        
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] payload = packetBuilder.build((byte) 4, (byte) 0x4C, dataBytes);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, payload);
        byte[] fullPacket = CommonUtils.concat(encrypted, payload);
        
        DeviceConnectionManager.getInstance().sendRawData(fullPacket);
        sequence++;
    }
    
    /**
     * Send QR code text: bind code or wallet code
     */
    public void bindDevice(byte type, String text) {
        // getBytes uses the platform default charset, and the length sent is the byte count, not
        // the character count.
        byte[] textBytes = text.getBytes();
        int textLength = textBytes.length;
        
        // Layout: type byte, 16-bit length with the least significant byte first, then the text.
        // "ABC" with type 1 gives 01 03 00 41 42 43.
        byte[] data = new byte[3 + textLength];
        data[0] = type;
        data[1] = (byte) (textLength & 0xFF);
        data[2] = (byte) (textLength >> 8);
        System.arraycopy(textBytes, 0, data, 3, textLength);
        
        // Command 14, sub 0xE0
        PacketBuilder packetBuilder = new PacketBuilder();
        byte[] payload = packetBuilder.build((byte) 14, (byte) 0xE0, data);
        
        PacketCipher packetCipher = new PacketCipher();
        byte[] encrypted = packetCipher.encrypt(sequence, payload);
        byte[] fullPacket = CommonUtils.concat(encrypted, payload);
        
        DeviceConnectionManager.getInstance().sendRawData(fullPacket);
        sequence++;
    }

    /**
     * Push the stored user info: sex, age, height, weight and step goal (Command 2, Sub 0x23)
     */
    public void syncUserInfo(Context context) {
        // With nothing stored, the sex flag defaults to true and is sent as 1.
        boolean male = (boolean) SharedPrefsHelper.getPreference(context, "sex", true);
        String birth = (String) SharedPrefsHelper.getPreference(context, "birth", "");
        // Age is the current year minus the first four characters of birth: "1990-05-01" in 2024
        // gives 34. A value shorter than four characters gives 0. A non-numeric prefix throws
        // NumberFormatException, which is not caught here, so nothing is sent.
        int age = birth.length() >= 4 ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4)) : 0;
        // Height and weight go as single bytes; the default 170 is sent as the bit pattern 0xAA.
        int height = (int) SharedPrefsHelper.getPreference(context, "height", 170);
        int weight = (int) SharedPrefsHelper.getPreference(context, "weight", 60);
        // The default 10000 is sent as 00 00 27 10, four bytes with the most significant first,
        // unlike the three bytes with the least significant first that setGoal writes.
        int goal = (int) SharedPrefsHelper.getPreference(context, "step_goal", 10000);
        // Same layout as the user info section of the settings snapshot; the goal is big-endian.
        byte[] data = new byte[]{(byte) (male ? 1 : 0), (byte) age, (byte) height, (byte) weight,
                (byte) (goal >> 24), (byte) (goal >> 16), (byte) (goal >> 8), (byte) goal};
        sendSubCommand((byte) 0x23, data);
    }

    /**
     * Push the stored sedentary (Sub 0x25) and drink water (Sub 0x28) reminders, laid out as
     * ReminderSettingActivity sends them
     */
    public void syncReminders() {
        // Reads through SharedPrefsHelper.get with the application context, while syncUserInfo
        // reads through getPreference.
        Context context = LookFitApp.getInstance().getApplicationContext();
        // Defaults when nothing is stored: 30 minutes and 100 steps.
        int sitMinutes = (int) SharedPrefsHelper.get(context, "SIT_TIME", 30);
        int sitStep = (int) SharedPrefsHelper.get(context, "SIT_STEP", 100);
        // Sub 37 is 0x25. It sends the switch, start value, stop value and repeat-week byte, then
        // minutes and steps as two bytes each, least significant first; 30 minutes gives 1E 00.
        sendSubCommand((byte) 37, new byte[]{
                (byte) ((boolean) SharedPrefsHelper.get(context, "SIT_SWITCH", false) ? 1 : 0),
                (byte) (int) SharedPrefsHelper.get(context, "SIT_START_TIME", 0),
                (byte) (int) SharedPrefsHelper.get(context, "SIT_STOP_TIME", 0),
                CommonUtils.getWeekByte((String) SharedPrefsHelper.get(context, "SIT_REPEAT_WEEK", "")),
                (byte) (sitMinutes & 0xff), (byte) (sitMinutes >> 8),
                (byte) (sitStep & 0xff), (byte) (sitStep >> 8)});
        // A second command follows the first at once, so this method advances the counter twice.
        int drinkSpace = (int) SharedPrefsHelper.get(context, "DRINK_FREQUENCY", 30);
        // Sub 40 is 0x28. It sends the switch, the start value and its minute value, the stop
        // value and its minute value, and the repeat-week byte, then the interval as two bytes
        // with the least significant first.
        sendSubCommand((byte) 40, new byte[]{
                (byte) ((boolean) SharedPrefsHelper.get(context, "DRINK_SWITCH", false) ? 1 : 0),
                (byte) (int) SharedPrefsHelper.get(context, "DRINK_START_TIME", 0),
                (byte) (int) SharedPrefsHelper.get(context, "DRINK_START_TIME_MIN", 0),
                (byte) (int) SharedPrefsHelper.get(context, "DRINK_STOP_TIME", 0),
                (byte) (int) SharedPrefsHelper.get(context, "DRINK_STOP_TIME_MIN", 0),
                CommonUtils.getWeekByte((String) SharedPrefsHelper.get(context, "DRINK_REPEAT_WEEK", "")),
                (byte) (drinkSpace & 0xff), (byte) (drinkSpace >> 8)});
    }

    /**
     * Push the alarms stored for the bound watch (Command 2, Sub 0x21), 5 bytes each as
     * AlarmClockReminderActivity sends them
     */
    public void syncAlarms() {
        Context context = LookFitApp.getInstance().getApplicationContext();
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // blockingFirst waits on the calling thread for the first list the source emits.
        List<AlarmClockData> alarms = new AlarmClockLocalSource(context).loadAlarms(mac).blockingFirst();
        // 25 bytes hold five slots of five bytes each; slots without an alarm stay all zero.
        byte[] data = new byte[0x19];
        // Alarms beyond the fifth are not sent.
        for (int i = 0; i < alarms.size() && i < 5; i++) {
            // The time is split at the colon: "07:30" fills bytes 7 and 30. A part above 127 or a
            // non-numeric part throws NumberFormatException, which is not caught here, so nothing
            // is sent.
            data[i * 5] = Byte.parseByte(alarms.get(i).getTime().split(":")[0]);
            data[i * 5 + 1] = Byte.parseByte(alarms.get(i).getTime().split(":")[1]);
            data[i * 5 + 2] = CommonUtils.bitStringToByte(alarms.get(i).getCycle());
            // The fourth byte of every filled slot is always 1.
            data[i * 5 + 3] = 0x01;
            data[i * 5 + 4] = Byte.parseByte(alarms.get(i).getType());
        }
        sendCommand((byte) 2, (byte) 33, data);
    }

    /**
     * Push the stored do-not-disturb period (Command 2, Sub 0x2A)
     */
    public void syncDoNotDisturb() {
        Context context = LookFitApp.getInstance().getApplicationContext();
        // Five bytes: the switch, the start value and its minute value, and the stop value and its
        // minute value, each narrowed to one byte; command 2, sub 42 is 0x2A.
        sendCommand((byte) 2, (byte) 42, new byte[]{
                (byte) ((boolean) SharedPrefsHelper.get(context, "NO_SWITCH", false) ? 1 : 0),
                (byte) (int) SharedPrefsHelper.get(context, "NO_START_TIME", 0),
                (byte) (int) SharedPrefsHelper.get(context, "NO_START_TIME_MIN", 0),
                (byte) (int) SharedPrefsHelper.get(context, "NO_STOP_TIME", 0),
                (byte) (int) SharedPrefsHelper.get(context, "NO_STOP_TIME_MIN", 0)});
    }
}
