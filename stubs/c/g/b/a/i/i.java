// Stand-in for MPAndroidChart's Utils (obfuscated c.g.b.a.i.i).
package c.g.b.a.i;

import android.os.Build;

public abstract class i {
    // getSDKInt
    public static int e() {
        return Build.VERSION.SDK_INT;
    }
}
