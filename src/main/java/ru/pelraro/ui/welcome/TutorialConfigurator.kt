package ru.pelraro.ui.welcome

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.LinkedList
import ru.pelraro.ui.welcome.factory.FragmentFactory

/**
 * The steps of a welcome or permission flow in their order. The step on show is the one whose
 * fragment is in the host's "ordered_fragment_tag"; the next step is the first after it that may
 * come next (a permission step only while its permission is still needed).
 */
class TutorialConfigurator(private val steps: LinkedList<FragmentFactory>) {

    private var current: FragmentFactory? = null

    /**
     * The step whose fragment is on show, null before any is shown. After the host is recreated
     * it is found by the class of the shown fragment.
     */
    fun getCurrentStep(fragmentManager: FragmentManager): FragmentFactory? {
        val shown = fragmentManager.findFragmentByTag(FRAGMENT_TAG) ?: return null
        return current ?: steps.firstOrNull { it.createFragment().javaClass == shown.javaClass }
    }

    /**
     * Moves on to the step after the given one (the first step for null); null when none is left.
     */
    fun getNextStep(step: FragmentFactory?): FragmentFactory? {
        val start = if (step == null) 0 else steps.indexOf(step) + 1
        current = steps.drop(start).firstOrNull { it.isNextAllowed() }
        return current
    }

    /**
     * The fragment of the step getNextStep moved on to.
     */
    fun createCurrentFragment(): Fragment =
        checkNotNull(current) { "No tutorial step to show" }.createFragment()

    companion object {
        const val FRAGMENT_TAG = "ordered_fragment_tag"
    }
}
