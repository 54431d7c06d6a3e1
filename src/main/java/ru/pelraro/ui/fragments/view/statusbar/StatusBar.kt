package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity

/**
 * One look of an activity's status bar: its colour and the colour its icons must read on.
 */
interface StatusBar {

    fun applyTo(activity: Activity)
}
