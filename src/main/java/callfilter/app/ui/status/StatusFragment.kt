/*
 * Shows whether call screening is active, along with counters read from shared preferences, and
 * wires the screen's buttons to click listeners. onCreateView inflates the binding into b, and
 * onViewCreated then reads it. onViewCreated first decides the status and switches the matching
 * views. It then shows a countdown from the "disable" time in "Settings", and fills the block
 * counter, database size and last sync date from "Main".
 */
package callfilter.app.ui.status

import status.StatusClickListener
import status.StatusViewModel
import android.app.role.RoleManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.telecom.TelecomManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import callfilter.app.R
import databinding.FragmentStatusBinding
import role.RoleHelper

class StatusFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before that throws, so onViewCreated relies on that call
     * order.
     */
    lateinit var b: FragmentStatusBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Obtains the fragment-scoped StatusViewModel, creating it on the first call; the returned
        // instance is not kept.
        ViewModelProvider(this).get(StatusViewModel::class.java)

        b = FragmentStatusBinding.inflate(layoutInflater)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pref: SharedPreferences? = activity?.applicationContext?.getSharedPreferences("Main", Context.MODE_PRIVATE)
        // before Android 10 the app has to be the default dialer, later the role manager decides
        val status = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Elvis binds tighter than ==, so a null dialer package becomes false, and status is
            // true only when the default dialer package equals this app's package name.
            activity?.applicationContext?.getSystemService(TelecomManager::class.java)?.defaultDialerPackage ?: false == activity?.applicationContext?.packageName
        } else {
            RoleHelper.hasRole(activity?.applicationContext?.getSystemService(Context.ROLE_SERVICE) as RoleManager)
        }
        // When active, the refresh button and button22 are hidden, and the disabled image replaces
        // the normal one.
        if (status) {
            b.buttonRefresh.visibility = View.INVISIBLE
            b.button22.visibility = View.INVISIBLE
            b.textStatus.text = getString(R.string.sStatusSecOn)
            b.imageStatusDisable.visibility = View.VISIBLE
            b.imageStatus.visibility = View.INVISIBLE
        } else {
            b.buttonRefresh.visibility = View.VISIBLE
            b.button22.visibility = View.VISIBLE
            b.imageStatusDisable.visibility = View.INVISIBLE
            b.imageStatus.visibility = View.VISIBLE
            b.textStatus.text = getString(R.string.sStatusSecOff)
            b.textStatus.setTextColor(Color.parseColor("#cf0000"))
        }
        val pref2: SharedPreferences? = context?.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        val disableTime = pref2?.getLong("disable", 0)
        // pref2 is null only when there is no context; the update status text is then left
        // untouched.
        if (disableTime != null) {
            if (disableTime > System.currentTimeMillis()) {
                val diff = disableTime - System.currentTimeMillis()
                // For diff = 5,400,000 ms, hours = 1 and minutes = 90 % 60 = 30, so the modulo
                // drops whole hours already counted.
                val minutes = (diff / (1000 * 60)) % 60
                val hours = diff / (1000*60*60)
                b.textUpdateStatus.text = getString(R.string.sStatusSecDisabledTimer) +" " + hours.toString() + " " + getString(R.string.sStatusHours) +" " + minutes.toString() + " " + getString(R.string.sStatusMins)
                b.textUpdateStatus.setTextColor(Color.RED)
            }
            else b.textUpdateStatus.visibility = View.GONE
        }

        b.blockedNums.text = getString(R.string.callsBlocked) +" " + (pref?.getInt("blockCounter", 0) ?: 0).toString()
        val dbSize = pref?.getInt("dbSize", 0) ?: 0
        b.dbSize.text = getString(R.string.dbSize) +" " + dbSize
        // The red textView12 stays visible only when no database size is stored or it is zero.
        if (dbSize == 0) b.textView12.setTextColor(Color.RED)
        else b.textView12.visibility = View.GONE
        b.lastUpdate.text = getString(R.string.lastSync) +" " + (pref?.getString("dbUpdateDate", "0") ?: 0)

        // set click events
        b.buttonRefresh.setOnClickListener(StatusClickListener(this,0))
        // With the refresh listener, each button gets its own listener index from 0 to 3, and the
        // same fragment.
        b.imageButton2.setOnClickListener(StatusClickListener(this,1))
        b.button22.setOnClickListener(StatusClickListener(this,2))
        b.button21.setOnClickListener(StatusClickListener(this,3))
    }

}
