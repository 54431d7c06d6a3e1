package ru.pelraro.ui.fragments.mailbox;

import java.util.Collection;

import ru.pelraro.ui.fragments.adapter.OptionSection;

/**
 * The menu screen that holds the option sections: the section views add their section to it and
 * ask it to show, hide, redraw or remove the section.
 */
public interface SectionHolder {

    void addSection(OptionSection<?> section);

    /**
     * Adds the section below all others; needRefreshAdapter redraws the list at once.
     */
    void addLastSection(OptionSection<?> section, boolean needRefreshAdapter);

    void showSection(OptionSection<?> section);

    void showSection(OptionSection<?> section, boolean withAnimation);

    void hideSection(OptionSection<?> section);

    void hideSection(OptionSection<?> section, boolean withAnimation);

    /**
     * Redraws the section after its content changed.
     */
    void updateSection(OptionSection<?> section);

    void removeSection(OptionSection<?> section);

    void removeSections(Collection<? extends OptionSection<?>> sections);
}
