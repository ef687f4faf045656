// Stand-in for the Jieli bmp_convert SDK's BmpConvert: the watch's picture format is the vendor's,
// so the picture is copied to the output path unchanged.
package com.jieli.bmp_convert;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BmpConvert {
    public boolean bitmapConvert(int type, String inFilePath, String outFilePath, OnConvertListener listener) {
        listener.onStart(inFilePath);
        boolean ok;
        try (InputStream in = new FileInputStream(inFilePath); OutputStream out = new FileOutputStream(new File(outFilePath))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            ok = true;
        } catch (IOException e) {
            ok = false;
        }
        listener.onStop(ok, outFilePath);
        return ok;
    }

    public void release() {
    }
}
