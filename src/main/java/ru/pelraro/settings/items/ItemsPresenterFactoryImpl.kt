/*
 * Creates presenters for each settings item type, handing the list, checkbox and stateful-text
 * presenters the single interactor factory given at construction together with their prefKey. The
 * text presenter receives only navigation.
 */
package ru.pelraro.settings.items

import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxContract
import ru.pelraro.settings.items.checkbox.CheckboxPresenter
import ru.pelraro.settings.items.list.ListItemContract
import ru.pelraro.settings.items.list.ListItemPresenter
import ru.pelraro.settings.items.statefultext.StatefulTextItemContract
import ru.pelraro.settings.items.statefultext.StatefulTextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenter
import ru.pelraro.settings.items.text.TextItemPresenterImpl

open class ItemsPresenterFactoryImpl(
    private val interactorFactory: ItemsInteractorFactory
): ItemsPresenterFactory {
    override fun createTextPresenter(navigation: Navigation): TextItemPresenter {
        return TextItemPresenterImpl(navigation)
    }

    /**
     * Always the base ListItemPresenter; because the class is open, a subclass can override this
     * to return a subtype such as DarkThemeListItemPresenter.
     */
    override fun createListPresenter(
        view: ListItemContract.View,
        prefKey: String,
        defaultValue: String
    ): ListItemContract.Presenter = ListItemPresenter(
        view, interactorFactory, prefKey, defaultValue
    )

    override fun createCheckboxPresenter(view: CheckboxContract.View, prefKey: String, defaultValue: Boolean): CheckboxContract.Presenter =
        CheckboxPresenter(view, interactorFactory, prefKey, defaultValue)

    /**
     * Navigation comes before view in the StatefulTextItemPresenter constructor, the reverse of
     * this method's parameter order.
     */
    override fun createStatefulTextPresenter(
        view: StatefulTextItemContract.View,
        navigation: Navigation,
        prefKey: String,
        additionalCondition: Boolean
    ): StatefulTextItemContract.Presenter = StatefulTextItemPresenter(navigation, view, interactorFactory, prefKey, additionalCondition)
}
