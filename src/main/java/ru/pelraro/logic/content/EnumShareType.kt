/*
 * Maps share-type strings to constants; getTypeEnum matches the exact string and returns DEFAULT
 * for any unknown value.
 */
package ru.pelraro.logic.content

/**
 * Этот класс содержит константы типов шаринга
 */
enum class EnumShareType(val type: String) {
    DEFAULT("none"),
    TAKE("take"),
    GIVE("give"),
    HIDE("hide");

    companion object {
        @JvmStatic
        public fun getTypeEnum(type: String): EnumShareType {
            return values().find { it.type == type } ?: DEFAULT
        }
    }
}
