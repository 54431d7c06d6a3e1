package ru.pelraro.settings

import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenter

/** Makes the presenters of the mail app's own settings items. */
interface MailAppItemsPresenterFactory {
    fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter
}
