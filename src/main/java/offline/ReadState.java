package offline;

/** Where an offline database read stood, for the crash log written when a record is cut short. */
public final class ReadState {
    /**
     * Counts default to zero and the strings to null until they are set.
     */
    public long total;
    public long current;
    public String fileName;
    public long fileSize;
    public String lastRead;
}
