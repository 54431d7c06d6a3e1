/*
 * Creates presenters for settings items that need navigation: a share-to-friends presenter built
 * from the navigation alone, and a dark theme list presenter.
 */
package ru.pelraro.settings

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.darktheme.DarkThemeListItemPresenter
import ru.pelraro.settings.items.ItemsInteractorFactory
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.sharetofriends.NavigationWithId
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenter
import ru.pelraro.settings.sharetofriends.ShareToFriendsPresenterImpl

class MailAppItemsPresenterFactoryImpl(private val interactorFactory: ItemsInteractorFactory) : MailAppItemsPresenterFactory {
    override fun createShareToFriendsPresenter(navigation: NavigationWithId): ShareToFriendsPresenter {
        return ShareToFriendsPresenterImpl(navigation)
    }

    /**
     * This is not an override, so callers must hold this concrete type. The presenter gets the
     * constructor's interactorFactory along with the view, navigation, key and default.
     */
    fun createDarkThemeListItemPresenter(view: ListItemContract.View, navigation: Navigation, prefKey: String, defaultValue: String): ListItemContract.Presenter {
        return DarkThemeListItemPresenter(view, interactorFactory, navigation, prefKey, defaultValue)
    }
}
