/*
 * Implements PlatePresenterImpl.RuleCreator for one fixed presenter and plate: create passes both,
 * with the id and storage provider it receives, to the static postponedRuleForPlate and returns
 * its ShowRule.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.plates.ShowRule;

public final class PlateSuppressRuleCreator implements PlatePresenterImpl.RuleCreator {
    public final PlatePresenterImpl presenter;
    public final Plate plate;

    public PlateSuppressRuleCreator(PlatePresenterImpl presenter, Plate plate) {
        this.presenter = presenter;
        this.plate = plate;
    }

    @Override
    public final ShowRule create(String id, StorageProvider storageProvider) {
        return PlatePresenterImpl.postponedRuleForPlate(this.presenter, this.plate, id, storageProvider);
    }
}
