package ru.pelraro.logic.content;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * Handles access errors for a host that exposes its activity and resume state.
 */
public class AccessibilityExceptionProcessor extends AccessProcessor<AccessibilityExceptionProcessor.Host> {

    private static final long serialVersionUID = -5097730201277491407L;

    /**
     * Called when {@link AccessibilityException} is thrown by some part of logic.
     * If the host is not resumed, shows an error toast and finishes the host activity.
     *
     * @param callBack callback of the failed access
     */
    public void onAccessibilityException(AccessCallBack callBack) {
        // Assumes a host is set; getHost() returning null throws here. A resumed host gets no
        // toast and is not finished.
        if (!getHost().isResumed()) {
            showToast();
            getHost().getActivity().finish();
        }
    }

    private void showToast() {
        Toast.makeText(getHost().getActivity().getApplicationContext().getApplicationContext(),
                R.string.accessibility_error, Toast.LENGTH_LONG).show();
    }

    public interface Host {

        @NonNull
        FragmentActivity getActivity();

        boolean isResumed();
    }
}
