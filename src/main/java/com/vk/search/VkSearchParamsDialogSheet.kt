package com.vk.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.rx.RxBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A bottom sheet showing a search parameters view. It closes when the view asks (a
 * VkEventHideParamsView, sent when the parameters are applied). Recreated by the system it has no
 * view to show, and closes at once.
 */
class VkSearchParamsDialogSheet() : BottomSheetDialogFragment() {

    private var paramsView: View? = null
    private var hideEvents: Disposable? = null

    /** [activity] is the one [paramsView] was made in; the sheet shows the view as it is. */
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: Activity, paramsView: View) : this() {
        this.paramsView = paramsView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        paramsView?.also { (it.parent as? ViewGroup)?.removeView(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideEvents = RxBus.instance.events
            .filter { it is VkEventHideParamsView }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        if (paramsView == null) dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        hideEvents?.dispose()
        hideEvents = null
        super.onDestroyView()
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    private companion object {
        const val TAG = "VkSearchParamsDialogSheet"
    }
}
