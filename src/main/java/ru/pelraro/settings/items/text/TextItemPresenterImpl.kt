/*
 * Turns a click on a text item into a step to its screen.
 */
package ru.pelraro.settings.items.text

import ru.pelraro.march.internal.navigation.Navigation

class TextItemPresenterImpl(private val navigation: Navigation) : TextItemPresenter {

    override fun onClick() {
        navigation.navigate()
    }
}
