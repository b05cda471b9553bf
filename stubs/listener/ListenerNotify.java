// Stand-in for a Play Core helper (no registry serves it): tells one listener one state update.
package listener;

public final class ListenerNotify implements Runnable {
    public final ListenerRegistry registry;
    public final StateListener listener;
    public final int kind;
    public final int value;

    public ListenerNotify(ListenerRegistry registry, StateListener listener, int kind, int value) {
        this.registry = registry;
        this.listener = listener;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        listener.onStateUpdate(kind, value);
    }
}
