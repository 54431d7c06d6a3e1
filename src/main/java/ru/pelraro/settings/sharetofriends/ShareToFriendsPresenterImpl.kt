/*
 * Passes the tapped share target's view id to the navigation unchanged.
 */
package ru.pelraro.settings.sharetofriends

class ShareToFriendsPresenterImpl(private val navigation: NavigationWithId) : ShareToFriendsPresenter {

    override fun onClick(id: Int) {
        navigation.navigate(id)
    }
}
