package ru.pelraro.data.cmd.imap;

/**
 * Turns the app's values into what the IMAP server takes and back, for the commands of one
 * session (each IMAP command keeps one, made when first asked for).
 */
public class ImapValuesConverter {
}
