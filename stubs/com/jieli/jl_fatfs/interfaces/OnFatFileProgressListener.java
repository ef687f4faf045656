// Stand-in for the Jieli jl_fatfs SDK's OnFatFileProgressListener.
package com.jieli.jl_fatfs.interfaces;

public interface OnFatFileProgressListener {
    void onStart(String filePath);

    void onProgress(float progress);

    void onStop(int result);
}
