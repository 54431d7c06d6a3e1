package ru.pelraro.ui.fragments.adapter;

/**
 * Told when the user taps one of the suggested quick replies under a letter; isSmartReplyChanged
 * says whether the user edited the suggestion before sending it.
 */
public interface SmartReplyClickListener {
    void onSmartReplyClicked(String reply, boolean isSmartReplyChanged);
}
