package callfilter.app.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import callfilter.app.R

/**
 * Shows the category of a call that passive or hybrid mode lets ring. ScreeningService starts it in
 * the foreground with the extras "text" (the category), "type" (1 a blocking category, 5 an
 * allowed one) and "who". The alert stays as a notification after the service stops.
 */
class AlertService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val text = intent?.getStringExtra("text") ?: ""
        val who = intent?.getStringExtra("who") ?: ""
        // A missing "type" counts as 5, the allowed alert. Only 1 gets the alert icon and the
        // blocking title.
        val type = intent?.getIntExtra("type", 5) ?: 5
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating an existing channel again keeps the settings
        // the user gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(
                NotificationChannel("callfilterAlert", getString(R.string.alertChannel), NotificationManager.IMPORTANCE_HIGH)
            )
        val notification = NotificationCompat.Builder(this, "callfilterAlert")
            .setSmallIcon(if (type == 1) android.R.drawable.ic_dialog_alert else android.R.drawable.ic_dialog_info)
            .setContentTitle(getString(if (type == 1) R.string.alertBlockCategory else R.string.alertAllowCategory, text))
            .setContentText(who)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()
        // Entering the foreground meets the foreground start. DETACH then leaves the notification
        // shown after the service stops.
        startForeground(ALERT_ID, notification)
        stopForeground(STOP_FOREGROUND_DETACH)
        stopSelf(startId)
        // The service is not restarted if it is killed, so an alert is never shown twice.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * One id for all alerts, so each alert replaces the last.
         */
        const val ALERT_ID = 1766
    }
}
