/*
 * Checks the task that posts to /mc.php and turns the backend's five-field reply into a
 * notification. Starting MainActivity is enough to set the task off. A message whose first field
 * is already recorded in Settings is not shown again. A short reply or a failed request shows
 * nothing, while the post is still counted.
 */
package app.tasks

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import backend.BackendStandIn
import callfilter.app.MainActivity
import g.ContextHolder
import identity.AppIdentifier
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FetchErrorNotifyTaskTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(NotificationManager::class.java)
    private val notifications = shadowOf(manager)
    private val server = BackendStandIn.start().also { it.pointApp(context) }
    private val message = arrayOf("7", "Service notice", "Lists have moved", "Open page", "https://web.example/news")

    /**
     * Runs the task body directly on the test thread, so its effects are checked right after it
     * returns.
     */
    private fun run() = FetchErrorNotifyTask(ContextHolder(context)).invokeSuspend(Unit)

    @After
    fun stop() = server.stop()

    @Test
    fun messageFromTheBackendIsShownOnceWithItsLink() {
        server.message = message
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The activity starts the task off the test thread, so the test waits up to 200 × 50 ms =
        // 10 s for a notification.
        for (i in 0 until 200) if (notifications.size() == 0) Thread.sleep(50)
        val shown = notifications.getNotification(48)
        assertEquals("Service notice", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Lists have moved", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("Open page", shown.actions.single().title.toString())
        assertEquals(Uri.parse("https://web.example/news"), shadowOf(shown.contentIntent).savedIntent.data)
        assertEquals(AppIdentifier.getId(context), server.posted("/mc.php").single()["app_id"])
        // The first field, "7", becomes a Settings key set to true once the message has been
        // shown.
        assertTrue(context.getSharedPreferences("Settings", 0).getBoolean("7", false))

        manager.cancelAll()
        // This second run posts again, making two posts, but shows nothing because key "7" is
        // already true.
        run()
        assertEquals(2, server.posted("/mc.php").size)
        assertEquals(0, notifications.size())
    }

    @Test
    fun shortReplyOrFailedRequestShowsNothing() {
        // Four fields is one short of the five that a shown message uses.
        server.message = message.copyOfRange(0, 4)
        run()
        server.message = message
        server.handlers["/mc.php"] = BackendStandIn.Handler { throw IOException("down") }
        run()
        assertEquals(2, server.posted("/mc.php").size)
        assertEquals(0, notifications.size())
    }
}
