/*
 * Measures the parcelled byte size of a bundle per entry and in total, leaving out keys matched
 * anywhere by an ignore pattern. Each entry is measured inside its own one-entry bundle and the
 * total from a filtered copy, so the caller's bundle is left unchanged.
 */
package ru.pelraro.utils

import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

data class BundleSize(private val map: Map<String, Int>, val totalSize: Int) {

    val largestKey =
        map.entries.maxByOrNull { (_, n) -> n }?.key ?: "none"

    val largestSize =
        map.entries.maxByOrNull { (_, n) -> n }?.value ?: -1

    companion object {

        /**
         * Removes matching keys from the bundle it is given; keys are listed first so the key set
         * is not edited during iteration.
         */
        private fun removeIgnoredKeysAndMeasure(bundle: Bundle, ignoredKeys: List<Pattern>): Int {
            return bundle.keySet().filter { key -> ignoredKeys.any { it.matcher(key).find() } }
                .forEach { bundle.remove(it) }
                .run { measureParcelSize(bundle) }
        }

        fun fromBundle(bundle: Bundle, ignoredKeys: List<Pattern>) = BundleSize(
            bundle.keySet().filter { key -> ignoredKeys.none { it.matcher(key).find() } }
                .map { it to measureParcelSize(bundleEntry(it to bundle.get(it))) }
                .toMap(),
            (Bundle().apply { putAll(bundle) }).run { removeIgnoredKeysAndMeasure(this, ignoredKeys) }
        )

        /** The parcelled size of the bundle's largest entry, -1 for an empty bundle. */
        @JvmStatic
        fun largestSizeOf(bundle: Bundle) = fromBundle(bundle, emptyList()).largestSize

        @JvmStatic
        fun measureParcelSize(bundle: Any): Int {
            // Recycled in finally even if writing throws; the size counts writeValue's type tag
            // too.
            val parcel = Parcel.obtain()
            try {
                parcel.writeValue(bundle)
                return parcel.dataSize()
            } finally {
                parcel.recycle()
            }
        }
    }
}

/**
 * One bundle entry on its own, so that its parcelled size can be measured.
 */
fun bundleEntry(pair: Pair<String, Any?>): Bundle = bundleOf(pair)
