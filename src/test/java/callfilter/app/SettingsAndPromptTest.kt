/*
 * Tests four screens and one helper. UnsafeSettings' switches write their keys, and the contacts
 * switches first ask for READ_CONTACTS. Each AskActivity button opens its screen or writes the
 * white entry directly. The addBWActivity form stores numbers as lookups find them. Mask entries
 * in DatabaseHelper.lookup match only with useMasks set.
 */
package callfilter.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.CompoundButton
import android.widget.EditText
import app.database.BwListEntry
import app.database.DatabaseHelper
import callfilter.app.ui.bwlist.addBWActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsAndPromptTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use fetches the current preference file after earlier commits.
     */
    private val settings get() = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
    private val phone = "+79161234567"

    /**
     * Passes true as the third argument; the mask test shows masks match only with true.
     */
    private fun lookup(number: String) = DatabaseHelper(context).lookup(context, number, true)

    @Test
    fun settingsSwitchesWriteTheirKeys() {
        // useMasks is written before the screen opens, so the switch reads it on creation.
        settings.edit().putBoolean("useMasks", true).commit()
        var activity = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        fun switch(id: Int) = activity.findViewById<CompoundButton>(id)
        assertTrue(switch(R.id.switchUseMasks).isChecked)
        switch(R.id.switchUseMasks).performClick()
        for (id in listOf(R.id.switchCompactMode, R.id.switchHideContacts, R.id.switchNotAsk)) switch(id).performClick()
        // Exact map equality shows that clicking useMasks writes false and that no other key is
        // written.
        assertEquals(mapOf("useMasks" to false, "compactMode" to true, "hideContacts" to true, "notAsk" to true), settings.all)

        // the contacts rules ask for READ_CONTACTS first: refused, the switch goes back off
        switch(R.id.switchIgnoreContacts).performClick()
        // The contacts switch asks for the permission first and writes nothing until the result
        // comes.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        assertFalse(settings.contains("ignoreContacts"))
        // The result is delivered directly with the screen's request code; a denial unchecks the
        // switch and writes false.
        activity.onRequestPermissionsResult(UnsafeSettings.REQUEST_CONTACTS, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(switch(R.id.switchIgnoreContacts).isChecked)
        assertFalse(settings.getBoolean("ignoreContacts", true))
        // granted on asking (Android takes one request at a time: a new screen)
        activity = Robolectric.buildActivity(UnsafeSettings::class.java).setup().get()
        switch(R.id.switchExpectContacts).performClick()
        // A grant writes the pending key as true.
        activity.onRequestPermissionsResult(UnsafeSettings.REQUEST_CONTACTS, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(settings.getBoolean("expectContacts", false))
        // already granted: written at once
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        switch(R.id.switchIgnoreContacts).performClick()
        assertTrue(settings.getBoolean("ignoreContacts", false))
    }

    @Test
    fun askButtonsListTheNumberOrOpenTheirScreen() {
        val targets = mapOf(
            R.id.buttonAskUnwanted to addReview_negative::class.java,
            R.id.buttonAskUseful to addReview_positive::class.java,
            R.id.buttonAskBlackList to addBWActivity::class.java,
            R.id.buttonAskLater to MainActivity::class.java
        )
        for ((button, target) in targets) {
            // A fresh screen per button, since most buttons finish the one they are on.
            val activity = Robolectric.buildActivity(AskActivity::class.java, Intent().putExtra("phone", phone)).setup().get()
            activity.findViewById<android.view.View>(button).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            assertEquals(phone, started.getStringExtra("phone"))
            // Every target but addBWActivity finishes the ask screen; addBWActivity is opened with
            // type 1 and the ask screen stays.
            assertEquals(target != addBWActivity::class.java, activity.isFinishing)
            if (target == addBWActivity::class.java) assertEquals(1, started.getIntExtra("type", 0))
        }
        val activity = Robolectric.buildActivity(AskActivity::class.java, Intent().putExtra("phone", phone)).setup().get()
        // The white-list button opens no screen; it writes status 2 for the number and finishes.
        activity.findViewById<android.view.View>(R.id.buttonAskWhiteList).performClick()
        assertEquals(2, lookup(phone).status)
        assertTrue(activity.isFinishing)
    }

    /**
     * The number is typed only when given, otherwise it comes from the intent; the name is always
     * "Ivan".
     */
    private fun addEntry(intent: Intent, phone: String? = null): addBWActivity {
        val activity = Robolectric.buildActivity(addBWActivity::class.java, intent).setup().get()
        if (phone != null) activity.findViewById<EditText>(R.id.editBwPhone).setText(phone)
        activity.findViewById<EditText>(R.id.editBwName).setText("Ivan")
        activity.findViewById<android.view.View>(R.id.buttonBwAdd).performClick()
        return activity
    }

    @Test
    fun entryScreenWritesBlackAndWhiteEntriesAndRefusesAnEmptyNumber() {
        // Number and type 2 come from the intent, and the saved entry finishes the screen.
        assertTrue(addEntry(Intent().putExtra("phone", phone).putExtra("type", 2)).isFinishing)
        assertEquals(2, lookup(phone).status)
        assertEquals("Ivan", lookup(phone).name)
        // typed in the national form, stored as the service looks it up; the list entry replaces the white one
        addEntry(Intent(), "8 916 123-45-67")
        // "8 916 123-45-67" is stored so that lookup of the +7 form finds it, and its black status
        // 1 replaces the earlier white entry.
        assertEquals(1, lookup(phone).status)

        // A blank number is refused: the screen stays open and shows the empty-number toast.
        assertFalse(addEntry(Intent(), " ").isFinishing)
        assertEquals(context.getString(R.string.bwEmptyPhone), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun maskEntriesMatchOnlyWithUseMasksAndAnExactEntryWins() {
        val db = DatabaseHelper(context)
        // A black mask for the prefix and a white exact number under that prefix.
        db.addEntry(BwListEntry(1, "+7495*", "", null), context)
        db.addEntry(BwListEntry(2, "+74950000000", "Office", null), context)
        // Without useMasks the mask does not match.
        assertEquals(0, lookup("+74951234567").status)
        settings.edit().putBoolean("useMasks", true).commit()
        assertEquals(1, lookup("+74951234567").status)
        // Even with useMasks, passing false to lookup gives no mask match.
        assertEquals(0, db.lookup(context, "+74951234567", false).status)
        // For a number covered by both, the exact white entry wins over the black mask.
        assertEquals(2, lookup("+74950000000").status)
    }
}
