/*
 * Declares the operations of one HTTP exchange: opening a URL, setting method, timeouts, redirects
 * and headers, writing a body through an OutputStreamWrapper, and reading back the response code,
 * headers and input stream. Only connect, getResponseCode, finishRequest and getInputStream
 * declare IOException for Java callers.
 */
package ru.pelraro.network.service

import ru.pelraro.network.OutputStreamWrapper
import ru.pelraro.network.requestbody.RequestBody
import java.io.IOException
import java.io.InputStream

interface NetworkService {
    @Throws(IOException::class)
    fun connect()
    @Throws(IOException::class)
    fun getResponseCode(): Int
    fun setConnectTimeout(timeout: Int)
    fun setReadTimeout(timeout: Int)
    fun disconnect()
    @Throws(IOException::class)
    fun finishRequest()
    fun setRequestProperty(key: String, value: String)
    /**
     * Returns a Long, the same type that setFixedLengthStreamingMode takes.
     */
    fun writeBodyLength(body: RequestBody, outputStreamProvider: OutputStreamWrapper): Long
    val contentEncoding: String
    fun getHeaderField(name: String): String?
    @Throws(IOException::class)
    fun getInputStream(): InputStream
    val headerFields: Map<String, List<String>>
    val requestProperties: Map<String, List<String>>
    fun getUrl(): String
    fun addRequestHeader(key: String, value: String)
    fun writeBody(body: RequestBody, outputStreamProvider: OutputStreamWrapper)
    data class ContentType(val name: String, val value: String)
    /**
     * Writes the body and returns the content type header as a name and value pair in ContentType.
     */
    fun writeBodyAndGetContentType(body: RequestBody, outputStreamProvider: OutputStreamWrapper): ContentType
    fun setInstanceFollowRedirects(instanceFollowRedirects: Boolean)
    fun setFixedLengthStreamingMode(fixedLengthStreamingMode: Long)
    fun open(url: String)
    fun setRequestMethod(method: RequestMethod)
    /**
     * Only these four methods exist.
     */
    enum class RequestMethod {
        GET, PUT, POST, DELETE
    }
}
