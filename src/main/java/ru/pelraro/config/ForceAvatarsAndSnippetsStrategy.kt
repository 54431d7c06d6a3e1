package ru.pelraro.config

/**
 * Whether the server forces snippets or avatars in the mail list hidden: for no one, or for all.
 */
enum class ForceAvatarsAndSnippetsStrategy { NONE, ALL }
