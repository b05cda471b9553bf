/*
 * Checks two small readers under Robolectric. Two property objects pull the seconds and the
 * nanoseconds out of a Firebase Timestamp. SignInPreferences reads strings from the named
 * shared-preferences file.
 */
package app

import app.signin.SignInPreferences
import app.timestamp.NanosecondsProperty
import app.timestamp.SecondsProperty
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignInAndTimestampTest {

    @Test
    fun timestampPropertiesReadATimestamp() {
        val timestamp = Timestamp(1_700_000_000L, 250)
        assertEquals(1_700_000_000L, SecondsProperty.INSTANCE.get(timestamp))
        assertEquals(250, NanosecondsProperty.INSTANCE.get(timestamp))
    }

    @Test
    fun signInPreferencesReturnStoredValueAndNull() {
        val context = RuntimeEnvironment.getApplication()
        // commit() returns after the write, so the value is in place before SignInPreferences is
        // created.
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit().putString("defaultAccount", "a@b.example").commit()
        val prefs = SignInPreferences.getInstance(context)
        assertEquals("a@b.example", prefs.getString("defaultAccount"))
        // A key that was never written comes back as null, not as an empty string.
        assertNull(prefs.getString("missing"))
    }
}
