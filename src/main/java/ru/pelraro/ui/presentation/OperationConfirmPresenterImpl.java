/*
 * Presenter that drives confirming an edit operation. The constructor builds an interactor from
 * the factory and subscribes three observers to its sender-name, message-count and
 * operation-result channels. Results come back through the static dispatch methods, each of which
 * hands a Result to one private handler that updates the view. confirm starts loading,
 * setConfirmed passes the user's choice on, and onCancel only closes the view.
 */
package ru.pelraro.ui.presentation;

import ru.pelraro.interactor.InteractorFactory;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.mailbox.cmd.Result;

public class OperationConfirmPresenterImpl implements OperationConfirmPresenter {
    private final OperationConfirmInteractor interactor;
    private final OperationConfirmPresenter.View view;

    public OperationConfirmPresenterImpl(InteractorFactory factory, OperationConfirmPresenter.View view, EditOperation operation, boolean needConfirm) {
        this.view = view;
        // needConfirm is passed only to the factory; the presenter keeps no copy of it or of the
        // operation.
        OperationConfirmInteractor interactor = factory.createOperationConfirmInteractor(operation, needConfirm);
        this.interactor = interactor;
        interactor.getSenderNamesChannel().observe(new ConfirmPresenterResultObserver(this));
        interactor.getMessageCountChannel().observe(new ConfirmPresenterStateObserver(this));
        interactor.getOperationResultChannel().observe(new ConfirmPresenterErrorObserver(this));
    }

    public static void dispatchCountResult(OperationConfirmPresenterImpl presenter, Result result) {
        presenter.handleCountResult(result);
    }

    public static void dispatchNamesResult(OperationConfirmPresenterImpl presenter, Result result) {
        presenter.handleNamesResult(result);
    }

    public static void dispatchSuccessResult(OperationConfirmPresenterImpl presenter, Result result) {
        presenter.handleSuccessResult(result);
    }

    /**
     * A null result is ignored; a success shows its String[] value as sender names, and any other
     * result shows the general error.
     */
    private void handleNamesResult(Result it) {
        if (it != null) {
            if (it.isSuccess()) {
                this.view.showNames((String[]) ((Result.Success) it).getValue());
            } else {
                this.view.showError();
            }
        }
    }

    /**
     * Null is ignored; a success reads counts from a MessageCountInfo value, for example 5
     * messages in 2 dialogs gives showMessageCounts(5, 2), and a failure shows the count-specific
     * error instead.
     */
    private void handleCountResult(Result it) {
        if (it != null) {
            if (it.isSuccess()) {
                MessageCountInfo messageCountInfo = (MessageCountInfo) ((Result.Success) it).getValue();
                this.view.showMessageCounts(messageCountInfo.getMessageNumber(), messageCountInfo.getDialogNumber());
                return;
            }
            this.view.showCountError();
        }
    }

    /**
     * Only a successful operation result reaches the view; null or failed results cause no view
     * call here.
     */
    private void handleSuccessResult(Result it) {
        if (it != null && it.isSuccess()) {
            this.view.success();
        }
    }

    @Override // ru.pelraro.ui.presentation.OperationConfirmPresenter
    public void setConfirmed(boolean isConfirmed) {
        this.interactor.confirmOperation(isConfirmed);
    }

    @Override // ru.pelraro.ui.presentation.OperationConfirmPresenter
    public void confirm() {
        // Only loads the initial data; the interactor's confirmOperation is reached only through
        // setConfirmed.
        this.interactor.loadInitialData();
    }

    @Override // ru.pelraro.ui.presentation.OperationConfirmPresenter
    public void onCancel() {
        // Cancelling closes the view without telling the interactor.
        this.view.close();
    }
}
