package callfilter.app.services

import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import app.tasks.CallHolder
import callfilter.app.CallActivity

/** The in-call service Android binds: keeps the current call in [CallHolder] and opens [CallActivity] for it, closing it when the call is removed. */
class CallService : InCallService() {

    override fun onCallAdded(call: Call) {
        // Only the newest call is held; an earlier one is replaced.
        CallHolder.call = call
        call.registerCallback(CallHolder.callback)
        startActivity(Intent(this, CallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCallRemoved(call: Call) {
        call.unregisterCallback(CallHolder.callback)
        // Only removing the held call closes the call screen; removing another call leaves it
        // open.
        if (CallHolder.call == call) {
            CallHolder.call = null
            CallActivity.shown?.finish()
        }
    }
}
