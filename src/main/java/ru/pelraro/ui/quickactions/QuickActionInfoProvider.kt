/*
 * Supplies the icon, colours, label and close behaviour of each quick action offered on list
 * items, one getter per action. Paired actions such as flag and unflag, or read and unread, get
 * separate entries.
 */
package ru.pelraro.ui.quickactions

interface QuickActionInfoProvider {
    fun getMoveInfo(): QuickActionInfo
    fun getFlagInfo(): QuickActionInfo
    fun getSpamInfo(): QuickActionInfo
    fun getDeleteInfo(): QuickActionInfo
    fun getUnreadInfo(): QuickActionInfo
    fun getUnflagInfo(): QuickActionInfo
    fun getReadInfo(): QuickActionInfo
    fun getSettingsInfo(): QuickActionInfo
    fun getCloseInfo(): QuickActionInfo
    fun getArchiveInfo(): QuickActionInfo
    fun getTabsCarInfo(): QuickActionInfo
    fun getUnspamInfo(): QuickActionInfo
    /** The action that opens the banner debug screen (debug builds only). */
    fun getDebugActionInfo(): QuickActionInfo
}
