// Stand-in for the Realtek core SDK's configuration (RtkConfigure, here vendor.sdk.core.setup.CoreConfig).
package vendor.sdk.core.setup;

public class CoreConfig {
    final boolean debugEnabled;
    final boolean printLog;
    final String logTag;

    CoreConfig(boolean debugEnabled, boolean printLog, String logTag) {
        this.debugEnabled = debugEnabled;
        this.printLog = printLog;
        this.logTag = logTag;
    }

    public static class Builder {
        private boolean debugEnabled;
        private boolean printLog;
        private String logTag;

        public Builder setDebugEnabled(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        public Builder setPrintLog(boolean printLog) {
            this.printLog = printLog;
            return this;
        }

        public Builder setLogTag(String tag) {
            logTag = tag;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(debugEnabled, printLog, logTag);
        }
    }
}
