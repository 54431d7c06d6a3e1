package ru.pelraro.logic.content;

/**
 * The call handler of an access event whose outcome no caller handles: it carries no callbacks.
 */
public class EmptyCallHandler {
}
