/*
 * Describes a preference migration as plain data: an old and a new file name plus a list of
 * per-key value migrations. Builder collects these through lambda-taking setters, each lambda
 * being invoked at once rather than stored. ValueMigration.Builder needs a key set before build,
 * and lets a migration either map the old value or supply a new one, not both.
 */
package com.vk.core.extensions

class PrefMigration private constructor(
    val oldFileName: String?,
    val newFileName: String?,
    val values: List<ValueMigration>
) {

    class Builder {

        private var oldFileName: String? = null
        private var newFileName: String? = null
        private val values = arrayListOf<ValueMigration>()

        fun build() = PrefMigration(oldFileName, newFileName, values)

        /**
         * The lambda runs immediately, so the name is fixed when this setter is called.
         */
        fun newFileName(name: () -> String) = apply { newFileName = name() }

        fun oldFileName(name: () -> String) = apply { oldFileName = name() }

        /**
         * buildSteps gets a fresh ValueMigration.Builder, and whatever builder it returns is the
         * one built, so steps should chain the apply-style setters that return the same builder.
         */
        fun value(buildSteps: ValueMigration.Builder.() -> ValueMigration.Builder) = apply {
            values.add(ValueMigration.Builder().let(buildSteps).build())
        }

        fun valueKey(key: () -> String) = apply {
            values.add(ValueMigration.Builder().key(key).build())
        }

        /**
         * Each map entry becomes one migration from the entry key to its value; an empty map adds
         * nothing.
         */
        fun valueKeys(keys: () -> Map<String, String>) = apply {
            values.addAll(keys().map { (key, value) ->
                ValueMigration.Builder().keyOld2new { key to value }.build()
            })
        }

        /**
         * Each name becomes a migration whose old and new keys are equal.
         */
        fun valueKeysList(keys: () -> List<String>) = apply {
            values.addAll(keys().map {
                ValueMigration.Builder().key { it }.build()
            })
        }

        fun valueOld2newKey(keys: () -> Pair<String, String>) = apply {
            values.add(ValueMigration.Builder().keyOld2new(keys).build())
        }

        fun valueOld2newKeys(keys: () -> List<Pair<String, String>>) = apply {
            values.addAll(keys().map { (oldKey, newKey) ->
                ValueMigration.Builder().keyOld2new { oldKey to newKey }.build()
            })
        }

        /**
         * The builder returned by buildSteps is ignored and this builder itself is built.
         */
        inline fun withMigration(buildSteps: Builder.() -> Builder): PrefMigration {
            buildSteps(this)
            return build()
        }
    }

    /**
     * valueOld2new transforms the stored old value, while a non-null newValue supplies a value in
     * its place.
     */
    class ValueMigration private constructor(
        val oldKey: String,
        val newKey: String,
        val valueOld2new: (Any?) -> Any?,
        val newValue: (() -> Any?)?
    ) {

        class Builder {

            /**
             * Both keys are lateinit, so build throws if neither key nor keyOld2new was called.
             */
            private lateinit var oldKey: String
            private lateinit var newKey: String
            private var valueProvider: (() -> Any?)? = null
            private var valueMapper: (Any?) -> Any? = identityMapper

            fun build(): ValueMigration {
                // The mapper is compared by reference to the shared identityMapper. For example,
                // newValue { 0 } alone passes, but adding valueOld2new throws.
                if (valueMapper != identityMapper && valueProvider != null) {
                    throw IllegalStateException()
                }
                return ValueMigration(oldKey, newKey, valueMapper, valueProvider)
            }

            /**
             * The lambda is invoked twice, once for each key.
             */
            fun key(key: () -> String) = apply { newKey = key.invoke(); oldKey = key.invoke() }

            /**
             * key() is invoked twice, once per component.
             */
            fun keyOld2new(key: () -> Pair<String, String>) = apply {
                oldKey = key().first
                newKey = key().second
            }

            fun newValue(value: () -> Any?) = apply {
                valueProvider = value
            }

            fun valueOld2new(map: (Any?) -> Any?) = apply {
                valueMapper = map
            }
        }
    }

    private companion object {
        /**
         * A single shared instance lets build tell an untouched mapper from a set one.
         */
        val identityMapper: (Any?) -> Any? = { it }
    }
}
