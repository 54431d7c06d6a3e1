package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

/**
 * Shows one of its children at a time (the emoji button and the keyboard button of the writing
 * screen), fading from one to the other; the fade can be switched off, for the first showing.
 */
public class AnimatedViewSwitcher extends ViewAnimator {

    private boolean animationEnabled = true;

    public AnimatedViewSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void showView(int index) {
        if (index == getDisplayedChild()) {
            return;
        }
        Animation in = getInAnimation();
        Animation out = getOutAnimation();
        if (!animationEnabled) {
            setInAnimation(null);
            setOutAnimation(null);
        }
        setDisplayedChild(index);
        if (!animationEnabled) {
            setInAnimation(in);
            setOutAnimation(out);
        }
    }

    /**
     * The next child, after the last one the first.
     */
    public void toggle() {
        showView(getDisplayedChild() + 1);
    }
}
