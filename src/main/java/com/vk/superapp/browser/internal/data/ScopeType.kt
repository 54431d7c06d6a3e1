package com.vk.superapp.browser.internal.data

/** Whose data a mini app asks access to: the user's own, or a community's. */
sealed class ScopeType {
    /** The name the scopes' title names the owner by. */
    abstract val ownerName: String
}

/** The user's data, asked for by the app titled [appTitle]. */
class UserScopeType(val appTitle: String) : ScopeType() {
    override val ownerName: String get() = appTitle
}

/** The data of the community named [groupNameForTitle]. */
class GroupScopeType(var groupNameForTitle: String) : ScopeType() {
    override val ownerName: String get() = groupNameForTitle
}
