// Stand-in for a Play Core listener interface (no registry serves it).
package listener;

public interface StateListener {
    void onStateUpdate(int kind, int value);
}
