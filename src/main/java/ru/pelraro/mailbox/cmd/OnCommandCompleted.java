/*
 * Callback that receives a finished Command, declared with the raw type.
 */
package ru.pelraro.mailbox.cmd;

public interface OnCommandCompleted {

    void onCompleted(@SuppressWarnings("rawtypes") Command cmd);
}
