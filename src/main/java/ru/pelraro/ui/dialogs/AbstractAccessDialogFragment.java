/*
 * Base dialog fragment that links a dialog to its host activity's accessor machinery. In onAttach
 * it reads the activity as an AccessorHolder, hands the simple accessor to the accessor component,
 * and builds an interactor factory and then a presenter factory from the activity's interactor
 * accessor and the injected auth executor. The same interactor accessor becomes the invoker that
 * renderState forwards view states to. The accessor component then follows the fragment lifecycle:
 * it restores from saved state in onCreate, saves into the outgoing bundle, detaches everything in
 * onDestroy and drops its accessor in onDetach.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.accessevent.ExtendedAccessorComponent;
import ru.pelraro.accessevent.ExtendedAccessorComponentImpl;
import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.AccessView;
import ru.pelraro.logic.content.AccessViewState;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.InteractorAccessInvoker;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "AbstractAccessDialogFragment")
public abstract class AbstractAccessDialogFragment extends Hilt_AbstractAccessDialogFragment implements
		AccessStateVisitorAcceptor, AccessibilityErrorDelegateProvider, AccessorComponentProvider, AccessView {

	private final static Log log = Log.getLog(AbstractAccessFragment.class);

	/**
	 * Set by Hilt field injection during attach and passed into the interactor factory in
	 * onAttach.
	 */
	@Inject
	AuthOperationExecutor authExecutor;

	/**
	 * Null until onAttach runs, so renderState must only be called on an attached fragment.
	 */
	protected InteractorAccessInvoker accessInvoker;
	/**
	 * Built in onAttach for subclasses that need presenters wired to this dialog's interactors.
	 */
	protected PresenterFactory presenterFactory;
	/**
	 * One accessor component per fragment instance; visitors, access events and saved state all go
	 * through it.
	 */
	private final ExtendedAccessorComponentImpl mAccessorComponent = new ExtendedAccessorComponentImpl(AbstractAccessDialogFragment.class);

	public void renderState(@NonNull AccessViewState accessViewState) {
		// Forwards the state to the activity's interactor accessor assigned in onAttach.
		accessInvoker.updateAccessState(accessViewState);
	}

	@NonNull
	@Override
	public ExtendedAccessorComponent getAccessorComponent() {
		return mAccessorComponent;
	}

	@Nullable
	@Override
	public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
		FragmentActivity activity = getActivity();
		// Gives the activity's delegate only when the activity implements the provider interface;
		// returns null if it doesn't or the fragment is detached.
		return activity instanceof AccessibilityErrorDelegateProvider ?
				((AccessibilityErrorDelegateProvider) activity).getAccessibilityErrorDelegate() : null;
	}

	@Override
	public void acceptVisitor(Visitor visitor) {
		mAccessorComponent.acceptVisitor(visitor);
	}

	@Override
	public void onAttach(Activity activity) {
		// super.onAttach runs first because the Hilt base injects fields there, so authExecutor is
		// set before it reaches the interactor factory.
		super.onAttach(activity);
		log.d("onAttach " + this);
		// The host activity must implement AccessorHolder, since both accessors below come from
		// it.
		AccessorHolder accessorHolder = CastUtils.checkedCastTo(activity, AccessorHolder.class);
		mAccessorComponent.setAccessor(accessorHolder.getSimpleAccessor());
		InteractorAccessor interactorAccessor = accessorHolder.getInteractorAccessor();
		InteractorFactory interactorFactory = InteractorFactoryCreator.create(requireActivity(),
				InteractorObtainers.forFragment(this),
				interactorAccessor,
				authExecutor);

		presenterFactory = PresenterFactoryCreator.createPresenterFactory(requireActivity(), interactorFactory);
		// The invoker and the interactor factory share this one accessor instance.
		accessInvoker = interactorAccessor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands the component this fragment and the saved bundle, which is null on a first create
		// and holds what saveState wrote on recreation.
		mAccessorComponent.onCreate(this, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log.d("onDestroy " + this);
		// Detaches everything the component still holds once the fragment is destroyed.
		mAccessorComponent.detachAll();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the accessor set in onAttach so the component keeps no link to a detached
		// activity.
		mAccessorComponent.clearAccessor();
		log.d("onDetach " + this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the component's state so onCreate can pass it back after recreation.
		mAccessorComponent.saveState(outState);
	}
}
