/*
 * Checks that CallService hands an incoming Call to CallActivity, and that the activity's answer
 * and hang-up buttons reach telecom. The Call is built by reflection around an InCallAdapter
 * wrapping a dynamic proxy of IInCallAdapter, which records each method name with its arguments.
 * Removing the call clears CallHolder.call and finishes the activity.
 */
package callfilter.app

import android.app.Application
import android.net.Uri
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.Phone
import android.view.View
import android.widget.TextView
import app.tasks.CallHolder
import callfilter.app.services.CallService
import com.android.internal.telecom.IInCallAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import org.robolectric.util.ReflectionHelpers.callConstructor

@RunWith(RobolectricTestRunner::class)
class InCallTest {

    @Test
    fun answerAndHangUpActOnTheCallTheInCallServiceHolds() {
        // Telecom's side of the call: records what the app asks it to do.
        val asked = mutableListOf<String>()
        // Every adapter method is recorded as name(args); the handler returns null for all of
        // them.
        val telecom = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, args ->
            asked += method.name + args.orEmpty().joinToString(",", "(", ")"); null
        } as IInCallAdapter
        // The id "c1" given here is what each recorded telecom call carries.
        val call = callConstructor(Call::class.java, from(Phone::class.java, null), from(String::class.java, "c1"),
            from(InCallAdapter::class.java, InCallAdapter(telecom)), from(String::class.java, "callfilter.app"),
            from(Int::class.javaPrimitiveType, 35))
        // The activity shows the handle's number without the tel: scheme.
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:5551234")).build())

        val service = Robolectric.buildService(CallService::class.java).create().get()
        service.onCallAdded(call)
        // The service starts the activity from the application, so the intent is read from the
        // application's shadow.
        val started = shadowOf(RuntimeEnvironment.getApplication() as Application).nextStartedActivity
        assertEquals(CallActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(CallActivity::class.java, started).setup().get()
        assertEquals("5551234", activity.findViewById<TextView>(R.id.callNumber).text.toString())
        activity.findViewById<View>(R.id.buttonAnswer).performClick()
        activity.findViewById<View>(R.id.buttonHangUp).performClick()
        // The order of the two recorded calls follows the click order; answerCall carries the call
        // id and 0.
        assertEquals(listOf("answerCall(c1,0)", "disconnectCall(c1)"), asked)

        service.onCallRemoved(call)
        // After onCallRemoved the shared holder no longer references the call, and the open screen
        // is finishing.
        assertNull(CallHolder.call)
        assertTrue(activity.isFinishing)
    }
}
