/*
 * Wraps a fragment and looks up its activity and application again on every access.
 * requireActivity throws IllegalStateException while the fragment is not attached to an activity.
 */
package ru.pelraro.march.pechkin

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

data class FragmentInjectionContext(val fragment: Fragment, val isAwaiting: Boolean = false) {
    val activity: FragmentActivity
        get() = fragment.requireActivity()

    val application: Application
        get() = activity.application
}
