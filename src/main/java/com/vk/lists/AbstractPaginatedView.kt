package com.vk.lists

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A list that shows one of four states: its content, a progress view while the first page loads,
 * an empty view when there is nothing to show, or an error view with a retry button. The content
 * sits in a SwipeRefreshLayout whose pull starts a reload.
 */
abstract class AbstractPaginatedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    enum class LayoutType {
        LINEAR
    }

    /**
     * Sets the layout manager that initLayoutManager described.
     */
    fun interface LayoutManagerBuilder {
        fun buildAndSet()
    }

    protected val swipeRefreshLayout: SwipeRefreshLayout = SwipeRefreshLayout(context)

    val emptyView: View

    val errorView: View

    private val errorTextView: TextView

    private val retryButton: Button

    var progressView: View? = null
        private set

    private var onReloadRetryClickListener: (() -> Unit)? = null

    private var onRefreshListener: (() -> Unit)? = null

    init {
        addView(swipeRefreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        swipeRefreshLayout.setOnRefreshListener { onRefreshListener?.invoke() }

        emptyView = createEmptyView(context, attrs)
        addView(emptyView)

        errorTextView = TextView(context).apply {
            gravity = Gravity.CENTER
            setText(R.string.vk_common_network_error)
        }
        retryButton = Button(context).apply {
            setText(R.string.retry)
            setOnClickListener { onReloadRetryClickListener?.invoke() }
        }
        errorView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(errorTextView)
            addView(retryButton)
            layoutParams = createLayoutParams()
        }
        addView(errorView)

        progressView = ProgressBar(context).apply { layoutParams = createLayoutParams() }
        addView(progressView)

        showList()
    }

    /**
     * Adds the content view that shows the items; called by subclasses once it exists.
     */
    protected fun setContentView(view: View) {
        swipeRefreshLayout.addView(view, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    open fun createEmptyView(context: Context, attrs: AttributeSet?): View =
        DefaultEmptyView(context).apply { layoutParams = createLayoutParams() }

    open fun createLayoutParams(): LayoutParams =
        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    abstract fun initLayoutManager(layoutType: LayoutType): LayoutManagerBuilder

    fun setSwipeRefreshEnabled(enabled: Boolean) {
        swipeRefreshLayout.isEnabled = enabled
    }

    fun setOnRefreshListener(listener: (() -> Unit)?) {
        onRefreshListener = listener
    }

    /**
     * The retry button of the error view calls this listener; null leaves the button doing nothing.
     */
    fun setOnReloadRetryClickListener(listener: (() -> Unit)?) {
        onReloadRetryClickListener = listener
    }

    fun showList() {
        show(swipeRefreshLayout)
    }

    fun showLoading() {
        show(progressView)
    }

    fun showEmpty(configuration: EmptyViewConfiguration?) {
        if (configuration != null && emptyView is TextView) {
            emptyView.text = configuration.getErrorMessage()
        }
        show(emptyView)
    }

    fun showError() {
        showError(null, null)
    }

    /**
     * A configuration, when given, picks the message for this failure and whether retry is offered.
     */
    fun showError(configuration: ErrorViewConfiguration?, throwable: Throwable?) {
        if (configuration != null) {
            val config = configuration.getConfigFor(throwable)
            errorTextView.text = config.errorText
            retryButton.visibility = if (config.isRetryAvailable) View.VISIBLE else View.GONE
        } else {
            errorTextView.setText(R.string.vk_common_network_error)
            retryButton.visibility = View.VISIBLE
        }
        show(errorView)
    }

    /**
     * Ends the pull-to-refresh indicator once the reload it started has an answer.
     */
    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    private fun show(view: View?) {
        for (child in listOf(swipeRefreshLayout, emptyView, errorView, progressView)) {
            child?.visibility = if (child === view) View.VISIBLE else View.GONE
        }
    }
}
