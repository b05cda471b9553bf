package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The timed cache of lookup results, table `CallsCache` in the SQLite database of that name. */
class CallsCacheHelper(context: Context) : SQLiteOpenHelper(context, "CallsCache", null, 1) {

    /**
     * No table is made here. Call ensureTable before any read or write.
     */
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun ensureTable() {
        // IF NOT EXISTS makes repeated calls harmless.
        writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS CallsCache (phone TEXT, type TEXT, type_data TEXT, timestamp INTEGER)")
    }
}
