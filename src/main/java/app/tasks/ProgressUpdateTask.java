/*
 * A Runnable that holds one progress snapshot. When run, it makes the updater's status line
 * visible and writes the byte counts in kB. It touches a TextView, so it must run on the UI
 * thread.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

/** Shows "loading X of Y kB" in the status screen's update status line. */
public final class ProgressUpdateTask implements Runnable {
    public final long bytesRead;
    public final long contentLength;
    public final String titleText;
    public final String progressText;
    public final String sizeText;
    public final DataUpdater updater;

    public ProgressUpdateTask(long bytesRead, long contentLength, String titleText, String progressText, String sizeText, DataUpdater updater) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.titleText = titleText;
        this.progressText = progressText;
        this.sizeText = sizeText;
        this.updater = updater;
    }

    @Override
    public void run() {
        TextView status = updater.listener.textUpdateStatus;
        status.setVisibility(View.VISIBLE);
        // Integer division truncates. For example, 1536 of 10240 bytes with labels "Loading",
        // "of", "kB" gives "Loading 1 of 10 kB", and a contentLength of -1 shows as 0.
        status.setText(titleText + " " + bytesRead / 1024 + " " + progressText + " " + contentLength / 1024 + " " + sizeText);
    }
}
