/*
 * Wraps a private SharedPreferences file so that every value is stored as text ending in
 * "_timestamp_" plus the write time in milliseconds, and every read strips that suffix and parses
 * the text back. A Feature fixes the file name, key limit and suffix rules, and the companion
 * factories pick one per file. Writes go through one shared LoopEditor per instance, and
 * evictOldest trims the file back to its limit by dropping the keys with the oldest timestamps.
 */
package ru.pelraro.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The infinite list of preferences in SharedPreferences
 * Uses timestamp suffix to remove oldest values when the limit is reached
 */
@LogConfig(logLevel = Level.D, logTag = "LoopSharedPreferences")
class LoopSharedPreferences private constructor(context: Context, private val feature: Feature) : SharedPreferences {

    private val prefs: SharedPreferences = context.getSharedPreferences(feature.prefsFileName, Context.MODE_PRIVATE)
    /**
     * edit() always returns this same object, so puts from separate callers gather in one batch
     * until someone commits or applies it.
     */
    private val editor: SharedPreferences.Editor = LoopEditor()

    /**
     * Evicts oldest keys when limit is reached
     */
    fun evictOldest() {
        // Reads the raw map through prefs because this class's own getAll throws; the editor never
        // calls this method, so the file only shrinks when a caller invokes it.
        val allValuesWithTimestamps = prefs.all
        val keysCount = allValuesWithTimestamps.size
        val allowedKeysCount = feature.keysLimit

        if (keysCount <= allowedKeysCount) return

        // Oldest entries first, ordered by the timestamp suffix of their values
        @Suppress("UNCHECKED_CAST")
        val sortedKeys = allValuesWithTimestamps.keys.sortedWith(
            SharedPreferencesComparator(this, allValuesWithTimestamps) as Comparator<String>
        )

        val edit = edit()
        // With 503 keys and a limit of 500, the first 3 keys of the sorted list are removed;
        // commit writes synchronously and also flushes any other changes pending on the shared
        // editor.
        sortedKeys.take(keysCount - allowedKeysCount).forEach { key -> edit.remove(key) }
        edit.commit()
    }

    override fun contains(key: String?) = prefs.contains(key)

    override fun edit() = editor

    override fun getAll(): MutableMap<String, out Any> {
        // Entries can't be listed through this wrapper; evictOldest reads the file directly
        // instead.
        throw UnsupportedOperationException("Getting all preferences is not supported!")
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // Only text equal to "true", ignoring case, reads as true; any other stored text gives
        // false rather than defValue.
        return prefs.getString(key, null)?.let { feature.removeSuffix(it).toBoolean() } ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        // Stored text that is not a number makes toFloat throw NumberFormatException, as toInt and
        // toLong do below.
        return prefs.getString(key, null)?.let { feature.removeSuffix(it).toFloat() } ?: defValue
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return prefs.getString(key, null)?.let { feature.removeSuffix(it).toInt() } ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return prefs.getString(key, null)?.let { feature.removeSuffix(it).toLong() } ?: defValue
    }

    override fun getString(key: String?, defValue: String?): String? {
        val stored = prefs.getString(key, null) ?: return defValue
        // putString(key, null) stores "null" plus a suffix, so it reads back as null rather than
        // defValue; a stored string whose own text is "null" also reads back as null.
        return feature.removeSuffix(stored).takeUnless { it == "null" }
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        // The default set passes through removeSuffix too, which leaves unsuffixed strings
        // unchanged; elements that differ only in their suffix collapse into one.
        return prefs.getStringSet(key, defValues)
            ?.map { feature.removeSuffix(it) }
            ?.toMutableSet()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)

    private abstract class Feature(
        val prefsFileName: String,
        val keysLimit: Int) {

        abstract fun addSuffix(original: String): String

        abstract fun removeSuffix(stringWithSuffix: String): String

        abstract fun compareSuffixed(value1: String?, value2: String?): Int

        open class RemoveEldestFeature(
            prefsFileName: String,
            keysLimit: Int) : Feature(prefsFileName, keysLimit) {

            private val timestampSuffix = "_timestamp_"

            /**
             * For example, "42" written at millisecond 1000 becomes "42_timestamp_1000".
             */
            override fun addSuffix(original: String): String = original + timestampSuffix + System.currentTimeMillis()

            /**
             * Cuts at the last marker only, so "a_timestamp_b_timestamp_5" reads back as
             * "a_timestamp_b"; text without the marker comes back unchanged.
             */
            override fun removeSuffix(stringWithSuffix: String): String = stringWithSuffix.substringBeforeLast(timestampSuffix)

            @Suppress("ReturnCount")
            override fun compareSuffixed(value1: String?, value2: String?): Int {

                val timestamp1 = value1?.substringAfterLast(timestampSuffix, "")
                val timestamp2 = value2?.substringAfterLast(timestampSuffix, "")

                if (timestamp1 == timestamp2) return 0
                if ((timestamp1 == null || timestamp1.isBlank()) && (timestamp2 == null || timestamp2.isBlank())) return 0
                // A value with no timestamp compares below any timestamped value, so it counts as
                // the oldest.
                if (timestamp1 == null || timestamp1.isBlank()) return -1
                if (timestamp2 == null || timestamp2.isBlank()) return 1

                return try {
                    // Numeric comparison puts "999" before "1700", which text order would reverse;
                    // only unparsable suffixes fall back to text order after a warning.
                    timestamp1.toLong().compareTo(timestamp2.toLong())
                } catch (error: NumberFormatException) {
                    log.w("It should not happen!", error)
                    timestamp1.compareTo(timestamp2)
                }
            }
        }

        class MailsListPlates : RemoveEldestFeature(
            prefsFileName = "mails_list_plates",
            keysLimit = 500)

        class MailPhishingPlate : RemoveEldestFeature(
            prefsFileName = "mail_phishing_plate",
            keysLimit = 100)

        class MailFetchedPushes : RemoveEldestFeature(
            prefsFileName = "mail_push_id_record",
            keysLimit = 100)
    }

    /**
     * Each put turns its value into text, adds the suffix and returns this editor; nothing reaches
     * the file until commit or apply.
     */
    private inner class LoopEditor : SharedPreferences.Editor {

        private val prefsEditor: SharedPreferences.Editor = prefs.edit()

        override fun clear(): SharedPreferences.Editor = prefsEditor.clear()

        override fun commit(): Boolean = prefsEditor.commit()

        @SuppressLint("ApplySharedPref")
        override fun apply() = prefsEditor.apply()

        /**
         * This apply with a block is Kotlin's scope function, not the Editor's apply() above, so
         * it returns the LoopEditor for chaining and persists nothing.
         */
        override fun putBoolean(key: String?, value: Boolean) = apply {
            prefsEditor.putString(key, "$value".let(feature::addSuffix))
        }

        override fun putFloat(key: String?, value: Float) = apply {
            prefsEditor.putString(key, "$value".let(feature::addSuffix))
        }

        override fun putInt(key: String?, value: Int) = apply {
            prefsEditor.putString(key, "$value".let(feature::addSuffix))
        }

        override fun putLong(key: String?, value: Long) = apply {
            prefsEditor.putString(key, "$value".let(feature::addSuffix))
        }

        override fun putString(key: String?, value: String?) = apply {
            prefsEditor.putString(key, "$value".let(feature::addSuffix))
        }

        override fun putStringSet(key: String?, values: MutableSet<String>?) = apply {
            // Each element gets its own suffix from a separate clock read, so elements of one set
            // may carry different timestamps.
            prefsEditor.putStringSet(key, values?.map(feature::addSuffix)?.toMutableSet())
        }

        override fun remove(key: String?): SharedPreferences.Editor = prefsEditor.remove(key)
    }

    /**
     * Factories for each preference file feature.
     * Algorithms will use timestamp suffix by default.
     *
     * @param context - Context
     * @return - Preferences instance with some storing policy
     * Features full list: [MailPhishingPlate][Feature.MailPhishingPlate], [MailsListPlates][Feature.MailsListPlates], [MailFetchedPushes][Feature.MailFetchedPushes].
     */
    companion object {

        private val log = Log.getLog(LoopSharedPreferences::class.java)

        @JvmStatic
        fun getMailFetchedPushes(context: Context) = LoopSharedPreferences(context, Feature.MailFetchedPushes())

        @JvmStatic
        fun getMailPhishingPlate(context: Context) = LoopSharedPreferences(context, Feature.MailPhishingPlate())

        @JvmStatic
        fun getMailsListPlates(context: Context) = LoopSharedPreferences(context, Feature.MailsListPlates())

        /**
         * Orders two keys by the timestamp suffix of their values.
         */
        @JvmStatic
        fun compareKeys(owner: LoopSharedPreferences, values: Map<String, *>, key1: String, key2: String): Int =
            owner.feature.compareSuffixed("${values[key1]}", "${values[key2]}")
    }
}
