package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * Supplies the activity's ToolbarManager to its fragments.
 */
public interface ToolbarManagerResolver {
    ToolbarManager getToolbarManager();
}
