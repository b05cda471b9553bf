/*
 * Sets the User-Agent on the request passed down the chain and wraps the body after chain.proceed
 * returns, so only the bytes the caller reads from the returned body are counted.
 */
package app.tasks;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import runtime.ValidationUtils;

/** Sets the User-Agent header and wraps the response body so download progress is reported. */
public final class UserAgentInterceptor implements Interceptor {
    public final String userAgent;
    public final ProgressListener progressListener;

    public UserAgentInterceptor(String userAgent, ProgressListener progressListener) {
        this.userAgent = userAgent;
        this.progressListener = progressListener;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String userAgent = this.userAgent;
        ValidationUtils.checkParameterNotNull(userAgent, "$userAgent");
        ProgressListener progressListener = this.progressListener;
        ValidationUtils.checkParameterNotNull(progressListener, "$progressListener");
        Request.Builder httpRequestBuilder = chain.request().newBuilder();
        // header() replaces any User-Agent already on the request instead of adding a second one.
        httpRequestBuilder.header("User-Agent", userAgent);
        Response response = chain.proceed(httpRequestBuilder.build());
        Response.Builder builder = response.newBuilder();
        // A new wrapper is made for each response, so each download's byte count starts at zero,
        // but the listener and its firstUpdate flag are shared across responses and not reset
        // here.
        builder.body(new ProgressResponseBody(response.body(), progressListener));
        return builder.build();
    }
}
