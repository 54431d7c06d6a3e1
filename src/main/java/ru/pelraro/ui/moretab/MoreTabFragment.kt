/*
 * Screen of the More tab: a vertical list of items, or an empty-state label, driven by a
 * presenter. onAttach creates the presenter, the toolbar resolver and the tracker. onCreateView
 * builds the list, registers it as scrollable with the portal host and binds the toolbar.
 * onViewCreated starts the presenter, which then calls showItems or showEmptyState; both touch
 * lateinit views, so start must come after onCreateView.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.bindToolbar
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.RecyclerViewRule
import ru.pelraro.ui.DistanceItemDecoration
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.utils.CastUtils

class MoreTabFragment : Fragment(), MoreTabPresenter.View {

    /**
     * Lazy because requireContext only works once attached; the first access is in onCreateView.
     */
    private val adapter: MoreTabAdapter by lazy { MoreTabAdapter(requireContext()) }

    private lateinit var presenter: MoreTabPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var noItemsLabel: View
    private lateinit var toolbarResolver: ToolbarConfigurationResolver
    private lateinit var portalTracker: PortalTracker

    override fun showItems(items: List<MoreTabListItem>) {
        recyclerView.visibility = View.VISIBLE
        noItemsLabel.visibility = View.GONE

        adapter.setItems(items)
        // Load finished is reported on every showItems call, not only the first.
        portalTracker.trackAppLoadFinished(getString(R.string.more_tab_adapter_id))
    }

    override fun showEmptyState() {
        // The adapter keeps its old items; only the visibility switches.
        recyclerView.visibility = View.GONE
        noItemsLabel.visibility = View.VISIBLE
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        val presenterFactory = MoreTabPresenterFactoryImpl(requireActivity())
        toolbarResolver = CastUtils.checkedCastTo(activity, ToolbarConfigurationResolver::class.java)
        // The presenter gets this fragment as its view but is started only in onViewCreated, after
        // the views are assigned.
        presenter = presenterFactory.create(this)
        portalTracker = Portal.getPortalTracker()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_portal_more_tab, container, false).also { view ->
            recyclerView = view.findViewById(R.id.recycler)

            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // The gap between items is read from a dimension resource in pixels and applied by the
            // decoration.
            val spaceBetweenItems = recyclerView.resources.getDimensionPixelSize(R.dimen.more_list_space_between_items)
            recyclerView.addItemDecoration(DistanceItemDecoration(spaceBetweenItems))

            noItemsLabel = view.findViewById(R.id.no_items_label)

            // With no host, neither the scroll registration nor the toolbar binding happens.
            val host = Portal.getAppHostHolder(this)?.getAppHost()
            val tabAdapterId = getString(R.string.more_tab_adapter_id)
            host?.registerScrollableView(
                    appId = tabAdapterId,
                    view = RecyclerScrollableView(recyclerView),
                    rule = RecyclerViewRule(recyclerView)
            )

            host?.bindToolbar(requireContext(), tabAdapterId, getString(R.string.recommendations))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting here guarantees recyclerView and noItemsLabel are set; starting in onAttach
        // would hit uninitialised lateinit fields if the presenter answered at once.
        presenter.start()
    }

}
