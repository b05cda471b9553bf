/*
 * Tests the review screens: the positive and negative subclasses post to /review.php, and the
 * question screen routes to them. review() sets the comment and clicks the option child at the
 * given index. It then waits up to 10 s, idling the main looper every 20 ms, until a new toast
 * appears, which marks the reply as handled. The server is started and stopped around each test.
 */
package callfilter.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import backend.BackendStandIn
import identity.AppIdentifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val phone = "+79161234567"
    private lateinit var server: BackendStandIn

    @Before
    fun startServer() {
        server = BackendStandIn.start()
        server.pointApp(context)
    }

    @After
    fun stopServer() = server.stop()

    /** Chooses the option button at index and waits for the reply to reach the screen. */
    private fun review(activity: ReviewActivity, index: Int, comment: String = "") {
        // The toast count is taken before the click, so any new toast ends the wait.
        val toasts = ShadowToast.shownToastCount()
        activity.findViewById<EditText>(R.id.editReviewComment).setText(comment)
        activity.findViewById<LinearLayout>(R.id.reviewOptions).getChildAt(index).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * phone is nullable so a test can open a screen with no number.
     */
    private fun <T : ReviewActivity> open(type: Class<T>, phone: String?) =
        Robolectric.buildActivity(type, Intent().putExtra("phone", phone)).setup().get()

    @Test
    fun positiveAndNegativeReviewsReachTheStandIn() {
        val positive = open(addReview_positive::class.java, phone)
        review(positive, 1, "my dentist")
        val negative = open(addReview_negative::class.java, phone)
        review(negative, 2)
        val id = AppIdentifier.getId(context)
        // Index 1 on the positive screen posts option "7", index 2 on the negative one posts "5";
        // an empty comment is still sent, and the app id is attached. List order is the order of
        // the posts.
        assertEquals(
            listOf(
                mapOf("phone" to phone, "option" to "7", "comment" to "my dentist", "app_id" to id),
                mapOf("phone" to phone, "option" to "5", "comment" to "", "app_id" to id)
            ),
            server.posted("/review.php")
        )
        assertEquals(context.getString(R.string.reviewSent), ShadowToast.getTextOfLatestToast())
        // Both screens close once their review was sent.
        assertTrue(positive.isFinishing && negative.isFinishing)
    }

    @Test
    fun refusedReviewIsReportedAndTheScreenStays() {
        // With no number the post is refused: the failure toast is shown and the screen stays
        // open.
        val activity = open(addReview_negative::class.java, null)
        review(activity, 0)
        assertEquals(context.getString(R.string.reviewFailed), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun questionOpensTheChosenReviewWithTheNumber() {
        val question = Robolectric.buildActivity(addReview_question::class.java, Intent().putExtra("phone", phone)).setup().get()
        // Both buttons are tried on the same question screen, and each started intent carries the
        // number on.
        for ((button, target) in listOf(R.id.buttonReviewUnwanted to addReview_negative::class.java, R.id.buttonReviewUseful to addReview_positive::class.java)) {
            question.findViewById<android.view.View>(button).performClick()
            val started = shadowOf(question).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            assertEquals(phone, started.getStringExtra("phone"))
        }
    }
}
