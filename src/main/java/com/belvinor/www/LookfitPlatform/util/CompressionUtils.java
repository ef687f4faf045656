/*
 * Decompresses byte arrays in memory: zlib data through Inflater into bytes or a string, and GZIP
 * data through GZIPInputStream into a string. Format, I/O and charset failures are printed and
 * turned into a null result instead of an exception, so callers must check for null. closeQuietly
 * is the shared close step that the GZIP path runs in its finally block.
 */
package com.belvinor.www.LookfitPlatform.util;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class CompressionUtils {
    /**
     * 解压byte数组
     */
    public static byte[] inflateBytes(byte[] input) {
        // An Inflater built with no arguments expects a zlib header and checksum, not raw deflate
        // data.
        Inflater decompresser = new Inflater();
        decompresser.setInput(input, 0, input.length);

        // Create an expandable byte array to hold the decompressed data
        List<Byte> bytesList = new ArrayList<Byte>();

        byte[] decompressed = null;
        try {
            // Decompress the data
            byte[] buf = new byte[input.length];
            // Inflation runs until the inflater reaches the end of the stream. Output is gathered in
            // chunks the size of the input.
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // A zero count while more input or a preset dictionary is needed means the data is
                // truncated or needs a dictionary. The loop stops there and returns the bytes
                // inflated so far, so empty input gives an empty array.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                for (int i = 0; i < count; i++) {
                    bytesList.add(buf[i]);
                }
            }
            decompressed = new byte[bytesList.size()];
            for (int i = 0; i < decompressed.length; i++) {
                decompressed[i] = bytesList.get(i);
            }
        } catch (DataFormatException e) {
            // A malformed stream leaves decompressed null, so the caller gets null rather than
            // partial output.
            e.printStackTrace();
        }

        // end() frees the inflater's native memory on both the success and the failure path.
        decompresser.end();

        return decompressed;
    }

    /**
     * 解压byte数组，指定解压成字符串的字符集
     */
    public static String inflateToString(byte[] input, String charsetName) {
        byte[] inflated = inflateBytes(input);
        String str = null;
        try {
            // Input that does not inflate gives null, as an unknown charset does.
            if (inflated != null) str = new String(inflated, 0, inflated.length, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * GZIP解压缩byte数组并返回字符集charsetName的字符串
     */
    public static String gunzipToString(byte[] byteData, String charsetName) {
        // 输入流
        ByteArrayInputStream  byteStream = null;
        // 解压缩输入流
        GZIPInputStream gzipInputStream = null;

        String decompressData = null;
        try {
            byteStream = new ByteArrayInputStream(byteData);
            int dataLen = byteData.length;
            // The stream's internal buffer and the read chunk are both sized to the compressed
            // length.
            gzipInputStream = new GZIPInputStream(byteStream, dataLen);
            StringBuilder decompressDataBuilder = new StringBuilder();
            byte[] tmpByteData = new byte[dataLen];
            int readBytes = 0;
            while (true) {
                if ((readBytes = gzipInputStream.read(tmpByteData)) == -1) {
                    break;
                }
                String tmpStr = new String(tmpByteData,
                        0, readBytes, charsetName);
                decompressDataBuilder.append(tmpStr);
            }
            decompressData = decompressDataBuilder.toString();
        } catch (IOException e) {
            // An I/O failure, including a bad GZIP header, leaves the result null.
            e.printStackTrace();
        } finally {
            // The GZIP stream is closed before the byte stream it wraps.
            closeQuietly(gzipInputStream);
            closeQuietly(byteStream);
        }
        return decompressData;
    }

    /**
     * Accepts null and does nothing for it. Runtime exceptions from close still propagate, while
     * checked close failures are dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                // ignore close failures
            }
        }
    }
}
