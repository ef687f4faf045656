/*
 * Replaces the DFU library's ArchiveInputStream.validateFilename in tests that list it among their
 * shadows, resolving each entry name under "/" rather than the working directory.
 */
package com.belvinor.www.LookfitPlatform.ota;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * The host's part for DfuService: Android starts an app's process in "/", and the DFU library reads each name in the
 * firmware zip against the process's working directory, which under Robolectric is the project's. The same check,
 * from "/".
 */
@Implements(className = "no.nordicsemi.android.dfu.internal.ArchiveInputStream", isInAndroidSdk = false)
public class ShadowDfuArchiveInputStream {

    @Implementation
    protected String validateFilename(String filename, String intendedDir) throws IOException {
        String path = new File("/", filename).getCanonicalPath();
        if (!path.startsWith(new File("/", intendedDir).getCanonicalPath())) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }
        // Drops the leading slash: app.bin resolves to /app.bin and comes back as app.bin.
        return path.substring(1);
    }
}
