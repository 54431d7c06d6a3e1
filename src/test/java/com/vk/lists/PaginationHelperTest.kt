/*
 * Three tests drive PaginationHelper against a RecyclerPaginatedView whose adapters create empty
 * holders. The first traces the requested offsets through repeated loadNext calls. The second
 * counts the reloads that binding starts with the reload flags switched off. The third checks the
 * error view's retry button after two kinds of error. Providers answer with Observable.just or
 * Observable.empty, and their onNewData subscribes straight away.
 */
package com.vk.lists

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Offset paging bound to a RecyclerPaginatedView: each next page is asked at the offset the loaded
 * pages reached, until the total count is loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaginationHelperTest {

    @Test
    fun loadsNextPagesUntilTotalIsReached() {
        val dataSet = ListDataSet<Int>()
        val requestedOffsets = ArrayList<Int>()
        val provider = object : PaginationHelper.PagedDataProviderWithOffset<List<Int>> {
            override fun loadNext(offset: Int, helper: PaginationHelper): Observable<List<Int>> {
                // Records each offset asked for. The page returned holds the offset and the number
                // after it.
                requestedOffsets.add(offset)
                return Observable.just(listOf(offset, offset + 1))
            }

            override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<Int>> =
                Observable.just(listOf(0, 1))

            // Clears the list on reload and appends the page. It then passes 5 to incrementPage,
            // which the test expects to act as the total count: requests stop once the loaded
            // items reach it.
            override fun onNewData(observable: Observable<List<Int>>, isReload: Boolean, helper: PaginationHelper) {
                observable.subscribe {
                    if (isReload) dataSet.clear()
                    dataSet.appendItems(it)
                    helper.incrementPage(5)
                }
            }
        }
        val view = RecyclerPaginatedView(RuntimeEnvironment.getApplication())
        view.setAdapter(object : SimpleAdapter<Int, RecyclerView.ViewHolder>(dataSet) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        })

        // Binding with a page size of 2 runs a reload that fills 0 and 1. So the first loadNext
        // asks from offset 2 and the second from offset 4.
        val helper = PaginationHelper.createWithOffset(provider).setPageSize(2).buildAndBind(view)
        helper.loadNext()
        helper.loadNext()
        // The third call must ask for nothing. Six items are already loaded, past the total of 5,
        // so requestedOffsets stays [2, 4].
        helper.loadNext()
        // Drains main-looper work before the data and visibility are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(2, 4), requestedOffsets)
        assertEquals(listOf(0, 1, 2, 3, 4, 5), dataSet.getList())
        // The recycler view's parent must be visible once data has arrived.
        assertEquals(View.VISIBLE, view.recyclerView.parent.let { it as View }.visibility)
    }

    /** The catalog binds without a reload: only an empty list is loaded on bind, unless that is off too. */
    @Test
    fun bindReloadsOnlyAnEmptyListWithoutReloadOnBind() {
        var reloads = 0
        val provider = object : PaginationHelper.PagedDataProviderWithOffset<List<Int>> {
            // Empty pages keep the list empty, which is the state the reload-on-empty flag looks
            // at.
            override fun loadNext(offset: Int, helper: PaginationHelper): Observable<List<Int>> = Observable.empty()

            override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<List<Int>> {
                reloads++
                return Observable.empty()
            }

            override fun onNewData(observable: Observable<List<Int>>, isReload: Boolean, helper: PaginationHelper) {
                observable.subscribe()
            }
        }
        val view = RecyclerPaginatedView(RuntimeEnvironment.getApplication())
        view.setAdapter(object : SimpleAdapter<Int, RecyclerView.ViewHolder>(ListDataSet<Int>()) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        })

        // With both reload flags off, binding must start no reload, even though the list is empty.
        PaginationHelper.createWithOffset(provider).setReloadOnBind(false).setReloadOnEmpty(false).buildAndBind(view)
        assertEquals(0, reloads)
        // Only reload-on-bind is off here. The list is still empty, so binding the same view again
        // reloads once.
        PaginationHelper.createWithOffset(provider).setReloadOnBind(false).buildAndBind(view)
        assertEquals(1, reloads)
    }

    /** A plain error after one whose configuration hid the retry button offers retry again. */
    @Test
    fun plainErrorOffersRetryAfterAConfiguredOne() {
        val view = RecyclerPaginatedView(RuntimeEnvironment.getApplication())
        // Finds the retry button as the only Button among the error view's direct children;
        // single() fails if there is none or more than one.
        val retry = (0 until (view.errorView as ViewGroup).childCount)
            .map { (view.errorView as ViewGroup).getChildAt(it) }
            .single { it is Button }

        // A configuration that marks the error as not retryable hides the button.
        view.showError(object : ErrorViewConfiguration {
            override fun getConfigFor(throwable: Throwable?) = ApiErrorConfig("Blocked", isRetryAvailable = false)
        }, null)
        assertEquals(View.GONE, retry.visibility)
        // The no-argument error has no configuration. The button must come back rather than stay
        // hidden from the previous call.
        view.showError()

        assertEquals(View.VISIBLE, view.errorView.visibility)
        assertEquals(View.VISIBLE, retry.visibility)
    }
}
