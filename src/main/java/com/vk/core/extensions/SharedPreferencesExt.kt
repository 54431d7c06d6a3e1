/*
 * Extension helpers for SharedPreferences. They clear or delete files, read and write values by
 * their runtime type, and open a file that moves values from an old file once. Typed get and set
 * agree on one encoding: lists are stored as a JSON array string. The plusAssign operators and the
 * migration both write through set. The migrating prefs object runs its moves and defaults in
 * init, then forwards all reads, edits and listeners to the new file.
 */
package com.vk.core.extensions

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import java.io.File
import org.json.JSONArray

/** Clear all in SharedPreferences */
fun SharedPreferences.clear() {
    edit().clear().apply()
}

/** Clear list of keys in SharedPreferences */
fun SharedPreferences.clear(vararg keys: String) {
    // One editor collects every removal and applies them together, so keys that are not present
    // are simply skipped.
    edit().apply {
        keys
            .forEach { key -> remove(key) }
        apply()
    }
}

/** Delete SharedPreferences file */
fun Context.deletePref(name: String): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        deleteSharedPreferences(name)
    } else {
        // Before API 24 there is no deleteSharedPreferences. The file is cleared and committed
        // synchronously, then its xml file is deleted, and that deletion's result is what the
        // method returns.
        getSharedPreferences(name, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .commit()
        File(applicationInfo.dataDir, "shared_prefs").run {
            File(this, "$name.xml").delete()
        }
    }
}

/** Reads the array as a list of strings */
fun JSONArray.fromJsonArray(): List<String> =
    mutableListOf<String>().also { list ->
        (0 until length()).forEach { i ->
            list += getString(i)
        }
    }

/**
 * Missing keys give fixed defaults: false, "", 0, an empty set, or "[]" for lists. For example,
 * after set("k", listOf("a", "b")) the stored string is ["a","b"], and get<List<String>>("k")
 * parses it back into a and b.
 */
inline fun <reified T> SharedPreferences.get(name: String): T {
    return when (T::class) {
        Boolean::class -> getBoolean(name, false) as T
        String::class -> getString(name, "") as T
        Long::class -> getLong(name, 0L) as T
        Int::class -> getInt(name, 0) as T
        Float::class -> getFloat(name, 0f) as T
        Set::class -> getStringSet(name, emptySet<String>()) as T
        List::class -> {
            JSONArray(getString(name, "[]"))
                .fromJsonArray() as T
        }
        else -> {
            throw IllegalArgumentException("Unsupported type for key=$name! ${T::class}")
        }
    }
}

/**
 * The when picks the editor method from the runtime type. Each call opens and applies its own
 * editor, so a batch of calls produces one apply per key.
 */
fun SharedPreferences.set(key: String, value: Any?) {
    when (value) {
        null -> {
            // Putting a null string removes the key, so assigning null deletes the entry.
            edit().putString(key, value).apply()
        }
        is Boolean -> {
            edit().putBoolean(key, value).apply()
        }
        is String -> {
            edit().putString(key, value).apply()
        }
        is Int -> {
            edit().putInt(key, value).apply()
        }
        is Long -> {
            edit().putLong(key, value).apply()
        }
        is Float -> {
            edit().putFloat(key, value).apply()
        }
        is Set<*> -> {
            edit().putStringSet(key, value as Set<String>).apply()
        }
        is List<*> -> {
            // The list is encoded as a JSON array string, which get<List> decodes.
            edit().putString(
                key,
                JSONArray().also { array ->
                    (value as List<String>).forEach {
                        array.put(it)
                    }
                }.toString()
            ).apply()
        }
        else -> {
            throw IllegalArgumentException("Unsupported type for value=$value, key=$key")
        }
    }
}

fun SharedPreferences.get(name: String, def: Boolean): Boolean {
    return getBoolean(name, def)
}

/**
 * Each pair is written in list order through set, so a null second value removes that key.
 */
operator fun SharedPreferences.plusAssign(values: List<Pair<String, *>>) {
    values.forEach { set(it.first, it.second) }
}

operator fun SharedPreferences.plusAssign(values: Map<String, *>) {
    values.forEach { set(it.key, it.value) }
}

fun Context.prefs(name: String?, mode: Int = Context.MODE_PRIVATE) =
    getSharedPreferences(name, mode)

/**
 * Opens the new prefs file described by [migrationParams] and, once on creation, moves the listed values
 * from the old file into it and writes the given default values that are still missing.
 * All reads and writes go to the new file.
 */
fun Context.prefs(
    migrationParams: (PrefMigration.Builder) -> PrefMigration,
): SharedPreferences {
    // The lambda configures the builder, and its return value is ignored; build() is called on
    // that same builder.
    val migration = PrefMigration.Builder()
        .also { migrationParams(it) }
        .build()

    val oldPrefs = prefs(migration.oldFileName)
    val newPrefs = prefs(migration.newFileName)

    // If two entries share an old key, the later one replaces the earlier in the map.
    val valuesMapByOldKey = migration.values
        .map { it.oldKey to it }
        .toMap()

    return object : SharedPreferences {

        // The init block runs whenever this object is created, so every call to
        // prefs(migrationParams) repeats the move and the defaults.
        init {
            // Move values found under the old key (old file first, then new file) to the new key in the new file
            valuesMapByOldKey.forEach { (key, valueMigration) ->

                val existsInOldPrefs = oldPrefs.contains(key)
                val existsInNewPrefs = newPrefs.contains(key)

                // The old file wins. If a key exists in both files, the old file's value is
                // migrated and the key is removed from both.
                val fromPrefs = when {
                    existsInOldPrefs -> oldPrefs
                    existsInNewPrefs -> newPrefs
                    else -> null
                }

                fromPrefs
                    ?.all
                    ?.get(key)
                    ?.let {
                        // If the converter returns null, the chain stops and nothing is removed or
                        // written for that key.
                        valueMigration.valueOld2new.invoke(it)
                    }
                    ?.let {
                        oldPrefs.edit()?.remove(key)?.apply()
                        newPrefs?.edit()?.remove(key)?.apply()

                        // The converted value's runtime type decides which put method set uses.
                        newPrefs.set(valueMigration.newKey, it)
                    }
            }

            // Write default values for new keys that are still absent
            migration.values
                .filter {
                    // This runs after the move, so values that were just migrated are never
                    // overwritten by defaults. The default lambda is invoked only when it is
                    // needed.
                    it.newValue != null && !newPrefs.contains(it.newKey)
                }
                .forEach { valueMigration ->
                    newPrefs.set(valueMigration.newKey, valueMigration.newValue!!.invoke())
                }
        }

        override fun contains(newKey: String): Boolean {
            return newPrefs.contains(newKey)
        }

        override fun edit(): SharedPreferences.Editor {
            return newPrefs.edit()
        }

        override fun getAll(): MutableMap<String, *> {
            return newPrefs.all
        }

        // When the key is absent, the default is returned without calling the getter.
        private inline fun <T> readFromNewPrefs(
            key: String,
            getter: (SharedPreferences, String, T) -> T,
            defValue: T,
        ): T {
            return if (newPrefs.contains(key)) {
                getter.invoke(newPrefs, key, defValue)
            } else {
                defValue
            }
        }

        override fun getFloat(
            key: String,
            defValue: Float
        ): Float {
            return readFromNewPrefs(key, SharedPreferences::getFloat, defValue)
        }

        override fun getInt(
            key: String,
            defValue: Int
        ): Int {
            return readFromNewPrefs(key, SharedPreferences::getInt, defValue)
        }

        override fun getLong(
            key: String,
            defValue: Long
        ): Long {
            return readFromNewPrefs(key, SharedPreferences::getLong, defValue)
        }

        override fun getString(
            key: String,
            defValue: String?
        ): String? {
            return readFromNewPrefs(key, SharedPreferences::getString, defValue)
        }

        override fun getStringSet(
            key: String,
            defValue: MutableSet<String>?
        ): MutableSet<String>? {
            return readFromNewPrefs(key, SharedPreferences::getStringSet, defValue)
        }

        override fun getBoolean(key: String, defValue: Boolean): Boolean {
            return readFromNewPrefs(key, SharedPreferences::getBoolean, defValue)
        }

        // Listeners only see changes to the new file, because all edits go there.
        override fun registerOnSharedPreferenceChangeListener(
            listener: SharedPreferences.OnSharedPreferenceChangeListener
        ) {
            newPrefs.registerOnSharedPreferenceChangeListener(listener)
        }

        override fun unregisterOnSharedPreferenceChangeListener(
            listener: SharedPreferences.OnSharedPreferenceChangeListener
        ) {
            newPrefs.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}
