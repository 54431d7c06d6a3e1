/*
 * Links one PIN screen at a time to the keypad owned by PinBaseActivity. onResume takes the
 * keypad, points its digit and delete clicks back at this fragment, and adds the dot and
 * accessibility listeners. onPause removes them and drops the reference, so a paused screen
 * neither takes digits nor submits. Each change redraws the dots, and a full PIN posts a run 100
 * ms later: submitEntered clears the keypad and passes a PinCode to the subclass's submitPin.
 * Subclasses also get helpers for the title, progress, navigation and finishing.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;

import javax.inject.Inject;

import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.pin.interactor.PinInteractor;
import ru.pelraro.pin.interactor.PinInteractorImpl;

/**
 * Base of the PIN screens. The keypad belongs to the hosting PinBaseActivity; while this screen
 * is resumed it takes the keypad's digits, shows one dot per digit, and once the PIN length is
 * reached hands the entered PIN to submitPin after a short pause, so the last dot is seen.
 */
@AndroidEntryPoint
public abstract class PinFragmentBase extends Hilt_PinFragmentBase {

    /**
     * Long enough for the last dot to be drawn. submitEntered checks the keypad again after the
     * delay, so a delete or pause within it cancels the submit.
     */
    private static final long SUBMIT_DELAY_MS = 100;

    @Inject
    public PinResolver pinResolver;

    @Inject
    public PinAnalytics pinAnalytics;

    /**
     * This screen's own value, copied to the keypad on each resume because the keypad is shared
     * with other screens.
     */
    private int pinLength = 4;

    @Nullable
    private TextView title;

    @Nullable
    private TextView pinDots;

    @Nullable
    private View progress;

    @Nullable
    private PinAccessibilityDelegate accessibilityDelegate;

    @Nullable
    private NumPad numPad;

    /**
     * A single instance per fragment, so onPause removes the same object that onResume added.
     */
    private final NumPad.PinChangedListener dotsListener = new NumPad.PinChangedListener() {
        @Override
        public void onPinChanged(List list) {
            onDigitsChanged(list.size());
        }
    };

    @Nullable
    private NumPad.PinChangedListener accessibilityListener;

    public abstract void submitPin(PinCode pinCode);

    public abstract String getFragmentTag();

    public static void handleClick(PinFragmentBase fragment, View view) {
        if (fragment.numPad != null) {
            // The tag is the Integer digit set by NumPad; a click while paused, with numPad null,
            // is ignored.
            fragment.numPad.addDigit((Integer) view.getTag());
        }
    }

    public static void handleSecondClick(PinFragmentBase fragment, View view) {
        if (fragment.numPad != null) {
            fragment.numPad.removeDigit();
        }
    }

    public static void onDelayedRun(PinFragmentBase fragment) {
        fragment.submitEntered();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);
        title = view.findViewById(R.id.pin_title);
        pinDots = view.findViewById(R.id.pin_dots);
        progress = view.findViewById(R.id.pin_progress);
        // Built with no error view, so announce always reads the title; a subclass can set another
        // delegate before onResume to change that.
        setPinAccessibilityDelegate(new PinAccessibilityDelegate(requireContext(), title, pinDots, null, null, null));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PinBaseActivity activity = pinActivity();
        if (activity == null) {
            return;
        }
        // getNumPad returns the view found in PinBaseActivity.onCreate.
        numPad = activity.getNumPad();
        numPad.setPinLength(pinLength);
        numPad.setOnDigitClickListener(new PinFragmentBaseClickListener(this));
        numPad.setOnDeleteClickListener(new PinFragmentBaseSecondClickListener(this));
        numPad.addPinChangedListener(dotsListener);
        if (accessibilityDelegate != null) {
            // A new listener is made on each resume and kept in the field, so onPause removes
            // exactly this one.
            accessibilityListener = new PinAccessibilityChangeListener(accessibilityDelegate);
            numPad.addPinChangedListener(accessibilityListener);
        }
        // Drops digits left over from another screen and, through the listeners, redraws empty
        // dots.
        numPad.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (numPad != null) {
            numPad.removePinChangedListener(dotsListener);
            if (accessibilityListener != null) {
                numPad.removePinChangedListener(accessibilityListener);
            }
            numPad = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveStateExtra(outState);
    }

    /**
     * Room for a screen's own saved state.
     */
    protected void onSaveStateExtra(Bundle outState) {
    }

    private void onDigitsChanged(int count) {
        if (pinDots != null) {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < pinLength; i++) {
                // With pinLength 4 and count 2, this gives two marks of the first kind followed by
                // two of the second.
                dots.append(i < count ? '\u25CF' : '\u25CB');
            }
            pinDots.setText(dots);
        }
        // Each time the count reaches pinLength, a new delayed run is posted. Any extra run finds
        // the keypad already cleared and returns, since isComplete is then false.
        if (count >= pinLength && getView() != null) {
            getView().postDelayed(new PinFragmentBaseRunnable(this), SUBMIT_DELAY_MS);
        }
    }

    private void submitEntered() {
        if (numPad == null || !numPad.isComplete()) {
            return;
        }
        PinCode pinCode = new PinCode(numPad.getPin());
        // Cleared before submitPin, so the dots reset and the keypad is ready if the subclass
        // shows an error or another screen.
        numPad.clear();
        submitPin(pinCode);
    }

    protected void setTitle(int titleResId) {
        if (title != null) {
            title.setText(titleResId);
        }
    }

    protected void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (numPad != null) {
            numPad.setPinLength(pinLength);
        }
        // Redraws the dots for the new length with none filled; the keypad's digits are not
        // cleared here.
        onDigitsChanged(0);
    }

    protected void showProgress(boolean show) {
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void setPinAccessibilityDelegate(PinAccessibilityDelegate delegate) {
        accessibilityDelegate = delegate;
    }

    protected PinAccessibilityDelegate accessibilityDelegate() {
        return accessibilityDelegate;
    }

    protected PinAnalytics analytics() {
        return pinAnalytics;
    }

    /**
     * The PIN interactor lives in this fragment's view model store, so a check running over a
     * configuration change still reaches the screen.
     */
    protected PinInteractor pinPresenter() {
        return InteractorObtainers.forFragment(this)
                .obtain(PinInteractorImpl.class, () -> new PinInteractorImpl(pinResolver));
    }

    @Nullable
    protected PinBaseActivity pinActivity() {
        return getActivity() instanceof PinBaseActivity ? (PinBaseActivity) getActivity() : null;
    }

    /**
     * The PIN screens work only inside PinBaseActivity, which holds the keypad.
     */
    protected void checkNotNullBase() {
        if (pinActivity() == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " must be hosted by PinBaseActivity");
        }
    }

    /**
     * Shows the next step in this fragment's container; back returns to this one.
     */
    protected void showFragment(PinFragmentBase fragment) {
        // getId is the container this fragment was placed in, so the new screen takes the same
        // slot.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, fragment.getFragmentTag())
                .addToBackStack(fragment.getFragmentTag())
                .commit();
    }

    /**
     * Puts another screen in this fragment's place, with no way back to this one.
     */
    protected void replaceFragment(PinFragmentBase fragment) {
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment, fragment.getFragmentTag())
                .commit();
    }

    /**
     * The PIN step is done: the caller gets RESULT_OK.
     */
    protected void finishWithSuccess() {
        // Does nothing once the fragment is detached.
        if (getActivity() != null) {
            getActivity().setResult(android.app.Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
