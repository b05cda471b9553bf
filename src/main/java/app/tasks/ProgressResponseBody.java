/*
 * Wraps an OkHttp response body so that reading it goes through a ProgressSource that reports to
 * progressListener, while length and media type come straight from the wrapped body.
 */
package app.tasks;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import runtime.ValidationUtils;

public final class ProgressResponseBody extends ResponseBody {
    /**
     * Built on the first source() call and reused afterwards, so every read of this body passes
     * through one ProgressSource whose byte count keeps growing across calls.
     */
    public BufferedSource source;
    public final ResponseBody responseBody;
    public final ProgressListener progressListener;

    public ProgressResponseBody(ResponseBody httpResponseBody, ProgressListener progressListener) {
        this.responseBody = httpResponseBody;
        this.progressListener = progressListener;
    }

    @Override
    public final long contentLength() {
        ResponseBody httpResponseBody = this.responseBody;
        // The wrapped body can be null, since UserAgentInterceptor passes response.body() as is;
        // these checks fail only when a method is actually called.
        ValidationUtils.checkNotNull(httpResponseBody);
        return httpResponseBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        ResponseBody httpResponseBody = this.responseBody;
        ValidationUtils.checkNotNull(httpResponseBody);
        return httpResponseBody.contentType();
    }

    @Override
    public final BufferedSource source() {
        if (this.source == null) {
            ResponseBody httpResponseBody = this.responseBody;
            ValidationUtils.checkNotNull(httpResponseBody);
            BufferedSource bodySource = httpResponseBody.source();
            ProgressSource progressSource = new ProgressSource(bodySource, this);
            this.source = Okio.buffer(progressSource);
        }
        BufferedSource bufferedSource = this.source;
        ValidationUtils.checkNotNull(bufferedSource);
        return bufferedSource;
    }
}
