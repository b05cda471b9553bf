/*
 * Drives MainActivity under Robolectric through its protected and unprotected states and checks
 * what each status view shows. Each test first writes the "Main" and "Settings" preferences, or
 * grants the call-screening role through the RoleManager shadow, and only then calls launch(),
 * because the screen takes that state when it is set up. The last test changes the state after
 * launch, and the screen shows it only once the refresh button is clicked. Expected texts are
 * built from the app's own string resources plus the stored values, so they hold in any locale the
 * resources provide.
 */
package callfilter.app

import android.app.role.RoleManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatusScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views already
     * hold their values when the assertions run.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reads a view's current text as a String; the id has to belong to a TextView, or the cast in
     * findViewById fails.
     */
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun unprotectedStateShowsCountersAndPauseTimer() {
        // commit() writes synchronously, so the values are in place before launch(); the two
        // launch tests differ in dbSize, 0 here and 1234 below, and textView12 is expected visible
        // only with 0.
        context.getSharedPreferences("Main", Context.MODE_PRIVATE).edit()
            .putInt("blockCounter", 7).putInt("dbSize", 0).putString("dbUpdateDate", "01.02.2026").commit()
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putLong("disable", System.currentTimeMillis() + 5_430_000).commit()
        val activity = launch()
        assertEquals(context.getString(R.string.sStatusSecOff), text(activity, R.id.textStatus))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button22).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imageStatus).visibility)
        assertEquals(context.getString(R.string.callsBlocked) + " 7", text(activity, R.id.blockedNums))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textView12).visibility)
        assertEquals(context.getString(R.string.lastSync) + " 01.02.2026", text(activity, R.id.lastUpdate))
        // The shown text doubles as the failure message, so a mismatch prints what the screen
        // actually said.
        assertTrue(text(activity, R.id.textUpdateStatus), text(activity, R.id.textUpdateStatus).contains(" 1 h 30 min"))
    }

    @Test
    fun protectedStateHidesEnableControlsAndEmptyWarning() {
        // Marks the call-screening role as both available and held in the shadow before launch,
        // with no pause stored, so the activity finds the role held.
        val roles = shadowOf(context.getSystemService(RoleManager::class.java))
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        roles.addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        context.getSharedPreferences("Main", Context.MODE_PRIVATE).edit().putInt("dbSize", 1234).commit()
        val activity = launch()
        assertEquals(context.getString(R.string.sStatusSecOn), text(activity, R.id.textStatus))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.button22).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.buttonRefresh).visibility)
        assertEquals(context.getString(R.string.dbSize) + " 1234", text(activity, R.id.dbSize))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textView12).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textUpdateStatus).visibility)
        // No dbUpdateDate is stored in this test, and the sync line then ends in " 0".
        assertEquals(context.getString(R.string.lastSync) + " 0", text(activity, R.id.lastUpdate))
    }

    @Test
    fun enableAsksForTheScreeningRoleAndRefreshShowsTheNewState() {
        val activity = launch()
        activity.findViewById<View>(R.id.button22).performClick()
        // Clicking enable does not grant the role; it only starts the role request for a result,
        // which the shadow records so its action can be checked.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.app.role.action.REQUEST_ROLE", request.intent.action)
        // Granting the role after the request plays the user accepting it; the activity is not
        // told, so textUpdateStatus is still gone until refresh is clicked.
        val roles = shadowOf(context.getSystemService(RoleManager::class.java))
        roles.addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        roles.addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textUpdateStatus).visibility)
        // 7,230,000 ms is 120.5 minutes, so the text read after the refresh still shows " 2 h 0
        // min" once a few seconds have passed.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putLong("disable", System.currentTimeMillis() + 7_230_000).commit()
        activity.findViewById<View>(R.id.buttonRefresh).performClick()
        assertEquals(context.getString(R.string.sStatusSecOn), text(activity, R.id.textStatus))
        // This only checks that the on state is not drawn in #cf0000; it does not pin the colour
        // that is used.
        assertTrue(activity.findViewById<TextView>(R.id.textStatus).currentTextColor != Color.parseColor("#cf0000"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textUpdateStatus).visibility)
        assertTrue(text(activity, R.id.textUpdateStatus), text(activity, R.id.textUpdateStatus).contains(" 2 h 0 min"))
    }
}
