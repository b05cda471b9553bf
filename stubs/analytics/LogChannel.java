// Stand-in for a Firebase Analytics class (not served by Maven Central): one log level, written to android.util.Log.
package analytics;

import android.util.Log;

public final class LogChannel {
    private final String tag;

    public LogChannel(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.e(tag, message);
    }

    public void logValue(Object value, String message) {
        Log.e(tag, message + ": " + value);
    }
}
