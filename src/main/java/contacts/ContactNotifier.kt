package contacts

import android.content.Context
import android.text.format.DateUtils
import app.database.CallRecord
import callfilter.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lists.SsnFileReader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The downloaded custom list as the screening service uses it: its background renewal and its
 * offline lookup. The list file `<clName>.txt` holds one entry a line, "number;c": the number
 * without "+" and the first character of the code the online lookup would give ('1' blocks).
 */
class ContactNotifier @JvmOverloads constructor(private val context: Context, val kind: Int = 0) {

    /** With "clAutoUpdate" on, a list named and its "clDate" over a day old, downloads it again. */
    fun refresh() {
        val prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val name = prefs.getString("clName", "") ?: ""
        if (!prefs.getBoolean("clAutoUpdate", false) || name == "") return
        val saved = try {
            SimpleDateFormat(context.getString(R.string.dateTimeFormat), Locale.getDefault())
                .parse(prefs.getString("clDate", "") ?: "")?.time ?: 0L
        } catch (e: java.text.ParseException) {
            0L
        }
        // A list renewed less than 24 hours ago is left alone.
        if (System.currentTimeMillis() - saved < DateUtils.DAY_IN_MILLIS) return
        CoroutineScope(Dispatchers.IO).launch {
            SsnFileReader(context, name, null, null).downloadLists()
        }
    }

    /** The record of the number in the saved list (type 7 blocks, 8 allows) or an unknown one. */
    fun lookupCachedRecord(number: String, listName: String): CallRecord {
        // "+4912345" and "4912345" both match the line "4912345;1".
        val phone = number.removePrefix("+")
        val file = File(context.filesDir, "$listName.txt")
        if (file.exists()) {
            // The whole file is read on each lookup and the first matching line wins. Lines
            // without ";" or with an empty code are skipped.
            for (line in file.readLines()) {
                val entry = line.trim().split(";")
                if (entry.size > 1 && entry[0] == phone && entry[1].isNotEmpty()) {
                    val code = entry[1][0]
                    // "4912345;1" gives type "7" and code "199"; any other first character c gives
                    // type "8" and code c + "99".
                    val record = CallRecord(number, "", listName, if (code == '1') "7" else "8", code + "99", "")
                    record.handled = true
                    return record
                }
            }
        }
        // No file or no match gives type "0", not handled.
        return CallRecord(number, "", "", "0", "0")
    }
}
