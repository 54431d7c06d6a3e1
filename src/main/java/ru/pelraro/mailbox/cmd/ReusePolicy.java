package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

/**
 * Whether a command stands alone ({@link Unique}) or may share its run with equal commands kept
 * by a cache controller ({@link ByCommand}).
 */
public abstract class ReusePolicy {

    private ReusePolicy() {
    }

    public static final class Unique extends ReusePolicy {
    }

    public static final class ByCommand extends ReusePolicy {

        private final Command<?, ?> command;
        private final Class<?> controller;

        public ByCommand(@NonNull Command<?, ?> command, @NonNull Class<?> controller) {
            this.command = command;
            this.controller = controller;
        }

        public Command<?, ?> getCommand() {
            return command;
        }

        public Class<?> getController() {
            return controller;
        }
    }
}
