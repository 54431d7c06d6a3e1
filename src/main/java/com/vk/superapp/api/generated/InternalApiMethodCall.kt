/*
 * Gathers typed request parameters into a string map for an API method call, checking numeric
 * values and string lengths against optional bounds. Each addParam overload turns its value into
 * text and stores it under the name, so a later call with the same name replaces the earlier one.
 * A null UserId or String adds no entry.
 */
package com.vk.superapp.api.generated

import com.vk.common.api.generated.ApiMethodCall
import com.vk.common.api.generated.ApiResponseParser
import com.vk.dto.common.id.UserId

class InternalApiMethodCall<T>(
    override val methodName: String,
    override val parser: ApiResponseParser<T>
) : ApiMethodCall<T> {

    override val paramsMap = HashMap<String, String>()
    override val apiVersion: String = "5.194"

    fun addParam(name: String, value: UserId?, min: Long = Long.MIN_VALUE, max: Long = Long.MAX_VALUE) {
        // A null value leaves the parameter out entirely.
        value ?: return
        // require throws IllegalArgumentException naming the parameter and bounds.
        require(value.value in min..max) {
            "Param $name not in $min..$max"
        }
        paramsMap[name] = value.value.toString()
    }

    fun addParam(name: String, value: String?, minLength: Int = 0, maxLength: Int = Int.MAX_VALUE) {
        value ?: return
        require(value.length in minLength..maxLength) {
            "Param $name not in $minLength..$maxLength"
        }
        paramsMap[name] = value
    }

    fun addParam(name: String, value: Long, min: Long = Long.MIN_VALUE, max: Long = Long.MAX_VALUE) {
        require(value in min..max) {
            "Param $name not in $min..$max"
        }
        paramsMap[name] = value.toString()
    }

    fun addParam(name: String, value: Int, min: Int = Int.MIN_VALUE, max: Int = Int.MAX_VALUE) {
        require(value in min..max) {
            "Param $name not in $min..$max"
        }
        paramsMap[name] = value.toString()
    }

    /**
     * The default lower bound is -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest
     * positive value.
     */
    fun addParam(name: String, value: Float, min: Double = -Double.MAX_VALUE, max: Double = Double.MAX_VALUE) {
        require(value.toDouble() in min..max) {
            "Param $name not in $min..$max"
        }
        paramsMap[name] = value.toString()
    }

    fun addParam(name: String, values: List<UserId>, min: Long = Long.MIN_VALUE, max: Long = Long.MAX_VALUE) {
        // Each id is checked while joining, so one bad id throws before the map is written; ids 1
        // and 2 give "1,2".
        paramsMap[name] = values.joinToString(",") {
            require(it.value in min..max) {
                "Param $name not in $min..$max"
            }
            it.value.toString()
        }
    }

    fun addParam(name: String, values: IntArray) {
        paramsMap[name] = values.joinToString(",")
    }

    fun addParam(name: String, values: Array<Any?>) {
        paramsMap[name] = values.joinToString(",")
    }

    fun addParam(name: String, values: Iterable<*>) {
        // Goes through the String overload with default lengths, so the joined text is always
        // stored.
        this.addParam(name, values.joinToString(","))
    }

    fun addParam(name: String, value: Boolean) {
        // Booleans are sent as "1" or "0".
        paramsMap[name] = if (value) "1" else "0"
    }
}
