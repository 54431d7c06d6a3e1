package ru.pelraro.data.cmd.imap;

/**
 * The cache controller that IMAP commands name in their reuse policy: commands on one IMAP session
 * are reused through it rather than run again while an equal one is pending.
 */
public final class ImapSessionCacheController {

    private ImapSessionCacheController() {
    }
}
