/*
 * Declares the presenter calls for confirming an operation and the view callbacks they drive:
 * sender names, message and dialog counts, errors, success and closing.
 */
package ru.pelraro.ui.presentation;

public interface OperationConfirmPresenter {
    void confirm();

    void onCancel();

    void setConfirmed(boolean confirmed);

    public interface View {
        void close();

        void showCountError();

        void showError();

        void showMessageCounts(int messageNumber, int dialogNumber);

        void showNames(String[] senders);

        void success();
    }
}
