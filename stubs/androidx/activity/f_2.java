// Stand-in for a generated library helper class (no served library has it), picked by its kind: kind 23 marks the thread it runs on as the queue's worker.
package androidx.activity;

import lists.SsnFileReader;

public final class f_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public f_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        ((ThreadLocal<Boolean>) ((SsnFileReader) owner).store).set(Boolean.TRUE);
    }
}
