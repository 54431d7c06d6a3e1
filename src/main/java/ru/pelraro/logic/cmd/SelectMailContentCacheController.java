package ru.pelraro.logic.cmd;

/**
 * The owner key under which letter content selections share their runs: a selection reuses a
 * run of an equal selection started under this key (see ReusePolicy.ByCommand) instead of reading
 * the same content twice.
 */
public final class SelectMailContentCacheController {

    private SelectMailContentCacheController() {
    }
}
