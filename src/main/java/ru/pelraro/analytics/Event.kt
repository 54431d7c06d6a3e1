/*
 * Builds one analytics event from a name and a type, plus three ordered string maps for general,
 * dynamic and sensitive parameters and a radar flag. Each setter turns its value into text, stores
 * it and returns this event, so calls can be chained. formatName joins the name and the type into
 * the event's name.
 */
package ru.pelraro.analytics

import java.util.LinkedHashMap

class Event(internal val name: String, internal val type: Analytics.Type) {

    val generalParams: LinkedHashMap<String, String> = linkedMapOf()
    /**
     * Created on first access, so even reading this map allocates it.
     */
    val dynamicParams: LinkedHashMap<String, String> by lazy { linkedMapOf<String, String>() }
    val sensitiveParams: LinkedHashMap<String, String> = LinkedHashMap<String, String>(0)
    var isIncludeRadar: Boolean = false
        private set

    //param: string, int, boolean
    fun dynamicParam(name: String, param: Number) = dynamicParam(name, param.toString())
    /**
     * Every overload funnels into the private three-argument form. A repeated name overwrites the
     * old value but keeps its first position in the map.
     */
    fun dynamicParam(name: String, param: String) = dynamicParam(name, param, this)
    fun dynamicParam(name: String, param: Boolean) = dynamicParam(name, param.toString(), this)

    private fun dynamicParam(name: String, param: String, b: Event): Event {
        dynamicParams[name] = param
        return b
    }

    fun dynamicParam(params: Map<String, String>): Event {
        dynamicParams.putAll(params)
        return this
    }

    /**
     * Uses the type's toString, joined to the name by an underscore.
     */
    fun formatName() = "${name}_$type"
    fun includeRadar(): Event {
        // Only ever set to true, and nothing turns it back off on this event.
        isIncludeRadar = true
        return this
    }

    //param: string, int, boolean
    fun param(name: String, param: Number) = param(name, param.toString())
    fun param(name: String, param: String) = param(name, param, this)
    fun param(name: String, param: Boolean) = param(name, param.toString(), this)
    private fun param(name: String, param: String, b: Event): Event {
        generalParams[name] = param
        return b
    }
    fun param(params: Map<String, String>): Event {
        generalParams.putAll(params)
        return this
    }

    //param: string, int, boolean
    fun sensitiveParam(name: String, param: Number): Event = sensitiveParam(name, param.toString(), this)
    fun sensitiveParam(name: String, param: String): Event = sensitiveParam(name, param, this)
    fun sensitiveParam(name: String, param: Boolean): Event = sensitiveParam(name, param.toString(), this)
    private fun sensitiveParam(name: String, param: String, b: Event): Event {
        sensitiveParams[name] = param
        return b
    }
}
