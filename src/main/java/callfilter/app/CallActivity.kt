package callfilter.app

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.CallActionListener
import app.tasks.CallHolder

/** The in-call screen: the number of the call in [CallHolder] with answer and hang-up buttons. */
class CallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        // The safe calls leave the number blank when no call is held.
        findViewById<TextView>(R.id.callNumber).text = CallHolder.call?.details?.handle?.schemeSpecificPart
        findViewById<View>(R.id.buttonAnswer).setOnClickListener(CallActionListener(0))
        findViewById<View>(R.id.buttonHangUp).setOnClickListener(CallActionListener(1))
        // CallService closes the screen registered here when its call is removed.
        shown = this
    }

    override fun onDestroy() {
        // The field is cleared only by the screen it holds, so an older screen destroyed late does
        // not unregister a newer one.
        if (shown == this) shown = null
        super.onDestroy()
    }

    companion object {
        /** The in-call screen on show, which CallService closes when its call is removed. */
        var shown: CallActivity? = null
    }
}
