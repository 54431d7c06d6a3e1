package ru.pelraro.mailbox.cmd;

/**
 * A {@link TypedCommandGroup} whose result may be of any type.
 */
public class CommandGroup extends TypedCommandGroup<Object> {

    public CommandGroup() {
    }
}
