package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.telephony.PhoneNumberUtils
import callfilter.app.R

/** The user's black and white lists, in the SQLite database `bwDB`. */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "bwDB", null, 1) {

    /** `status` 1 black list, 2 white list, 0 not listed. */
    class LookupResult(val status: Int, val name: String)

    override fun onCreate(db: SQLiteDatabase) {
        /**
         * Phone is not unique in the schema. addEntry keeps one row per number by deleting before
         * inserting.
         */
        db.execSQL("CREATE TABLE bwList (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, phone TEXT, name TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Stores the entry, replacing any entry of the same number. The number is normalised as the
     * screening service normalises callers (E.164, else its digits); a mask ending in "*" is kept.
     */
    fun addEntry(entry: BwListEntry, context: Context) {
        val phone = normalize(entry.phone, context)
        val db = writableDatabase
        // The replacement also happens across types: adding a number to the white list removes its
        // black list entry.
        db.delete("bwList", "phone = ?", arrayOf(phone))
        val values = ContentValues()
        values.put("type", entry.type)
        values.put("phone", phone)
        values.put("name", entry.name)
        db.insert("bwList", null, values)
        db.close()
    }

    /**
     * Finds the number; with `useMasks` (when the "useMasks" setting is on) an entry "+7495*"
     * also matches every number that starts with "+7495". An exact entry wins over a mask.
     */
    fun lookup(context: Context, number: String, useMasks: Boolean): LookupResult {
        // Masks apply only when both the argument and the "useMasks" setting are on.
        val masks = useMasks && context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("useMasks", false)
        val db = readableDatabase
        var result = LookupResult(0, "")
        // This fetches the exact row plus every mask row. Masks are matched below, in code.
        db.rawQuery("SELECT type, phone, name FROM bwList WHERE phone = ? OR phone LIKE '%*'", arrayOf(number)).use { c ->
            while (c.moveToNext()) {
                val phone = c.getString(1)
                // An exact match ends the scan and overrides any mask matched on an earlier row.
                if (phone == number) {
                    result = LookupResult(c.getInt(0), c.getString(2) ?: "")
                    break
                }
                // The first matching mask in row order wins. dropLast(1) strips the "*", so
                // "+7495*" tests the prefix "+7495".
                if (masks && result.status == 0 && number.startsWith(phone.dropLast(1)))
                    result = LookupResult(c.getInt(0), c.getString(2) ?: "")
            }
        }
        db.close()
        return result
    }

    companion object {
        fun normalize(phone: String, context: Context): String {
            val trimmed = phone.filter { !it.isWhitespace() }
            // A mask is kept without its spaces so that its trailing "*" survives for lookup.
            if (trimmed.endsWith("*")) return trimmed
            // When this gives null, only the digits are kept: "12-34" becomes "1234".
            return PhoneNumberUtils.formatNumberToE164(trimmed, context.getString(R.string.defaultCountryIso))
                ?: trimmed.filter { Character.isDigit(it) }
        }
    }
}
