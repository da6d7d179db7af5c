/*
 * Builds OkHttp clients and runs one blocking HTTP request, returning the raw Response, which the
 * caller must close.
 */
package com.norsarix.stereo_images.utils

import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import okhttp3.logging.HttpLoggingInterceptor

object NetworkUtils {
    fun getClient(): OkHttpClient {
        // At level NONE the interceptor logs nothing.
        val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .followRedirects(true)
            .followSslRedirects(true)
            .build()
    }

    @Throws(IOException::class)
    fun getDataResponse(
        url: String, method: String = "GET", headers: Map<String, String> = mapOf(),
        body: String? = null, okHttpClient: OkHttpClient = getClient()
    ): Response {
        // OkHttp requires a body for methods such as POST or PUT, so a missing body becomes an
        // empty one with no media type; other methods send none.
        val requestBody: RequestBody? = if (HttpMethod.requiresRequestBody(method))
            body?.toRequestBody(null) ?: "".toRequestBody(null)
        else null

        val request = Request.Builder()
            .url(url)
            .method(method, requestBody)
            .headers(headers.toHeaders())
            .build()

        // execute blocks the calling thread and throws IOException on network failure.
        return okHttpClient.newCall(request).execute()
    }
}
