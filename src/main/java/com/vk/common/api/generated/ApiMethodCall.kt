package com.vk.common.api.generated

/**
 * One API method call as the generated services build it: the method, its parameters as the
 * server takes them, the API version, and the parser of its answer.
 */
interface ApiMethodCall<T> {
    val methodName: String
    val parser: ApiResponseParser<T>
    val paramsMap: Map<String, String>
    val apiVersion: String
}
