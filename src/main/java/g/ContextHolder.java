package g;

import android.content.Context;

/** Holds the context that the coroutine tasks read. */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
