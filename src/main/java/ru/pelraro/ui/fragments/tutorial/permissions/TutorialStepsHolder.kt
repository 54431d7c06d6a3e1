/*
 * Builds TutorialConfigurator instances from ordered lists of fragment factories. A list can be
 * empty, supplied by the caller, or a fixed sequence of permission and welcome steps chosen by
 * flavor name.
 */
package ru.pelraro.ui.fragments.tutorial.permissions

import android.content.Context
import java.util.LinkedList
import ru.pelraro.ui.welcome.TutorialConfigurator
import ru.pelraro.ui.welcome.factory.ContactsPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.FragmentFactory
import ru.pelraro.ui.welcome.factory.ReadWriteMediaPermissionFragmentFactory
import ru.pelraro.ui.welcome.factory.WelcomeFragmentFactory

class TutorialStepsHolder {
    fun emptyConfigurator(): TutorialConfigurator {
        return TutorialConfigurator(LinkedList<FragmentFactory>())
    }

    /**
     * Copies the factories into a new LinkedList in the order given; calling it with no arguments
     * gives the same result as emptyConfigurator.
     */
    fun configuratorOf(vararg factories: FragmentFactory): TutorialConfigurator {
        val targetList = LinkedList<FragmentFactory>()
        targetList.addAll(factories)
        return TutorialConfigurator(targetList)
    }

    fun forFlavor(context: Context, flavorName: String): TutorialConfigurator {
        // Flavor "vk" gets only the media and contacts permission steps; every other name, unknown
        // ones included, also ends with the welcome step.
        val fragments: LinkedList<FragmentFactory> = when (flavorName) {
            "vk" -> LinkedList(
                listOf(
                    ReadWriteMediaPermissionFragmentFactory(context),
                    ContactsPermissionFragmentFactory(context),
                )
            )
            else -> LinkedList(
                listOf(
                    ReadWriteMediaPermissionFragmentFactory(context),
                    ContactsPermissionFragmentFactory(context),
                    WelcomeFragmentFactory()
                )
            )
        }
        return TutorialConfigurator(fragments)
    }
}
