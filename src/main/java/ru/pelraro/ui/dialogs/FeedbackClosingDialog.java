package ru.pelraro.ui.dialogs;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

/**
 * Asked when the user leaves the feedback screen with a message typed: yes drops the message and
 * closes the screen, no stays on it.
 */
public class FeedbackClosingDialog extends BaseClosingDialog {

    @Override
    int getTitleRes() {
        return R.string.feedback_closing_title;
    }

    @Override
    int getMessageRes() {
        return R.string.feedback_closing_message;
    }

    @Override
    void onPositiveClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    void onNegativeClicked() {
        dismissAllowingStateLoss();
    }
}
