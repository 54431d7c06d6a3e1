package ru.pelraro.search.portalwidget

/**
 * A mail account as the portal widget lists it: its login, the owner's name, the avatar, the
 * unread letters and whether the account is synced.
 */
data class PortalWidgetMailAccountData(
    val accountName: String,
    val userName: String?,
    val avatarUrl: String?,
    val unreadMailsCount: Int,
    val syncEnabled: Boolean,
)
