package status

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.view.View
import app.tasks.DataUpdater
import callfilter.app.DbUpdateSetActivity
import callfilter.app.ui.status.StatusFragment

/**
 * The status screen's controls: mode 0 refreshes the shown state, 1 opens the database settings,
 * 2 asks for the call-screening role, 3 starts the database update.
 */
class StatusClickListener(private val fragment: StatusFragment, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            // detached and attached again, the fragment shows the state on a freshly inflated view
            0 -> fragment.parentFragmentManager.run {
                // commitNow runs each transaction at once, so the detach has finished before the
                // attach begins.
                beginTransaction().detach(fragment).commitNow()
                beginTransaction().attach(fragment).commitNow()
            }
            1 -> fragment.startActivity(Intent(fragment.requireContext(), DbUpdateSetActivity::class.java))
            2 -> {
                val roleManager = fragment.requireContext().getSystemService(Context.ROLE_SERVICE) as RoleManager
                // The outcome comes back to the fragment's result callback under REQUEST_ROLE.
                fragment.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), REQUEST_ROLE)
            }
            3 -> {
                // Disabled before the thread starts, so further taps cannot start a second update.
                view.isEnabled = false
                fragment.b.textUpdateStatus.visibility = View.VISIBLE
                val activity = fragment.requireActivity()
                // The update runs off the main thread and gets the application context as well as
                // the activity.
                Thread { DataUpdater(activity.applicationContext, activity, fragment.b).runUpdate() }.start()
            }
        }
    }

    companion object {
        const val REQUEST_ROLE = 1
    }
}
