/*
 * Turns a click into an option choice on the positive-review screen. One listener class serves
 * several buttons, each built with its own index, and onClick maps that index to the code passed
 * to selectOption. Indexes 0 to 3 give 6, 7, 3 and 4, and any other index, including a negative
 * one, gives 8.
 */
package app.listeners;

import android.view.View;

import runtime.ValidationUtils;
import callfilter.app.addReview_positive;

public final class AddReviewPositiveClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it picks the branch that every click on this button takes.
     */
    public final int index;
    public final addReview_positive activity;

    public AddReviewPositiveClickListener(addReview_positive activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.selectOption(6);
                break;
            }
            case 1: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.selectOption(7);
                break;
            }
            case 2: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.selectOption(3);
                break;
            }
            case 3: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.selectOption(4);
                break;
            }
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.selectOption(8);
                break;
            }
        }

    }
}
