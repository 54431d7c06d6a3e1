// Project code that lives in the fragment library's package (not part of the library): it reads the
// package-private FragmentManagerState/FragmentState of an activity's saved state, so that the
// saved state of each fragment can be measured.
package androidx.fragment.app

import android.os.Bundle

/** The saved state of one fragment and a name to report it under. */
data class FragmentBundle(val bundle: Bundle, val readableName: String)

private const val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"
private const val FRAGMENTS_TAG = "android:support:fragments"

/**
 * The saved states of the fragments in an activity's saved-state bundle, children after their
 * parent. A bundle without fragment state gives an empty list.
 */
fun getFragmentsStateList(bundle: Bundle): List<FragmentBundle> {
    val components = bundle.getBundle(SAVED_COMPONENTS_KEY) ?: return emptyList()
    val result = ArrayList<FragmentBundle>()
    collectFragments(components.getBundle(FRAGMENTS_TAG), result)
    return result
}

private fun collectFragments(fragmentsBundle: Bundle?, result: MutableList<FragmentBundle>) {
    if (fragmentsBundle == null) return
    fragmentsBundle.classLoader = FragmentManagerState::class.java.classLoader
    val managerState = fragmentsBundle.getParcelable<FragmentManagerState>(FRAGMENTS_TAG) ?: return
    for (fragmentState in managerState.mActive.orEmpty()) {
        val savedState = fragmentState.mSavedFragmentState ?: continue
        result.add(FragmentBundle(savedState, fragmentState.mClassName.substringAfterLast('.')))
        // A fragment keeps its child fragments' states under the same tag.
        savedState.classLoader = FragmentManagerState::class.java.classLoader
        if (savedState.containsKey(FRAGMENTS_TAG)) {
            collectFragments(savedState, result)
        }
    }
}
