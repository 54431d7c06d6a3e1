package ru.pelraro.settings.sharetofriends

/** The "share the app" item: a tap on one of its share targets. */
interface ShareToFriendsPresenter {
    fun onClick(id: Int)
}
