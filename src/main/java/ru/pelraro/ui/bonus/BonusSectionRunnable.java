/*
 * Runnable that calls the static refreshSection helper on its BonusSectionView each time it runs.
 */
package ru.pelraro.ui.bonus;

public final class BonusSectionRunnable implements Runnable {
    public final BonusSectionView section;

    public BonusSectionRunnable(BonusSectionView section) {
        this.section = section;
    }

    @Override
    public final void run() {
        BonusSectionView.refreshSection(section);
    }
}
