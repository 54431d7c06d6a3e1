package ru.pelraro.logic.experiment;

import java.util.Random;

/**
 * Puts the user into the segment with even odds on the first ask and keeps that answer in the
 * storage, so the user stays on the same side afterwards.
 */
class FiftyFiftySegmentation implements Segmentation {

    private final SharedPrefsStorage storage;

    private final Random random;

    public FiftyFiftySegmentation(SharedPrefsStorage storage) {
        this(storage, new Random());
    }

    FiftyFiftySegmentation(SharedPrefsStorage storage, Random random) {
        this.storage = storage;
        this.random = random;
    }

    @Override
    public boolean isInExperiment() {
        if (!storage.hasSegment()) {
            storage.saveSegment(random.nextBoolean());
        }
        return storage.isInSegment();
    }
}
