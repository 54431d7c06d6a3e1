/*
 * Hosts the app chooser screen as the presenter's view. It sets up the list in onCreateView and
 * then calls presenter.create(). The presenter drives the list through showApps, onAppUpdated,
 * onAppSelected and onAppDeselected, each forwarded to the adapter, while adapter clicks and moves
 * are forwarded back to the presenter. Dragging runs through an ItemTouchHelper whose drag start
 * comes from the adapter's handle touch listener. Back press and toolbar navigation both close the
 * hosting activity.
 */
package ru.pelraro.portal.kit.view.chooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.presenter.AppsChooserPresenter
import ru.pelraro.portal.kit.presenter.PresenterFactory
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator

internal class AppsChooserFragment : Fragment(), AppsChooserPresenter.View {

    private val presenterFactory: PresenterFactory = PresenterFactoryCreator.create()
    /**
     * Created together with the fragment, before any view exists; view callbacks that touch
     * appsRecycler or appsAdapter fail until those lateinit fields are set.
     */
    private val presenter: AppsChooserPresenter = presenterFactory.createAppsChooserPresenter(this)
    private lateinit var appsRecycler: RecyclerView
    private lateinit var appsAdapter: AppsChooserAdapter
    private lateinit var appTouchHelper: ItemTouchHelper

    /**
     * Each call replaces the adapter and builds a fresh ItemTouchHelper attached to the recycler.
     * onAppUpdated, onAppSelected and onAppDeselected need this to have run first, since they read
     * the lateinit appsAdapter.
     */
    override fun showApps(apps: List<ChoosableApp>) {
        val context = requireContext()
        val listener = createAppActionListener()
        val dragListener = createStartDragListener()

        appsAdapter = AppsChooserAdapter(context, apps, listener, dragListener)
        appsRecycler.adapter = appsAdapter

        val callback = AppsItemTouchHelperCallback(appsAdapter)
        appTouchHelper = ItemTouchHelper(callback).also {
            it.attachToRecyclerView(appsRecycler)
        }
    }

    override fun onAppUpdated(app: ChoosableApp) {
        appsAdapter.rebindApp(app)
    }

    override fun onAppSelected(appId: String) {
        appsAdapter.moveAppToCategory(appId)
    }

    override fun onAppDeselected(appId: String) {
        appsAdapter.moveAppToBottom(appId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_apps_chooser, container, false).apply {
            val recycler = this.findViewById<RecyclerView>(R.id.apps)
            // Assigned before presenter.create() at the end of this block, because showApps reads
            // appsRecycler.
            appsRecycler = recycler
            recycler.setHasFixedSize(true)
            recycler.itemAnimator = DefaultItemAnimator()
            recycler.clipToPadding = false
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            // Registered with the view lifecycle owner, so the back callback is removed when the
            // view is destroyed.
            requireActivity().onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, createBackPressedCallback())
            val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
            toolbar.setNavigationOnClickListener { finish() }
            presenter.create()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    /**
     * Closes the hosting activity only while the fragment is attached; otherwise activity is null
     * and nothing happens.
     */
    private fun finish() {
        activity?.finish()
    }

    private fun createBackPressedCallback() = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            finish()
        }
    }

    private fun createAppActionListener() = object : AppsChooserAdapter.OnAppActionListener {

        override fun onItemMoved(fromIndex: Int, toIndex: Int) {
            presenter.onItemMoved(fromIndex, toIndex)
        }

        override fun onAppClicked(appId: String) {
            presenter.onAppToggled(appId)
        }
    }

    private fun createStartDragListener() = object : StartDragListener {
        override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
            // appTouchHelper is read only when a drag starts, by which time showApps has set it.
            appTouchHelper.startDrag(viewHolder)
        }
    }
}
