// Stand-in for a Play services measurement class (no registry serves it): a queued step, picked by its kind; kind 17 runs the callable it holds.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.Callable;

public final class ha implements Callable<Object> {
    public final Object owner;
    public final int kind;
    public final Object target;

    public ha(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() throws Exception {
        return ((Callable<?>) target).call();
    }
}
