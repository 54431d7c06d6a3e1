/*
 * Wires the permission pieces together for one fragment or activity. It obtains the interactor
 * through the obtainer for that host. It builds a presenter over a view adapter for the same host.
 * It exposes one entry point that the host's platform permission-result callback must call, so the
 * presenter can dispatch the stored callbacks.
 */
package ru.pelraro.permissions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.interactor.InteractorObtainers

class PermissionHost {

    private val context: Context
    private val manager: PermissionManager
    private val presenter: PermissionPresenter

    constructor(fragment: Fragment) {
        // requireContext and requireActivity throw if the fragment is not attached, so build this
        // only once it is.
        context = fragment.requireContext()
        manager = PermissionInteractorFactory(
            fragment.requireActivity().application,
            InteractorObtainers.forFragment(fragment)
        ).createInteractor()
        // The cast holds because createInteractor is declared to return PermissionInteractor, and
        // the presenter needs its check channel.
        presenter = PermissionPresenter(PermissionViewObtainers.fromFragment(fragment), manager as PermissionInteractor)
    }

    constructor(activity: FragmentActivity) {
        context = activity
        manager = PermissionInteractorFactory(
            activity.application,
            InteractorObtainers.forActivity(activity)
        ).createInteractor()
        presenter = PermissionPresenter(PermissionViewObtainers.fromActivity(activity), manager as PermissionInteractor)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Pass the arguments through unchanged; the presenter uses requestCode to find the
        // callbacks that request registered.
        presenter.handlePermissionResult(requestCode, permissions, grantResults)
    }
}
