/*
 * Fetches the call database and records the result. runUpdate picks a full or a delta archive from
 * the time of the last full update and from the premium state that ContextHolder reports. It
 * downloads the archive with OkHttp through CachingDns and an interceptor that carries the user
 * agent and a progress listener, unpacks it into the files directory and reads the entry count
 * from ccounter.dat. saveDbSize stores that count in the "Main" preferences and refreshStats reads
 * it back, with UI work posted to the activity's UI thread. Because execute() blocks, runUpdate
 * holds its calling thread for the whole download.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.billing.BillingHelper
import appinfo.AppInfo
import databinding.FragmentStatusBinding
import callfilter.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import g.ContextHolder
import identity.AppIdentifier
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Holds the context used for preferences and strings, the optional activity whose UI thread
 * receives status work, and the binding whose onStatusChanged gets the final size. With a null
 * activity every runOnUiThread post is skipped, but preferences are still written.
 */
class DataUpdater(context: Context, parentActivity: FragmentActivity?,listener: FragmentStatusBinding) {
    @JvmField val context = context
    @JvmField val activity: Activity? = parentActivity
    @JvmField val listener = listener
    /**
     * Stores the entry count with the update moment in two forms: a string formatted with the
     * localized dateTimeFormat pattern, and epoch milliseconds under dbUpdateTimestamp.
     * MainUpdateTime in runUpdate is kept in seconds instead. apply() updates the in-memory values
     * at once and writes to disk afterwards.
     */
    fun saveDbSize(size: Int) {
        val sett = context.getSharedPreferences("Main", Context.MODE_PRIVATE)
        val ed = sett?.edit()
        ed?.putInt("dbSize", size)
        val mySimpleDateFormat = SimpleDateFormat(context.getString(R.string.dateTimeFormat), Locale.getDefault())
        val sd: String = mySimpleDateFormat.format(Date())
        ed?.putString("dbUpdateDate", sd)
        ed?.putLong("dbUpdateTimestamp", System.currentTimeMillis())

        ed?.apply()
    }

    /**
     * Each catch in runUpdate ends here: y_2.a, raised just before the request, is cleared and
     * StatusUpdateTask with code 1 is posted to the UI thread.
     */
    fun notifyFinished(){
        com.google.android.gms.internal.play_billing.y_2.a = false
        activity?.runOnUiThread(StatusUpdateTask(this, 1))
    }
    /**
     * Reads through the activity's application context, so with no activity both the block counter
     * and the size fall back to 0. The label strings are built here and handed, with the
     * preferences, to SyncInfoUpdateTask on the UI thread.
     */
    fun refreshStats(){
        val localPrefs = activity?.getApplicationContext()?.getSharedPreferences("Main", Context.MODE_PRIVATE);
        val blockedText = context.getString(R.string.callsBlocked) + " " + (localPrefs?.getInt("blockCounter", 0) ?: 0)
        val dbSize = localPrefs?.getInt("dbSize", 0) ?: 0

        val dbText = context.getString(R.string.dbSize) + " " + dbSize
        activity?.runOnUiThread(SyncInfoUpdateTask(this, blockedText, dbText, dbSize, localPrefs))
    }

    /*
     Downloads the database archive (the full one when the last full update is older
     than five days, the delta one otherwise) and unpacks it into the files directory.
     */
    fun runUpdate(){
        val localPrefs = context.getSharedPreferences("Main", Context.MODE_PRIVATE);

        var needMainUpgrade = false;
        // Seconds since the epoch of the last successful full update. A missing key reads as 0, so
        // the very first run always takes the full archive.
        val lastWorkingTs = localPrefs?.getLong("MainUpdateTime", 0) ?: 0
        // five days in seconds
        val timeToDie =  (System.currentTimeMillis() / 1000 - lastWorkingTs > 5*24*60*60);
        // Worked example: a last full update at 1,000,000 s and a current time of 1,432,001 s give
        // a gap of 432,001 > 432,000, so the full archive is chosen. One second earlier the delta
        // archive would be used.
        if (timeToDie){
            needMainUpgrade = true;
        }

        val url: String
        val dir: String
        val subscriptionHelper = BillingHelper(context, 2);

        val ctx = subscriptionHelper.context
        val sett = ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        // The stored isSubscribed flag picks one of two billing paths. Without it, the shared
        // BillingManager is created on first use and initBilling runs on every update. With it,
        // the saved token and order (empty strings when absent) go to
        // BillingHelper.registerPurchase.
        val ignoreExpiration = sett.getBoolean("isSubscribed", false)
        if (!ignoreExpiration) {
            if (BillingManager.instance == null) {
                BillingManager.instance = BillingManager(ctx)
            }
            (BillingManager.instance as BillingManager).initBilling(ctx)
        }

        if (ignoreExpiration) {
            val settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
            val token = settings.getString("token", "") ?: ""
            val order = settings.getString("order", "") ?: ""
            BillingHelper.registerPurchase(subscriptionHelper, token, order)
        }

        val mirrorSelector = ContextHolder(context)
        // Neither coroutine is awaited, so choosing the URL and downloading run alongside them.
        // The two branches differ only in archive name and target directory; CacheRefreshTask is
        // launched on IO in both.
        CoroutineScope(Dispatchers.Main).launch(block = FreeSpaceCheckTask(mirrorSelector));
        if (needMainUpgrade) {
            CoroutineScope(Dispatchers.IO).launch(block = CacheRefreshTask(mirrorSelector));
            url = if (mirrorSelector.isPremium()) "https://" + mirrorSelector.host("/mainpremium.zip") + "/mainpremium.zip"  else "https://" + mirrorSelector.host("/iidata6.zip") + "/iidata6.zip"
            dir = "zzdata";
        }
        else {
            CoroutineScope(Dispatchers.IO).launch(block = CacheRefreshTask(mirrorSelector));
            url = if (mirrorSelector.isPremium()) "https://" + mirrorSelector.host("/deltapremium.zip") + "/deltapremium.zip"  else "https://" + mirrorSelector.host("/dddata.zip") + "/dddata.zip";
            dir = "dddata";
        }

        val resolver = CachingDns(context)
        // rangeTo is inclusive, so the temporary name in the cache directory runs from tempData0
        // to tempData10000.
        val localFile = "tempData" + (0.rangeTo(10000)).random();

        val cacheDirPath = context.getCacheDir().toString() + "/"
        val filesDirPath = context.getFilesDir().toString()
        val filesDir = context.getFilesDir()

        val lblLoadingText = context.getString(R.string.sAutoUpdateLoading)
        val lblLoadingTextOf = context.getString(R.string.sAutoUpdateOf)
        val lblLoadingTextKb = context.getString(R.string.sAutoUpdateKbytes)

        val version = 1215

        val defLocale: Locale = Locale.getDefault()
        var language = defLocale.getLanguage()
        language += "-" + defLocale.getCountry()
        language = AppIdentifier.getId(context) + "--" + (language ?: "nn")

        // Example: version 1215, identifier X, locale en_US and an API 33 device give "CallFilter
        // 1215 X--en-US (BRAND MODEL, API 33)" with the device's brand and model filled in.
        val uAgent = "CallFilter " +version+ " " + language + " (" + android.os.Build.BRAND + " " + android.os.Build.MODEL + ", API " + android.os.Build.VERSION.SDK_INT + ")";
        com.google.android.gms.internal.play_billing.y_2.a = true;
        Log.d("Callfilter", "Started: " + url);

        val request = Request.Builder().apply {
            url(url)
        }.build()

        val progressListener = ProgressListener(this, lblLoadingText, lblLoadingTextOf, lblLoadingTextKb)
        // CachingDns resolves host names for this client only. The interceptor gets both the user
        // agent and the progress listener built from the loading, "of" and kilobyte labels.
        val client = OkHttpClient.Builder().apply {
            dns(resolver)
            interceptors().add(UserAgentInterceptor(uAgent, progressListener))
        }.build()

        // UnknownHostException and ConnectException are caught before IOException, their
        // supertype, so each gets its own log line. The final Exception catch takes anything else,
        // such as a null response body.
        try {
            // use closes the response on every exit, including the throws below. A status outside
            // 200..299 becomes an IOException and lands in the IOException catch.
            client.newCall(request).execute().use { response ->
                if (response.code !in 200..299) throw IOException("Unexpected code $response")

                val outputStream: OutputStream = FileOutputStream("$cacheDirPath$localFile")
                try {
                    outputStream.use {
                        // bytes() loads the whole archive into memory before the single write, so
                        // memory use grows with the archive size.
                        val bytes = response.body!!.bytes()
                        outputStream.write(bytes)
                    }
                } catch (e: IOException) {
                    // A half-written archive is of no use: it goes, and the catches below report the failure.
                    File("$cacheDirPath$localFile").delete()
                    throw e
                }

                val deltaDir = File(filesDir, dir)
                if (!deltaDir.exists()) {
                    deltaDir.mkdirs()
                }

                // Unpacks the downloaded file into files/zzdata or files/dddata; the target
                // directory is created just above when it is missing.
                AppInfo.extract(cacheDirPath, localFile, "$filesDirPath/$dir/");
                // ccounter.dat from the archive holds the entry count as decimal text. When the
                // file is missing or not a number, StatusUpdateTask with code 0 is posted and a
                // count of 0 is saved.
                var counterInt = 0;
                try {
                    counterInt = File("$filesDirPath/$dir/ccounter.dat").readText(Charsets.UTF_8).toInt()
                }
                catch (e: Exception) {
                    activity?.runOnUiThread(StatusUpdateTask(this@DataUpdater, 0))
                    counterInt = 0
                    com.google.android.gms.internal.play_billing.y_2.a = false;
                }

                val tempFile = File("$cacheDirPath$localFile");
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                com.google.android.gms.internal.play_billing.y_2.a = false;

                saveDbSize(counterInt)
                refreshStats()
                // MainUpdateTime advances only after a full archive was downloaded and unpacked. A
                // failed full update therefore stays due and is tried again as a full one next
                // time.
                if (needMainUpgrade) {
                    val editor = context.getSharedPreferences("Main", Context.MODE_PRIVATE).edit()
                    editor?.putLong("MainUpdateTime", System.currentTimeMillis() / 1000)
                    editor.apply()
                }

                // The listener is called on the UI thread with the new size, and dbSize is written
                // once more with the same count that saveDbSize stored.
                activity?.runOnUiThread(Runnable{
                    val setts = context.getSharedPreferences("Main", Context.MODE_PRIVATE)
                    val dbSizeText = (context.getString(R.string.dbSize)
                            + " " + counterInt)
                    listener.onStatusChanged(dbSizeText)
                    setts?.edit()?.putInt("dbSize", counterInt)?.apply()
                })
                Log.d("Callfilter", "Completed");
            }
        }
        catch ( unex: java.net.UnknownHostException) {
            Log.d("CallFilter", "not OK! UnknownHostException");
            notifyFinished()
        }catch ( unex: java.net.ConnectException) {
            Log.d("CallFilter", "not OK! ConnectException");
            notifyFinished()
        }catch ( e: java.io.IOException) {
            Log.d("CallFilter", "not OK! IOException");
            notifyFinished()
        }
        catch ( e: Exception){
            Log.d("CallFilter", "not OK! Exception");
            notifyFinished()
        }
    }


}
