/*
 * Subclasses supply the container id, and two function objects add or replace a given fragment
 * under a tag in that container when invoked on a FragmentTransaction.
 */
package ru.pelraro.search.common.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class FragmentNavigator(private var activity: AppCompatActivity? = null) {
    protected abstract val fragmentContainerId: Int

    /**
     * Reads fragmentContainerId at invoke time, not at construction, and returns the transaction
     * that add gives back so the caller can go on to commit it.
     */
    internal class AddFragmentTransaction(
            private val navigator: FragmentNavigator,
            private val fragment: Fragment,
            private val tag: String
    ) : (FragmentTransaction) -> FragmentTransaction {

        override fun invoke(ft: FragmentTransaction): FragmentTransaction {
            return ft.add(navigator.fragmentContainerId, fragment, tag)
        }

    }

    /**
     * Unlike the add variant, replace first removes the fragments already in the container and
     * then adds this one.
     */
    internal class ReplaceFragmentTransaction(
            private val navigator: FragmentNavigator,
            private val fragment: Fragment,
            private val tag: String
    ) : (FragmentTransaction) -> FragmentTransaction {

        override fun invoke(ft: FragmentTransaction): FragmentTransaction {
            return ft.replace(navigator.fragmentContainerId, fragment, tag)
        }

    }
}
