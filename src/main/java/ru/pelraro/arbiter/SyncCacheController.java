package ru.pelraro.arbiter;

/**
 * The owner key under which sync commands share their runs: a sync command reuses a run of an
 * equal command started under this key (see ReusePolicy.ByCommand) instead of syncing twice.
 */
public final class SyncCacheController {

    private SyncCacheController() {
    }
}
