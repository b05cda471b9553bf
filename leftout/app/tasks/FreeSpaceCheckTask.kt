package app.tasks

import android.os.Environment
import android.os.StatFs
import android.util.Log
import g.ContextHolder
import java.io.IOException
import k5.c_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reports a non-fatal error when the data partition has under 200 MB free.
 */
class FreeSpaceCheckTask(
    private val holder: ContextHolder
) {
    fun create(o: Any?, f: Continuation<*>?): FreeSpaceCheckTask {
        return FreeSpaceCheckTask(holder)
    }

    fun invokeSuspend(p0: Any?): Any? {
        val s = Environment.getDataDirectory().path
        val stat = StatFs(s)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Free space in megabytes
        val freeSpace = (availableBlocks * blockSize) / 1e6.toLong()
        Log.d("Callfilter", "Free space: $freeSpace")
        if (freeSpace < 200) {
            // The message is logged first so it is attached to the recorded exception.
            c_2.a().b("This is the SM exception! a: $freeSpace")
            c_2.a().c(IOException())
        }
        return Unit
    }

    operator fun invoke(o: CoroutineScope?, f: Continuation<*>?): Any? {
        create(o, f)
        invokeSuspend(Unit)
        return Unit
    }
}
