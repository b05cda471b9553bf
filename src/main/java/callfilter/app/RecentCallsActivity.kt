/*
 * Lists the rows of the RecentCalls table, highest id first, and opens the review question for the
 * number that is tapped. Each row becomes a map: "call" joins the phone and the date, and "name"
 * fills the second line. The click handler reads the phone back from that same list by position.
 */
package callfilter.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.appcompat.app.AppCompatActivity
import app.database.CallLogHelper

/**
 * The calls the screening logged, newest first: the number and date and, unless "compactMode" is
 * on, the name on a second line. Tapping a call asks for its review.
 */
class RecentCallsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_calls)
        val calls = CallLogHelper(this).readableDatabase.use { db ->
            db.rawQuery("SELECT phone, date, name FROM RecentCalls ORDER BY id DESC", null).use { c ->
                generateSequence {
                    // A stored name of "0" is turned into "", which the view binder then hides, so
                    // such a row shows only its number and date.
                    if (c.moveToNext()) mapOf("phone" to c.getString(0), "call" to c.getString(0) + " " + c.getString(1),
                        "name" to (if (c.getString(2) == "0") "" else c.getString(2))) else null
                }.toList()
            }
        }
        val compact = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("compactMode", false)
        // The one-line row layout has only text1, so in compact mode the name is not shown.
        val row = if (compact) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2
        val adapter = SimpleAdapter(this, calls, row, arrayOf("call", "name"), intArrayOf(android.R.id.text1, android.R.id.text2))
        // Hides a text view whose value is empty and returns false, so SimpleAdapter still sets
        // the text itself.
        adapter.viewBinder = SimpleAdapter.ViewBinder { view, data, _ -> view.visibility = if (data == "") View.GONE else View.VISIBLE; false }
        val list = findViewById<ListView>(R.id.recentCallsList)
        list.emptyView = findViewById(R.id.recentCallsEmpty)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, addReview_question::class.java).putExtra("phone", calls[position]["phone"]))
        }
    }
}
