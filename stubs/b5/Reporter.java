// Stand-in for the generated-name reporter b5 that ReportSendTask forwards to: writes each report to android.util.Log.
package b5;

import android.util.Log;

public class Reporter {
    public void report(int code, String tag, String detail) {
        Log.i(tag, code + ": " + detail);
    }
}
