/*
 * Declares a single no-argument callback with no result.
 */
package ru.pelraro.libverify.sms;

public interface Action2 {
    public void execute();
}
