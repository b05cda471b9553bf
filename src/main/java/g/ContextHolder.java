package g;

import android.content.Context;
import android.content.SharedPreferences;

import app.tasks.CachedHostLookupTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Holds the context that the coroutine tasks read. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    /** The hosts CachingDns knows, each with its address and next-date keys in "Settings"; the first three mirror the archives. */
    static final String[][] HOSTS = {
            {"one.example", "nsApiIp", "nsApiDate"},
            {"two.example", "nsApi2Ip", "nsApi2Date"},
            {"alt.example", "nsApiSkIp", "nsApiSkDate"},
            {"web.example", "nsIp", "nsDate"}};

    /** Subscribers get the premium archives. */
    public boolean isPremium() {
        return context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("isSubscribed", false);
    }

    /** The mirror to fetch path from: the first whose cached address is still due, else the first. */
    public String host(String path) {
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        for (int i = 0; i < 3; i++) {
            // An address counts only before its next date and when it is not "0"; a missing
            // address reads as "0". Only the first three hosts are checked.
            if (System.currentTimeMillis() < prefs.getLong(HOSTS[i][2], 0L) && !"0".equals(prefs.getString(HOSTS[i][1], "0"))) {
                return HOSTS[i][0];
            }
        }
        // When no cached address is due, the first mirror is used anyway.
        return HOSTS[0][0];
    }

    /** Renews the address cache of every known host on the calling thread. */
    public static void refreshCache(ContextHolder holder) {
        for (String[] host : HOSTS) {
            try {
                // runBlocking blocks the caller for each host in turn, so this must not run on the
                // main thread. An interrupt skips the remaining hosts.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new CachedHostLookupTask(holder, host[2], host[1], host[0]));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
