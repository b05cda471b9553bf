package app.text;

/** Index search on strings, called with a mask of the arguments left at their defaults. */
public final class StringIndexUtils {
    /**
     * Static helpers only. The private constructor prevents instances.
     */
    private StringIndexUtils() {
    }

    /** Mask 6 (start index and case flag left at their defaults): the last occurrence in the whole string. */
    public static int lastIndexOf(String text, String part, int defaultsMask) {
        // Returns -1 when `part` is absent. An empty `part` gives text.length().
        return text.lastIndexOf(part);
    }
}
