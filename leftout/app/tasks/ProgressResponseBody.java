package app.tasks;

import http.HttpResponseBody;
import http.MediaType;
import runtime.ValidationUtils;
import stream.BufferedSource;
import stream.RealBufferedSource;

/**
 * Delegates length and type to the wrapped body and counts bytes through a ProgressSource.
 */
public final class ProgressResponseBody extends HttpResponseBody {
    public RealBufferedSource source;
    public final HttpResponseBody responseBody;
    public final ProgressListener progressListener;

    public ProgressResponseBody(HttpResponseBody httpResponseBody, ProgressListener progressListener) {
        this.responseBody = httpResponseBody;
        this.progressListener = progressListener;
    }

    @Override
    public final long contentLength() {
        HttpResponseBody httpResponseBody = this.responseBody;
        ValidationUtils.checkNotNull(httpResponseBody);
        return httpResponseBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        HttpResponseBody httpResponseBody = this.responseBody;
        ValidationUtils.checkNotNull(httpResponseBody);
        return httpResponseBody.contentType();
    }

    @Override
    public final BufferedSource source() {
        // The source is wrapped only once, so repeated calls share one byte counter and one
        // underlying stream.
        if (this.source == null) {
            HttpResponseBody httpResponseBody = this.responseBody;
            ValidationUtils.checkNotNull(httpResponseBody);
            BufferedSource bodySource = httpResponseBody.source();
            ProgressSource progressSource = new ProgressSource(bodySource, this);
            this.source = new RealBufferedSource(progressSource);
        }
        RealBufferedSource bufferedSource = this.source;
        ValidationUtils.checkNotNull(bufferedSource);
        return bufferedSource;
    }
}
