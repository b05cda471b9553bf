package callfilter.app.services

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log
import app.tasks.CachingDns
import identity.AppIdentifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The job ScreeningService.scheduleNotifierJob schedules after a block: it posts the blocked
 * number ("phone", without "+") and the time of the block ("timestamp", seconds) with the app id
 * to the backend, and asks to be run again when the backend cannot be reached.
 */
class BlockNotifierService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.extras
        val form = FormBody.Builder()
            .add("id", AppIdentifier.getId(applicationContext))
            .add("phone", extras.getString("phone", ""))
            .add("timestamp", extras.getInt("timestamp").toString())
            .build()
        val request = Request.Builder().url("https://api.service.example/blocked.php").post(form).build()
        val client = OkHttpClient.Builder().dns(CachingDns(applicationContext)).build()
        // onStartJob runs on the main thread, so the post runs on IO. Returning true keeps the job
        // alive until jobFinished.
        CoroutineScope(Dispatchers.IO).launch {
            var sent = false
            try {
                client.newCall(request).execute().use { sent = it.isSuccessful }
            } catch (e: IOException) {
                Log.d("CallFilter", "block report not sent: $e")
            }
            // !sent asks for a reschedule after any failure, whether a non-2xx answer or an
            // IOException.
            jobFinished(params, !sent)
        }
        return true
    }

    /**
     * A job stopped by the system before its answer is rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean = true
}
