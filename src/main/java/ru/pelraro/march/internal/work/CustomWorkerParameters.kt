/*
 * Lets subclasses declare worker parameters as delegated properties backed by WorkManager Data,
 * keyed by property name. Writes go into one shared Data.Builder that toData builds; reads come
 * from Data attached through attachData and are cached per delegate. Before data is attached, a
 * read returns the last value set, or else the default.
 */
package ru.pelraro.march.internal.work

import androidx.work.Data
import java.io.Serializable
import kotlin.reflect.KProperty
import org.apache.commons.lang3.SerializationUtils

abstract class CustomWorkerParameters {

    private var data: Data? = null
    /**
     * Not thread-safe; every delegate of an instance writes into this one builder.
     */
    private val builder by lazy(LazyThreadSafetyMode.NONE) { Data.Builder() }

    protected fun boolean() = Delegate(Data::getBoolean, builder::putBoolean, false)

    protected fun integer() = Delegate(Data::getInt, builder::putInt, 0)

    protected fun long() = Delegate(Data::getLong, builder::putLong, 0L)

    @Deprecated("")
    protected fun <T : Serializable?> serializable() = Delegate<T?>(
        getter = { data, key, _ -> SerializationUtils.deserialize<T>(data.getByteArray(key)) },
        setter = { key, value -> SerializationUtils.serialize(value)?.let { builder.putByteArray(key, it) } },
        defaultValue = null
    )

    /**
     * A missing key reads as "" rather than null.
     */
    protected fun string() = Delegate(
        getter = { data, key, _ -> data.getString(key) ?: "" },
        setter = builder::putString,
        defaultValue = ""
    )

    /**
     * Holds only values set through delegates; attached data is not copied in.
     */
    fun toData(): Data = builder.build()

    protected inner class Delegate<T>(
        private val getter: (Data, String, T) -> T,
        private val setter: (String, T) -> Unit,
        private val defaultValue: T
    ) {

        private var value: T? = null

        // A cached value wins, so attaching new Data does not change a property already read or
        // set.
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            value ?: run {
                val data = data
                when {
                    // For example, an integer() property named retries reads 3 from attached Data
                    // holding retries=3 and caches it; a missing key yields the getter's default.
                    data != null -> getter(data, property.name, defaultValue).also { value = it }
                    else -> defaultValue
                }
            }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
            value = newValue
            setter(property.name, newValue)
        }
    }

    companion object {

        /**
         * Must be called before properties are read for them to see the data; returns the same
         * object for chaining.
         */
        fun <T : CustomWorkerParameters> attachData(params: T, data: Data): T {
            params.data = data
            return params
        }
    }
}
