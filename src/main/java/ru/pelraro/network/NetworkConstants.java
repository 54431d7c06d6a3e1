package ru.pelraro.network;

import java.util.regex.Pattern;

/**
 * Constants of the network layer.
 */
public final class NetworkConstants {

    /**
     * Parts of an exception message that name a user or a machine: e-mail addresses, and numbers
     * such as addresses and ports, so they are masked before a message is logged.
     */
    public static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[A-Za-z0-9.+-]+@[A-Za-z0-9.-]+|\\d[\\d.:]*");

    private NetworkConstants() {
    }
}
