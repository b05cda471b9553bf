package callfilter.app

import androidx.fragment.app.Fragment

/** The fragment that the default mode of CallActionListener belongs to. */
class FirstFragment : Fragment() {

    companion object {
        @JvmField
        val CLASS_ID = 0
    }
}
