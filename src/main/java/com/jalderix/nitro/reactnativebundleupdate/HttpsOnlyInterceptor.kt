package com.jalderix.nitro.reactnativebundleupdate

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/** OkHttp interceptor that rejects any request, including redirects, to a non-HTTPS URL. */
class HttpsOnlyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Any scheme but https fails the call with an IOException, the failure type OkHttp callers
        // already handle.
        if (!request.url.isHttps) {
            throw IOException("Redirect to non-HTTPS URL is not allowed: ${request.url}")
        }
        return chain.proceed(request)
    }
}
