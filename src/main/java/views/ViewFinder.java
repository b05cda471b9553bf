package views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of a root view, as hand-written bindings need. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findChildViewById(View root, int id) {
        // A leaf view is never searched, so a root that is itself the match still gives null.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewById also matches the child itself and searches its whole subtree. The first
            // child in order that yields a match wins.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
