/*
 * Holds the current telecom call and one shared CallStateCallback in static fields.
 */
package app.tasks;

import android.telecom.Call;

public abstract class CallHolder {
    public static Call call;
    public static final CallStateCallback callback = new CallStateCallback();
}
