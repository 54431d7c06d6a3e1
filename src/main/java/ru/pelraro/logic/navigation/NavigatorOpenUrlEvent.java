/*
 * A fragment access event that asks the located Navigator to resolve a URL with optional extras.
 * Once the future succeeds, the resulting action runs on the main thread against the fragment's
 * activity. The event is marked complete right after the request is registered, not when
 * navigation finishes, so the fragment may be detached by the time the result arrives.
 */
package ru.pelraro.logic.navigation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Map;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * Opens a link tapped in a screen through the navigator, with the extras the screen adds (for
 * a letter, its uidl). The pending action the navigator resolves runs on the owner's activity;
 * when the fragment is gone by then, nothing is opened.
 */
public class NavigatorOpenUrlEvent<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider>
        extends FragmentAccessEvent<T, EmptyCallHandler> {

    private static final long serialVersionUID = 6419113268473514210L;

    private final String url;
    @Nullable
    private final Map<String, String> extras;

    public NavigatorOpenUrlEvent(T fragment, String url, @Nullable Map<String, String> extras) {
        super(fragment);
        this.url = url;
        this.extras = extras;
    }

    @Override
    public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
        Locator.from(getAppContextOrThrow())
                .locate(Navigator.class)
                .navigateWithExtras(url, extras)
                .observe(Schedulers.mainThread(), new SuccessObserver<NavigatorPendingAction>() {
                    @Override
                    public void onDone(NavigatorPendingAction result) {
                        // The owner is read when the result is delivered. A null owner, or an
                        // owner with no activity, drops the action.
                        T owner = getOwner();
                        Activity activity = owner != null ? owner.getActivity() : null;
                        // A null result, meaning the link resolved to nothing, is ignored as well.
                        if (result != null && activity != null) {
                            result.execute(new ActivityContextExecutor(activity));
                        }
                    }
                });
        // Runs right after observe registers the callback, so completion does not wait for the
        // navigator's answer.
        onEventComplete();
    }

    @NonNull
    @Override
    protected EmptyCallHandler getCallHandler(@NonNull T fragment) {
        // No callback is needed, because the result is handled inside the observer.
        return new EmptyCallHandler();
    }
}
