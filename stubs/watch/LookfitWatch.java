// Stand-in for the watch: reads the packets the app writes (connection/packet framing), answers them and keeps the settings, weather, alerts, files, faces and firmware it is sent.
package watch;

import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookfitWatch {

    public static final String NAME = "LookFit W1";
    public static final String MAC = "C0:4B:13:00:00:01";

    public int battery = 80;
    public int platform = 1;
    public int adaptation = 1001;
    public int[] version = {1, 0, 3};

    /** command << 8 | key -> the last value the app sent with it (settings, QR codes ...) */
    private final Map<Integer, byte[]> settings = new HashMap<>();
    /** the face file the dial upgrade sent: 22/5 of type 1 starts it, each 20/3 carries 8 header bytes then its data */
    public byte[] face = new byte[0];
    /** the firmware image an upgrade sent: the app's file packets of another type (platform 6), a vendor SDK's OTA block by block, or the application image the DFU bootloader took */
    public byte[] firmware = new byte[0];
    private boolean receivingFace;
    /** the DFU bootloader runs while this is set (1/0x10 asks for it) */
    public volatile DfuBootloader dfu;
    private byte[] buffer = new byte[0];
    /** step totals the watch counted: {year - 2000, month, day, hour, steps, calories, metres}, running totals of the day */
    public final List<int[]> steps = new ArrayList<>();
    /** heart rates the watch measured: {year - 2000, month, day, hour, minute, second, rate} */
    public final List<int[]> hearts = new ArrayList<>();
    /** a night's sleep, filed under the day it begins: {year - 2000, month, day, mode (0 awake, 1 light, 2 deep), hour, minute}, each from that time to the next record's */
    public final List<int[]> sleeps = new ArrayList<>();
    /** body temperatures: {year - 2000, month, day, hour, minute, second, degrees, tenths} */
    public final List<int[]> temperatures = new ArrayList<>();
    /** SpO2 readings: {year - 2000, month, day, hour, minute, second, percent} */
    public final List<int[]> oxygens = new ArrayList<>();
    /** blood pressures: {year - 2000, month, day, hour, minute, second, systolic, diastolic} */
    public final List<int[]> bloods = new ArrayList<>();
    /** workouts the watch recorded */
    public final List<Sport> sports = new ArrayList<>();

    /** start in epoch seconds, type (1 walk, 2 run), seconds, metres, calories (cal), steps; a heart rate each minute; GPS points {latitude, longitude} every 5 seconds, none without GPS */
    public static class Sport {
        public final long start;
        public final int type, duration, distance, calories, steps;
        public final List<Integer> hearts = new ArrayList<>();
        public final List<double[]> gps = new ArrayList<>();

        public Sport(long start, int type, int duration, int distance, int calories, int steps) {
            this.start = start;
            this.type = type;
            this.duration = duration;
            this.distance = distance;
            this.calories = calories;
            this.steps = steps;
        }
    }
    /** a sync asked for records and the live values have not gone out since */
    private boolean liveDue;
    /** files copied onto the watch's storage over the Jieli file system (music ...), by name */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** the face on show: its name in files */
    public String currentFace;
    /** the custom background enabled on the face on show: its name in files, or null */
    public String background;
    /** the bytes the storage holds at most, all files together */
    public long capacity = Long.MAX_VALUE;
    /** the watch in range: the vendor SDK stand-ins (Jieli file system and OTA, Realtek DFU) work on it */
    public static LookfitWatch inRange;

    public LookfitWatch() {
        inRange = this;
    }

    /**
     * One written fragment in; for every packet it completes, the reply frame (a bare header is an ack).
     */
    public synchronized List<byte[]> receive(byte[] fragment) {
        List<byte[]> replies = new ArrayList<>();
        buffer = concat(buffer, fragment);
        while (buffer.length >= 8) {
            int total = 8 + (((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF));
            if (buffer.length < total) break;
            byte[] packet = Arrays.copyOf(buffer, total);
            buffer = Arrays.copyOfRange(buffer, total, buffer.length);
            int sequence = ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF);
            replies.add(answer(sequence, Arrays.copyOfRange(packet, 8, packet.length)));
            // the phone sets the clock (2/0x20) first in every sync; the watch then hands over the workouts it holds
            if (packet.length >= 11 && packet[8] == 2 && packet[10] == 0x20) replies.addAll(sportRecords(sequence));
            // a sync asks for records (10/0xA0): the watch sends its live values once the link goes quiet (idle); asked (10/0xB0 2), at once
            if (packet.length >= 14 && packet[8] == 10 && packet[10] == (byte) 0xA0) liveDue = true;
            if (packet.length >= 14 && packet[8] == 10 && packet[10] == (byte) 0xB0 && packet[13] == 2) replies.addAll(liveValues(sequence));
        }
        return replies;
    }

    /** What the watch sends on its own once the link has gone quiet: after a sync, its live values. */
    public synchronized List<byte[]> idle() {
        List<byte[]> packets = liveDue ? liveValues(0) : new ArrayList<>();
        liveDue = false;
        return packets;
    }

    public synchronized byte[] setting(int command, int key) {
        return settings.get(command << 8 | key);
    }

    /** the watch in range, if it has this address; null if none is */
    public static LookfitWatch at(String address) {
        return inRange != null && MAC.equals(address) ? inRange : null;
    }

    /** one block of a vendor SDK's OTA image, the first starting it afresh */
    public synchronized void writeFirmware(byte[] block, boolean first) {
        firmware = concat(first ? new byte[0] : firmware, block);
    }

    public synchronized void reset() {
        buffer = new byte[0];
    }

    private byte[] answer(int sequence, byte[] body) {
        if (body.length < 5) return new PacketCipher().encrypt(sequence, new byte[0]);
        int command = body[0] & 0xFF;
        int key = body[2] & 0xFF;
        byte[] value = Arrays.copyOfRange(body, 5, body.length);
        byte[] reply = null;
        if (command == 4 && key == 0x40) {
            reply = new PacketBuilder().build((byte) 4, (byte) 'A', new byte[]{(byte) battery, 0});
        } else if (command == 1 && key == 0x12) {
            reply = new PacketBuilder().build((byte) 1, (byte) 0x13, deviceInfo());
        } else if (command == 2 && key == 0x2E) {
            reply = new PacketBuilder().build((byte) 2, (byte) 0x2F, snapshot());
        } else if (command == 5 && key == 0x50) {
            settings.put(command << 8 | key, value);
            reply = new PacketBuilder().build((byte) 5, (byte) 'P', null);
        } else if (command == 4 && key == 0x46 && value.length > 0 && value[0] == 1) {
            // camera mode on: the watch shows its shutter and asks the phone to open its camera ('F' 1)
            settings.put(command << 8 | key, value);
            reply = new PacketBuilder().build((byte) 4, (byte) 'F', new byte[]{1});
        } else if (command == 1 && key == 0x10) {
            // DFU mode: the watch restarts into its bootloader
            dfu = new DfuBootloader(this);
        } else if (command == 22 && key == 5) {
            receivingFace = value.length > 0 && value[0] == 1;
            if (receivingFace) face = new byte[0];
            else firmware = new byte[0];
            reply = new PacketBuilder().build((byte) 22, (byte) 6, null);
        } else if (command == 20 && key == 3) {
            byte[] data = Arrays.copyOfRange(value, 8, value.length);
            if (receivingFace) face = concat(face, data);
            else firmware = concat(firmware, data);
            reply = new PacketBuilder().build((byte) 20, (byte) 4, null);
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 2) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA3, stepDay(value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 8) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA4, dayRecords(hearts, value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 1) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA2, sleepNight(value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 3) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA8, dayRecords(temperatures, value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 7) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA7, dayRecords(oxygens, value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 5) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA6, dayRecords(bloods, value));
        } else if (command == 2 || command == 3 || command == 4 || command == 6 || command == 14) {
            settings.put(command << 8 | key, value);
        }
        if (reply == null) reply = new byte[0];
        byte[] header = new PacketCipher().encrypt(sequence, reply);
        // a day's data goes out as one packet, marked the last of its reply (header byte 1 0x20)
        if (command == 10 && reply.length > 0) header[1] = 0x20;
        return concat(header, reply);
    }

    /** platform at value byte 10, adaptation number at 17-19, version at 22-24 (DeviceDataReceiver.handleSportData) */
    private byte[] deviceInfo() {
        byte[] info = new byte[25];
        info[10] = (byte) platform;
        info[17] = (byte) (adaptation >> 16);
        info[18] = (byte) (adaptation >> 8);
        info[19] = (byte) adaptation;
        info[22] = (byte) version[0];
        info[23] = (byte) version[1];
        info[24] = (byte) version[2];
        return info;
    }

    /** the asked day (value bytes 1-3) as DeviceDataReceiver.handleDistance reads it: year, month, day, hour, then per hour steps, calories, metres as 4-byte ints; nothing if no record */
    private byte[] stepDay(byte[] value) {
        byte[] day = null;
        for (int[] record : steps) {
            if (record[0] != value[1] || record[1] != value[2] || record[2] != value[3]) continue;
            if (day == null) day = Arrays.copyOf(new byte[]{value[1], value[2], value[3]}, 4 + 24 * 12);
            for (int i = 0; i < 3; i++) ByteBuffer.wrap(day).putInt(4 + record[3] * 12 + i * 4, record[4 + i]);
        }
        return day;
    }

    /** the asked day's records as DeviceDataReceiver.handleVersion, handleSteps, handleCalorie and handleBattery read them: the record's fields in order, a byte each */
    private byte[] dayRecords(List<int[]> records, byte[] value) {
        byte[] out = new byte[0];
        for (int[] record : records) {
            if (record[0] != value[1] || record[1] != value[2] || record[2] != value[3]) continue;
            byte[] bytes = new byte[record.length];
            for (int i = 0; i < record.length; i++) bytes[i] = (byte) record[i];
            out = concat(out, bytes);
        }
        return out;
    }

    /** the night that begins on the asked day as DeviceDataReceiver.handleSleepDataDispatch reads it: that date, then mode, hour, minute of each record; nothing if no record */
    private byte[] sleepNight(byte[] value) {
        byte[] night = new byte[0];
        for (int[] record : sleeps) {
            if (record[0] != value[1] || record[1] != value[2] || record[2] != value[3]) continue;
            if (night.length == 0) night = new byte[]{value[1], value[2], value[3]};
            night = concat(night, new byte[]{(byte) record[3], (byte) record[4], (byte) record[5]});
        }
        return night;
    }

    /** alarms, sedentary, user info, reminder mode, do-not-disturb: the leading sections of the settings snapshot */
    private byte[] snapshot() {
        int[][] sections = {{2 << 8 | 0x21, 25}, {2 << 8 | 0x25, 8}, {2 << 8 | 0x23, 8}, {6 << 8 | 0x2B, 1}, {2 << 8 | 0x2A, 5}};
        byte[] out = new byte[0];
        for (int[] section : sections) {
            byte[] kept = settings.get(section[0]);
            out = concat(out, Arrays.copyOf(kept == null ? new byte[0] : kept, section[1]));
        }
        return out;
    }

    /**
     * All workouts as one reply (header byte 1 0x80 on every packet but the last), each an AA summary at the offsets
     * DeviceDataReceiver.handleCommand reads, its GPS points in B0 parts of 10 and its heart rates in a B3 part
     */
    private List<byte[]> sportRecords(int sequence) {
        List<byte[]> parts = new ArrayList<>();
        for (Sport sport : sports) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(sport.start * 1000);
            int heartSum = 0;
            for (int rate : sport.hearts) heartSum += rate;
            ByteBuffer summary = ByteBuffer.allocate(56).put(0, (byte) 0xAA).put(1, (byte) 1).put(2, (byte) sport.type)
                    .put(3, (byte) (start.get(Calendar.YEAR) - 2000)).put(4, (byte) (start.get(Calendar.MONTH) + 1))
                    .put(5, (byte) start.get(Calendar.DAY_OF_MONTH)).put(6, (byte) start.get(Calendar.HOUR_OF_DAY))
                    .put(7, (byte) start.get(Calendar.MINUTE)).put(8, (byte) start.get(Calendar.SECOND));
            summary.putInt(9, sport.duration).putInt(13, sport.distance).putInt(17, sport.calories).putInt(21, sport.steps)
                    .put(26, (byte) (sport.hearts.isEmpty() ? 0 : heartSum / sport.hearts.size())).putShort(30, (short) (sport.steps * 60 / sport.duration))
                    .putShort(36, (short) (sport.duration * 1000L / sport.distance)).putInt(44, sport.gps.size()).putInt(52, sport.hearts.size());
            parts.add(summary.array());
            for (int i = 0; i < sport.gps.size(); i += 10) {
                List<double[]> points = sport.gps.subList(i, Math.min(i + 10, sport.gps.size()));
                ByteBuffer part = ByteBuffer.allocate(6 + points.size() * 11).put((byte) 0xB0).put((byte) points.size()).putInt((int) sport.start + i * 5);
                for (double[] point : points) part.put((byte) 5).putInt((int) Math.round(point[0] * 1e6)).putInt((int) Math.round(point[1] * 1e6)).putShort((short) 0);
                parts.add(part.array());
            }
            if (sport.hearts.isEmpty()) continue;
            ByteBuffer part = ByteBuffer.allocate(6 + sport.hearts.size() * 2).put((byte) 0xB3).put((byte) sport.hearts.size()).putInt((int) sport.start);
            for (int rate : sport.hearts) part.put((byte) 60).put((byte) rate);
            parts.add(part.array());
        }
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            byte[] reply = new PacketBuilder().build((byte) 10, (byte) 0xA5, parts.get(i));
            byte[] header = new PacketCipher().encrypt(sequence, reply);
            header[1] = (byte) (i < parts.size() - 1 ? 0x80 : 0x20);
            frames.add(concat(header, reply));
        }
        return frames;
    }

    /**
     * The live values as DeviceDataReceiver.handleAlarm, handleRealHeart, handleNotification, handleWeather and handleHeartRate
     * read them: today's step total (steps, then calories and kilometres as floats), the latest heart rate, temperature,
     * blood pressure and SpO2; nothing of a kind without a record
     */
    private List<byte[]> liveValues(int sequence) {
        Calendar now = Calendar.getInstance();
        int[] today = {now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        List<int[]> todaysSteps = new ArrayList<>();
        for (int[] record : steps) if (Arrays.equals(Arrays.copyOf(record, 3), today)) todaysSteps.add(record);
        int[] step = latest(todaysSteps), heart = latest(hearts), temperature = latest(temperatures), blood = latest(bloods), oxygen = latest(oxygens);
        List<byte[]> packets = new ArrayList<>();
        if (step != null) packets.add(live(sequence, 0xB3, ByteBuffer.allocate(12).putInt(step[4]).putFloat(step[5]).putFloat(step[6] / 1000f).array()));
        if (heart != null) packets.add(live(sequence, 0xB4, new byte[]{(byte) heart[6]}));
        if (temperature != null) packets.add(live(sequence, 0xB8, new byte[]{(byte) temperature[6], (byte) temperature[7]}));
        if (blood != null) packets.add(live(sequence, 0xB6, new byte[]{(byte) blood[6], (byte) blood[7]}));
        if (oxygen != null) packets.add(live(sequence, 0xB7, new byte[]{(byte) oxygen[6]}));
        return packets;
    }

    /** the record of the latest time (its leading date and time fields), null if none */
    private static int[] latest(List<int[]> records) {
        int[] latest = null;
        for (int[] record : records) {
            if (latest == null || Arrays.compare(Arrays.copyOf(record, 6), Arrays.copyOf(latest, 6)) >= 0) latest = record;
        }
        return latest;
    }

    private static byte[] live(int sequence, int key, byte[] value) {
        byte[] reply = new PacketBuilder().build((byte) 10, (byte) key, value);
        return concat(new PacketCipher().encrypt(sequence, reply), reply);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
