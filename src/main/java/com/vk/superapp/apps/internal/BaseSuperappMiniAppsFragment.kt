package com.vk.superapp.apps.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebAppEmbeddedUrl
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappUiRouter

/**
 * The base of the mini apps catalog screens: the toolbar the subclass makes over the paged list
 * of apps, and the presenter ([presenterProvider]) that fills it. The section it shows comes in
 * the arguments ([Builder]).
 */
internal abstract class BaseSuperappMiniAppsFragment(@LayoutRes private val layoutId: Int) :
    Fragment(), SuperappMiniAppsContract.View {

    /** Makes the presenter of the section (null: the whole catalog) with the host's callback. */
    abstract val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter

    private lateinit var presenter: SuperappMiniAppsContract.Presenter

    override lateinit var appsList: RecyclerPaginatedView

    /** The list's items. */
    protected val appsAdapter = AppItemsAdapter()

    /** The toolbar above the list of [contentView]. */
    abstract fun createToolbarView(contentView: ViewGroup): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = inflater.inflate(layoutId, container, false) as ViewGroup
        content.addView(createToolbarView(content), 0)
        appsList = RecyclerPaginatedView(inflater.context).apply {
            recyclerView.layoutManager = LinearLayoutManager(inflater.context)
            setAdapter(appsAdapter)
        }
        content.addView(appsList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = presenterProvider(arguments?.getString(KEY_SECTION_ID), activity as? SuperappCatalogCallback)
        presenter.onAttach(this)
    }

    override fun onDestroyView() {
        presenter.onDetach()
        super.onDestroyView()
    }

    /** The section's title from the arguments; null for the whole catalog. */
    protected fun getSectionTitle(): String? = arguments?.getString(KEY_TITLE)

    /** Goes back from the screen: the previous screen, or the activity ends when there is none. */
    protected fun onNavigateBack() {
        val manager = parentFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity?.finish()
    }

    /** Opens [fragment] in this screen's place; back returns here. */
    protected fun switchToFragment(fragment: Fragment) {
        val containerId = (view?.parent as? View)?.id ?: return
        parentFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun showApps(apps: List<BaseAppItem>) = appsAdapter.setItems(apps)

    override fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean) {
        if (isReload) appsAdapter.setItems(apps) else appsAdapter.addItems(apps)
    }

    override fun showApp(app: WebApiApplication, viewUrl: String) {
        superappUiRouter.openWebApp(requireContext(), app, WebAppEmbeddedUrl(viewUrl))
    }

    override fun showSection(sectionId: String, title: String?) = Unit

    override fun showGames() = Unit

    override fun showLogin(appId: Long?) {
        VkFastLoginBottomSheetFragment.Builder().show(parentFragmentManager, TAG_LOGIN)
    }

    override fun showError() {
        Toast.makeText(requireContext(), R.string.vk_apps_error_has_occured, Toast.LENGTH_SHORT).show()
    }

    /** Builds a screen of [fragmentSupplier]'s kind for a section and its title. */
    abstract class Builder {
        private val args = Bundle()

        abstract val fragmentSupplier: () -> BaseSuperappMiniAppsFragment

        fun setSectionId(sectionId: String) = apply { args.putString(KEY_SECTION_ID, sectionId) }

        fun setTitle(title: String?) = apply { args.putString(KEY_TITLE, title) }

        fun build(): BaseSuperappMiniAppsFragment = fragmentSupplier().apply { arguments = Bundle(args) }
    }

    /** The apps of the list, each as its title (headers by their section's). */
    protected class AppItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = ArrayList<BaseAppItem>()

        fun setItems(newItems: List<BaseAppItem>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        fun addItems(newItems: List<BaseAppItem>) {
            val start = items.size
            items.addAll(newItems)
            notifyItemRangeInserted(start, newItems.size)
        }

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = when (val item = items[position]) {
                is HeaderItem -> item.section.title
                is AppItem -> item.app.title
                else -> ""
            }
        }
    }

    private companion object {
        const val KEY_SECTION_ID = "section_id"
        const val KEY_TITLE = "title"
        const val TAG_LOGIN = "mini_apps_login"
    }
}
