/*
 * Fragment that shows the app notifications list and acts as the view side of
 * AppsNotificationsContract. onViewCreated creates the presenter and an adapter over the
 * presenter's data set, sets up the toolbar and list, then calls onAttachView. onDestroyView calls
 * onDetachView. Pagination is wired when the presenter calls back into
 * buildAndBindPaginationHelper, which binds the helper to recycler.
 */
package com.vk.superapp.notification

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vk.core.extensions.resolveColor
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.DefaultEmptyView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndBind
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.bridges.superappUiRouter

internal class AppsNotificationsFragment : Fragment(R.layout.vk_mini_apps_notifications),
    AppsNotificationsContract.View {
    private lateinit var presenter: AppsNotificationsContract.Presenter
    private lateinit var notificationsAdapter: AppNotificationsAdapter
    private lateinit var recycler: RecyclerPaginatedView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = AppsNotificationsPresenter(requireContext(), this)
        notificationsAdapter = AppNotificationsAdapter(presenter.dataSet, NotificationActionSender(presenter))

        // setupToolbar also assigns recycler and installs the adapter, so it must run after the
        // adapter is built and before onAttachView. buildAndBindPaginationHelper reads the
        // lateinit recycler and would throw if it ran before recycler is assigned.
        setupToolbar(view)
        presenter.onAttachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.vk_apps_notifications)
        toolbar.setTitleTextColor(toolbar.context.resolveColor(R.attr.vk_text_primary))
        toolbar.navigationIcon = VkThemeHelperBase.getDrawable(toolbar.context, R.drawable.vk_icon_cancel_24, R.attr.vk_accent)
        toolbar.navigationContentDescription = getString(R.string.vk_accessibility_back)
        // Back navigation goes through the activity. If the fragment is detached, activity is null
        // and the click does nothing.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        recycler = view.findViewById<RecyclerPaginatedView>(R.id.rpb_list).apply {
            val layoutManagerBuilder = initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR)

            layoutManagerBuilder?.buildAndSet()

            setAdapter(notificationsAdapter)
            setSwipeRefreshEnabled(true)
            (emptyView as DefaultEmptyView).setText(R.string.vk_empty_notifications)
        }
    }

    override fun onErrorOccurred(throwable: Throwable) {
        // Every error shows the same network error toast, and the throwable is not inspected.
        val message = getString(R.string.vk_common_network_error)
        superappUiRouter.showToast(message)
    }

    override fun buildAndBindPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper {
        return builder.buildAndBind(recycler)
    }
}
