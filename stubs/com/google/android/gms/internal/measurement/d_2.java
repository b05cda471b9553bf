// Stand-in for a Play services measurement class (no registry serves it): a block of values run in order.
package com.google.android.gms.internal.measurement;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;

public final class d_2 implements n_2 {
    private final List<n_2> items;

    public d_2(n_2... items) {
        this.items = Arrays.asList(items);
    }

    /** The indices of the entries, in order. */
    public Iterator<Integer> p() {
        return IntStream.range(0, items.size()).iterator();
    }

    public n_2 n(int index) {
        return items.get(index);
    }
}
