/*
 * Sets up a fragment that hosts a WebView and hands its lifecycle to a presenter built by a
 * subclass. onCreateView inflates the layout, wraps the found WebView through
 * createWebViewWrapper, creates the presenter and then calls onCreate, onRestoreState and open
 * before initViews. The later lifecycle callbacks each forward to the same presenter. If view
 * creation throws, the fragment shows the WebView update dialog and returns an empty placeholder
 * view. It also serves as the presenter's View, turning its requests into toasts, activity starts
 * and finishing the host activity.
 */
package ru.pelraro.webcomponent.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.presenter.AuthorizedWebViewPresenter
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class AbstractAuthorizedWebViewFragment<P : AuthorizedWebViewPresenter, W : WebViewWrapper> : Fragment(), AuthorizedWebViewPresenter.View {

    @LayoutRes
    open fun getLayoutRes(): Int = R.layout.a

    @IdRes
    open fun getWebViewId(): Int = R.id.a

    /**
     * Cache of views keyed by id; it is emptied only through clearViewCache, which onDestroyView
     * calls after the view is torn down.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var rootView: View

    open var webView: WebView? = null
    open val errorMessage: String?
        get() = context?.getString(R.string.g)

    /**
     * Set in onCreateView on both the success path and the failure path, so the later lifecycle
     * methods that call it find it initialized.
     */
    open lateinit var presenter: P

    abstract fun initViews(view: View)

    open fun onHomePressed() {}

    abstract fun createWebViewWrapper(webView: WebView?): W
    abstract fun createPresenter(context: Context, webViewWrapper: W): P

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun startActivity(intent: Intent) {
        requireActivity().startActivity(intent)
    }

    /**
     * Does not show a progress indicator: it asks Locator for the WebViewUpdateDialogCreator and
     * shows its dialog. Nothing happens when the fragment has no activity.
     */
    override fun showLoading() {
        activity?.let {
            Locator.from(it).locate(WebViewUpdateDialogCreator::class.java).showDialog(it)
        }
    }

    override fun setTitle(title: String) {

    }

    override fun showAuthError() {

        context?.let {
            Toast.makeText(it.applicationContext, errorMessage, Toast.LENGTH_LONG).show()
        }

    }

    override fun close() {
        activity?.finish()
    }

    /**
     * The order matters: the presenter must exist before its state is restored, and open runs
     * before initViews sees the root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            rootView = inflater.inflate(getLayoutRes(), container, false)
            webView = rootView.findViewById(getWebViewId())

            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))

            presenter.onCreate()
            presenter.onRestoreState(savedInstanceState)

            presenter.open()

            initViews(rootView)
            rootView
        } catch (e: RuntimeException) {
            showLoading()
            presenter = createPresenter(requireContext(), createWebViewWrapper(webView))
            View(requireContext())
        }
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the fragment view goes away, and the cache is cleared
        // only after that.
        presenter.onDestroy()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item is consumed here. It returns true after onHomePressed, and
        // any other item goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            onHomePressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The presenter writes its state first, so it is saved together with the fragment's own state
     * and comes back in onCreateView through onRestoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }
}
