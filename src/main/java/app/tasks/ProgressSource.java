/*
 * Sits between the network body and its buffered reader. Each chunk's size is added to bytesRead.
 * When the total length is known and the updater has an activity, a ProgressUpdateTask is posted
 * to that activity's UI thread. The content length is printed once, on the first data chunk,
 * guarded by the listener's firstUpdate flag.
 */
package app.tasks;

import android.app.Activity;

import java.io.IOException;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import runtime.ValidationUtils;

/** Counts the bytes read and posts download progress to the UI thread. */
public final class ProgressSource extends ForwardingSource {
    public long bytesRead;
    public final ProgressResponseBody body;

    public ProgressSource(BufferedSource source, ProgressResponseBody progressResponseBody) {
        super(source);
        this.body = progressResponseBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        ValidationUtils.checkParameterNotNull(sink, "sink");
        long read = delegate().read(sink, byteCount);
        // End of stream (-1) adds 0: chunks of 8192, 8192 and 3000 bytes followed by -1 give
        // totals 8192, 16384, 19384 and 19384.
        long total = this.bytesRead += read != -1L ? read : 0L;
        ProgressResponseBody progressResponseBody = this.body;
        ProgressListener listener = progressResponseBody.progressListener;
        ResponseBody httpResponseBody = progressResponseBody.responseBody;
        ValidationUtils.checkNotNull(httpResponseBody);
        long contentLength = httpResponseBody.contentLength();
        // At end of stream only the listener's null check runs and no update is posted, so the
        // last posted total is from the final data chunk.
        if (read == -1L) {
            listener.getClass();
        } else {
            if (listener.firstUpdate) {
                listener.firstUpdate = false;
                if (contentLength == -1L) {
                    System.out.println("content-length: unknown");
                } else {
                    System.out.format("content-length: %d\n", Long.valueOf(contentLength));
                }
            }
            // With an unknown length (-1), no progress is posted at all, only the one-time print.
            if (contentLength != -1L) {
                DataUpdater updater = listener.updater;
                Activity activity = updater.activity;
                // With no activity attached the update is dropped, not queued.
                if (activity != null) {
                    String titleText = listener.titleText;
                    String progressText = listener.progressText;
                    String sizeText = listener.sizeText;
                    activity.runOnUiThread(new ProgressUpdateTask(total, contentLength, titleText, progressText, sizeText, updater));
                }
            }
        }
        return read;
    }
}
