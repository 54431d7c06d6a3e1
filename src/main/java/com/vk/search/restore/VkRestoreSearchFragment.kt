/*
 * Shows a searchable, paginated list of users fetched through
 * superappApi.users.sendSearchRestoreUsers, using the access token from the arguments, the current
 * query text and the filter parameters. The fragment acts as the PaginationHelper's data provider:
 * the helper calls reload or loadNext to get a page observable, then hands it back through
 * onNewData, which appends the items to the adapter. Query edits and VkEventPeopleParamsUpdated
 * events from RxBus each clear the adapter, dispose the in-flight page and restart paging from
 * offset 0. Tapping a user returns that user's id to the host activity as RESULT_OK and finishes
 * it. Back presses first reset non-default parameters, then clear the query, and only then reach
 * the activity.
 */
package com.vk.search.restore

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.extensions.addTo
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.core.widget.ViewDisplayer
import com.vk.extensions.view
import com.vk.internal.core.ui.TalkBackDrawable
import com.vk.internal.core.ui.search.BaseVkSearchView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndBind
import com.vk.rx.RxBus
import com.vk.rx.TextViewTextChangeEvent
import com.vk.search.R
import com.vk.search.VkEventHideKeyboard
import com.vk.search.VkEventPeopleParamsUpdated
import com.vk.search.VkSearchParamsDialogSheet
import com.vk.search.models.VkPeopleSearchParams
import com.vk.search.view.VkPeopleSearchParamsView
import com.vk.superapp.api.VkRelation
import com.vk.superapp.api.dto.common.VkList
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.api.models.VkGender
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

class VkRestoreSearchFragment : Fragment(), PaginationHelper.PagedDataProviderWithOffset<VkList<WebUserShortInfo>> {

    private lateinit var adapter: VkRestoreSearchAdapter
    private lateinit var accessToken: String

    /**
     * Holds only the latest page subscription, so a query or parameter change can cancel a page
     * still in flight before it lands in the cleared adapter.
     */
    private var disposable: Disposable? = null
    /**
     * Collects every Rx subscription made by the fragment and is disposed only in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private var recyclerPaginatedView: RecyclerPaginatedView? = null
    private var searchView: BaseVkSearchView? = null

    private var paginationHelper: PaginationHelper? = null

    private var bottomParametersContainer: View? = null
    private var paramsView: VkPeopleSearchParamsView? = null

    private var subtitleView: TextView? = null
    private var viewDisplayer: ViewDisplayer? = null

    /**
     * Starts empty; updateQuery compares new text against it so repeated identical text events do
     * not trigger a reload.
     */
    private var query: String = ""
    /**
     * One mutable instance for the fragment's lifetime, changed in place through setParams and
     * reset and read by loadNext for every page request.
     */
    private val peopleSearchParams = VkPeopleSearchParams()

    companion object {
        private const val KEY_ACCESS_TOKEN = "accessToken"
        const val KEY_USER_ID = "user_id"

        // The access token is the only argument; onCreate reads it back under the same key.
        fun createArgs(accessToken: String) = Bundle(1).apply {
            putString(KEY_ACCESS_TOKEN, accessToken)
        }
    }

    /**
     * Sends the picked user's id back under KEY_USER_ID and closes the host activity, so a result
     * is delivered only on a row tap.
     */
    private fun handleUserProfileClick(userShortInfo: WebUserShortInfo) {
        val intent = Intent()
        intent.putExtra(KEY_USER_ID, userShortInfo.id)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    private fun showParametersView() {
        searchView?.hideKeyboard()
        // The sheet gets a copy, so the fragment's own parameters change only through setParams in
        // the RxBus handlers.
        val paramsView = VkPeopleSearchParamsView(peopleSearchParams.copy(), this)
        VkSearchParamsDialogSheet(requireActivity(), paramsView)
            .show(childFragmentManager)
        // Kept so onActivityResult can forward results to the view currently shown in the sheet.
        this.paramsView = paramsView
    }

    private fun queryText(event: TextViewTextChangeEvent) = event.text().toString()

    private fun setupSearchView(searchView: BaseVkSearchView) {
        // Query change events are turned into plain strings on the main thread and passed to
        // updateQuery, which ignores text equal to the current query.
        searchView.observeQueryChangeEvents(200L)
            .observeOn(AndroidSchedulers.mainThread())
            .map { queryText(it) }
            .subscribe { updateQuery(it) }
            .addTo(disposables)

        searchView.setVoiceInputEnabled(true)

        searchView.setSecondaryActionListener {
            showParametersView()
        }

        searchView.updateSecondaryActionIcon(TalkBackDrawable.createTintedWithAttr(
            R.drawable.vk_icon_filter_24,
            R.string.vk_talkback_ic_search_params
        ))

        // The filter icon is drawn active whenever the parameters differ from their defaults, and
        // is refreshed again when a params event arrives.
        searchView.toggleSecondaryActionActivation(enabled = true, active = peopleSearchParams.isDefault().not())

        searchView.openKeyboard()

        searchView.setOnBackClickListener {
            activity?.onBackPressed()
        }

        RxBus
            .instance
            .events
            .filter { isHideKeyboardEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                searchView.hideKeyboard()
            }.addTo(disposables)

        // Updates only the filter icon; the subscription made in onCreate handles the subtitle and
        // the reload for the same event.
        RxBus
            .instance
            .events
            .filter { isParamsUpdatedEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val event = it as VkEventPeopleParamsUpdated
                peopleSearchParams.setParams(event.peopleSearchParams)
                searchView.toggleSecondaryActionActivation(enabled = true, active = peopleSearchParams.isDefault().not())
            }.addTo(disposables)
    }

    /**
     * Clears the list, drops any pending page and reloads from offset 0 only when the text really
     * changed; for example, typing "an" after "an" does nothing.
     */
    private fun updateQuery(newQuery: String) {
        if (query != newQuery) {
            query = newQuery
            adapter.clear()
            disposable?.dispose()
            paginationHelper?.reload()
        }
    }

    /**
     * Default parameters hide the bottom parameters bar and use 8dp of bottom padding; otherwise
     * the localized summary is shown and the list keeps 64dp of bottom padding while the bar is
     * visible.
     */
    private fun updateSubtitle(text: String?, isDefault: Boolean) {
        if (isDefault) {
            viewDisplayer?.hide(animated = true)
            recyclerPaginatedView?.recyclerView?.setPadding(0, Screen.dp(8), 0, Screen.dp(8))
        } else {
            subtitleView?.text = text
            viewDisplayer?.show()
            recyclerPaginatedView?.recyclerView?.setPadding(0, Screen.dp(8), 0, Screen.dp(64))
        }
    }

    private fun isHideKeyboardEvent(event: Any) = event is VkEventHideKeyboard

    private fun isParamsUpdatedEvent(event: Any) = event is VkEventPeopleParamsUpdated

    /**
     * Requests one page: the size comes from the helper (30, set in onCreateView) and the offset
     * from the helper as well, so the second page is requested with offset 30; gender and
     * relationship ids are mapped through their fromId converters.
     */
    override fun loadNext(offset: Int, helper: PaginationHelper) = superappApi.users.sendSearchRestoreUsers(
        accessToken,
        query,
        helper.getPageSize(),
        offset,
        peopleSearchParams.countryId,
        peopleSearchParams.cityId,
        VkGender.fromId(peopleSearchParams.gender),
        peopleSearchParams.ageFrom,
        peopleSearchParams.ageTo,
        VkRelation.fromId(peopleSearchParams.relationships.id)
    )

    /**
     * Forwards results to the parameters view, if one was ever opened, so anything it launched can
     * receive them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        paramsView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to an empty string when the argument is absent, so the lateinit field is
        // always initialized before any page is requested.
        accessToken = arguments?.getString(KEY_ACCESS_TOKEN).orEmpty()

        // Lives from onCreate to onDestroy, so it outlasts view recreation; the event's reload
        // flag decides whether the list is restarted.
        RxBus
            .instance
            .events
            .filter { isParamsUpdatedEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val event = it as VkEventPeopleParamsUpdated
                peopleSearchParams.setParams(event.peopleSearchParams)
                updateSubtitle(peopleSearchParams.toLocalizedString(requireContext()), peopleSearchParams.isDefault())
                if (event.reload) {
                    adapter.clear()
                    disposable?.dispose()
                    paginationHelper?.reload()
                }
            }
            .addTo(disposables)

        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val backHandled = when {
                        // If current params are non-default, reset parameters,
                        // update subtitle and clear search field
                        peopleSearchParams.isDefault().not() -> {
                            peopleSearchParams.reset()
                            // An empty query leaves nothing else to change, so the event itself
                            // asks for a reload; when text is present the query is cleared instead
                            // and the event carries reload = false.
                            if (searchView?.query.isNullOrEmpty()) {
                                RxBus.instance.publishEvent(
                                    VkEventPeopleParamsUpdated(
                                        peopleSearchParams = peopleSearchParams,
                                        reload = true
                                    )
                                )
                            } else {
                                searchView?.query = ""
                                RxBus.instance.publishEvent(
                                    VkEventPeopleParamsUpdated(
                                        peopleSearchParams = peopleSearchParams,
                                        reload = false
                                    )
                                )
                            }
                            true
                        }
                        // If there is some text in the search view, clear it
                        searchView?.query.isNullOrEmpty().not() -> {
                            searchView?.query = ""
                            true
                        }
                        else -> false
                    }

                    if (backHandled.not()) {
                        // Disabling the callback first stops the dispatcher from routing the
                        // forwarded back press straight back to this handler.
                        isEnabled = false
                        requireActivity().onBackPressed()
                    }
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.vk_recover_search, container, false)

        val paginatedView = root.view<RecyclerPaginatedView>(R.id.rv_search)
        recyclerPaginatedView = paginatedView
        paginatedView!!.apply {
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR).buildAndSet()
            this@VkRestoreSearchFragment.adapter =
                VkRestoreSearchAdapter(this@VkRestoreSearchFragment::handleUserProfileClick)
            setAdapter(this@VkRestoreSearchFragment.adapter)
            recyclerView.setPadding(0, Screen.dp(8), 0, Screen.dp(8))
            // Lets rows scroll through the padding area instead of being clipped at it.
            recyclerView?.clipToPadding = false

            // Dragging the results hides the keyboard so it does not cover the list while
            // scrolling.
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Hide the keyboard once the user starts dragging the results
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        searchView?.hideKeyboard()
                    }
                }
            })
        }

        // Binds paging to the list view; the page size of 30 is what loadNext reads through
        // getPageSize.
        paginationHelper = PaginationHelper
            .createWithOffset(this)
            .setPageSize(30)
            .setReloadOnBindDelay(300L)
            .buildAndBind(paginatedView)

        searchView = root.view(R.id.search)

        setupSearchView(searchView = searchView!!)

        bottomParametersContainer = root.view(R.id.ll_bottom_parameters_container) {
            showParametersView()
        }

        // The close icon resets the parameters and publishes a reloading event; updateSubtitle is
        // also called here with defaults so the bar hides right away.
        root.view<View>(R.id.iv_close) {
            peopleSearchParams.reset()
            RxBus.instance.publishEvent(
                VkEventPeopleParamsUpdated(
                    peopleSearchParams = peopleSearchParams,
                    reload = true
                )
            )
            updateSubtitle(text = null, isDefault = true)
        }

        subtitleView = root.view(R.id.tv_subtitle)

        // The parameters bar starts hidden; ViewDisplayer then shows or hides it from
        // updateSubtitle.
        bottomParametersContainer?.isVisible = false
        viewDisplayer = ViewDisplayer(bottomParametersContainer!!)

        KeyboardUtils.setSoftInputModeNothing(activity)

        return root
    }

    override fun onDestroy() {
        // Disposing the composite cancels every subscription it holds, including any page still in
        // flight.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        searchView = null
        super.onDestroyView()
    }

    override fun onNewData(
        observable: Observable<VkList<WebUserShortInfo>>,
        isReload: Boolean,
        helper: PaginationHelper
    ) {
        // Each page replaces the stored disposable; a reload scrolls back to the top before
        // appending, and incrementPage receives the server total so the helper can track how far
        // paging has gone. Errors are only logged, leaving the list as it was.
        disposable = observable
            .subscribe({ response ->
                if (isReload) {
                    recyclerPaginatedView?.recyclerView?.scrollToPosition(0)
                }
                adapter.appendItems(response)
                helper.incrementPage(response.total)
            }) { error -> WebLogger.e(error) }
            .addTo(disposables)
    }

    /**
     * A reload is simply the first page at offset 0; the pullToRefresh flag does not change the
     * request.
     */
    override fun reload(helper: PaginationHelper, pullToRefresh: Boolean) = loadNext(
        offset = 0,
        helper
    )
}
