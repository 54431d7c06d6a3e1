package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "TransitionAccessEvent")
public abstract class TransitionAccessEvent<T extends Fragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider, I, C>
		extends FragmentAccessEventBase<T, C> {

	private static final long serialVersionUID = -1851907204883937061L;
	private static final transient Log LOG = Log.getLog(TransitionAccessEvent.class);

	private SerializableRunnable mPendingAction;

	public TransitionAccessEvent(T fragment) {
		super(fragment);
	}

	/**
	 * Casts without a check; every fragment passed here comes from getOwner, which is typed T and
	 * therefore implements AccessorComponentProvider.
	 */
	private AccessorComponent getAccessorComponent(Fragment fragment) {
		//not safe cast
		return ((AccessorComponentProvider) fragment).getAccessorComponent();
	}

	@Override
	public abstract void access(AccessCallBackHolder holder) throws AccessibilityException;

	public abstract I getFragmentAsInterface(Fragment fragment);

	/**
	 * Stores the action, so that if no owner is attached now it runs on the next onAttach instead.
	 * When an owner is present it is cleared from storage and runs at once, so a later onAttach
	 * does not run it again.
	 */
	protected void handleAction(SerializableRunnable action) {
		mPendingAction = action;
		if (getOwner() != null) {
			mPendingAction = null;
			action.run();
		}
	}

	/**
	 * Keeps the action for the next onAttach, even while an owner is attached.
	 */
	protected void keepForNextOwner(SerializableRunnable action) {
		mPendingAction = action;
	}

	/**
	 * Registers this event with the owner's accessor component so it is tracked until
	 * onEventComplete removes it; nothing is registered when no owner is attached.
	 */
	@Override
	public void onAccessed() {
		super.onAccessed();
		Fragment fragment = getOwner();
		if (fragment != null) {
			AccessorComponent accessorComponent = getAccessorComponent(fragment);
			LOG.d("onAccessed this " + this + " fragment is " + accessorComponent);
			accessorComponent.addAccessEvent(this);
		}
	}

	@Override
	public void onAttach(T fragment) {
		super.onAttach(fragment);
		// Runs the deferred action at most once per attach and then clears it, so it does not
		// repeat on the attach after that.
		if (getOwner() != null && mPendingAction != null) {
			mPendingAction.run();
			mPendingAction = null;
		}
	}

	@Override
	public void onEventComplete() {
		Fragment fragment = getOwner();
		if (fragment != null) {
			AccessorComponent accessorComponent = getAccessorComponent(fragment);
			accessorComponent.removeAccessEvent(this);

		}
	}

	public interface SerializableRunnable extends Runnable, Serializable {
	}
}
