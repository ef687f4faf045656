// Stand-in for the Jieli bmp_convert SDK's OnConvertListener.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String inFilePath);

    void onStop(boolean result, String outFilePath);
}
