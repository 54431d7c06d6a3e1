package ru.pelraro.mailbox.cmd;

/**
 * Gives the executor for a kind of work ("DATABASE", "NETWORK", "FILE_IO" ...).
 */
public interface ExecutorSelector {

    CommandExecutor getExecutor(String category);

    CommandExecutor getDefaultExecutor();

    /**
     * The executor for one command of the category; the same executor as
     * {@link #getExecutor(String)} unless a selector keeps one apart.
     */
    default CommandExecutor getSingleCommandExecutor(String category) {
        return getExecutor(category);
    }
}
