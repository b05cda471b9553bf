/*
 * Measures free space on the data partition. Below 200 MB, it sends a log line and a non-fatal
 * IOException to Firebase Crashlytics. The check runs synchronously when invoked and does nothing
 * else.
 */
package app.tasks

import android.os.Environment
import android.os.StatFs
import android.util.Log
import g.ContextHolder
import java.io.IOException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class FreeSpaceCheckTask(
    private val holder: ContextHolder
) : suspend (CoroutineScope) -> Unit {
    fun create(value: Any?, completion: Continuation<*>?): FreeSpaceCheckTask {
        return FreeSpaceCheckTask(holder)
    }

    fun invokeSuspend(result: Any?): Any? {
        val dataPath = Environment.getDataDirectory().path
        val stat = StatFs(dataPath)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Free space in megabytes
        val freeSpace = (availableBlocks * blockSize) / 1e6.toLong()
        Log.d("Callfilter", "Free space: $freeSpace")
        // For example, 50,000 free blocks of 4096 bytes are 204,800,000 bytes, which gives 204 MB,
        // just above the threshold.
        if (freeSpace < 200) {
            FirebaseCrashlytics.getInstance().log("This is the SM exception! a: $freeSpace")
            // Recorded as a non-fatal event, with the preceding log line attached to it.
            FirebaseCrashlytics.getInstance().recordException(IOException())
        }
        return Unit
    }

    override suspend fun invoke(scope: CoroutineScope) {
        create(scope, null)
        invokeSuspend(Unit)
        return Unit
    }
}
