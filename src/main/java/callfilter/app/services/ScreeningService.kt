/*
 * Decides whether each incoming call is allowed or blocked on Android's call screening hook, and
 * logs, notifies and alerts along the way. onScreenCall reloads the "Settings" preferences into
 * the settings field, then checks in order: outgoing direction, the timed disable window, hidden
 * numbers, the local lists via DatabaseHelper, contact rules, an online HTTP lookup for
 * subscribers, and offline sources (a named cached list, the CallsCache table, then .zdata files
 * read by SsnFileReader). Each path builds a CallRecord whose type and typeData carry the verdict,
 * stores it through CallLogHelper and answers with allowCall or blockCall. isRecentCall marks a
 * number seen within 240 seconds, which skips the user-facing notification and logs the call with
 * category 1 instead of 0.
 */
package callfilter.app.services

import android.Manifest
import android.annotation.TargetApi
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.os.PersistableBundle
import android.os.StrictMode
import android.provider.ContactsContract
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.CallScreeningService.CallResponse
import android.telephony.PhoneNumberUtils
import android.util.Log
import androidx.core.content.ContextCompat
import callfilter.app.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import contacts.ContactNotifier
import app.database.CallLogHelper
import app.database.CallRecord
import app.database.CallsCacheHelper
import app.database.DatabaseHelper
import identity.AppIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lists.SsnFileReader
import app.tasks.CachingDns
import notifications.NotificationHelper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@TargetApi(Build.VERSION_CODES.N)
class ScreeningService : CallScreeningService() {
    /**
     * Holds the "Settings" preferences, which onScreenCall reloads at the start of every call.
     * Until then it is null, and every read here falls back to a default, so helpers called
     * earlier behave as if no option were set.
     */
    var settings: SharedPreferences? = null
    /**
     * Set to 1 by onScreenCall when a disable window is active and hybrid mode is on. From then
     * on, sendAlertAndRespond treats calls on this instance the same way it treats passive mode.
     */
    var forcedPassive: Int = 0

    /**
     * Counts blocked calls in the "Main" preferences, not in "Settings". A missing key counts as
     * 0, so the first block stores 1, and apply() writes the new value in the background.
     */
    fun incrementBlockCounter() {
        var prefs = applicationContext.getSharedPreferences("Main", MODE_PRIVATE)
        val editor = prefs.edit()
        var count = prefs.getInt("blockCounter", 0)
        count += 1
        editor.putInt("blockCounter", count)
        editor.apply()
    }

    /**
     * The notification is shown unless notifyIfBlocking is false. With no settings loaded, it is
     * shown. The third character of typeData picks the category label, so "1091" gives
     * sScreenBlackList via '9'. A third character outside 0–9 leaves `who` empty. If
     * typeData is shorter than three characters, this line throws.
     */
    fun showBlockNotification(e: CallRecord) {
        if (settings == null || settings!!.getBoolean("notifyIfBlocking", true)) {
            var who = ""
            var name = ""
            when (e.typeData[2].toString()) {
                "0" -> who = getString(R.string.hiddenNum)
                "1" -> who = getString(R.string.sCat_1)
                "2" -> who = getString(R.string.sCat_2)
                "3" -> who = getString(R.string.sCat_3)
                "4" -> who = getString(R.string.sCat_4)
                "5" -> who = getString(R.string.sCat_5)
                "6" -> who = getString(R.string.sCat_6)
                "7" -> who = getString(R.string.sCat_7)
                "8" -> who = getString(R.string.sCat_8)
                "9" -> who = getString(R.string.sScreenBlackList)
            }
            // A name of "0" counts as no name. A record named "Bob" whose third typeData character
            // is '1' is shown as the sCat_1 label followed by ", Bob", while an empty name leaves
            // only the label.
            if (e.name != "0") {
                name = e.name
            }
            if (name != "" && name != "0")
                who = who + ", " + name
            NotificationHelper(
                applicationContext,
                2
            ).showNotification(e.number, who)
        }
    }

    /**
     * Copies the record with the current local time formatted as day.month.year hour:minutes, so
     * the caller's record keeps its own date. handled is copied separately because the constructor
     * used here does not take it. finalCategory is passed straight to the log, and callers pass 1
     * for a repeat call and 0 otherwise.
     */
    private fun logCall(e: CallRecord, finalCategory: Int) {
        val db: CallLogHelper = CallLogHelper(this)

        val timeZone = TimeZone.getDefault()
        val dateFormat = SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault())
        dateFormat.timeZone = timeZone

        val dateString = dateFormat.format(Date())

        val eOut = CallRecord(e.number, dateString, e.name, e.type, e.typeData)
        eOut.handled = e.handled
        // Record types 1, 2, 4, 5, 6, 7 and 8 never trigger the prompt, so in practice only an
        // unclassified type such as "0" does. When such a record is logged with finalCategory 0
        // and "notAsk" is not set, the user is asked to classify the number.
        if (
            e.type != "1" &&
            e.type != "5" &&
            e.type != "6" &&
            e.type != "2" &&
            e.type != "4" &&
            e.type != "7" &&
            e.type != "8"
        ) {
            if (finalCategory == 0) {
                if (settings == null || !settings!!.getBoolean("notAsk", false))
                    NotificationHelper(
                        applicationContext,
                        0
                    ).showPrompt(e.number)
            }
        }
        db.insert(eOut, finalCategory)
    }

    /**
     * Logs a contact-rule decision with an empty name and no prompt. Type 1 stores type "2" with
     * typeData "209", and any other value, including the 5 that onScreenCall passes, stores type
     * "4" with "409". Because the third character is '9', both records map to the sScreenBlackList
     * label where that character is read.
     */
    fun logContactCall(e: CallRecord, type: Int) {
        var e_out: CallRecord
        val db: CallLogHelper = CallLogHelper(this)

        val timeZone = TimeZone.getDefault()
        val dateFormat = SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault())
        dateFormat.timeZone = timeZone

        val dateString = dateFormat.format(Date())

        if (type == 1)
            e_out = CallRecord(e.number, dateString, "", "2", "209")
        else
            e_out = CallRecord(e.number, dateString, "", "4", "409")

        db.insert(e_out, 0)
    }

    /**
     * The allow response leaves the call, its call-log entry and its ring notification untouched.
     */
    private fun allowCall(): CallResponse {
        return CallResponse.Builder()
            .setDisallowCall(false)
            .setRejectCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false)
            .build()
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private fun blockCall(): CallResponse {
        // Silencing needs API 29. On Q and later, the "muteCalls" option lets the call stay
        // disallowed but silenced instead of rejected. Every other path rejects the call. All
        // variants skip the system call log and notification, so this service's own log is the
        // only record.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            //muteCalls
            if (settings != null && settings!!.getBoolean("muteCalls", false)) {
                return CallResponse.Builder()
                    .setDisallowCall(true)
                    .setSilenceCall(true)
                    .setSkipCallLog(true)
                    .setSkipNotification(true)
                    .build()
            }

            return CallResponse.Builder()
                .setDisallowCall(true)
                .setRejectCall(true)
                .setSkipCallLog(true)
                .setSkipNotification(true)
                .build()
        }
        return CallResponse.Builder()
            .setDisallowCall(true)
            .setRejectCall(true)
            .setSkipCallLog(true)
            .setSkipNotification(true)
            .build()
    }

    /**
     * Hands the alert text, type and who to AlertService through intent extras. From O onward a
     * service started from the background must be started as a foreground service, hence the
     * version split. Any exception from starting it is swallowed, so a failed alert cannot stop
     * the call from being answered.
     */
    private fun startAlertService(context: Context, text: String, type: Int, who: String) {
        val i = Intent(context, AlertService::class.java)
        if ("CALL".isNotBlank()) {
            i.putExtra("CALL", "CALL")
            i.putExtra("text", text)
            i.putExtra("type", type)
            i.putExtra("who", who)
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i)
            } else {
                context.startService(i)
            }
        } catch (e: java.lang.Exception){}
    }

    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Queues BlockNotifierService with the blocked number and the current time in epoch
         * seconds. A leading "+" is stripped, so "+15551234567" is sent as "15551234567". The job
         * id is fixed, so scheduling again replaces a pending job with that id, and the job waits
         * for any network connection.
         */
        fun scheduleNotifierJob(service: ScreeningService, number: String) {
            val timestamp = (System.currentTimeMillis() / 1000).toInt()
            var numberCut = number
            numberCut = if (numberCut.startsWith("+"))
                numberCut.substring(1)
            else
                numberCut

            val extras = PersistableBundle()
            extras.putString("phone", numberCut)
            extras.putInt("timestamp", timestamp)
            val jobScheduler =
                service.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobInfo: JobInfo = JobInfo.Builder(
                1766,
                ComponentName(service.packageName, BlockNotifierService::class.java.name)
            )
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build()
            jobScheduler.schedule(jobInfo)
        }

        /**
         * Asks the contacts provider's phone lookup, which matches the number against stored
         * contact numbers. The result is true as soon as one row exists. A null cursor or an empty
         * result gives false, and the finally block closes the cursor even on the early return.
         */
        fun isInContacts(context: Context, number: String): Boolean {
            val uri: Uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)
            )
            val projection = arrayOf(
                ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.PhoneLookup.DISPLAY_NAME
            )

            var cursor: Cursor? =
                context.contentResolver.query(uri, projection, null, null, null)
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        return true
                    }
                }
            } finally {
                cursor?.close()
            }
            return false
        }
    }

    /**
     * Maps the single character that callers take from the end of typeData. For example,
     * "1091".takeLast(1) is "1", which gives sCat_1. "0" yields the marker "undef", which
     * sendAlertAndRespond uses to skip alerts, and any other input, including an empty string,
     * yields the hidden-number label.
     */
    fun categoryName(category: String): String {
        when (category) {
            "1" -> return getString(R.string.sCat_1)
            "2" -> return getString(R.string.sCat_2)
            "3" -> return getString(R.string.sCat_3)
            "4" -> return getString(R.string.sCat_4)
            "5" -> return getString(R.string.sCat_5)
            "6" -> return getString(R.string.sCat_6)
            "7" -> return getString(R.string.sCat_7)
            "8" -> return getString(R.string.sCat_8)
            "9" -> return getString(R.string.sScreenBlackList)
            "0" -> return "undef"
        }
        return getString(R.string.hiddenNum)
    }

    /**
     * Starts an alert and answers with allow only in three cases: passive mode is on,
     * forcedPassive is 1, or hybrid mode is on and type is 5 (the allowed verdicts). In every
     * other case nothing happens here and the caller's own response stands. "undef" text, meaning
     * an unclassified number, never alerts. With settings null, both mode flags read as false.
     */
    fun sendAlertAndRespond(details: Call.Details, text: String, type: Int, who: String) {
        if (text != "undef") {
            var passive = false
            if (if (settings != null) settings?.getBoolean("passiveMode", false)!! else false)
                passive = true
            if (passive || forcedPassive == 1) {
                startAlertService(this, text, type, who);
                respondToCall(details, allowCall())
            } else if ((if (settings != null) settings?.getBoolean("hybridMode", false)!! else false) && type == 5) {
                startAlertService(this, text, type, who);
                respondToCall(details, allowCall())
            }
        }
    }

    /**
     * Compares the newest RecentCalls timestamp for the phone, in epoch seconds, against now. When
     * no row exists or the query throws, timestamp stays 1, so now - 1 is far above 240 and the
     * result is false. For example, a row stored 100 seconds ago gives 100 < 240, so the call is
     * recent.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    fun isRecentCall(phone: String): Boolean {
        val db = CallLogHelper(this).readableDatabase
        var timestamp = 1

        var query = "SELECT timestamp FROM RecentCalls WHERE phone = ? ORDER BY timestamp DESC LIMIT 1"
        val cursor: Cursor
        try {
            cursor = db.rawQuery(query, arrayOf(phone))
        } catch (e: SQLiteException) {
            val now = (System.currentTimeMillis() / 1000).toInt()

            return now - timestamp < 240
        }
        if (cursor.count == 1) {
            cursor.moveToFirst()
            timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"))
        }
        cursor.close()
        db.close()

        var now = (System.currentTimeMillis() / 1000).toInt()

        return now - timestamp < 240
    }

    override fun onScreenCall(details: Call.Details) {
        // Reloaded on every call, so option changes take effect on the next screened call.
        settings = applicationContext.getSharedPreferences("Settings", MODE_PRIVATE)

        ContactNotifier(this).refresh()

        //исходящий
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            // callDirection exists only from API 29, so on older versions outgoing calls go
            // through the full screening path.
            if (details.callDirection == Call.Details.DIRECTION_OUTGOING) {
                respondToCall(details, allowCall())
                return
            }

        // Both a missing handle and an unreadable scheme part are treated as a hidden caller.
        var number: String = try {
            details.handle.schemeSpecificPart
        } catch (e: NullPointerException) {
            "hidden"
        } catch (e: IllegalStateException) {
            "hidden"
        }
        // "disable" holds an epoch time in milliseconds. While it lies in the future, calls are
        // allowed at once unless hybrid mode is on. In hybrid mode screening continues, but
        // forcedPassive makes the alerts run in passive style.
        var disableTime = settings?.getLong("disable", 0L)
        if (disableTime != null) {
            if (disableTime > System.currentTimeMillis()) {
                if (!(if (settings != null) settings?.getBoolean("hybridMode", false)!! else false)) {
                    respondToCall(details, allowCall())
                    return
                } else {
                    forcedPassive = 1
                }
            }
        }
        if (number == "hidden") {
            // "blockHiddenSet" defaults to true, so hidden calls are blocked unless the user
            // turned it off. If settings were null, this condition would also be false and the
            // blocking branch would run.
            if (if (settings != null) !(settings?.getBoolean(
                    "blockHiddenSet",
                    true
                ))!! else false
            ) {
                // Allowed hidden calls are logged as type "5" with "5000". The first character
                // matches the type, and the third character '0' maps to the hidden-number label.
                var e =
                    CallRecord(getString(R.string.hiddenNum), "", "", "5", "5000")
                logCall(e, 0)

                sendAlertAndRespond(details, getString(R.string.hiddenNum), 1, "")
                respondToCall(details, allowCall())
            } else {
                // The blocked variant uses type "1" and "1000". The notification reads
                // typeData[2], which is '0', so it shows the hidden-number label. This path does
                // not call incrementBlockCounter.
                var e =
                    CallRecord(getString(R.string.hiddenNum), "", "", "1", "1000")
                showBlockNotification(e)
                logCall(e, 0)

                sendAlertAndRespond(details, getString(R.string.hiddenNum), 1, "")
                respondToCall(details, blockCall())
            }
            return
        }

        // Normalises to E.164 using the app's default country. If that fails, only the digits are
        // kept, so "(555) 123-4567" becomes "5551234567".
        number =
            PhoneNumberUtils.formatNumberToE164(number, getString(R.string.defaultCountryIso)) ?: number.filter { Character.isDigit(it) }

        // Numbers with fewer than two characters are allowed unchecked. This also guarantees that
        // the later substring(0, 1) and prefix cuts have input to work on.
        if (number.length < 2) {
            respondToCall(details, allowCall())
            return
        }
        var e =
            CallRecord(number, "", "", "0", "0")

        var e_in = e
        // A status of 1 sends the call to the block branch. Any other positive status sends it to
        // the allow branch. Zero or below means the number is not on a local list, and screening
        // continues with the contact and lookup rules.
        val result = DatabaseHelper(applicationContext).lookup(applicationContext, e_in.number, true)
        if (result.status > 0) {
            val who = result.name
            if (result.status == 1) {
                // Only the first sighting within 240 seconds gets the name, the "1091" typeData
                // and a notification, and it is logged with category 0. A repeat is logged with
                // category 1 and its record stays at type "0". Both cases block the call.
                if (!isRecentCall(number)) {
                    e_in.name = who
                    e_in.type = "1"
                    e_in.typeData = "1091"
                    showBlockNotification(e_in)
                    logCall(e_in, 0)
                } else
                    logCall(e_in, 1)

                sendAlertAndRespond(details, getString(R.string.sRecentBlackList), 1, who)
                respondToCall(details, blockCall())
                return
            } else {
                // Allowed list matches are stored as type "5" with "5091". They are passed to
                // sendAlertAndRespond as type 5, so hybrid mode alerts for them too.
                if (!isRecentCall(number)) {
                    e_in.name = who
                    e_in.type = "5"
                    e_in.typeData = "5091"
                    logCall(e_in, 0)
                } else
                    logCall(e_in, 1)

                sendAlertAndRespond(details, getString(R.string.sRecentWhiteList), 5, who)
                respondToCall(details, allowCall())
                return
            }
        }

        // Here notifyIfBlocking falls back to false when settings is null, unlike
        // showBlockNotification, which falls back to showing.
        val ignoreContacts = if (settings != null) settings?.getBoolean(
            "ignoreContacts",
            false
        )!! else false
        val allowContacts = if (settings != null) settings?.getBoolean(
            "expectContacts",
            false
        )!! else false
        val hideContacts = if (settings != null) settings?.getBoolean(
            "hideContacts",
            false
        )!! else false
        val notifyIfBlocking = if (settings != null) settings?.getBoolean("notifyIfBlocking", true)!! else false

        // "expectContacts" takes precedence over "ignoreContacts": only contacts get through, and
        // every other number is blocked without any list lookup. Without READ_CONTACTS permission
        // this rule is skipped entirely, and the call goes on to the else branch.
        if (allowContacts && ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_CONTACTS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (isInContacts(applicationContext, e_in.number)) {

                if (!hideContacts)
                    logContactCall(e_in, 5)

                respondToCall(details, allowCall())
            } else {
                if (notifyIfBlocking)
                    NotificationHelper(
                        applicationContext,
                        2
                    ).showNotification(
                        e_in.number,
                        getString(R.string.sBlockAllExpectContacts)
                    )

                // Non-contacts are logged through logContactCall with 1, which stores type "2".
                // This path counts the block but schedules no notifier job.
                logContactCall(e_in, 1)
                incrementBlockCounter()
                respondToCall(details, blockCall())
            }
        } else {
            // With "ignoreContacts", a contact is allowed straight away, and unless "hideContacts"
            // is set it is logged as type "6" with "6091". A number that is not a contact falls
            // through to the lookups below.
            if (ignoreContacts && ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (isInContacts(applicationContext, e_in.number)) {

                    if (!hideContacts) {
                        e_in.name = ""
                        e_in.type = "6"
                        e_in.typeData = "6091"
                        logCall(e_in, 0)
                    }

                    respondToCall(details, allowCall())
                    return
                }
            }
            // online lookup
            e = CallRecord(e.number, "", "", "0", "0")

            // The online lookup runs only when "isSubscribed" is true (default false) and
            // "onlineMode" is true (default true).
            val isSubscribed = (if (settings != null) settings?.getBoolean("isSubscribed", false)!! else false)
            val onlineModeEnabled = (if (settings != null) settings?.getBoolean("onlineMode", true)!! else true)
            var listName = ""
            listName = settings?.getString("clName", "") ?: ""

            if (isSubscribed && onlineModeEnabled) {
                var phone: String = e.number

                if (phone.substring(0, 1) == "+") {
                    phone = phone.substring(1)
                }

                val ctx: Context = applicationContext
                val id: String = AppIdentifier.getId(ctx)
                val prefs = applicationContext.getSharedPreferences("Settings", MODE_PRIVATE)
                val onlineListName: String = prefs?.getString("clName", "") ?: ""
                val listOnline: Boolean = prefs?.getBoolean("clOnline", false) ?: false

                var endpoint = "https://lookup.example/int-api/$phone?id=$id"
                // The list parameter is added only when "clOnline" is on and a list name is
                // stored.
                if (listOnline && onlineListName != "") {
                    endpoint += "&list=$onlineListName"
                }

                val url: URL = URL(endpoint)
                val request = Request.Builder()
                    .url(url)
                    .build()

                var body: String = "0"
                var isSuccessful: Boolean = false

                val dns = CachingDns(ctx)
                // Each timeout is 600 ms, and callTimeout caps the whole request at the same 600
                // ms, which bounds how long the screening answer waits on the network.
                val client = OkHttpClient.Builder()
                    .dns(dns)
                    .connectTimeout(600, TimeUnit.MILLISECONDS)
                    .writeTimeout(600, TimeUnit.MILLISECONDS)
                    .readTimeout(600, TimeUnit.MILLISECONDS)
                    .callTimeout(600, TimeUnit.MILLISECONDS)
                    .build()

                Log.d("Callfilter__", "HTTP client start")
                try {
                    // The request runs synchronously on the current thread. Relaxing the thread
                    // policy keeps execute() from tripping a StrictMode network-on-thread
                    // violation.
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
                    var response: Response = client.newCall(request).execute()
                    var statusCode = response.code
                    var responseBody = response.body
                    if (responseBody != null)
                        body = responseBody.string()

                    Log.d("Callfilter__", "HTTP client: $statusCode, $body")
                    // Only HTTP 200 counts as an answer. Any other status, and any exception
                    // caught below, turns body into "-1", which sends the call to the offline
                    // lookup.
                    isSuccessful = (statusCode == 200)
                } catch (e: UnknownHostException) {
                    Log.d("CallFilter", "not OK! UnknownHostException")
                } catch (e: ConnectException) {
                    Log.d("CallFilter", "not OK! ConnectException")
                } catch (e: IOException) {
                    Log.d("CallFilter", "not OK! IOException")
                } catch (e: Exception) {
                    Log.d("CallFilter", "not OK! Exception")
                }

                if (!isSuccessful) {
                    body = "-1"
                }

                // The first character of the body is the category and the third is the list
                // marker. For example, "1,4" gives type "1" with typeData "194". For "6,9", any
                // category other than "1" becomes "5", so typeData is "699", and the '9' marker
                // then turns the type into "8" and sets the stored list name.
                if (body != "0" && body != "-1") {
                    var
                    category: String = body[0].toString()
                    if (category != "1") category = "5";
                    val typeData: String = body[0] + "9" + body[2]
                    e = CallRecord(e.number, "", "", category, typeData, "")

                    if (body[2].toString() == "9") {
                        if (category == "1") {
                            category = "7";
                        }
                        if (category == "5") {
                            category = "8";
                        }
                        e.type = category
                        e.name = listName;
                    }

                    // Marking the record handled skips the offline sources. The verdict is also
                    // cached with an epoch-seconds timestamp for later reads of CallsCache.
                    e.handled = true
                    // kept for the timed cache that a later call reads when the lookup is skipped or fails
                    CallsCacheHelper(applicationContext).run {
                        ensureTable()
                        writableDatabase.insert("CallsCache", null, ContentValues().apply {
                            put("phone", e.number); put("type", e.type); put("type_data", e.typeData)
                            put("timestamp", System.currentTimeMillis() / 1000)
                        })
                    }
                } else if (body == "0") {
                    // A body of "0" means the service knows nothing about the number. The call
                    // stays type "0" and is therefore allowed. Its typeData "090" ends in '0', so
                    // categoryName returns "undef" and no alert fires.
                    e.handled = true
                    e.typeData = "090"
                }
            }

            if (!e.handled) {
                // With "clOffline" on and a list name stored, the locally cached list replaces e.
                // If that lookup returns a type other than "0", the cache and file lookups below
                // are skipped.
                if (settings?.getBoolean("clOffline", false) == true) {
                    val notif = ContactNotifier(applicationContext, 2)
                    listName = settings?.getString("clName", "") ?: ""

                    if (listName != "") {
                        e = notif.lookupCachedRecord(number, listName)
                    }
                }

                //offline db lookup
                if (e.type == "0") {
                    var e_in = CallRecord(number, "", "", "0", "0")

                    //timed cache
                    var helper: CallsCacheHelper = CallsCacheHelper(applicationContext)
                    helper.ensureTable()
                    val db = helper.getReadableDatabase()
                    var query = "SELECT * FROM CallsCache WHERE phone = ? ORDER BY timestamp DESC LIMIT 1"
                    var cursor: Cursor?
                    try {
                        cursor = db.rawQuery(query, arrayOf(e_in.number))
                    } catch (e: SQLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        cursor = null
                    }
                    var e_in_pass: CallRecord
                    if (cursor == null) {
                        e_in_pass = CallRecord(e_in.number, "0", "0", "0", "0", "0")
                    } else if (cursor.count == 1) {
                        cursor.moveToFirst()
                        val type = cursor.getString(cursor.getColumnIndex("type"))
                        val type_data = cursor.getString(cursor.getColumnIndex("type_data"))

                        e_in_pass = CallRecord(e_in.number, "0", "", type, type_data, "0")
                    } else
                        e_in_pass = CallRecord(e_in.number, "0", "0", "0", "0", "0")
                    cursor?.close()
                    db.close()

                    // The newest cached row for the number supplies both type and typeData. A row
                    // whose type is "0" counts as a miss and leads on to the file lookups.
                    if (e_in_pass.type != "0") {
                        e_in.type = e_in_pass.type
                        e_in.typeData = e_in_pass.typeData
                    } else run {
                        //ddd lookup
                        var number = e_in.number

                        if (number.substring(0, 1) == "+")
                            number = number.substring(1)

                        if (number.length > 1) {
                            var filename: String
                            // Short numbers, under 10 digits, use the shared dbssn file. Longer
                            // ones use their first three digits, so "15551234567" reads
                            // dddata/db155.zdata.
                            if (number.length < 10) {
                                filename = applicationContext.filesDir.toString() + "/dddata/dbssn.zdata"
                            } else {
                                val prefix: String = number.substring(0, 3)
                                filename = applicationContext.filesDir.toString() + "/dddata/db" + prefix + ".zdata"
                            }
                            if (File(filename).exists()) {
                                val fileStream = try {
                                    FileInputStream(filename)
                                } catch (e: FileNotFoundException) {
                                    return@run
                                }
                                val bis = BufferedInputStream(fileStream, 1024)

                                val result = SsnFileReader(number, bis, filename).lookupOffline()
                                bis.close()
                                // The reader returns "0" for no match. Otherwise the first
                                // character is the category and the second is the label. For
                                // example, "34" gives type "5" and typeData "304", whose last
                                // character picks sCat_4. The middle '0' is used where the online
                                // path puts '9'.
                                if (result != "0") {
                                    var category: String = result[0].toString()
                                    if (category != "1") category = "5"
                                    val typeData: String = result[0] + "0" + result[1]

                                    e_in = CallRecord(e_in.number, "", "", category, typeData, "")
                                    return@run
                                }
                            }

                            //callerfilter db lookup
                            var prefix: String
                            // For long numbers, the most specific zzdata file that exists wins.
                            // "15551234567" tries db155512, then db15551, then db1555, and finally
                            // falls back to db155 whether or not it exists.
                            if (number.length < 10) {
                                prefix = "ssn";
                                filename = applicationContext.filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                            } else {
                                prefix = number.substring(0, 6)
                                filename = applicationContext.filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                                if (!File(filename).exists()) {
                                    prefix = number.substring(0, 5)
                                    filename =
                                        applicationContext.filesDir.toString() + "/zzdata/db" + prefix + ".zdata"
                                    if (!File(filename).exists()) {
                                        prefix = number.substring(0, 4)
                                        filename = applicationContext.filesDir.toString() +
                                                "/zzdata/db" + prefix + ".zdata"
                                        if (!File(filename).exists()) {
                                            prefix = number.substring(0, 3)
                                            filename = applicationContext.filesDir.toString() +
                                                    "/zzdata/db" + prefix + ".zdata"
                                        }
                                    }
                                }
                            }

                            var bis: BufferedInputStream
                            try {
                                bis = BufferedInputStream(FileInputStream(filename), 1024)
                            } catch (e: FileNotFoundException) {
                                // When the file is missing, the user is prompted only if index.dat
                                // lists that database name. If the index cannot be read, the
                                // exception is ignored and the prompt is still shown.
                                filename = "db$prefix.zdata"

                                val filenameIndex = applicationContext.filesDir.toString() + "/zzdata/index.dat"
                                val indexFile = File(filenameIndex)

                                // prompt only when the index lists the missing database file
                                try {
                                    var listed = false
                                    for (line in indexFile.readLines()) {
                                        if (line == filename) {
                                            listed = true
                                            break
                                        }
                                    }
                                    if (!listed) return@run
                                } catch (ee: java.lang.Exception) {
                                }
                                NotificationHelper(
                                    applicationContext,
                                    1
                                ).showPrompt("")
                                return@run
                            }

                            val result = SsnFileReader(number, bis, filename).lookupOffline()
                            bis.close()
                            if (result != "0") {
                                var category: String = result[0].toString()
                                if (category != "1") category = "5"
                                val typeData: String = result[0] + "0" + result[1]

                                e_in = CallRecord(e_in.number, "", "", category, typeData, "")
                            }
                        }
                    }

                    // When no source matched, e_in is still type "0" with typeData "0". The call
                    // is therefore allowed, and categoryName returns "undef", so no alert fires.
                    e = e_in
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (details.callDirection == Call.Details.DIRECTION_INCOMING)
                    if (!isRecentCall(number)) {
                        // Logging and the block side effects run as coroutines on the main
                        // dispatcher. They are queued separately from the respondToCall calls that
                        // follow in this method.
                        CoroutineScope(Dispatchers.Main).launch {
                            logCall(e, 0)
                        }

                        // Types "1" (blocked list) and "7" (blocked number on the online named
                        // list) are the only blocking verdicts. Only a first sighting shows the
                        // notification, counts the block and schedules the notifier job.
                        if (e.type == "1" || e.type == "7") {
                            CoroutineScope(Dispatchers.Main).launch {
                                showBlockNotification(e)
                                incrementBlockCounter()
                                scheduleNotifierJob(this@ScreeningService, number)
                            }

                            sendAlertAndRespond(
                                details,
                                categoryName(e.typeData.takeLast(1)),
                                1,
                                ""
                            )
                            respondToCall(details, blockCall())
                        } else {
                            sendAlertAndRespond(
                                details,
                                categoryName(e.typeData.takeLast(1)),
                                5,
                                ""
                            )
                            respondToCall(details, allowCall())
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            logCall(e, 1)
                        }

                        if (e.type == "1" || e.type == "7") {
                            // A repeat call within 240 seconds is blocked again silently, with no
                            // notification, counter change or job.
                            respondToCall(details, blockCall())
                        } else {
                            // For a repeat call that is not blocked, the method waits two seconds
                            // on this thread before the alert and the allow response.
                            Thread.sleep(2000)
                            sendAlertAndRespond(
                                details,
                                categoryName(e.typeData.takeLast(1)),
                                5,
                                ""
                            )
                            respondToCall(details, allowCall())
                        }
                    }
            } else {
                // Below API 29 the call direction is unavailable, so the same verdict handling
                // runs without checking direction.
                if (!isRecentCall(number)) {
                    CoroutineScope(Dispatchers.Main).launch {
                        logCall(e, 0)
                    }

                    if (e.type == "1" || e.type == "7") {
                        CoroutineScope(Dispatchers.Main).launch {
                            showBlockNotification(e)
                            incrementBlockCounter()
                            scheduleNotifierJob(this@ScreeningService, number)
                        }

                        sendAlertAndRespond(
                            details,
                            categoryName(e.typeData.takeLast(1)),
                            1,
                            ""
                        )
                        respondToCall(details, blockCall())
                    } else {
                        sendAlertAndRespond(
                            details,
                            categoryName(e.typeData.takeLast(1)),
                            5,
                            ""
                        )
                        respondToCall(details, allowCall())
                    }
                } else {
                    CoroutineScope(Dispatchers.Main).launch {
                        logCall(e, 1)
                    }

                    if (e.type == "1" || e.type == "7") {
                        respondToCall(details, blockCall())
                    } else {
                        Thread.sleep(2000)
                        sendAlertAndRespond(
                            details,
                            categoryName(e.typeData.takeLast(1)),
                            5,
                            ""
                        )
                        respondToCall(details, allowCall())
                    }
                }
            }
        }

    }

    /**
     * Returning false means onRebind is not called when a client binds again.
     */
    override fun onUnbind(intent: Intent): Boolean {
        return false
    }
}
