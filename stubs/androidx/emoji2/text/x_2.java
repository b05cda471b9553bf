// Stand-in for a generated emoji2 class (not public there): a node of the codepoint trie that finds emoji metadata.
package androidx.emoji2.text;

import android.util.SparseArray;

public final class x_2 {
    public final SparseArray<x_2> children;
    public q_2 data;

    public x_2(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Files data under its codepoints from start to end. */
    public void a(q_2 data, int start, int end) {
        x_2 child = children.get(data.a(start));
        if (child == null) {
            child = new x_2(1);
            children.put(data.a(start), child);
        }
        if (end > start) {
            child.a(data, start + 1, end);
        } else {
            child.data = data;
        }
    }
}
