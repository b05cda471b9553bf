package app.timestamp

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference that reads the seconds of a [Timestamp]. */
class SecondsProperty : PropertyReference1Impl(Timestamp::class.java, "seconds", "getSeconds()J", 0) {

    /**
     * A receiver that is not a Timestamp throws ClassCastException. The result is boxed as Any.
     */
    override fun get(receiver: Any?): Any? = (receiver as Timestamp).seconds

    companion object {
        /**
         * One shared instance serves all reads, since the class holds no state.
         */
        @JvmField
        val INSTANCE = SecondsProperty()
    }
}
