package ru.pelraro.config

/**
 * Holds the strategies that decide whether snippets and avatars are forcibly hidden in the mail
 * list.
 */
data class MailsListViewConfig(
        val forceHideSnippetSettings: ForceAvatarsAndSnippetsStrategy,
        val forceHideAvatarSettings: ForceAvatarsAndSnippetsStrategy
)
