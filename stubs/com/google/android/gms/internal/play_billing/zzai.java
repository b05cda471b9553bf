// Stand-in for Play Billing's immutable list (not served by any registry).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class zzai extends AbstractList {
    private final List items;

    private zzai(List items) {
        this.items = items;
    }

    public static zzai m(Collection items) {
        return new zzai(new ArrayList(items));
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
