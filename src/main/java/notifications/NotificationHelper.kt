package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import callfilter.app.AskActivity
import callfilter.app.DbUpdateSetActivity
import callfilter.app.MainActivity
import callfilter.app.R

/**
 * The app's notifications; the mode picks the kind: 0 the "who was that?" prompt after an unknown
 * call, 1 the prompt to download the database a number needs, 2 a blocked call. Each mode has its
 * own channel and notification id, so a new one replaces the last of its kind.
 */
class NotificationHelper(private val context: Context, private val mode: Int) {

    /** Mode 0 opens the ask screen with the number; mode 1 opens the database screen. */
    fun showPrompt(number: String) {
        // Any mode other than 0 posts the database prompt; mode 2 must go through
        // showNotification.
        if (mode == 0) {
            val intent = Intent(context, AskActivity::class.java).putExtra("phone", number)
            post(context.getString(R.string.notifyAskTitle), number, intent)
        } else {
            val intent = Intent(context, DbUpdateSetActivity::class.java)
            post(context.getString(R.string.notifyDbTitle), context.getString(R.string.notifyDbText), intent)
        }
    }

    /** Mode 2: the blocked number as title, what it was as text; it opens the app. */
    fun showNotification(number: String, who: String) {
        post(context.getString(R.string.notifyBlockedTitle, number), who, Intent(context, MainActivity::class.java))
    }

    private fun post(title: String, text: String, intent: Intent) {
        // Assigning flags replaces any the intent had. NEW_TASK lets a non-activity context start
        // it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Indexed by mode, so a mode outside 0 to 2 throws. Mode 1 gives channel "callfilter1",
        // request code 1 and id 1701.
        val channels = arrayOf(R.string.notifyAskChannel, R.string.notifyDbChannel, R.string.notifyBlockedChannel)
        val channelId = "callfilter$mode"
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(
                NotificationChannel(channelId, context.getString(channels[mode]), NotificationManager.IMPORTANCE_DEFAULT)
            )
        // The request code is the mode, so each kind has its own PendingIntent.
        // FLAG_UPDATE_CURRENT makes the ask prompt carry the latest number.
        val pending = PendingIntent.getActivity(
            context, mode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(if (mode == 2) android.R.drawable.sym_call_missed else android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        // Ids 1700 to 1702 stay clear of AlertService's 1766, and each new notification replaces
        // the last of its kind.
        manager.notify(1700 + mode, notification)
    }
}
