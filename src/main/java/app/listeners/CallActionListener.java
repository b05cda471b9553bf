/*
 * Answers or hangs up the current call: index 0 answers it as audio only, index 1 disconnects it,
 * and any other index does nothing. The call is read from CallHolder.call at click time, so the
 * buttons act on whatever call is stored there at that moment.
 */
package app.listeners;

import android.telecom.Call;
import android.telecom.VideoProfile;
import android.view.View;

import app.tasks.CallHolder;
import runtime.ValidationUtils;

public final class CallActionListener implements View.OnClickListener {
    public final int index;

    public CallActionListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                Call call = CallHolder.call;
                ValidationUtils.checkNotNull(call);
                call.answer(VideoProfile.STATE_AUDIO_ONLY);
                break;
            }
            case 1: {
                Call call = CallHolder.call;
                ValidationUtils.checkNotNull(call);
                call.disconnect();
                break;
            }
        }

    }
}
