// Stand-in for a Firebase Analytics class (not served by Maven Central): the preferences a bundle is kept in.
package analytics;

import android.content.SharedPreferences;

public final class PrefsHolder {
    private final SharedPreferences prefs;
    public final Host host;

    public PrefsHolder(SharedPreferences prefs, Host host) {
        this.prefs = prefs;
        this.host = host;
    }

    public SharedPreferences prefs() {
        return prefs;
    }
}
