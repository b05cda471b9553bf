// Stand-in for a Material internal class (not public there): an animator for a set of view states.
package anim;

import android.animation.ValueAnimator;

public final class AnimatorState {
    public final int[] states;
    public final ValueAnimator animator;

    public AnimatorState(int[] states, ValueAnimator animator) {
        this.states = states;
        this.animator = animator;
    }
}
