/*
 * Click handler for one language entry in a popup. It is built with the TranslateSection, the
 * entry's index, the PopupWindow showing the entry and a destination, and on click it passes all
 * four plus the clicked view to TranslateSection.onLanguageSelected.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;
import android.widget.PopupWindow;

import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;

public final class TranslateLanguageClickListener implements View.OnClickListener {
    public final TranslateSection section;
    /**
     * Index of the entry, fixed when the listener is built; it is passed on without any range
     * check.
     */
    public final int languageIndex;
    /**
     * The popup is passed along, so onLanguageSelected has what it needs to act on the window the
     * entry belongs to.
     */
    public final PopupWindow popup;
    /**
     * Passed to onLanguageSelected unchanged; this class does not inspect it.
     */
    public final TranslateSectionViewModel.TranslateLanguageDestination destination;

    public TranslateLanguageClickListener(TranslateSection translateSection, int languageIndex, PopupWindow popupWindow, TranslateSectionViewModel.TranslateLanguageDestination translateLanguageDestination) {
        this.section = translateSection;
        this.languageIndex = languageIndex;
        this.popup = popupWindow;
        this.destination = translateLanguageDestination;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        TranslateSection translateSection = this.section;
        int languageIndex = this.languageIndex;
        PopupWindow popupWindow = this.popup;
        TranslateSectionViewModel.TranslateLanguageDestination translateLanguageDestination = this.destination;
        TranslateSection.onLanguageSelected(translateSection, languageIndex, popupWindow, translateLanguageDestination, it);
    }
}
