/*
 * Describes a delegate that exposes a root view, takes a created root view and shows an ICSPlate.
 */
package ru.pelraro.calendar.ui.view

import android.view.ViewGroup
import ru.pelraro.calendar.data.ICSPlate

interface PlateInviteDelegate {

    fun getRootView(): ViewGroup?

    fun onRootViewCreated(rootView: ViewGroup? = null): PlateInviteDelegate

    fun showPlate(plate: ICSPlate)
}
