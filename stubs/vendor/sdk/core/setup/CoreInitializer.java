// Stand-in for the Realtek core SDK's initializer (RtkCore, here vendor.sdk.core.setup.CoreInitializer).
package vendor.sdk.core.setup;

import android.content.Context;

public class CoreInitializer {
    private static CoreConfig config;

    public static void initialize(Context context, CoreConfig coreConfig) {
        // Context goes unused here, unlike RtkCore.
        config = coreConfig;
    }
}
