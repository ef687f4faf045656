/*
 * Checks the wire format of a watch command and the reassembly of a reply that arrives in
 * fragments. PacketBuilder makes the body, PacketCipher.encrypt makes the header, and
 * ReceiveThread.assemble joins the fragments; concat puts header before body as the sending side
 * does.
 */
package com.belvinor.www.LookfitPlatform.connection;

import com.belvinor.www.LookfitPlatform.connection.packet.PacketBuilder;
import com.belvinor.www.LookfitPlatform.connection.packet.PacketCipher;
import com.belvinor.www.LookfitPlatform.connection.transfer.ReceiveThread;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PacketFramingTest {

    /**
     * A command goes out as 8-byte header + body, the way WatchCommands joins them; a reply split
     * into notification fragments comes back whole from the receive side, with the command at
     * byte 8, the key at byte 10 and the value from byte 13, where LookFitService reads them.
     */
    @Test
    public void commandAndReplyFraming() {
        // findDevice: command 5, key 0x50, no value
        byte[] body = new PacketBuilder().build((byte) 5, (byte) 0x50, null);
        // The expected bytes show the layout: 0xAB first, the body's CRC-16 big-endian at bytes 4
        // and 5, and the first encrypt argument (0x10) at byte 7. The five body bytes follow:
        // command 5, 0, key 0x50, then two zero bytes because there is no value.
        byte[] packet = concat(new PacketCipher().encrypt(0x10, body), body);
        int crc = PacketCipher.crc16(body);
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 0, 5, (byte) (crc >> 8), (byte) crc, 0, 0x10,
                5, 0, 0x50, 0, 0}, packet);

        // battery reply: command 4, key 'A', level 80, type 1, in two notification fragments
        byte[] replyBody = new PacketBuilder().build((byte) 4, (byte) 'A', new byte[]{80, 1});
        byte[] reply = concat(new PacketCipher().encrypt(7, replyBody), replyBody);
        ReceiveThread receiver = new ReceiveThread(null);
        // A fragment that does not complete the packet yields null, but its bytes are kept,
        // because the next call returns the whole reply.
        assertNull(receiver.assemble(Arrays.copyOfRange(reply, 0, 6)));
        // The second fragment completes the packet, and assemble returns it joined, byte for byte
        // equal to what was sent; the returned value needs a cast to byte[].
        byte[] assembled = (byte[]) receiver.assemble(Arrays.copyOfRange(reply, 6, reply.length));
        assertArrayEquals(reply, assembled);
        assertEquals(4, assembled[8]);
        assertEquals('A', assembled[10]);
        // With a value, the body has five bytes before it, so the value starts at 8 + 5 = 13:
        // level 80 at 13 and type 1 at 14.
        assertEquals(80, assembled[13]);
        assertEquals(1, assembled[14]);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
