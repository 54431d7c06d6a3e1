package com.vk.superapp.api.dto.menu

data class SuperAppAnimationConfig(
    val items: List<Animation>,
    val ttl: Int
) {
    fun isShakeAnimationExist(): Boolean = items.any { it.action == Action.SHAKE }

    /**
     * Merges animations from input into current.
     * Current is source of animation settings, but current don't have cached bytearrays
     */
    fun mergeAnimation(cache: SuperAppAnimationConfig): SuperAppAnimationConfig {
        // Keeps the order and count of current items; a cached item only supplies byte arrays,
        // never settings.
        val newItems = items.map { current ->
            val cached = cache.items.firstOrNull { cached -> cached.url == current.url }
            val byteArrayUrl = cached?.byteArrayUrl

            // Dark bytes are matched by urlDark on their own, so they may come from a different
            // cached item than the light bytes.
            val cachedDark = cache.items.firstOrNull { cached -> cached.urlDark == current.urlDark }
            val byteArrayUrlDark = cachedDark?.byteArrayUrlDark

            current.copy(byteArrayUrl = byteArrayUrl, byteArrayUrlDark = byteArrayUrlDark)
        }.toMutableList()
        return SuperAppAnimationConfig(items = newItems, ttl = ttl)
    }
}
