package callfilter.app

import app.listeners.AddReviewPositiveClickListener

/** A review of a useful call: its options are the categories AddReviewPositiveClickListener picks. */
class addReview_positive : ReviewActivity(intArrayOf(6, 7, 3, 4, 8)) {
    /**
     * Each button hands its index into options to AddReviewPositiveClickListener rather than
     * calling selectOption.
     */
    override fun optionListener(index: Int) = AddReviewPositiveClickListener(this, index)
}
