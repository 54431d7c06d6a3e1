/*
 * Open base type for request results, with generic success and failure subclasses.
 */
package ru.pelraro.credentialsexchanger.data.network

open class Response {
    open class Success() : Response()
    open class Fail(val error: String) : Response()
}
