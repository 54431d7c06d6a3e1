/*
 * Click handler bound to one TranslateSection. Each click passes that section and the clicked view
 * to the static TranslateSection.onTargetLanguageClick, so behaviour changes belong there rather
 * than here.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;

public final class TranslateSectionFourthClickListener implements View.OnClickListener {
    public final TranslateSection section;

    public TranslateSectionFourthClickListener(TranslateSection translateSection) {
        this.section = translateSection;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        TranslateSection translateSection = this.section;
        TranslateSection.onTargetLanguageClick(translateSection, it);
    }
}
