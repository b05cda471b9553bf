package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The log of screened calls, table `RecentCalls` in the SQLite database of that name. */
class CallLogHelper(context: Context) : SQLiteOpenHelper(context, "RecentCalls", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE RecentCalls (id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, date TEXT, name TEXT, " +
                "type TEXT, type_data TEXT, category INTEGER, timestamp INTEGER)"
        )
    }

    /**
     * The version stays 1, so no upgrade step runs yet.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** Logs the record, stamped with the time in seconds; `finalCategory` 1 marks a repeat call. */
    fun insert(record: CallRecord, finalCategory: Int) {
        val values = ContentValues()
        values.put("phone", record.number)
        values.put("date", record.date)
        values.put("name", record.name)
        values.put("type", record.type)
        values.put("type_data", record.typeData)
        values.put("category", finalCategory)
        // Whole seconds, truncated: 5999 ms is stored as 5.
        values.put("timestamp", System.currentTimeMillis() / 1000)
        val db = writableDatabase
        db.insert("RecentCalls", null, values)
        // The helper reopens the database on the next `writableDatabase` call.
        db.close()
    }
}
