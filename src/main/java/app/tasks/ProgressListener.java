package app.tasks;

/** The labels and owner that ProgressSource reports download progress with. */
public final class ProgressListener {
    public final DataUpdater updater;
    public final String titleText;
    public final String progressText;
    public final String sizeText;
    /** True until the first read that returns data. */
    public boolean firstUpdate = true;

    /**
     * The three labels surround the kB counts, in the order ProgressUpdateTask writes them.
     */
    public ProgressListener(DataUpdater updater, String titleText, String progressText, String sizeText) {
        this.updater = updater;
        this.titleText = titleText;
        this.progressText = progressText;
        this.sizeText = sizeText;
    }
}
