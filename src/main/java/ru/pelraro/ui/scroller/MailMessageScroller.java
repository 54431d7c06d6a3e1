/*
 * Drives a Scroller animation through its own message loop. Starting a fling or a scroll posts
 * frame message 0 to an inner handler. Each handled message advances the scroller and reports the
 * new position to the listener. Frames repost themselves with no delay until the scroller is
 * finished.
 */
package ru.pelraro.ui.scroller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class MailMessageScroller extends Scroller {
    private final Handler handler = new AnimationHandler();
    private final ScrollingListener listener;

    public interface ScrollingListener {
        void onScrollTo(int x, int y);
    }

    // Advances the scroll by one step per message and reposts itself until the animation finishes.
    private final class AnimationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (MailMessageScroller.this.isFinished()) {
                return;
            }
            MailMessageScroller.this.computeScrollOffset();
            MailMessageScroller.this.listener.onScrollTo(MailMessageScroller.this.getCurrX(),
                    MailMessageScroller.this.getCurrY());
            // Positions are ints, so this check passes only when currY equals finalY exactly; only
            // the vertical coordinate is compared.
            if (Math.abs(MailMessageScroller.this.getCurrY() - MailMessageScroller.this.getFinalY()) < 1) {
                MailMessageScroller.this.setFinished(true);
            }
            if (!MailMessageScroller.this.isFinished()) {
                // Reposting with the same what (always 0 here) keeps the chain cancellable by
                // removeMessages(0).
                MailMessageScroller.this.handler.sendEmptyMessage(msg.what);
            }
        }
    }

    private void cancelFrames() {
        handler.removeMessages(0);
    }

    private void scheduleFrame(int frame) {
        // Clearing pending frames first stops a restart from running two frame chains on the same
        // queue.
        cancelFrames();
        handler.sendEmptyMessage(frame);
    }

    public MailMessageScroller(Context context, ScrollingListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        scheduleFrame(0);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, duration);
        scheduleFrame(0);
    }
}
