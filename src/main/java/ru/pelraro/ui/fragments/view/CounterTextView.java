package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A label that counts seconds down (how long until a code can be asked for again): it shows its
 * label followed by the time left as m:ss, and tells its listener once the time is up.
 */
public class CounterTextView extends AppCompatTextView {

    public enum Status {
        IDLE,
        RUNNING,
        FINISHED
    }

    public interface CounterCompleteListener {
        void onComplete();
    }

    private static final long TICK_MS = 1000L;

    private String labelText = "";
    @Nullable
    private CounterCompleteListener counterCompleteListener;
    @Nullable
    private CountDownTimer timer;
    private Status status = Status.IDLE;

    public CounterTextView(Context context) {
        super(context);
    }

    public CounterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText == null ? "" : labelText;
    }

    public void setCounterCompleteListener(@Nullable CounterCompleteListener listener) {
        counterCompleteListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Starts counting the given seconds down from now; a count still running is dropped.
     */
    public void startCounter(int seconds) {
        cancelTimer();
        status = Status.RUNNING;
        showSecondsLeft(seconds);
        timer = new CountDownTimer(seconds * TICK_MS, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSecondsLeft((int) ((millisUntilFinished + TICK_MS - 1) / TICK_MS));
            }

            @Override
            public void onFinish() {
                timer = null;
                status = Status.FINISHED;
                showSecondsLeft(0);
                if (counterCompleteListener != null) {
                    counterCompleteListener.onComplete();
                }
            }
        }.start();
    }

    /**
     * Stops the count without telling the listener.
     */
    public void reset() {
        cancelTimer();
        status = Status.IDLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        if (status == Status.RUNNING) {
            status = Status.IDLE;
        }
        super.onDetachedFromWindow();
    }

    private void showSecondsLeft(int seconds) {
        String time = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        setText(labelText.isEmpty() ? time : labelText + " " + time);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
