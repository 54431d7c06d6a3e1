package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The progress dialog of the sign-in and registration screens: a spinner and a line of text that
 * tells what the request is waiting for.
 */
public class CustomProgress extends Dialog {

    private final TextView textView;

    public CustomProgress(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        content.addView(textView);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Shows each step of a login request's wait as the dialog's text; steps come from the
     * request's thread and are shown on the dialog's.
     */
    public static class Listener implements ProgressListener<ProgressStep> {

        private final CustomProgress progress;

        public Listener(CustomProgress progress) {
            this.progress = progress;
        }

        @Override
        public void updateProgress(@Nullable ProgressStep step) {
            if (step != null) {
                progress.getTextView().post(() -> progress.getTextView().setText(step.getStrRes()));
            }
        }
    }
}
