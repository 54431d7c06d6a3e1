/*
 * Presenter contract for a screen where apps are toggled and reordered, plus a View that shows the
 * list and per-app selection changes.
 */
package ru.pelraro.portal.kit.presenter

import ru.pelraro.portal.kit.model.ChoosableApp

interface AppsChooserPresenter {

    fun onAppToggled(appId: String)

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun create()

    fun pause()

    interface View {

        fun showApps(apps: List<ChoosableApp>)

        fun onAppSelected(appId: String)

        fun onAppDeselected(appId: String)

        fun onAppUpdated(app: ChoosableApp)
    }
}
