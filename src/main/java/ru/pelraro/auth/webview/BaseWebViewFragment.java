/*
 * Base for fragments that host a WebView supplied by subclasses through getWebView(). Toolbar and
 * hardware back presses both try the WebView's history first and report whether it was consumed;
 * when it was not, the toolbar's click handler falls back to the activity. Subclasses inflate the
 * shared layout, may add a toolbar when the shared config enables it, and run initWebView through
 * initWebViewSafely, which turns a RuntimeException into a WebView update dialog.
 */
package ru.pelraro.auth.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.BaseAuthFragment;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCallbacks;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;

public abstract class BaseWebViewFragment extends BaseAuthFragment implements BaseToolbarActivity.OnBackPressedCallback {

    private static final Log log = Log.getLog(BaseWebViewFragment.class);
    /**
     * Static, so every instance shares the config obtained when the class was loaded, and
     * addToolbar reads its toolbar flag from it.
     */
    private static AuthenticatorConfig config = AuthenticatorConfig.getInstance();

    // Offers a WebView update when the WebView could not be initialized
    protected void showWebViewUpdateDialog() {
        // The dialog needs a host activity, so when the fragment is detached and getActivity() is
        // null, nothing is shown.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Closing or cancelling the dialog leaves the screen through the activity's back
            // handling; learning more and choosing update do nothing here.
            Locator.from(getContext()).locate(WebViewUpdateDialogCreator.class).showDialogWithCallbacks(activity, new WebViewUpdateDialogCallbacks() {
                @Override
                public void onLearnMoreClicked() {

                }

                @Override
                public void onCloseClicked() {
                    if (getActivity() != null) getActivity().onBackPressed();
                }

                @Override
                public void onUpdateClicked() {

                }

                @Override
                public void onCancelled() {
                    if (getActivity() != null) getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Steps back one page and returns true only when a WebView exists and has history; a null
     * WebView or empty history returns false so the caller can leave the screen instead.
     */
    protected boolean tryGoBackInWebView() {
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Nullable
    public abstract WebView getWebView();

    @Override
    public boolean handleToolbarBack() {
        // Toolbar and hardware back share one path; false means the event was not handled here.
        return handleHardwareBack();
    }


    @Override
    public boolean handleHardwareBack() {
        return tryGoBackInWebView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.n, container, false);
    }

    protected void addToolbar(View view, String tittle) {
        // Does nothing unless the config enables the toolbar. A non-null view must be a ViewGroup
        // for the cast below; the toolbar goes in at index 0, ahead of its existing children, and
        // a null view just skips the insertion.
        if (BaseWebViewFragment.config.isToolbarEnabled()) {
            Toolbar toolbar = new Toolbar(getContext());
            toolbar.setId(R.id.e1);
            toolbar.setTitle(tittle);
            toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.l));
            // getNavigationIcon() gives null when no navigation icon has been set, so it is tinted
            // only when present.
            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getContext(), R.color.g));
            }
            // When the WebView has no page to go back to, the click falls through to the
            // activity's back handling, which can close the screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!handleToolbarBack()) {
                        getActivity().onBackPressed();
                    }
                }
            });
            if (view != null) {
                ((ViewGroup) view).addView(toolbar, 0);
            }
        }
    }

    protected abstract void initWebView(View view);

    /**
     * Subclasses call this rather than initWebView: a RuntimeException is logged and answered with
     * the update dialog, while other Throwables such as Errors still propagate.
     */
    protected void initWebViewSafely(View view) {
        try {
            initWebView(view);
        } catch (RuntimeException e) {
            log.e("Web view init error", e);
            showWebViewUpdateDialog();
        }
    }
}
