package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.data.entities.Filter;

/**
 * Loads the mail filters of one account for a screen: the loaded list goes to
 * onFiltersLoadingCompleted with the screen attached at that time; a failed load only ends the
 * event.
 */
public abstract class GetFiltersEvent<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider>
        extends FragmentAccessEvent<T, DataManager.GetFiltersListener> {

    private static final long serialVersionUID = 6023418757734316241L;

    private final String account;

    protected GetFiltersEvent(T fragment, String account) {
        super(fragment);
        this.account = account;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        getDataManagerOrThrow().loadFilters(account, this);
    }

    protected abstract void onFiltersLoadingCompleted(@NonNull T where, @NonNull List<Filter> filters);

    @NonNull
    @Override
    protected DataManager.GetFiltersListener getCallHandler(@NonNull final T owner) {
        return new DataManager.GetFiltersListener() {
            @Override
            public void onFiltersLoaded(List<Filter> filters) {
                onFiltersLoadingCompleted(owner, filters);
                onEventComplete();
            }

            @Override
            public void onError() {
                onEventComplete();
            }
        };
    }
}
