package app.timestamp

import com.google.firebase.Timestamp
import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference that reads the nanoseconds of a [Timestamp]. */
class NanosecondsProperty : PropertyReference1Impl(Timestamp::class.java, "nanoseconds", "getNanoseconds()I", 0) {

    /**
     * A receiver that is not a Timestamp throws ClassCastException. The Int result is boxed as
     * Any.
     */
    override fun get(receiver: Any?): Any? = (receiver as Timestamp).nanoseconds

    companion object {
        /**
         * One shared instance serves all reads, since the class holds no state.
         */
        @JvmField
        val INSTANCE = NanosecondsProperty()
    }
}
