/*
 * Forwards each ViewPager page event unchanged to a ViewPagerListener. On a scroll-state change, a
 * subclass decides whether to also report a page change request, and with which index.
 */
package ru.pelraro.ui;

import androidx.viewpager.widget.ViewPager;

public abstract class OnPageChangeListenerWrapper implements ViewPager.OnPageChangeListener {

    private final ViewPagerListener viewPagerListener;

    /**
     * @param viewPagerListener - listener that receives the wrapped events
     */
    public OnPageChangeListenerWrapper(ViewPagerListener viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }

    /**
     * Consulted after the state itself has been forwarded. getPageIndex is read only when this
     * returns true.
     */
    protected abstract boolean shouldNotifyPage(int state);
    protected abstract int getPageIndex();

    @Override
    public void onPageScrollStateChanged(int state) {
        viewPagerListener.onPageScrollStateChanged(state);
        if (shouldNotifyPage(state)) {
            viewPagerListener.onPageChangeRequested(getPageIndex());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        viewPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        viewPagerListener.onPageSelected(position);
    }

    public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
        void onPageChangeRequested(int position);
    }
}
