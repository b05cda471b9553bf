// Stand-in for Firebase's Timestamp (not served by Maven Central): a point in time as seconds and nanoseconds.
package com.google.firebase;

public final class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    /**
     * Nothing is range-checked here, unlike Firebase, which rejects nanoseconds outside 0 to
     * 999,999,999.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public long getSeconds() {
        return seconds;
    }

    public int getNanoseconds() {
        return nanoseconds;
    }
}
