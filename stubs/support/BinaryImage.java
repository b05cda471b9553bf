// Stand-in for a Crashlytics report class (not served by Maven Central): a memory-mapped binary image.
package support;

public final class BinaryImage {
    public final Long baseAddress;
    public final Long size;
    public final String name;
    public final String uuid;

    public BinaryImage(Long baseAddress, Long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}
