package ru.pelraro.config

data class DarkoshaConfig(
    /**
     * Режим темной темы; в JS передаётся в виде [DarkModeAsyncMode.jsRepresentation].
     */
    val darkModeAsync: DarkModeAsyncMode,
    /**
     * Включает или выключает возможность использовать "темную" инверсию.
     */
    val darkModeSneaky: Boolean,
    /**
     * Включает или выключает возможность использования медиа-запроса dark-mode.
     */
    val darkModeMediaQuery: Boolean
) {
    /**
     * Each mode carries the literal inserted into JS: AUTO becomes the quoted string 'auto', the
     * others bare booleans.
     */
    enum class DarkModeAsyncMode {
        AUTO {
            override val jsRepresentation = "'auto'"
        },
        TURNED_ON {
            override val jsRepresentation = "true"
        },
        TURNED_OFF {
            override val jsRepresentation = "false"
        };

        abstract val jsRepresentation: String

        companion object {
            /**
             * Matching is exact and case-sensitive, so "True" or an unknown value yields AUTO.
             */
            fun fromString(darkModeAsyncString: String): DarkModeAsyncMode = when (darkModeAsyncString) {
                "auto" -> AUTO
                "false" -> TURNED_OFF
                "true" -> TURNED_ON
                else -> AUTO
            }
        }
    }
}
