package app.tasks

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import callfilter.app.R
import a0.e0_2
import g.ContextHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.ConnectException
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale

/**
 * Posts form data to a service, and if the reply describes a message, shows it once as a
 * notification.
 */
class FetchErrorNotifyTask(
    private val holder: ContextHolder
) {
    fun create(o: Any?, f: Continuation<*>?): FetchErrorNotifyTask {
        return FetchErrorNotifyTask(holder)
    }

    fun invokeSuspend(o: Any?): Any {
        val context = holder.context!!
        val url = URL("https://api.service.example/mc.php")
        val time = (System.currentTimeMillis() / 1000L).toInt()
        val version = 1215
        val app_id = a1.a_2.n(context)
        val api = Build.VERSION.SDK_INT
        val prefLang = Locale.getDefault().language
        val lang = prefLang ?: "nn"
        val brand = Build.BRAND ?: "none"
        val model = Build.MODEL ?: "none"
        val dns = CallfilterDns(context)
        val formBuilder = n7.n_2()
        formBuilder.a("time", time.toString())
        formBuilder.a("version", version.toString())
        formBuilder.a("app_id", app_id)
        formBuilder.a("api", api.toString())
        formBuilder.a("lang", lang)
        formBuilder.a("brand", brand)
        formBuilder.a("model", model)
        val formBody = n7.o_2(formBuilder.a, formBuilder.b)
        val builder1 = n7.y_2()
        builder1.e(url)
        builder1.c("POST", formBody)
        val request = builder1.a()
        val builder2 = n7.w_2()
        builder2.a(dns)
        val client = n7.x_2(builder2)

        // "0" stands for "no usable reply"; every failure path leaves it unchanged.
        var _data = "0"

        Log.d("CallFilter", "Trying...")
        try {
            val call = r7.h_2(client, request, false)
            // Any non-200 status or thrown exception is only logged, so the task ends quietly.
            val response = call.c()
            if (response.p != 200) {
                Log.d("CallFilter", "not OK! ")
            } else {
                Log.d("CallFilter", "OK!")
                val body1 = response.s
                _data = body1?.i() ?: "0"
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
        if (_data != "0") {
            val data = _data
            // Fields: id;title;text;action label;link
            val dm = data.split(";").toTypedArray()
            // Needs five fields; fewer makes the index throw, and a non-numeric id makes toInt
            // throw.
            if (dm[0].toInt() > 0 && dm[1].length > 3 && dm[2].length > 3 && dm[3].length > 3 && dm[4].length > 3) {
                val sp = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                // The id is stored as a preference key once shown, so each message appears at most
                // once.
                if (sp?.getBoolean(dm[0], false) == false) {
                    val notificationManager =
                        context.getSystemService("notification") as NotificationManager
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        m0.f_2.f()
                        val channel = m0.f_2.o()
                        m0.f_2.q(channel)
                        notificationManager.createNotificationChannel(channel)
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(dm[4]))
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0;
                    // FLAG_IMMUTABLE is required on newer Android.
                    val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    val pi = PendingIntent.getActivity(context, 0, intent, flags)
                    val builder = e0_2(context, "Errors")
                    builder.s.icon = R.drawable.ic_information_outline
                    builder.o = Color.argb(255, 255, 0, 0)
                    builder.e = e0_2.c(dm[1])
                    builder.f = e0_2.c(dm[2])
                    builder.a(R.drawable.ic_help_circle, dm[3], pi)
                    builder.d(16, true)
                    builder.g = pi
                    val notification = builder.b()
                    // Fixed id 48, so a newer message replaces the previous one on screen.
                    notificationManager.notify(48, notification)
                    sp.edit()?.putBoolean(dm[0], true)?.apply()
                }
            }
        }
        return Unit
    }

    operator fun invoke(o: CoroutineScope?, f: Continuation<*>?): Any? {
        create(o, f)
        invokeSuspend(Unit)
        return Unit
    }

}
