// Stand-in for the watch's DFU bootloader (Nordic Legacy DFU, as the served DFU library speaks it): reads the control point and packet writes, answers on the control point, checks the image against the init packet's CRC-16 and hands it to the watch.
package watch;

import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

public class DfuBootloader {

    private static final int SUCCESS = 1, NOT_SUPPORTED = 3, DATA_SIZE_EXCEEDS_LIMIT = 4, CRC_ERROR = 5, OPERATION_FAILED = 6;

    private final LookfitWatch watch;
    /** the request whose data the packet writes carry: 1 the image sizes, 2 the init packet, 3 the image */
    private int receiving;
    private int type, size, crc;
    private boolean valid;
    private byte[] init = new byte[0], image = new byte[0];

    public DfuBootloader(LookfitWatch watch) {
        this.watch = watch;
    }

    /** One control point write in; the notifications it answers with (0x10, request, status). */
    public synchronized List<byte[]> controlPoint(byte[] value) {
        // Only requests 1 to 6 are handled: 7 (received size) and 8 (packet receipt notifications)
        // get no answer, and no order is checked, so INVALID_STATE (2) never comes, as it can from
        // a Legacy DFU bootloader.
        int request = value[0];
        if (request == 1) {
            // start: the image types (4 = application); their sizes follow on the packet characteristic
            type = value[1];
            receiving = 1;
        } else if (request == 2 && value[1] == 0) {
            init = new byte[0];
            receiving = 2;
        } else if (request == 2) {
            // init packet: device type, revision, app version, the softdevices it needs (count, 2 bytes each), then the image's CRC-16
            receiving = 0;
            // Only the CRC is read here; the device type, revision and softdevices are not
            // checked, as a Legacy DFU bootloader checks them.
            int at = init.length >= 10 ? 10 + 2 * shortAt(init, 8) : init.length;
            crc = init.length >= at + 2 ? shortAt(init, at) : -1;
            return answer(2, crc >= 0 ? SUCCESS : OPERATION_FAILED);
        } else if (request == 3) {
            image = new byte[0];
            receiving = 3;
        } else if (request == 4) {
            valid = image.length == size && PacketCipher.crc16(image) == crc;
            return answer(4, valid ? SUCCESS : CRC_ERROR);
        } else if (request == 5 || request == 6) {
            // activate (5) starts the validated image, reset (6) the one the watch had; either way the bootloader ends
            if (request == 5 && valid) watch.firmware = image;
            watch.dfu = null;
        }
        return Collections.emptyList();
    }

    /** One packet write in; the notification that ends its part, if it does. */
    public synchronized List<byte[]> packet(byte[] value) {
        if (receiving == 1) {
            // soft device, bootloader and application sizes: only an application is taken
            size = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN).getInt(8);
            receiving = 0;
            return answer(1, type == 4 ? SUCCESS : NOT_SUPPORTED);
        } else if (receiving == 2) {
            init = LookfitWatch.concat(init, value);
        } else if (receiving == 3) {
            image = LookfitWatch.concat(image, value);
            if (image.length >= size) {
                receiving = 0;
                return answer(3, image.length == size ? SUCCESS : DATA_SIZE_EXCEEDS_LIMIT);
            }
        }
        return Collections.emptyList();
    }

    private static List<byte[]> answer(int request, int status) {
        return Collections.singletonList(new byte[]{0x10, (byte) request, (byte) status});
    }

    private static int shortAt(byte[] bytes, int at) {
        return (bytes[at] & 0xFF) | (bytes[at + 1] & 0xFF) << 8;
    }
}
