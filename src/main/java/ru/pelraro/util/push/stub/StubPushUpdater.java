/*
 * Singleton PushUpdater whose update only calls StubbedPushFactory.runStubUpdate, whose body is
 * empty, so updating has no effect.
 */
package ru.pelraro.util.push.stub;

import ru.pelraro.util.push.updater.PushUpdater;

public final class StubPushUpdater implements PushUpdater {

    public static final StubPushUpdater INSTANCE = new StubPushUpdater();

    private StubPushUpdater() {
    }

    @Override
    public final void update() {
        StubbedPushFactory.runStubUpdate();
    }
}
