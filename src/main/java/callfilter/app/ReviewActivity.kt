/*
 * Builds a review screen from a list of category numbers and sends the chosen one to the backend.
 * onCreate adds one button per entry of options and gets each button's listener from
 * optionListener, which subclasses may replace; the default listener calls selectOption with that
 * category. selectOption reads the phone extra and the comment field when the button is tapped. It
 * posts them off the main thread and reports the result back on the main thread.
 */
package callfilter.app

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.tasks.CachingDns
import identity.AppIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A review of the number from the intent ("phone"): a button per option (a call category), an
 * optional comment; choosing an option posts the review with the app id, says so and closes.
 */
abstract class ReviewActivity(private val options: IntArray) : AppCompatActivity() {

    /** The listener of the button for `options[index]`. */
    open fun optionListener(index: Int): View.OnClickListener = View.OnClickListener { selectOption(options[index]) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review)
        findViewById<TextView>(R.id.textReviewPhone).text = intent.getStringExtra("phone") ?: ""
        val buttons = findViewById<LinearLayout>(R.id.reviewOptions)
        options.forEachIndexed { index, category ->
            val button = Button(this)
            // Categories are 1-based indexes into CATEGORY_NAMES, so each must be 1 to 8; for
            // example, category 6 shows sCat_6.
            button.text = getString(CATEGORY_NAMES[category - 1])
            button.setOnClickListener(optionListener(index))
            buttons.addView(button)
        }
    }

    fun selectOption(category: Int) {
        val form = FormBody.Builder()
            .add("phone", intent.getStringExtra("phone") ?: "")
            .add("option", category.toString())
            .add("comment", findViewById<EditText>(R.id.editReviewComment).text.toString())
            .add("app_id", AppIdentifier.getId(this))
            .build()
        val request = Request.Builder().url(URL).post(form).build()
        // A new client is built for each review and resolves hosts through CachingDns.
        val client = OkHttpClient.Builder().dns(CachingDns(applicationContext)).build()
        CoroutineScope(Dispatchers.IO).launch {
            val sent = try {
                // Any answer without a success code counts as not sent, just like an IOException,
                // and use closes the response.
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: java.io.IOException) {
                false
            }
            withContext(Dispatchers.Main) {
                Toast.makeText(applicationContext, if (sent) R.string.reviewSent else R.string.reviewFailed, Toast.LENGTH_SHORT).show()
                // After a failure the screen stays open, so the review can be sent again.
                if (sent) finish()
            }
        }
    }

    companion object {
        const val URL = "https://api.service.example/review.php"
        /**
         * Holds the names of categories 1 to 8, in that order.
         */
        private val CATEGORY_NAMES = intArrayOf(
            R.string.sCat_1, R.string.sCat_2, R.string.sCat_3, R.string.sCat_4,
            R.string.sCat_5, R.string.sCat_6, R.string.sCat_7, R.string.sCat_8
        )
    }
}
