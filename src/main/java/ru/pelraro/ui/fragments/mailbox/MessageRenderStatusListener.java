package ru.pelraro.ui.fragments.mailbox;

/**
 * Hears from the script that renders a letter in the web view (through MessageRenderJsBridge) how
 * the rendering goes.
 */
public interface MessageRenderStatusListener {

    void onRenderFinished();

    void onRenderProgressChanged(int height);

    /**
     * The rendered content's height, in pixels.
     */
    void onContentHeightChanged(int height);

    /**
     * The quoted part of the letter was folded (squeezed) or unfolded.
     */
    void onSquashButtonClicked(boolean squeezed);

    void onFormSubmitted();
}
