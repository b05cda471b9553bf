/*
 * Call callback whose onStateChanged only rejects a null call and otherwise ignores every state
 * change.
 */
package app.tasks;

import android.telecom.Call;

import runtime.ValidationUtils;

public final class CallStateCallback extends Call.Callback {
    @Override
    public final void onStateChanged(Call call, int state) {
        ValidationUtils.checkParameterNotNull(call, "call");
    }
}
