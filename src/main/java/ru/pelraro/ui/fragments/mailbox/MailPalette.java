package ru.pelraro.ui.fragments.mailbox;

/**
 * The colours a letter's HTML is shown with: the dark or light theme, the background colour and
 * the link colour (colour ints).
 */
public class MailPalette {
    private final boolean darkTheme;
    private final int backgroundColor;
    private final int linkColor;

    public MailPalette(boolean darkTheme, int backgroundColor, int linkColor) {
        this.darkTheme = darkTheme;
        this.backgroundColor = backgroundColor;
        this.linkColor = linkColor;
    }
}
