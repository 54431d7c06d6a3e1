package ru.pelraro.ui.quickactions

import android.content.Context

/**
 * Gives the lists their quick actions' icons, labels and colours.
 */
class QuickActionInfoFactory(private val context: Context) {

    fun create(): QuickActionInfoProvider = LeelooQuickActionInfoProvider(context)

    fun createProvider(): QuickActionInfoProvider = create()
}
