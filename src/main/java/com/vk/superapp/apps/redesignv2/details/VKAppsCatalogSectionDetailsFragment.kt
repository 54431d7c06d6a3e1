/*
 * Hosts the section details screen by forwarding its view lifecycle to a delegate created in
 * onCreate. The delegate is notified and then dropped in onDestroyView, before the base teardown
 * runs.
 */
package com.vk.superapp.apps.redesignv2.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.superapp.apps.redesignv2.BaseCatalogStyledFragment

internal class VKAppsCatalogSectionDetailsFragment : BaseCatalogStyledFragment() {

    private var delegate: VKAppsCatalogSectionDetailsDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        delegate = VKAppsCatalogSectionDetailsDelegate(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the delegate is null, no view is returned.
        return delegate?.onCreateView(requireContext(), container)
    }

    override fun onDestroyView() {
        delegate?.onDestroyView()
        // Cleared only after the delegate has notified its presenter.
        delegate = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        delegate?.onViewCreated(view, requireContext())
    }
}
