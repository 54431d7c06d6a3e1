/*
 * Network command delegate whose status check always reports HTTP 200 whatever the response text,
 * and which turns a folder-access-denied outcome into a plain error status.
 */
package ru.pelraro.auth.request;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;

class DefaultServerApiDelegate extends NetworkCommand.NetworkCommandBaseDelegate {
    final SingleRequest.DefaultServerApi api;

    DefaultServerApiDelegate(SingleRequest.DefaultServerApi api, NetworkCommand request) {
        // Qualified superclass call: the base delegate is an inner class, so the given command
        // becomes its enclosing instance.
        request.super();
        this.api = api;
    }

    @Override
    protected String getResponseStatusImpl(String response) {
        return String.valueOf(HttpURLConnection.HTTP_OK);
    }

    @Override
    public CommandStatus<?> onFolderAccessDenied() {
        return new CommandStatus.ERROR<>();
    }
}
