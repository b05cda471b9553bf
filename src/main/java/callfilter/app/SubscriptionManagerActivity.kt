/*
 * Shows the saved "order" and "token" from "Settings" in a single padded TextView built in code,
 * with no layout file; a missing value shows as an empty string.
 */
package callfilter.app

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Where subscribed users land: shows the saved order and token. */
class SubscriptionManagerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val text = TextView(this)
        text.setPadding(48, 48, 48, 48)
        text.text = getString(R.string.sub_manager_text, settings.getString("order", ""), settings.getString("token", ""))
        setContentView(text)
    }
}
