/*
 * Builds interactor obtainers tied to a fragment or activity, using its view model store and the
 * same object as lifecycle owner.
 */
package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

class InteractorObtainers {

    companion object {

        /**
         * Both public entry points pass one object twice, because fragments and activities are
         * both store owners and lifecycle owners.
         */
        private fun create(
            viewModelStoreOwner: ViewModelStoreOwner,
            lifecycleOwner: LifecycleOwner
        ): InteractorObtainer =
            ViewModelInteractorObtainer(viewModelStoreOwner.viewModelStore, lifecycleOwner)

        @JvmStatic
        fun forFragment(fragment: Fragment): InteractorObtainer =
            create(fragment, fragment)

        @JvmStatic
        fun forActivity(activity: FragmentActivity): InteractorObtainer =
            create(activity, activity)

    }

}
