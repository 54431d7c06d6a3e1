package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stand-in for the payment backend of the money transfers (fee requests and Google Pay purchases):
 * no payment server is part of the app, so like GooglePayNetworkRepositoryImpl every request
 * answers unpaid. A fee request ends in an error (the listener hears the fee as still due, with no
 * payment page) and a purchase never completes (the listener hears it in progress). Nothing is
 * sent and nothing is charged.
 */
public class PaymentRepository {

    public PaymentRepository(Context context, RequestArbiter requestArbiter) {
    }

    public Command<?, CommandStatus<?>> createFeeRequestCommand(String login, String email, String phone, long paymentOrderId) {
        return new UnpaidCommand(paymentOrderId);
    }

    public Command<?, CommandStatus<?>> createGooglePayCommand(String login, String email, String phone, String cryptogram,
            String appId, String seed, String icon, String image, long paymentOrderId) {
        return new UnpaidCommand(paymentOrderId);
    }

    /**
     * Answers an error for its payment order at once.
     */
    private static class UnpaidCommand extends Command<Long, CommandStatus<?>> {

        UnpaidCommand(long paymentOrderId) {
            super(paymentOrderId);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            return new CommandStatus.ERROR<>(getParams());
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("NETWORK");
        }
    }
}
