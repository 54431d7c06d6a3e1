package ru.pelraro.settings.sharetofriends

/** A step to another screen that depends on which view was tapped. */
interface NavigationWithId {
    fun navigate(id: Int)
}
