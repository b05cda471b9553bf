// Stand-in for Material's TabLayout.TabView (its content size is private in Material 1.2.1): a tab whose
// content is the span of its visible children.
package q4;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class h_2 extends LinearLayout {
    public h_2(Context context) {
        super(context);
    }

    /**
     * Spans every visible child of the layout, whereas Material's private version spans only the
     * tab's text, icon and custom views.
     */
    public int getContentWidth() {
        int left = Integer.MAX_VALUE;
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                left = Math.min(left, child.getLeft());
                right = Math.max(right, child.getRight());
            }
        }
        return left == Integer.MAX_VALUE ? 0 : right - left;
    }

    public int getContentHeight() {
        int top = Integer.MAX_VALUE;
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        return top == Integer.MAX_VALUE ? 0 : bottom - top;
    }
}
