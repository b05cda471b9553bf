// Stand-in for a Firebase components default (not served by Maven Central): the processor that changes nothing.
package config;

public final class Defaults {
    public static final Defaults NONE = new Defaults();

    private Defaults() {
    }
}
