/*
 * On attach, the fragment reads its host activity as an AccessorHolder and hands the holder's
 * simple accessor to its own accessor component. It then builds an interactor factory from the
 * interactor accessor and the injected auth executor, and builds the presenter factory on top of
 * that factory. The interactor accessor also becomes accessInvoker, the object that renderState
 * feeds. The accessor component lives as long as the fragment object: onCreate restores and
 * attaches its saved events, onSaveInstanceState writes them, onDestroy detaches them and onDetach
 * drops the accessor. The factories and accessInvoker stay null until onAttach has run, so
 * renderState and the factory getters need it first.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessViewState;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base for screens that work through the access layer: the host activity, an AccessorHolder,
 * lends its accessors on attach; the fragment keeps its own accessor component, whose pending
 * events survive recreation.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "AbstractAccessFragmentCore")
public abstract class AbstractAccessFragmentCore extends Hilt_AbstractAccessFragmentCore implements
        AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider {

    private static final Log LOG = Log.getLog(AbstractAccessFragmentCore.class);

    /**
     * Package-private rather than private because the generated members injector assigns this
     * field directly.
     */
    @Inject
    AuthOperationExecutor authOperationExecutor;

    @Inject
    GoToActionInMailsListHandler goToActionInMailsListHandler;

    /**
     * Set in onAttach; renderState dereferences it, so calling renderState before attach throws a
     * NullPointerException.
     */
    protected InteractorAccessInvoker accessInvoker;
    /**
     * Null until onAttach runs; rebuilt on every attach so presenters see the current activity.
     */
    protected PresenterFactory presenterFactory;
    /**
     * Null until onAttach runs; the presenter factory is built on it.
     */
    protected InteractorFactory interactorFactory;

    /**
     * Created with the field, so one fragment object keeps the same component, and its events,
     * across attach and detach.
     */
    private final ExtendedAccessorComponentImpl accessorComponent =
            new ExtendedAccessorComponentImpl(AbstractAccessFragmentCore.class);

    public void renderState(@NonNull AccessViewState accessViewState) {
        accessInvoker.updateAccessState(accessViewState);
    }

    public InteractorFactory getInteractorFactory() {
        return interactorFactory;
    }

    public GoToActionInMailsListHandler getGoToActionHandler() {
        return goToActionInMailsListHandler;
    }

    public PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    /**
     * The host activity's interactor accessor; the host must be an AccessorHolder.
     */
    protected InteractorAccessor getInteractorAccessor(Activity activity) {
        // Reads the accessor from whatever activity is passed in, which need not be the activity
        // currently attached.
        return CastUtils.checkedCastTo(activity, AccessorHolder.class).getInteractorAccessor();
    }

    @NonNull
    @Override
    public ExtendedAccessorComponent getAccessorComponent() {
        return accessorComponent;
    }

    @Nullable
    @Override
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        // getActivity returns null when the fragment is detached, and null fails instanceof, so
        // the result is null then as well.
        FragmentActivity activity = getActivity();
        return activity instanceof AccessibilityErrorDelegateProvider
                ? ((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate() : null;
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        accessorComponent.acceptVisitor(visitor);
    }

    @Override
    public void onAttach(Activity activity) {
        // The Hilt base injects in super.onAttach; the interactor factory below needs the executor.
        super.onAttach(activity);
        LOG.d("onAttach " + this);
        // A single cast supplies both accessors used below.
        AccessorHolder accessorHolder = CastUtils.checkedCastTo(activity, AccessorHolder.class);
        // onAttach runs before onCreate, so the component has an accessor before onCreate restores
        // its saved events.
        accessorComponent.setAccessor(accessorHolder.getSimpleAccessor());
        InteractorAccessor interactorAccessor = accessorHolder.getInteractorAccessor();
        FragmentActivity fragmentActivity = requireActivity();
        interactorFactory = InteractorFactoryCreator.create(fragmentActivity,
                InteractorObtainers.forFragment(this), interactorAccessor, authOperationExecutor);
        // Built after the interactor factory because it takes that factory; both are replaced on
        // every attach.
        presenterFactory = PresenterFactoryCreator.createPresenterFactory(fragmentActivity, interactorFactory);
        accessInvoker = interactorAccessor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes back the events kept by saveState, now attached to this fragment.
        accessorComponent.onCreate(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy " + this);
        // onDestroy comes before onDetach, so the kept events leave the fragment while the
        // accessor is still set; onDetach clears it afterwards.
        accessorComponent.detachAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        accessorComponent.clearAccessor();
        LOG.d("onDetach " + this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the component's entry back from this same bundle.
        accessorComponent.saveState(outState);
    }
}
