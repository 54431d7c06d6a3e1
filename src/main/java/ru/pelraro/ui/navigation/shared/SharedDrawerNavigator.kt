package ru.pelraro.ui.navigation.shared

/**
 * One design of the mail list screen's drawer: its root layout, the mails fragment and the
 * folders drawer.
 */
interface SharedDrawerNavigator {
    val layoutId: Int

    val isDrawerOpen: Boolean

    fun showMails()

    fun openFoldersDrawer()

    fun closeDrawer()

    fun hideBottomDrawer()

    fun toggleDrawer()
}
