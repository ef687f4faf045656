/*
 * Makes sure a Freqchip folder exists under the external storage root and leaves an empty
 * pskeys.dat file in it each time an instance is built.
 */
package com.belvinor.www.LookfitPlatform.ota;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PskeysFile {

    private String storageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    private String keyFilePath = storageRoot + "/Freqchip/pskeys.dat";

    public PskeysFile() {
        File f = new File(storageRoot + "/Freqchip/");
        if (!f.exists()) {
            f.mkdirs();
        }
        File keyfile = new File(keyFilePath);
        try {
            // Opening the stream without append mode creates the file, or truncates an existing
            // one to zero bytes.
            new FileOutputStream(keyfile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
