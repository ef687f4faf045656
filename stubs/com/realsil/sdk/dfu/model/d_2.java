// Stand-in for the Realtek DFU SDK's OtaDeviceInfo (obfuscated com.realsil.sdk.dfu.model.d).
package com.realsil.sdk.dfu.model;

public class d_2 {
}
