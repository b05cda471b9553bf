package callfilter.app

/** A review of an unwanted call: the categories that the positive review leaves out. */
class addReview_negative : ReviewActivity(intArrayOf(1, 2, 5))
