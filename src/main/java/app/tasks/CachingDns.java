/*
 * Resolves host names for OkHttp. lookup maps each known host to its own pair of Settings keys for
 * cached address and expiry, and serves the stored address while it is unexpired. Otherwise it
 * resolves the host (for one.example it takes getFallbackAddress instead) and writes the new
 * address and expiry. For one.example the final address must begin with one of a few known
 * prefixes; if not, the event is logged to Crashlytics and getFallbackAddress is returned.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.collections.ArraysKt;
import okhttp3.Dns;
import runtime.ValidationUtils;

/** Resolves hosts and caches each resolved address for a week in the "Settings" preferences. */
public final class CachingDns implements Dns {
    public final Context context;

    public CachingDns(Context context) {
        ValidationUtils.checkParameterNotNull(context, "context");
        this.context = context;
    }

    /**
     * The fallback address depends only on the device language being Russian. The "Settings"
     * keys nsFallbackIpRu and nsFallbackIp set it; the fixed addresses are their defaults.
     */
    public static InetAddress getFallbackAddress(Context context) throws UnknownHostException {
        SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // The default locale is read on every call, so a language change takes effect on the next
        // fallback lookup.
        if (Locale.getDefault().getLanguage().equals("ru")) {
            InetAddress byName = InetAddress.getByName(settings.getString("nsFallbackIpRu", "203.0.113.10"));
            ValidationUtils.checkExpressionNotNull(byName, "getByName(\"203.0.113.10\")");
            return byName;
        }
        InetAddress defaultAddress = InetAddress.getByName(settings.getString("nsFallbackIp", "203.0.113.20"));
        ValidationUtils.checkExpressionNotNull(defaultAddress, "getByName(\"203.0.113.20\")");
        return defaultAddress;
    }

    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long expiry;
        InetAddress byName;
        ValidationUtils.checkParameterNotNull(hostname, "hostname");
        // nsIp and nsDate are the keys for every host not matched below, web.example included.
        String ipKey = "nsIp";
        String dateKey = "nsDate";
        SharedPreferences sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Each case confirms the host with equals, so another name with the same hash keeps the
        // default keys; the web.example case discards its equals result and also keeps nsIp and
        // nsDate.
        switch (hostname.hashCode()) {
            case 71361061:
                if (hostname.equals("alt.example")) {
                    dateKey = "nsApiSkDate";
                    ipKey = "nsApiSkIp";
                    break;
                }
                break;
            case 1632831970:
                if (hostname.equals("one.example")) {
                    dateKey = "nsApiDate";
                    ipKey = "nsApiIp";
                    break;
                }
                break;
            case -1425287224:
                if (hostname.equals("two.example")) {
                    dateKey = "nsApi2Date";
                    ipKey = "nsApi2Ip";
                    break;
                }
                break;
            case -1256826672:
                hostname.equals("web.example");
                break;
        }
        if (sharedPreferences != null) {
            expiry = sharedPreferences.getLong(dateKey, 0L);
        } else {
            expiry = 0;
        }
        // A missing entry reads as "0", the marker for no cached address.
        String cachedIp = (sharedPreferences == null || (cachedIp = sharedPreferences.getString(ipKey, "0")) == null) ? "0" : cachedIp;
        // The cache is used only while the current time is before the stored expiry and the stored
        // address is not "0"; with no stored date the expiry reads as 0, so the first lookup
        // always resolves. Both sides of & are evaluated.
        if (System.currentTimeMillis() < expiry & (true ^ ValidationUtils.areEqual(cachedIp, "0"))) {
            byName = InetAddress.getByName(cachedIp);
            ValidationUtils.checkExpressionNotNull(byName, "getByName(ipStr)");
            Log.d("ScreenerDns", "DNSc: " + hostname + " " + cachedIp);
        } else {
            // one.example is never sent to DNS here: it takes the fallback address, and that
            // address is what gets cached for it.
            if (ValidationUtils.areEqual(hostname, "one.example")) {
                byName = getFallbackAddress(context);
            } else {
                byName = InetAddress.getByName(hostname);
                ValidationUtils.checkExpressionNotNull(byName, "getByName(hostname)");
            }
            SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings != null ? settings.edit() : null;
            if (edit != null) {
                // Expiry is now plus DateUtils.WEEK_IN_MILLIS (604800000 ms), so an address
                // written at time t is served from cache until t + 604800000.
                edit.putLong(dateKey, System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS);
            }
            if (edit != null) {
                edit.putString(ipKey, byName.getHostAddress());
            }
            if (edit != null) {
                edit.apply();
            }
            Log.d("ScreenerDns", "DNSr: " + hostname + " " + cachedIp);
        }
        // The primary host must resolve into one of the expected address ranges; otherwise it is reported
        // and the fixed fallback address is used.
        if (ValidationUtils.areEqual(hostname, "one.example")) {
            String hostAddress = byName.getHostAddress();
            String[] knownPrefixes = {"168", "94.", "90.", "138", "159"};
            if (hostAddress != null) {
                // Compares the first three characters: an address beginning "94." or "168" passes,
                // while one whose first three characters are "1.2" fails.
                String prefix = hostAddress.substring(0, 3);
                ValidationUtils.checkExpressionNotNull(prefix, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                if (ArraysKt.contains(knownPrefixes, prefix)) {
                    return java.util.Arrays.asList(byName);
                }
            }
            String reportedAddress = byName.getHostAddress();
            if (reportedAddress == null) {
                reportedAddress = "null";
            }
            // The IOException is thrown and caught at once only so Crashlytics gets an exception
            // record, logged right after the failing address string.
            try {
                throw new IOException();
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().log("ip monitor: ".concat(reportedAddress));
                FirebaseCrashlytics.getInstance().recordException(e);
                // The fallback returned here is not checked against the prefixes again, and the
                // cache keeps the address written earlier.
                byName = getFallbackAddress(context);
            }
        }
        return java.util.Arrays.asList(byName);
    }
}
