/*
 * Builds settings tiles. Each tile pairs an interactor that posts item lists with a per-item view
 * factory and hands both to a SettingsTile in the container. addTile lets the creator supply both
 * parts, while applyEnum uses a fixed-list interactor for an enum.
 */
package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup

import ru.pelraro.march.interactor.InteractorObtainer

object SettingsScreen {
    fun <T> addTile(interactorObtainer: InteractorObtainer,
                  container: ViewGroup,
                  creator: Creator<T>){
        val interactor = creator.createInteractor(interactorObtainer)
        SettingsTile(container, interactor, creator::createView)
    }

    inline fun <reified T : Enum<T>> applyEnum(interactorObtainer: InteractorObtainer,
                                               container: ViewGroup,
                                               viewCreator: ViewCreator<T>) {
        // The items are all constants of the enum
        // Obtained per enum type; the obtainer knows the class only without its type argument.
        @Suppress("UNCHECKED_CAST")
        val interactor = interactorObtainer.obtain(PredefinedSettingsInteractor::class.java, T::class.java.name) {
            PredefinedSettingsInteractor(enumValues<T>().toList())
        } as PredefinedSettingsInteractor<T>
        SettingsTile(container, interactor, viewCreator::createView)
    }

    /**
     * Turns a single item into the view the tile shows for it.
     */
    interface ViewCreator<T>{
        fun createView(item: T): View
    }

    /**
     * Adds interactor creation to view creation, so addTile needs only one object.
     */
    interface Creator<T>: ViewCreator<T>{
        fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<T>
    }
}
