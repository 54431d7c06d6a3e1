package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * One step of the application's start: run once, in the order of {@link SetUpFactory}.
 */
public interface SetUp {
    void setUp(MailApplication app);
}
