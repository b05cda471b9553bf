/*
 * Sends the user from the review question screen to the negative or positive review screen,
 * passing on the phone number the question screen was started with. Index 0 opens the negative
 * screen and every other index opens the positive one.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import runtime.ValidationUtils;
import callfilter.app.addReview_negative;
import callfilter.app.addReview_positive;
import callfilter.app.addReview_question;

public final class AddReviewQuestionClickListener implements View.OnClickListener {
    public final int index;
    public final addReview_question activity;

    public AddReviewQuestionClickListener(addReview_question activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                // Read at click time from the intent that started the question screen; if no phone
                // extra was set, this is null and is forwarded as null.
                String phone = activity.getIntent().getStringExtra("phone");
                Intent intent = new Intent(activity, addReview_negative.class);
                intent.putExtra("phone", phone);
                activity.startActivity(intent);
                break;
            }
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                String phone = activity.getIntent().getStringExtra("phone");
                Intent intent = new Intent(activity, addReview_positive.class);
                intent.putExtra("phone", phone);
                activity.startActivity(intent);
            }
        }

    }
}
