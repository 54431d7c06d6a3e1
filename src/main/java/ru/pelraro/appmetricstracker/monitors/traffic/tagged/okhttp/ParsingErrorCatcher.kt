/*
 * Wraps another Retrofit converter factory so that conversions report back to the tagged requests
 * store. Each converter the delegate supplies is wrapped in an inner converter that can reach the
 * shared store. When a response parses successfully, the store entry kept for that body is
 * cleared. When parsing fails, a parsing error is recorded for the body before the exception
 * reaches the caller. This reporting relies on the interceptor having stored the response body
 * before Retrofit converts it.
 */
package ru.pelraro.appmetricstracker.monitors.traffic.tagged.okhttp

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import ru.pelraro.appmetricstracker.monitors.traffic.tagged.TaggedRequestsStore

internal class ParsingErrorCatcher(
    private val requestsStore: TaggedRequestsStore,
    private val delegate: Converter.Factory
): Converter.Factory() {
    /**
     * The delegate's converters are cast to Any-typed converters; if the delegate has none or
     * the cast fails, null is returned so other factories can handle the type.
     */
    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        val converter = delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) as? Converter<Any?, RequestBody>?
            ?: return null
        return RequestBodyConverter(converter)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        val converter = delegate.responseBodyConverter(type, annotations, retrofit) as? Converter<ResponseBody, Any?>?
            ?: return null
        return ResponseBodyConverter(converter)
    }

    inner class RequestBodyConverter<T>(private val delegate: Converter<T, RequestBody>?): Converter<T, RequestBody> {
        @Throws(IOException::class)
        override fun convert(value: T): RequestBody? {
            return try {
                val requestBody = delegate?.convert(value)
                requestBody?.let(requestsStore::removeRequestBody)
                requestBody
            } catch (ex: Exception) {
                throw ex
            }
        }
    }

    /**
     * Declared as producing Any? to fit the factory's return type; with a null delegate it yields
     * null and still clears the store entry.
     */
    inner class ResponseBodyConverter<T>(private val delegate: Converter<ResponseBody, T>?): Converter<ResponseBody, Any?> {
        @Throws(IOException::class)
        override fun convert(value: ResponseBody?): T? {
            return try {
                val result = delegate?.convert(value)
                value?.let(requestsStore::removeRequestBodyForResponse)
                result
            } catch (ex: Exception) {
                // The error is recorded before rethrowing, so the store learns of the failure and
                // the exception still propagates.
                value?.let(requestsStore::recordResponseParsingError)
                throw ex
            }
        }
    }
}
