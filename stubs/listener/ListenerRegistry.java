// Stand-in for a Play Core listener registry (no registry serves it): the handler listeners are told on.
package listener;

import android.os.Handler;

public final class ListenerRegistry {
    public final Handler handler;

    public ListenerRegistry(Handler handler) {
        this.handler = handler;
    }
}
