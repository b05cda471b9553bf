package app.tasks;

import chain.InterceptorChain;
import http.HttpRequestBuilder;
import http.HttpResponse;
import http.HttpResponseBuilder;
import http.Interceptor;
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
    public final HttpResponse intercept(InterceptorChain chain) {
        String userAgent = this.userAgent;
        ValidationUtils.checkParameterNotNull(userAgent, "$userAgent");
        ProgressListener progressListener = this.progressListener;
        ValidationUtils.checkParameterNotNull(progressListener, "$progressListener");
        HttpRequestBuilder httpRequestBuilder = chain.request.newBuilder();
        httpRequestBuilder.header("User-Agent", userAgent);
        HttpResponse response = chain.proceed(httpRequestBuilder.build());
        HttpResponseBuilder builder = response.newBuilder();
        // Only the body is swapped; status and headers are copied from the original response.
        builder.body = new ProgressResponseBody(response.body, progressListener);
        return builder.build();
    }
}
