package app.listeners;

import android.telecom.Call;
import android.view.View;

import app.tasks.CallHolder;
import runtime.ValidationUtils;
import callfilter.app.CallActivity;
import callfilter.app.FirstFragment;

public final class CallActionListener implements View.OnClickListener {
    public final int index;

    public CallActionListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                int classId = CallActivity.CLASS_ID;
                Call call = CallHolder.call;
                ValidationUtils.checkNotNull(call);
                call.answer(0);
                break;
            }
            case 1: {
                int classId = CallActivity.CLASS_ID;
                Call call = CallHolder.call;
                ValidationUtils.checkNotNull(call);
                call.disconnect();
                break;
            }
            default: {
                int classId = FirstFragment.CLASS_ID;
            }
        }

    }
}
