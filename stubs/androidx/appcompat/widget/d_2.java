// Stand-in for a generated library helper class (no served library has it), picked by its kind, tied to its owner; it listens for its owner's animators ending.
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import lists.SsnFileReader;

public final class d_2 extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public d_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /** The owner forgets its running animator (held in activity) once that one ends. */
    @Override
    public void onAnimationEnd(Animator animation) {
        SsnFileReader reader = (SsnFileReader) owner;
        if (reader.activity == animation) {
            reader.activity = null;
        }
    }
}
