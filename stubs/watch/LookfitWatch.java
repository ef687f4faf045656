// Stand-in for the watch: reads the packets the app writes (connection/packet framing), answers them and keeps the settings, weather and alerts it is sent.
package watch;

import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
    /** the face file the dial upgrade sent: 22/5 starts it, each 20/3 carries 8 header bytes then its data */
    public byte[] face = new byte[0];
    private byte[] buffer = new byte[0];
    /** step totals the watch counted: {year - 2000, month, day, hour, steps, calories, metres}, running totals of the day */
    public final List<int[]> steps = new ArrayList<>();
    /** heart rates the watch measured: {year - 2000, month, day, hour, minute, second, rate} */
    public final List<int[]> hearts = new ArrayList<>();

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
        }
        return replies;
    }

    public synchronized byte[] setting(int command, int key) {
        return settings.get(command << 8 | key);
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
        } else if (command == 22 && key == 5) {
            face = new byte[0];
            reply = new PacketBuilder().build((byte) 22, (byte) 6, null);
        } else if (command == 20 && key == 3) {
            face = concat(face, Arrays.copyOfRange(value, 8, value.length));
            reply = new PacketBuilder().build((byte) 20, (byte) 4, null);
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 2) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA3, stepDay(value));
        } else if (command == 10 && key == 0xA0 && value.length >= 4 && value[0] == 8) {
            reply = new PacketBuilder().build((byte) 10, (byte) 0xA4, heartDay(value));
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

    /** the asked day's heart rates as DeviceDataReceiver.handleVersion reads them: 7 bytes each, the record's fields in order */
    private byte[] heartDay(byte[] value) {
        byte[] out = new byte[0];
        for (int[] record : hearts) {
            if (record[0] != value[1] || record[1] != value[2] || record[2] != value[3]) continue;
            byte[] bytes = new byte[7];
            for (int i = 0; i < 7; i++) bytes[i] = (byte) record[i];
            out = concat(out, bytes);
        }
        return out;
    }

    /** alarms, sedentary, user info, reminder mode, do-not-disturb: the leading sections of the settings snapshot */
    private byte[] snapshot() {
        int[][] sections = {{0x21, 25}, {0x25, 8}, {0x23, 8}, {0x26, 1}, {0x2A, 5}};
        byte[] out = new byte[0];
        for (int[] section : sections) {
            byte[] kept = settings.get(2 << 8 | section[0]);
            out = concat(out, Arrays.copyOf(kept == null ? new byte[0] : kept, section[1]));
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
