/*
 * Lets a host supply a toolbar animator and its inner scroll delegate.
 */
package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

public interface ToolbarAnimatorFactory {

	ToolBarAnimator getToolBarAnimator();

	ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate();
}
