/*
 * Hosts the status fragment and builds the options menu from the screens list. Each entry's index
 * serves as the item id and order, so a selected item starts the activity class at that index.
 * Only on a fresh start does it add the fragment and run FetchErrorNotifyTask once on the IO
 * dispatcher.
 */
package callfilter.app

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.tasks.FetchErrorNotifyTask
import callfilter.app.ui.status.StatusFragment
import g.ContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The launcher: shows the status screen and opens every other screen from its menu. */
class MainActivity : AppCompatActivity() {

    /**
     * Order matters: an index becomes its menu item id, so moving an entry moves its label and
     * target together.
     */
    private val screens: List<Pair<Int, Class<*>>> = listOf(
        R.string.backupTitle to BackupActivity::class.java,
        R.string.settingsTitle to UnsafeSettings::class.java,
        R.string.bwTitle to callfilter.app.ui.bwlist.addBWActivity::class.java,
        R.string.pbl_title to PblActivity::class.java,
        R.string.db_title to DbUpdateSetActivity::class.java,
        R.string.recentTitle to RecentCallsActivity::class.java,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Skipped on recreation, where the fragment manager restores the fragment and the task
        // does not run again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StatusFragment()).commit()
            CoroutineScope(Dispatchers.IO).launch { FetchErrorNotifyTask(ContextHolder(applicationContext)).invoke(this, null) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        screens.forEachIndexed { index, screen -> menu.add(Menu.NONE, index, index, screen.first) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Ids outside the list, such as the home item, fall through to the default handling.
        val screen = screens.getOrNull(item.itemId) ?: return super.onOptionsItemSelected(item)
        startActivity(Intent(this, screen.second))
        return true
    }
}
