package status

import androidx.lifecycle.ViewModel

/** The status screen's view model; the screen reads its state from the preferences. */
class StatusViewModel : ViewModel()
