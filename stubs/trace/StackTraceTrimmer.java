// Stand-in for a Crashlytics stack-trace trimming strategy (not served by Maven Central): keeps the first frames.
package trace;

import java.util.Arrays;

public final class StackTraceTrimmer {
    public final int maxFrames;

    public StackTraceTrimmer(int maxFrames) {
        this.maxFrames = maxFrames;
    }

    public StackTraceElement[] trim(StackTraceElement[] frames) {
        return frames.length <= maxFrames ? frames : Arrays.copyOf(frames, maxFrames);
    }
}
