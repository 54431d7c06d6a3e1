package ru.pelraro.ui.navigation

import androidx.fragment.app.FragmentActivity
import ru.pelraro.ui.navigation.shared.LeelooDrawerNavigator

/**
 * Makes the drawer navigator of the mail list screen for the app's design.
 */
class NavigationDrawerManager {
    fun create(activity: FragmentActivity): CompositeDrawerNavigator =
        CompositeDrawerNavigator(activity, LeelooDrawerNavigator(activity))
}
