/*
 * Posts device and app details to a remote endpoint. When the reply describes a message the user
 * has not seen yet, it shows that message as a notification with a link. The request runs
 * synchronously on the calling thread through OkHttp, resolving hosts with CachingDns. Any network
 * failure or non-200 status leaves the reply at "0", which skips everything after it. Each shown
 * message's id is stored as true in the "Settings" preferences, so that id is not shown again.
 */
package app.tasks

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import callfilter.app.R
import androidx.core.app.NotificationCompat
import identity.AppIdentifier
import g.ContextHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale

class FetchErrorNotifyTask(
    private val holder: ContextHolder
) {
    fun create(value: Any?, completion: Continuation<*>?): FetchErrorNotifyTask {
        return FetchErrorNotifyTask(holder)
    }

    fun invokeSuspend(result: Any?): Any {
        // A null context throws here, before any request is built.
        val context = holder.context!!
        val url = URL("https://api.service.example/mc.php")
        // Seconds since the epoch, narrowed to Int.
        val time = (System.currentTimeMillis() / 1000L).toInt()
        val version = 1215
        val appId = AppIdentifier.getId(context)
        val api = Build.VERSION.SDK_INT
        val prefLang = Locale.getDefault().language
        val lang = prefLang ?: "nn"
        val brand = Build.BRAND ?: "none"
        val model = Build.MODEL ?: "none"
        val dns = CachingDns(context)
        val formBuilder = FormBody.Builder()
        formBuilder.add("time", time.toString())
        formBuilder.add("version", version.toString())
        formBuilder.add("app_id", appId)
        formBuilder.add("api", api.toString())
        formBuilder.add("lang", lang)
        formBuilder.add("brand", brand)
        formBuilder.add("model", model)
        val formBody = formBuilder.build()
        val builder1 = Request.Builder()
        builder1.url(url)
        builder1.method("POST", formBody)
        val request = builder1.build()
        val builder2 = OkHttpClient.Builder()
        builder2.dns(dns)
        val client = builder2.build()

        // "0" means there is no usable reply; a body that is exactly "0" is treated the same way.
        var reply = "0"

        Log.d("CallFilter", "Trying...")
        // Every exception is only logged, so a failed request just ends without a notification.
        try {
            val call = client.newCall(request)
            val response = call.execute()
            // A non-200 response is closed unread; on a 200 response the body is read whole into a
            // string, which consumes it.
            if (response.code != 200) {
                Log.d("CallFilter", "not OK! ")
                response.close()
            } else {
                Log.d("CallFilter", "OK!")
                val body1 = response.body
                reply = body1?.string() ?: "0"
            }
        } catch (e: UnknownHostException) {
            Log.d("CallFilter", "not OK! ")
        } catch (e: ConnectException) {
            Log.d("CallFilter", "not OK! ")
        } catch (e: IOException) {
            Log.d("CallFilter", "not OK! ")
        } catch (e: Exception) {
            Log.d("CallFilter", "not OK! ")
        }
        // For example, "12;News;Read this;Open;abcd" passes the check below. An id of 0, an id
        // that is not a number, or a title shorter than four characters such as "Hi" shows
        // nothing. Fields after the fifth are ignored.
        if (reply != "0") {
            // Fields: id;title;text;action label;link
            val fields = reply.split(";").toTypedArray()
            // Needs five fields and a numeric id above 0; anything else shows nothing.
            if (fields.size > 4 && (fields[0].toIntOrNull() ?: 0) > 0 && fields[1].length > 3 && fields[2].length > 3 && fields[3].length > 3 && fields[4].length > 3) {
                val sp = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                // An id not stored yet reads as false, which is what lets the notification be
                // shown.
                if (sp?.getBoolean(fields[0], false) == false) {
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Channels exist only on Android 8 and later; creating the same "Errors"
                    // channel again does not add a second one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannel("Errors", context.getString(R.string.messagesChannel), NotificationManager.IMPORTANCE_DEFAULT)
                        notificationManager.createNotificationChannel(channel)
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fields[4]))
                    // CANCEL_CURRENT replaces any earlier PendingIntent with the same request
                    // code, so the link is always the new one; IMMUTABLE is required on Android 12
                    // and later.
                    val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pi = PendingIntent.getActivity(context, 0, intent, flags)
                    val builder = NotificationCompat.Builder(context, "Errors")
                    builder.setSmallIcon(R.drawable.ic_information_outline)
                    builder.setColor(Color.argb(255, 255, 0, 0))
                    builder.setContentTitle(fields[1])
                    builder.setContentText(fields[2])
                    builder.addAction(R.drawable.ic_help_circle, fields[3], pi)
                    builder.setAutoCancel(true)
                    builder.setContentIntent(pi)
                    val notification = builder.build()
                    // The fixed id means a newer message replaces an earlier one that is still
                    // showing.
                    notificationManager.notify(48, notification)
                    // The id is marked only after notify, so a reply that fails the checks above
                    // can be shown on a later run.
                    sp.edit()?.putBoolean(fields[0], true)?.apply()
                }
            }
        }
        return Unit
    }

    operator fun invoke(scope: CoroutineScope?, completion: Continuation<*>?): Any? {
        create(scope, completion)
        invokeSuspend(Unit)
        return Unit
    }

}
