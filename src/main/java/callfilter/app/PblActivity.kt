package callfilter.app

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.listeners.PblClickListener
import binding.ListBinding
import java.io.File

/**
 * The custom block list screen: a list name to download and use, and the switches that say how
 * the list is used ("clOnline" with the online lookup, "clOffline" from the saved file,
 * "clAutoUpdate" refreshed in the background).
 */
class PblActivity : AppCompatActivity() {

    @JvmField
    var binding: ListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ListBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        val prefs = settings()
        // An empty name means no list is set. A null is read as "".
        val name = prefs.getString("clName", "") ?: ""
        b.listNameInput.setText(name)
        // Shows the enabled text, the name in brackets, then the stored "clDate".
        b.statusText.text = if (name == "") getString(R.string.disabled)
            else getString(R.string.enabled) + " (" + name + ") " + (prefs.getString("clDate", "") ?: "")
        // The switches are set before their listeners are added, so the initial states are not
        // written back.
        b.enableSwitch.isChecked = prefs.getBoolean("clOnline", false)
        b.offlineSwitch.isChecked = prefs.getBoolean("clOffline", false)
        b.autoUpdateSwitch.isChecked = prefs.getBoolean("clAutoUpdate", false)
        b.enableSwitch.setOnCheckedChangeListener { _, on -> setListActive(on) }
        b.offlineSwitch.setOnCheckedChangeListener { _, on -> setOfflineMode(on) }
        b.autoUpdateSwitch.setOnCheckedChangeListener { _, on -> settings().edit().putBoolean("clAutoUpdate", on).apply() }
        // PblClickListener tells the buttons apart by mode: 2 apply, 0 forum, 1 wildcards.
        b.applyButton.setOnClickListener(PblClickListener(this, 2))
        b.forumButton.setOnClickListener(PblClickListener(this, 0))
        b.wildcardsButton.setOnClickListener(PblClickListener(this, 1))
    }

    private fun settings(): SharedPreferences = getSharedPreferences("Settings", MODE_PRIVATE)

    /**
     * apply writes to disk in the background. The in-memory value changes at once.
     */
    fun setListActive(active: Boolean) = settings().edit().putBoolean("clOnline", active).apply()

    fun setOfflineMode(offline: Boolean) = settings().edit().putBoolean("clOffline", offline).apply()

    /** Deletes a downloaded list and its index from the files directory. */
    fun deleteList(name: String) {
        // Both files are removed. A file that is already missing is simply skipped.
        File(filesDir, "$name.txt").delete()
        File(filesDir, name + "_index.txt").delete()
    }

    /**
     * The name and status are written together in one apply.
     */
    fun saveListInfo(name: String, status: Int) =
        settings().edit().putString("clName", name).putInt("clStatus", status).apply()
}
